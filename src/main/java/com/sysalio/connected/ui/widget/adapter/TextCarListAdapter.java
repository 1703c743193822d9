package com.sysalio.connected.ui.widget.adapter;

import com.sysalio.connected.ui.widget.CarListAdapter;
import com.sysalio.connected.ui.widget.CarListItemCell.ItemCellType;

/**
 * A car list adapter of texts, one a row.
 */
public class TextCarListAdapter extends CarListAdapter<String> {

    @Override
    public ItemCellType[] a() {
        return new ItemCellType[] {ItemCellType.CELLTYPE_TEXT_STRING};
    }

    @Override
    public Object[] a(int row) {
        return new Object[] {getItem(row)};
    }
}
