package com.sysalio.connected.car.input.widget;

import com.sysalio.connected.car.widget.Item;

/**
 * A {@link SuggestionItem} is used to display a string as a selectable element on the list.
 * 
 */
public interface SuggestionItem extends Item {

    /**
     * @return the suggestion.
     */
    String getSuggestion();
}
