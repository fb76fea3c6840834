/*
 * Hosts a PngConverterFragment in R.id.content through the support fragment manager and keeps its
 * image file name across recreation under BUNDLE_FILE_PATH. onCreate builds a new fragment from
 * the launching intent when the container is empty or its fragment is detached; otherwise it
 * re-commits the existing fragment. Both save callbacks read the name from the fragment in the
 * container. onBackPressed stops that fragment after default back handling.
 */
package com.epam.ketcher.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.epam.ketcher.R;
import com.epam.ketcher.ui.fragment.PngConverterFragment;

public class PngConverterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PngConverterFragment pngConverterFragment = (PngConverterFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (pngConverterFragment == null || pngConverterFragment.isDetached()) {
            // The commit runs later, so the new fragment is kept here rather than looked up.
            PngConverterFragment newFragment = (PngConverterFragment) PngConverterFragment.newInstance(getIntent());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, newFragment)
                    .commit();
            // On recreation, the file name saved in onSaveInstanceState is passed to the new
            // fragment, which shows it once its view is created.
            if (savedInstanceState != null){
                newFragment.setImageFileName(savedInstanceState.getString("BUNDLE_FILE_PATH"));
            }
        } else {
            // The container is replaced with the same instance it already holds.
            getSupportFragmentManager().beginTransaction().replace(R.id.content, pngConverterFragment).commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The container must hold the fragment here, because the name is read from it without a
        // null check.
        bundle.putString("BUNDLE_FILE_PATH", ((PngConverterFragment) getSupportFragmentManager()
                .findFragmentById(R.id.content)).getImageFileName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Only the plain bundle goes to the superclass. PersistableBundle exists from API 21, so
        // the name is written into it only there.
        super.onSaveInstanceState(outState);
        if (Build.VERSION.SDK_INT >= 21) {
            outPersistentState.putString("BUNDLE_FILE_PATH", ((PngConverterFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.content)).getImageFileName());
        }
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first. The fragment must still be found in the container
        // afterwards, or the stopSelf call fails.
        super.onBackPressed();
        PngConverterFragment pngConverterFragment = (PngConverterFragment)
                getSupportFragmentManager().findFragmentById(R.id.content);
        pngConverterFragment.stopSelf();
    }
}
