package com.sysalio.connected.car.filter.widget;

/**
 * A {@link TextOption} is an {@link OptionItem} whose selection state can be changed.
 *
 */
public interface TextOption extends OptionItem {

    /**
     * Sets whether the {@link OptionItem} should be selected.
     * 
     * @param selected set to true if the {@link OptionItem} should be selected, set to false if it
     *            should be deselected.
     */
    void setSelected(boolean selected);

}
