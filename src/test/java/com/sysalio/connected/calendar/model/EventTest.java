/*
 * Tests Event, Contact and DateTime. time builds a DateTime for a local date and hour with zero
 * minutes, seconds and milliseconds. throughParcel writes an event and reads a new one through
 * Event.CREATOR. The Event tests show what construction and parcelling change: a trimmed location,
 * an empty description for null, Contact.NO_ID for a null calendar id, a space for an empty name,
 * and ends moved just before midnight. The DateTime tests compare week and month bounds with
 * java.util.Calendar and check the formatted strings.
 */
package com.sysalio.connected.calendar.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The calendar model: events through a parcel, the end at midnight, and DateTime's calendar
 * arithmetic.
 */
@RunWith(RobolectricTestRunner.class)
public class EventTest {

    private static DateTime time(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time, including milliseconds, so two calls with the same
        // arguments give the same instant.
        calendar.clear();
        calendar.set(year, month, day, hour, 0, 0);
        return new DateTime(calendar.getTimeInMillis());
    }

    private static Event throughParcel(Event event) {
        Parcel parcel = Parcel.obtain();
        event.writeToParcel(parcel, 0);
        // Rewinds to where writing began; without it, createFromParcel would start reading past
        // the written data.
        parcel.setDataPosition(0);
        return Event.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void timedEventKeepsItsFieldsThroughParcel() {
        // The eleven-argument form with a null calendar id, a padded location and a null
        // description.
        Event event = new Event("7", null, "Dentist", false, time(2013, Calendar.MAY, 15, 10),
                time(2013, Calendar.MAY, 15, 11), time(2013, Calendar.MAY, 8, 10), null, " Main Street 1 ", null,
                0xff0000);

        Event copy = throughParcel(event);

        assertEquals("7", copy.getId());
        assertEquals(Contact.NO_ID, copy.getCalendarId());
        assertEquals("Dentist", copy.getName());
        assertEquals("Main Street 1", copy.getLocation());
        assertEquals("", copy.getDescription());
        assertFalse(copy.isAllDay());
        assertEquals(0xff0000, copy.getColor());
        // 15 May 2013 was a Wednesday and Calendar.WEDNESDAY is 4, so 2 fits a count that starts
        // at 0 on Monday; the all-day test's Sunday gives 6 the same way.
        assertEquals(2, copy.getDayOfWeek());
        assertEquals(event.getStart().getTimeInMillis(), copy.getStart().getTimeInMillis());
        assertEquals(time(2013, Calendar.MAY, 15, 11).getTimeInMillis(), copy.getEnd().getTimeInMillis());
        assertEquals(event.getType(), copy.getType());
        assertEquals(time(2013, Calendar.MAY, 8, 10).getTimeInMillis(), copy.getOriginalStart().getTimeInMillis());
        assertNull(copy.getOriginalEnd());
    }

    @Test
    public void contactsWithTheSameNameAreOneInASet() {
        assertEquals(1, new HashSet<>(List.of(new Contact("1", "Anna"), new Contact("2", "Anna"))).size());
    }

    @Test
    public void allDayEventEndsWithItsDayAndGoesThroughParcel() {
        // The nine-argument form makes an all-day event; its name is empty and no end is given.
        Event event = new Event("8", "2", "", time(2013, Calendar.MAY, 19, 0), null, null, null, "x", 1);

        Event copy = throughParcel(event);

        assertTrue(copy.isAllDay());
        // An empty name comes back as a single space.
        assertEquals(" ", copy.getName());
        assertEquals(6, copy.getDayOfWeek());
        // With no end given, the all-day event ends at the last millisecond of 19 May, that is,
        // midnight of 20 May minus 1 ms.
        assertEquals(time(2013, Calendar.MAY, 20, 0).getTimeInMillis() - 1, copy.getEnd().getTimeInMillis());
    }

    @Test
    public void endAtNextMidnightStaysOnStartDay() {
        Event event = new Event("9", "2", "Late", false, time(2013, Calendar.MAY, 15, 22),
                time(2013, Calendar.MAY, 16, 0), null, null, null, null, 1);

        // An end exactly at the next midnight is pulled back by 33 ms, so it still falls on 15
        // May, as the next line checks.
        assertEquals(time(2013, Calendar.MAY, 16, 0).getTimeInMillis() - 33, event.getEnd().getTimeInMillis());
        assertEquals(15, event.getEnd().getDayOfMonth());
    }

    @Test
    public void weekOfMonthCountsTheFirstPartWeekAsOneInEveryYear() {
        // The default locale is saved so it can be restored after the loop, which changes it for
        // Calendar.getInstance.
        Locale given = Locale.getDefault();
        for (Locale locale : new Locale[] {Locale.US, Locale.GERMANY}) {
            Locale.setDefault(locale);
            Calendar expected = Calendar.getInstance();
            // The expected calendar is fixed to Monday-first weeks and a first week of one day.
            // getWeekOfMonth must match that rule both in the US locale, where weeks start on
            // Sunday, and in the German one.
            expected.setFirstDayOfWeek(Calendar.MONDAY);
            expected.setMinimalDaysInFirstWeek(1);
            expected.clear();
            expected.set(2010, Calendar.JANUARY, 1, 12, 0, 0);
            // 366 × 12 = 4392 days from noon on 1 January 2010 cover twelve years; noon keeps each
            // step away from daylight-saving changes around midnight.
            for (int day = 0; day < 366 * 12; day++) {
                DateTime date = new DateTime(expected.getTimeInMillis());
                assertEquals(locale + " " + date.getDateString(), expected.get(Calendar.WEEK_OF_MONTH),
                        date.getWeekOfMonth());
                expected.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        Locale.setDefault(given);
    }

    @Test
    public void monthAndWeekBounds() {
        DateTime date = time(2012, Calendar.FEBRUARY, 15, 10);

        // 15 February 2012 was a Wednesday, so its week runs from Monday 13 February at 00:00 to
        // the millisecond before Monday 20 February. 2012 was a leap year, hence 29.
        assertEquals(time(2012, Calendar.FEBRUARY, 13, 0).getTimeInMillis(), date.getFirstMomentOfWeek().getTimeInMillis());
        assertEquals(time(2012, Calendar.FEBRUARY, 20, 0).getTimeInMillis() - 1, date.getLastMomentOfWeek().getTimeInMillis());
        assertEquals(time(2012, Calendar.FEBRUARY, 1, 0).getTimeInMillis(), date.getFirstMomentOfMonth().getTimeInMillis());
        assertEquals(29, date.getLastDayOfMonth().getDayOfMonth());
        assertEquals("02/15/2012", date.getDateString());
        assertEquals("10:00", date.getTimeString());
        assertEquals("2012", date.getYearName());
    }
}
