/*
 * Edits the properties of one atom on the drawing (element label, charge, explicit valence,
 * isotope, radical) and, on confirm, swaps the figure in the shared DataManager for a new
 * AtomFigure, with an undoable Command. The figure id arrives in the arguments as IE_PAINTER_ID.
 * onViewCreated loads the figure, wires the listeners, and fills the form either from the figure
 * or from saved state. Charge input is normalised on every edit by correctCharge, which also sets
 * badCharge. saveAndClose validates the form, asks needReplace whether anything differs, and
 * finishes the activity with the new id and RESULT_OK, or with the old id and RESULT_CANCELED.
 */
package com.epam.ketcher.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.epam.ketcher.R;
import com.epam.ketcher.data.model.command.Command;
import com.epam.ketcher.data.model.domain.ChemElement;
import com.epam.ketcher.data.model.domain.ChemElementHolder;
import com.epam.ketcher.data.model.domain.ChemTable;
import com.epam.ketcher.data.model.domain.Radical;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.data.repository.HistoryManager;
import com.epam.ketcher.ui.activity.ChemTableActivity;
import com.epam.ketcher.ui.figure.AtomFigure;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.fragment.dialog.ElementListDialog;
import com.epam.ketcher.ui.fragment.dialog.SelectableDialogFragment;
import com.epam.ketcher.util.FigureUtil;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ElementPropertiesFragment extends Fragment {

    @BindView(R.id.elementTextView)
    TextView elementTextView;
    @BindView(R.id.elementNumberTextView)
    TextView elementNumberTextView;
    @BindView(R.id.shortElementTextView)
    TextView shortElementTextView;
    @BindView(R.id.elementView)
    View elementView;
    @BindView(R.id.radical)
    RadioGroup radical;
    @BindView(R.id.chargeEditText)
    EditText chargeEditText;
    @BindView(R.id.isotopeEditText)
    EditText isotopeEditText;
    @BindView(R.id.valenceEditText)
    EditText valenceEditText;
    @BindView(R.id.cancel)
    Button cancelButton;
    @BindView(R.id.yes)
    Button yesButton;
    private ElementFigure elementFigure;
    /**
     * Position in this list is the radical number. printRadical uses get(getValue()) and the save
     * path uses indexOf(checked id) to index Radical.values(), so the order must match both the
     * enum order and its values.
     */
    private static List<Integer> radicals = new ArrayList<>();
    ElementListDialog dialog;

    /**
     * Holds the valence and isotope filter subscriptions; it is recreated per view and released in
     * onDestroyView.
     */
    CompositeSubscription textWatchers;

    static {
        radicals.add(R.id.none);
        radicals.add(R.id.monoradical);
        radicals.add(R.id.diradical1);
        radicals.add(R.id.diradical2);
    }

    /**
     * Written by correctCharge after each charge edit; while true, saveAndClose only shows an
     * error and keeps the screen open.
     */
    private boolean badCharge = false;

    /**
     * The intent extras must hold IE_PAINTER_ID. The instance is retained, so elementFigure stays
     * cached across configuration changes.
     */
    public static Fragment newInstance(Intent intent) {
        Fragment fragment = new ElementPropertiesFragment();
        fragment.setArguments(intent.getExtras());
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_element_details, container, false);
        ButterKnife.bind(this, view);
        // An element dialog shown before the view was recreated gets the listener again, so a pick
        // made in it still reaches this fragment.
        Fragment fragment = getActivity().getFragmentManager().findFragmentByTag("TAG_ELEMENT_LIST_DIALOG");
        if (fragment != null) {
            dialog = (ElementListDialog) fragment;
            dialog.setClickListener(elementListDialogListener);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh set is needed because onDestroyView unsubscribed the previous one.
        textWatchers = new CompositeSubscription();
        setupView();
        // Loads elementFigure before anything below reads that field directly.
        getElementFigure();

        // After recreation only the radio choice and the chosen label are restored here; the
        // figure's own values are not reprinted over the edited form.
        if(savedInstanceState != null){
            radical.check(savedInstanceState.getInt("IS_NUMBER_OF_RADICAL", 0));
            printShortView(savedInstanceState.getString("new_label"));
        }else {
            printProperties();
        }
    }

    private void printProperties() {
        printShortView();
        printCharge();
        printValence();
        printIsotope();
        printRadical();
    }

    private void setupView() {
        elementView.setOnClickListener(v -> startElementChoiceDialog());
        cancelButton.setOnClickListener(v -> {
            // The keyboard is hidden before finishing so it does not stay open over the caller.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            InputMethodManager input = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            input.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

            Intent i = new Intent();
            // The caller gets the unchanged figure id together with the cancel result.
            i.putExtra("IE_PAINTER_ID", elementFigure.getId());
            getActivity().setResult(Activity.RESULT_CANCELED, i);
            getActivity().finish();
        });
        yesButton.setOnClickListener(v -> {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            InputMethodManager input = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            input.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

            saveAndClose();
        });
        chargeEditText.addTextChangedListener(chargeTextWatcher);
        // Valence and isotope may not go below 0.
        textWatchers.add(applyMinMaxFilter(valenceEditText,0));
        textWatchers.add(applyMinMaxFilter(isotopeEditText,0));
    }

    /**
     * Watches one field. Empty text is skipped, and the rest is trimmed and stripped of plus and
     * minus signs before parsing; a value under min rewrites the field to min. Unparsable text
     * such as "12x" empties the field, and the empty text that follows is dropped by the filter.
     */
    private Subscription applyMinMaxFilter(EditText editText, int min) {
        return RxTextView.textChanges(editText)
                .filter(s -> !TextUtils.isEmpty(s))
                .map(CharSequence::toString)
                .map(String::trim)
                .map(s -> s.replaceAll("\\+", ""))
                .map(s -> s.replaceAll("-", ""))
                .subscribe(s -> {
                    // Caught here, so one bad entry does not end the stream.
                    try {
                        int i = Integer.parseInt(s);
                        if (i < min) {
                            editText.setText(String.valueOf(min));
                        }
                    } catch (NumberFormatException e) {
                        editText.setText("");
                    }
                }, throwable -> {
                    editText.setText("");
                });
    }

    /**
     * Empty text means 0. Any minus sign is moved to the front, so "3-" gives -3, a lone "-" gives
     * -1, a lone "+" gives 1 and "2+" gives 2. This relies on correctCharge having left at most
     * one sign and on badCharge being false.
     */
    private int getCharge() {
        int charge;
        if (chargeEditText.getText() == null || chargeEditText.getText().toString().equals("")) {
            charge = 0;
        } else {
            String s = chargeEditText.getText().toString();
            if (s.contains("-")) {
                s = s.replace("-", "");
                s = "-" + s;
                if (s.equals("-")) {
                    s = "-1";
                }
                charge = Integer.parseInt(s);
            } else {
                if (s.equals("+")) {
                    s = "1";
                }
                charge = Integer.parseInt(s.replace("+", ""));
            }
        }
        return charge;
    }

    /**
     * Empty text yields -1, meaning no explicit valence; needReplace compares this as 0.
     */
    private int getValence() {
        int valence;
        if (valenceEditText.getText() == null || valenceEditText.getText().toString().equals("")) {
            valence = -1;
        } else {
            String s = valenceEditText.getText().toString();
            valence = Integer.parseInt(s);
        }
        return valence;

    }

    /**
     * Empty text yields 0, which printIsotope also treats as no isotope.
     */
    private int getIsotope() {
        int isotope;
        if (isotopeEditText.getText() == null || isotopeEditText.getText().toString().equals("")) {
            isotope = 0;
        } else {
            String s = isotopeEditText.getText().toString();
            isotope = Integer.parseInt(s);
        }
        return isotope;
    }

    /**
     * Looks up the figure once from DataManager by the argument id and caches it for the rest of
     * the fragment's life.
     */
    public ElementFigure getElementFigure() {
        if (elementFigure == null){
            int id = getArguments().getInt("IE_PAINTER_ID");
            elementFigure = DataManager.get().getFigureByID(id);
        }
        return elementFigure;
    }

    /**
     * The label is always shown. The element name and number change only when ChemTable knows the
     * label; otherwise the previous ones stay.
     */
    public void printShortView(String label) {
        shortElementTextView.setText(label);
        ChemElement newElement = ChemTable.getElementByLabel(label);
        if (newElement != null) {
            elementTextView.setText(newElement.getNameRes());
            elementNumberTextView.setText(String.valueOf(newElement.getNumber()));
        }
    }

    private void printShortView(){
        printShortView(elementFigure.getElement().getLabel());
    }

    /**
     * Shown only when the element has its own charge. Positive values get an explicit plus (2
     * shows "+2", -1 shows "-1"), and the text change runs through correctCharge.
     */
    private void printCharge() {
        if (getElementFigure().getElement().hasIndividualCharge()) {
            if(elementFigure.getElement().getCharge() > 0){
                chargeEditText.setText("+" +elementFigure.getElement().getCharge());
            }else{
                chargeEditText.setText(String.valueOf(elementFigure.getElement().getCharge()));
            }
        }
    }

    private void printValence() {
        if (elementFigure.getElement().hasExplicitValence()) {
            valenceEditText.setText(String.valueOf(elementFigure.getElement().getExplicitValence()));


        }
    }

    /**
     * Only a positive isotope is shown; 0 leaves the field empty.
     */
    private void printIsotope() {
        if (elementFigure.getElement().getIntIsotope()>0) {
            isotopeEditText.setText(String.valueOf(elementFigure.getElement().getIntIsotope()));
        }
    }

    private void printRadical() {
        radical.check(radicals.get(getElementFigure().getElement().getRadical().getValue()));

    }

    /**
     * Checks run in order: a bad charge, then valence above 8 (for example "9" sets an error and
     * the screen stays open), then whether anything changed at all.
     */
    private void saveAndClose() {
        if(badCharge){
            chargeEditText.setError(getString(R.string.bad_charge));
        }else {
            if (getValence() > 8){
                valenceEditText.setError(getString(R.string.error_max_value,8));
            }else if(needReplace()){
                Command c = new Command();
                ChemElementHolder holder = new ChemElementHolder(shortElementTextView.getText().toString());
                holder.setCharge(getCharge());
                holder.setExplicitValence(getValence());
                // The checked button's position in radicals selects the Radical constant.
                holder.setRadical(Radical.values()[radicals.indexOf(radical.getCheckedRadioButtonId())]);
                holder.setIsotope(getIsotope());
                // The new atom keeps the old figure's position and mapping.
                AtomFigure newPainter = new AtomFigure(elementFigure.getX(), elementFigure.getY(), holder);
                newPainter.setMapping(elementFigure.getMapping());
                try {
                   // Fills the command with the replacement so it can be pushed onto the undo
                   // stack below.
                   FigureUtil.replace(c,elementFigure,newPainter);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }

                HistoryManager.get().addToUndoStack(c);
                // The shared model is updated after the command is recorded, and the new figure's
                // id goes back to the caller.
                DataManager.get().removeFigure(elementFigure);
                DataManager.get().addFigure(newPainter);
                Intent i = new Intent();
                i.putExtra("IE_PAINTER_ID",newPainter.getId());
                getActivity().setResult(Activity.RESULT_OK, i);
                getActivity().finish();
            }else {
                // With nothing changed, the screen closes as a cancel that carries the original
                // id.
                Intent i = new Intent();
                i.putExtra("IE_PAINTER_ID",elementFigure.getId());
                getActivity().setResult(Activity.RESULT_CANCELED, i);
                getActivity().finish();
            }
        }
    }

    /**
     * Returns false only when label, charge, valence, radical and isotope all equal the figure's.
     * An empty valence field counts as 0, so a carbon with charge 0 and explicit valence 0 and an
     * empty valence field needs no replacement.
     */
    public boolean needReplace() {
        if(elementFigure.getElement().getLabel().equals(shortElementTextView.getText().toString())
                && elementFigure.getElement().getCharge() == getCharge()) {
            int valence = getValence();
            if(valence<0){
                valence = 0;
            }
            if(elementFigure.getElement().getExplicitValence() == valence
                    && elementFigure.getElement().getRadical().getValue() == radicals.indexOf(radical.getCheckedRadioButtonId())
                    && elementFigure.getElement().getIntIsotope() ==getIsotope() ){
                return false;
            }
        }
            return true;
    }

    private void startElementChoiceDialog() {
        // Screens narrower than 750dp get the list dialog under the same tag that onCreateView
        // looks up. Wider screens open ChemTableActivity with request code 456, and its result
        // goes to the host activity.
        if (getActivity().getResources().getConfiguration().smallestScreenWidthDp < 750) {
            dialog = new ElementListDialog();
            dialog.setClickListener(elementListDialogListener);
            dialog.show(getActivity().getFragmentManager(), "TAG_ELEMENT_LIST_DIALOG");
        } else {
            getActivity().startActivityForResult(new Intent(getActivity(), ChemTableActivity.class), 456);
        }
    }

    /**
     * Shows the picked label, which is then read back when saving, and closes the dialog.
     */
    SelectableDialogFragment.DialogClickListener elementListDialogListener = new SelectableDialogFragment.DialogClickListener() {
        @Override
        public void onClickOnElement(String label) {
            printShortView(label);
            dialog.dismiss();
        }
    };

    /**
     * Only afterTextChanged acts. The edit made inside correctCharge fires this watcher again, and
     * that nested pass finds nothing left to change.
     */
    TextWatcher chargeTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            correctCharge(s);

            chargeEditText.invalidate();
        }
    };

    /**
     * Keeps the first sign and blanks any later one. A sign past position 0 also blanks every
     * character after it, so "2-5" becomes "2-" and "+-3" becomes "+". Three characters without
     * any sign are cut to two, so "123" becomes "12". badCharge is then set false for empty text,
     * a lone sign, digits followed by one sign, or anything parseInt accepts, and true otherwise.
     */
    private void correctCharge(Editable s) {
        String s1 = s.toString();
        char[] chars = s1.toCharArray();
        boolean signIsPresented = false;
        boolean changed = false;
        boolean signInTail = false;
        for (int i = 0; i < s1.length(); i++) {
            if ((chars[i] == '-' || chars[i] == '+')) {
                if (signIsPresented) {
                    chars[i] = ' ';
                    changed = true;
                }
                // signInTail marks a trailing-sign form such as "3-"; everything typed after that
                // sign is removed.
                if (i != 0 && (chars[i] == '-' || chars[i] == '+'))
                    signInTail = true;
                signIsPresented = true;
            } else if (signInTail) {
                chars[i] = ' ';
                changed = true;
            }
        }
        if (changed) {
            String ss = new String(chars).replaceAll(" ", "");
            // Replacing the Editable in place keeps the field and this text in step, and it
            // re-triggers the watcher.
            s.replace(0, s.length(), ss);
        }
        // signInTail still describes the text before the blanks were removed.
        if (s.length() == 3) {
            if (!signInTail && s.charAt(0) != '-' && s.charAt(0) != '+')
                s.replace(2, 3, "");
        }
        if (s.length() > 0) {
            if (s.length() == 1 && (s.charAt(0) == '-' || s.charAt(0) == '+')) {
                badCharge = false;
            } else if (s.charAt(s.length() - 1) == '-' || s.charAt(s.length() - 1) == '+') {
                try {
                    // In a form such as "12+", the part before the trailing sign must be an
                    // integer.
                    Integer.parseInt(s.subSequence(0, s.length() - 1).toString());
                    badCharge = false;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    badCharge = true;
                }
            } else try {
                Integer.parseInt(s.toString());
                badCharge = false;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                badCharge = true;
            }
        } else {
            badCharge = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the min filters so they no longer write into this view's fields.
        if(textWatchers.hasSubscriptions()){
            textWatchers.unsubscribe();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the checked radio button id and the current label; onViewCreated reads both back.
        outState.putInt("IS_NUMBER_OF_RADICAL", radical.getCheckedRadioButtonId());
        outState.putString("new_label", shortElementTextView.getText().toString());
        super.onSaveInstanceState(outState);
    }
}
