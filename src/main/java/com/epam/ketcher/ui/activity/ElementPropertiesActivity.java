/*
 * Hosts the element properties fragment, built from the launching intent, and passes results both
 * ways. A successful result for request code 456 hands its label to the fragment's printShortView.
 * On back, the activity returns RESULT_CANCELED, adding the fragment's element figure id when that
 * id is positive. The fragment is looked up by container id each time, so it must be in
 * R.id.content before replaceElement or the back handler run.
 */
package com.epam.ketcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.epam.ketcher.R;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.fragment.ElementPropertiesFragment;

public class ElementPropertiesActivity extends BaseActivity {

    public static final int ELEMENT_REQUEST_CODE = 123;
    private ElementFigure elementFigure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start. After recreation the fragment manager restores the fragment
        // already in the container, and adding another would duplicate it.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.content, ElementPropertiesFragment.newInstance(getIntent()))
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 456
                && resultCode == RESULT_OK) {
            // A successful result is expected to carry extras. If the label key is missing,
            // getString yields null, and that null is passed on.
            Bundle b = data.getExtras();
            String label = b.getString("label");
            replaceElement(label);
        }
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        if (getPainterId() > 0) {
            i.putExtra("IE_PAINTER_ID", getPainterId());
        }
        // The result is set before finish so that the caller receives it.
        setResult(RESULT_CANCELED, i);
        this.finish();
        super.onBackPressed();
    }

    public void replaceElement(String label) {
        (
            (ElementPropertiesFragment)getFragmentManager()
                .findFragmentById(R.id.content)
        )
            .printShortView(label);
    }

    private int getPainterId() {
        // The figure is fetched from the fragment once and cached. -1 is returned when there is
        // none, so onBackPressed leaves the extra out.
        if (elementFigure == null) {
            elementFigure = ((ElementPropertiesFragment)getFragmentManager()
                    .findFragmentById(R.id.content)).getElementFigure();
        }
        return elementFigure != null ? elementFigure.getId().intValue() : -1;
    }
}
