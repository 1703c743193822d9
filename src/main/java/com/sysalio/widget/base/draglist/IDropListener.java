package com.sysalio.widget.base.draglist;

/**
 * The adapter of a {@link VerticalSortListView}: told where a dragged row was dropped.
 */
public interface IDropListener {

    /**
     * @param from the position the row was dragged from
     * @param to the position it was dropped at
     */
    void onDrop(int from, int to);
}
