package com.sysalio.connected.car.filter.widget;

/**
 * The {@link IconTextOption} interface provides the functionality needed to create a filter option
 * with a label and an icon.
 *
 */
public interface IconTextOption extends TextOption {

    /**
     * Provides the icon for the filter option represented by the {@link IconTextOption} instance.
     *
     * @return a byte array containing the raw data for the icon.
     */
    byte[] getIcon();

}
