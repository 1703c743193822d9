package com.sysalio.connected.ui.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a car list and how each becomes a row. Each change goes to the car's list at once.
 *
 * @param <T> the items' type
 */
public abstract class CarListAdapter<T> {

    private final List<T> items = new ArrayList<>();

    private CarList list;

    /**
     * @return the types of a row's cells
     */
    public abstract CarListItemCell.ItemCellType[] getCellTypes();

    /**
     * @return the cells of a row, of the types {@link #getCellTypes()} gives
     */
    public abstract Object[] getCells(int row);

    void attach(CarList carList) {
        list = carList;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public int getCount() {
        return items.size();
    }

    public void setItem(int position, T item) {
        items.set(position, item);
        notifyDataChanged();
    }

    public void addItem(T item) {
        items.add(item);
        notifyDataChanged();
    }

    public void addItems(List<T> more) {
        items.addAll(more);
        notifyDataChanged();
    }

    public void clear() {
        items.clear();
        notifyDataChanged();
    }

    /**
     * Sends the rows to the car's list again.
     */
    public void notifyDataChanged() {
        if (list != null) {
            list.showRows();
        }
    }

    /**
     * @return whether the adapter has no items
     */
    public boolean isEmpty() {
        return items.isEmpty();
    }
}
