/*
 * Shows each String item as a one-cell text row of a car list, so the single cell from getCells
 * matches the single type getCellTypes gives.
 */
package com.sysalio.connected.ui.widget.adapter;

import com.sysalio.connected.ui.widget.CarListAdapter;
import com.sysalio.connected.ui.widget.CarListItemCell.ItemCellType;

/**
 * A car list adapter of texts, one a row.
 */
public class TextCarListAdapter extends CarListAdapter<String> {

    @Override
    public ItemCellType[] getCellTypes() {
        return new ItemCellType[] {ItemCellType.CELLTYPE_TEXT_STRING};
    }

    @Override
    public Object[] getCells(int row) {
        return new Object[] {getItem(row)};
    }
}
