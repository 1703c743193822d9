package com.sysalio.widget.base.draglist;

/**
 * Told when a row of a {@link VerticalSortListView} is tapped.
 */
public interface IListItemClickListener {

    /**
     * @param position the tapped row, or -1 when the tap hit no row
     */
    void onItemClick(int position);
}
