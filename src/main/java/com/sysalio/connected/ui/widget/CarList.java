package com.sysalio.connected.ui.widget;

import com.google.common.io.ByteStreams;
import com.sysalio.connected.internal.remoting.CarConnection;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of a car screen: its rows come from its adapter and go to the car each time the adapter
 * changes; the person picks a row.
 */
public class CarList extends CarWidget {

    /**
     * Gets the rows the person picks.
     */
    public interface OnItemClickListener {

        void onItemClick(CarList list, int index);
    }

    private CarListAdapter<?> adapter;

    private OnItemClickListener listener;

    CarList(CarConnection connection, int id) {
        super(connection, id);
    }

    public void setAdapter(CarListAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        showRows();
    }

    /**
     * Sets how the car cuts a row's text that is too long.
     */
    public void setCuttingStyle(CuttingStyle style) {
        set("cutting", style.name());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the list's focus to a row.
     */
    public void setSelection(int index) {
        set("selection", index);
    }

    @Override
    public void performAction(int row) {
        if (listener != null) {
            listener.onItemClick(this, row);
        }
    }

    /**
     * Sends the adapter's rows to the car; an image stream goes as its bytes.
     */
    void showRows() {
        final List<Object[]> rows = new ArrayList<>();
        for (int row = 0; row < adapter.getCount(); row++) {
            final Object[] cells = adapter.getCells(row).clone();
            for (int cell = 0; cell < cells.length; cell++) {
                if (cells[cell] instanceof InputStream) {
                    try {
                        cells[cell] = ByteStreams.toByteArray((InputStream) cells[cell]);
                    } catch (IOException e) {
                        cells[cell] = new byte[0];
                    }
                }
            }
            rows.add(cells);
        }
        set("rows", rows);
    }
}
