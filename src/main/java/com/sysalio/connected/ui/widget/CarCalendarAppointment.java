package com.sysalio.connected.ui.widget;

import android.os.Parcel;

import java.util.Calendar;

/**
 * An appointment as the car's calendar shows it: start, end, type and name. A subclass that is
 * parcelled writes start and end millis, type and name first, in that order, and reads them back
 * through {@link #CarCalendarAppointment(Parcel)}.
 */
public class CarCalendarAppointment {

    private final Calendar start;

    private final Calendar end;

    private final int type;

    private final String name;

    public CarCalendarAppointment(Calendar start, Calendar end, int type, String name) {
        this.start = start;
        this.end = end;
        this.type = type;
        this.name = name;
    }

    /**
     * An all-day appointment: it ends at the last moment of its start day.
     */
    public CarCalendarAppointment(Calendar start, int type, String name) {
        this(start, endOfDay(start), type, name);
    }

    /**
     * Reads start millis, end millis, type and name, in that order.
     */
    public CarCalendarAppointment(Parcel parcel) {
        this(calendar(parcel.readLong()), calendar(parcel.readLong()), parcel.readInt(), parcel.readString());
    }

    private static Calendar endOfDay(Calendar start) {
        Calendar end = (Calendar) start.clone();
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        end.set(Calendar.MILLISECOND, 999);
        return end;
    }

    private static Calendar calendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    public Calendar getStartCalendar() {
        return start;
    }

    public Calendar getEndCalendar() {
        return end;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
