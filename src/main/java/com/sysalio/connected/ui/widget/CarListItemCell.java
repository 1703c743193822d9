package com.sysalio.connected.ui.widget;

/**
 * A cell of a car list's row.
 */
public final class CarListItemCell {

    /**
     * What a cell holds: a String, an InputStream of an image, or an Integer image id of the car.
     */
    public enum ItemCellType {
        CELLTYPE_TEXT_STRING, CELLTYPE_IMAGE_STREAM, CELLTYPE_IMAGE_ID
    }

    private CarListItemCell() {
    }
}
