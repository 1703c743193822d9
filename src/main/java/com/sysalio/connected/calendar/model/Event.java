package com.sysalio.connected.calendar.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.sysalio.connected.ui.widget.CarCalendarAppointment;

/**
 * This class represents an event.
 * 
 */
public class Event extends CarCalendarAppointment implements Parcelable, Comparable {

    public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
        public Event createFromParcel(final Parcel parcel) {
            return new Event(parcel);
        }

        public Event[] newArray(final int size) {
            return new Event[size];
        }
    };
    private final int dayOfWeek;
    private final String id;
    private final String location;
    private final String description;
    private final int color;
    private final String calendarId;
    private boolean allDay = false;
    private DateTime originalStart;
    private DateTime originalEnd;

    /**
     * @param mStart
     * @param mEnd
     * @param color
     * 
     */
    public Event(final String id, final String calendarId, final String name, final boolean allDay,
            final DateTime mStart, final DateTime mEnd, final DateTime origStart, final DateTime origEnd,
            final String location, final String desc, final int color) {
        // The end handed to the superclass may be 33 ms earlier than mEnd; see computeEnd.
        super(mStart.getCalendar(), computeEnd(mStart, mEnd).getCalendar(), -1, name);

        this.id = id;
        // A null calendarId becomes Contact.NO_ID. Location is trimmed and a null description
        // becomes empty, so these getters never return null.
        this.calendarId = calendarId == null ? Contact.NO_ID : calendarId;
        // Fixed at construction from the start day, with Monday as 0 and Sunday as 6.
        this.dayOfWeek = mStart.getDayOfWeekIndex();
        this.location = location == null ? "" : location.trim();
        this.description = desc == null ? "" : desc;
        this.color = color;
        this.originalStart = origStart;
        this.originalEnd = origEnd;
        this.allDay = allDay;

    }

    /**
     * This constructor may be used to create all-day events.
     * 
     * @param id
     * @param calendarId
     * @param name
     * @param mStart
     * @param color
     */
    public Event(final String id, final String calendarId, final String name, final DateTime mStart,
            final DateTime origStart, final DateTime origEnd, final String location, final String desc,
            final int color) {
        // No end time is passed, and allDay is always true for events built this way.
        super(mStart.getCalendar(), -1, name);
        this.id = id;
        this.calendarId = calendarId == null ? Contact.NO_ID : calendarId;
        this.dayOfWeek = mStart.getDayOfWeekIndex();
        this.location = location == null ? "" : location.trim();
        this.description = desc == null ? "" : desc;
        this.allDay = true;
        this.color = color;
        this.originalStart = origStart;
        this.originalEnd = origEnd;
    }

    /**
     * Constructs an event from a parcel
     * 
     * @param parcel
     */
    Event(final Parcel parcel) {
        // The fields after the name follow in the order writeToParcel writes them: id, calendarId,
        // location, description, allDay, color, original start and end.
        super(parcel);

        this.id = parcel.readString();
        this.calendarId = parcel.readString();
        this.dayOfWeek = getStart().getDayOfWeekIndex();
        this.location = parcel.readString();
        this.description = parcel.readString();
        // A 0 in the parcel means all-day, matching writeToParcel.
        this.allDay = parcel.readInt() == 0;
        this.color = parcel.readInt();
        this.originalStart = readDateTime(parcel);
        this.originalEnd = readDateTime(parcel);
    }

    private static DateTime readDateTime(final Parcel parcel) {
        Long millis = (Long) parcel.readValue(null);
        return millis == null ? null : new DateTime(millis);
    }

    /**
     * An end exactly at the next midnight is moved slightly back so the event stays on its start day.
     */
    private static DateTime computeEnd(final DateTime mStart, final DateTime mEnd) {

        // Copies the start so that mStart itself is not changed.
        DateTime start = new DateTime(mStart.getTimeInMillis());
        DateTime nextMidnight = new DateTime(start.getYear(), start.getMonth(), start.getDayOfMonthIndex(), 0, 0, 0).setStartOfDay().plusDays(1);

        // Only an end equal to nextMidnight to the millisecond is moved. For example, an end at the next
        // 00:00 becomes 23:59:59.967 of the start day.
        if (nextMidnight.getTimeInMillis() == mEnd.getTimeInMillis()) {
            return new DateTime(mEnd.getTimeInMillis() - 33);
        }
        return mEnd;

    }

    /**
     * Compares by start time
     * 
     * @param other
     *            the other Event
     * @return int as established by the Comparable interface
     * 
     */
    public int compareByStartTime(Event other) {
        DateTime start = getStart();
        DateTime otherStart = other.getStart();
        // A null start sorts first, even when the other start is also null.
        return start == null ? -1 : otherStart == null ? 1 : Long.valueOf(start.getTimeInMillis()).compareTo(
                Long.valueOf(otherStart.getTimeInMillis()));

    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    public String getCalendarId() {
        return calendarId;
    }

    /**
     * @return the start time
     */
    public DateTime getStart() {
        // Returns a fresh copy on each call, so calling setStartOfDay on the result does not alter
        // the event.
        java.util.Calendar cal = super.getStartCalendar();
        return cal != null ? new DateTime(cal.getTimeInMillis()) : null;
    }

    @Override
    public int compareTo(Object another) {
        return compareByStartTime((Event) another);
    }

    /**
     * @return the end time
     */
    public DateTime getEnd() {
        return super.getEndCalendar() != null ? new DateTime(super.getEndCalendar().getTimeInMillis()) : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public DateTime getOriginalStart() {
        return originalStart;
    }

    /**
     * @return the original end
     */
    public DateTime getOriginalEnd() {
        return originalEnd;
    }

    /**
     * @return the allDay
     */
    public boolean isAllDay() {
        return allDay;
    }

    /**
     * @return the dayOfWeek
     */
    public int getDayOfWeek() {
        return dayOfWeek;
    }

    /**
     * @return the location
     */
    public String getLocation() {
        return location;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    @Override
    public String getName() {
        String name = super.getName();
        // A null or empty name is returned as a single space, and that space is also what gets
        // parceled.
        return TextUtils.isEmpty(name) ? " " : name;
    }

    public int getColor() {
        return color;

    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("Event [");
        result.append("mId=").append(id);
        result.append(", ").append("mName=").append(getName());
        result.append(", mStart=").append(getStart());
        result.append(", mEnd=").append(getEnd());
        result.append(", mDesc=").append(getDescription()).append(" ");
        result.append(allDay ? "allDay" : "");
        result.append(", mDayOfWeek=").append(dayOfWeek).append("]");
        return result.toString();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(getStart().getTimeInMillis());
        dest.writeLong(getEnd().getTimeInMillis());
        dest.writeInt(getType());
        dest.writeString(getName());
        dest.writeString(id);
        dest.writeString(calendarId);
        dest.writeString(location);
        dest.writeString(description);
        // A 0 marks an all-day event and a 1 marks a timed one.
        dest.writeInt(allDay ? 0 : 1);
        dest.writeInt(color);
        // An original start or end may be null.
        dest.writeValue(originalStart == null ? null : originalStart.getTimeInMillis());
        dest.writeValue(originalEnd == null ? null : originalEnd.getTimeInMillis());
    }

}
