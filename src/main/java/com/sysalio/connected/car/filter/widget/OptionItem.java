package com.sysalio.connected.car.filter.widget;

import com.sysalio.connected.car.widget.Item;

/**
 * Provides the functionality of a simple filter option: a label and the current selection state.
 * 
 */
public interface OptionItem extends Item {

    /**
     * Returns the label of the {@link OptionItem}.
     * 
     * @return a string which represents the {@link OptionItem}.
     */
    String getLabel();

    /**
     * @return if this {@link OptionItem} is selected, returns true otherwise false.
     */
    boolean isSelected();
}
