package com.sysalio.connected.calendar.model;

/**
 * 
 * This class contains a date and an index.
 * 
 */
public class EventDate {

    private final DateTime date;
    private final int index;

    /**
     * Constructs a new instance.
     */
    public EventDate(final int index, final DateTime date) {
        // Both values are stored as given and never change. The index is not checked against the
        // date.
        this.date = date;
        this.index = index;
    }

    /**
     * Returns a {@link DateTime} instance.
     * 
     * @return the date
     * 
     */
    public DateTime getDate() {
        return date;
    }

    /**
     * @return the index
     */
    public int getIndex() {
        return index;
    }
}
