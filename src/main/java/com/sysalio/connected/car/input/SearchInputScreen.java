package com.sysalio.connected.car.input;

/**
 * A {@link SearchInputScreen} is an {@link InputScreen} which offers suggested input strings.
 *
 */
public interface SearchInputScreen extends InputScreen {

    /**
     * Sets the list of suggested input strings.
     *
     * @param suggestions an array of strings.
     */
    void setSuggestions(String[] suggestions);

}
