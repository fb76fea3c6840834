package com.epam.ketcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.epam.ketcher.R;
import com.epam.ketcher.data.model.domain.ChemElement;
import com.epam.ketcher.data.model.domain.ChemTable;

/**
 * Periodic table in 18 columns, with the lanthanides and actinides in two rows below. Touching
 * an element answers RESULT_OK with its symbol in the "label" extra.
 */
public class ChemTableActivity extends BaseActivity {

    /**
     * Atomic number of the first element of each period.
     */
    private static final int[] PERIOD_START = {1, 3, 11, 19, 37, 55, 87};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridLayout table = (GridLayout) getLayoutInflater()
                .inflate(R.layout.activity_chem_table, (ViewGroup) findViewById(R.id.content))
                .findViewById(R.id.table);
        int size = getResources().getDisplayMetrics().widthPixels / 18;
        for (ChemElement element : ChemTable.getNotFullTable()) {
            addCell(table, element, element.getPeriod() - 1, getColumn(element), size);
        }
        // Ce to Lu and Th to Lr start in column 3, right of La and Ac.
        for (ChemElement element : ChemTable.getLanthanides()) {
            addCell(table, element, 7, element.getNumber() - 55, size);
        }
        for (ChemElement element : ChemTable.getActinides()) {
            addCell(table, element, 8, element.getNumber() - 87, size);
        }
    }

    /**
     * Column from 0 to 17, from the element's place in its period: periods 2 and 3 jump from
     * column 1 to 12, periods 6 and 7 skip the 14 f-block elements after column 2.
     */
    private static int getColumn(ChemElement element) {
        int period = element.getPeriod();
        int i = element.getNumber() - PERIOD_START[period - 1];
        if (period == 1) {
            return i == 0 ? 0 : 17;
        } else if (period <= 3) {
            return i < 2 ? i : i + 10;
        } else if (period <= 5) {
            return i;
        }
        return i < 3 ? i : i - 14;
    }

    private void addCell(GridLayout table, ChemElement element, int row, int column, int size) {
        TextView cell = (TextView) getLayoutInflater().inflate(R.layout.item_element, table, false);
        cell.setText(element.getLabel());
        cell.setTextColor(getResources().getColor(element.getColor()));
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(row), GridLayout.spec(column));
        params.width = size;
        params.height = size;
        // A gap between the main table and the f-block rows.
        if (row == 7) {
            params.topMargin = size / 2;
        }
        cell.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("label", element.getLabel());
            setResult(RESULT_OK, intent);
            finish();
        });
        table.addView(cell, params);
    }
}
