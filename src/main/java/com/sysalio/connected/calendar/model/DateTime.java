/*
 * Wraps a java.util.Calendar whose week starts on Monday and derives calendar-view values from it:
 * day and week indices, month and week bounds, names and formatted strings. plusDays and minusDays
 * return new instances, but setStartOfDay and setEndOfDay change this instance and return it.
 * Chains that must leave the receiver unchanged therefore copy it first.
 */
package com.sysalio.connected.calendar.model;

import com.sysalio.connected.internal.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateTime {
    private static final Logger LOG = Logger
            .getLogger("connected.calendar");
    private final java.util.Calendar calendar;

    /**
     * month is zero-based as in Calendar, so 0 is January; milliseconds are not set and keep those
     * of the moment of construction.
     */
    public DateTime(final int year, final int month, final int day, final int hour, final int min, final int sek) {
        LOG.debug("creating new Date %s, %s, %s, %s, %s, %s ", year, month, day, hour, min, sek);
        calendar = new GregorianCalendar();
        this.calendar.set(year, month, day, hour, min, sek);
        calendar.setFirstDayOfWeek(Calendar.MONDAY);

    }

    public DateTime(final long tim) {
        calendar = GregorianCalendar.getInstance();
        calendar.setTimeInMillis(tim);
        calendar.setFirstDayOfWeek(Calendar.MONDAY);

    }

    public boolean isToday() {
        // setStartOfDay and setEndOfDay both change currentDate; the left operand of && runs
        // first, so the lower bound is read before the object moves to 23:59:59.999.
        DateTime currentDate = new DateTime(System.currentTimeMillis());
        return calendar.getTimeInMillis() >= currentDate.setStartOfDay().getTimeInMillis()
                && calendar.getTimeInMillis() <= currentDate.setEndOfDay().getTimeInMillis();

    }

    public DateTime minusDays(int days) {
        java.util.Calendar c = GregorianCalendar.getInstance();
        c.setTimeInMillis(calendar.getTimeInMillis());
        // Adding to DAY_OF_MONTH rolls over into the next month or year while keeping the time of
        // day.
        c.add(Calendar.DAY_OF_MONTH, -days);
        return new DateTime(c.getTimeInMillis());

    }

    public String getTimeString() {
        // Only the minute is zero-padded, so 9 hours 5 minutes gives "9:05".
        return calendar.get(Calendar.HOUR_OF_DAY) + ":"
                + (calendar.get(Calendar.MINUTE) < 10 ? "0" + calendar.get(Calendar.MINUTE) : calendar.get(Calendar.MINUTE));
    }

    public long getTimeInMillis() {
        return calendar.getTimeInMillis();
    }

    public DateTime plusDays(int days) {
        java.util.Calendar c = GregorianCalendar.getInstance();
        c.setTimeInMillis(calendar.getTimeInMillis());
        c.add(Calendar.DAY_OF_MONTH, days);
        return new DateTime(c.getTimeInMillis());

    }

    /**
     * Maps Calendar's Sunday-first constants to a Monday-based index, Monday 0 through Sunday 6;
     * for example, Thursday gives 3.
     */
    public int getDayOfWeekIndex() {
        int dif = 0;
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
        case Calendar.MONDAY:
            dif = 0;
            break;
        case Calendar.TUESDAY:
            dif = 1;
            break;
        case Calendar.WEDNESDAY:
            dif = 2;
            break;
        case Calendar.THURSDAY:
            dif = 3;
            break;
        case Calendar.FRIDAY:
            dif = 4;
            break;
        case Calendar.SATURDAY:
            dif = 5;
            break;
        case Calendar.SUNDAY:
            dif = 6;
            break;
        default:
            dif = -1;
            LOG.error("wrong day of week %s", calendar.get(Calendar.DAY_OF_WEEK));
        }
        return dif;
    }

    public int getDayOfMonth() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public DateTime getFirstDayOfMonth() {

        // Steps back day-of-month minus one days, keeping the time of day; for example, from the
        // 17th it goes back 16 days to the 1st.
        return minusDays(getDayOfMonthIndex() - 1);

    }

    public boolean equals(Object obj) {
        return obj instanceof DateTime && calendar.equals(((DateTime) obj).calendar);

    }

    public DateTime getLastDayOfMonth() {
        // On the 17th of a 30-day month this gives 30 - 17 = 13 days forward, landing on the 30th
        // with the time of day kept.
        int dif = calendar.getActualMaximum(Calendar.DAY_OF_MONTH) - getDayOfMonthIndex();

        return plusDays(dif);

    }

    public String getLongDayName() {
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
    }

    public String getShortDayName() {
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
    }

    public int hashCode() {
        return calendar.hashCode();
    }

    public DateTime getFirstMomentOfWeek() {
        // Works on a copy because setStartOfDay changes its receiver; a Thursday, index 3, steps
        // back 3 days to Monday 00:00:00.000.
        return new DateTime(calendar.getTimeInMillis()).plusDays(-getDayOfWeekIndex()).setStartOfDay();

    }

    public DateTime getLastMomentOfWeek() {
        // A Thursday, index 3, moves 6 - 3 = 3 days forward to Sunday, then to 23:59:59.999.
        return new DateTime(calendar.getTimeInMillis()).plusDays(6 - getDayOfWeekIndex()).setEndOfDay();

    }

    public DateTime getFirstMomentOfMonth() {

        return minusDays(getDayOfMonthIndex() - 1).setStartOfDay();
    }

    public DateTime getLastMomentOfMonth() {

        // The 10th of a 29-day February gives 19 days forward to the 29th, then its last
        // millisecond.
        int dif = calendar.getActualMaximum(Calendar.DAY_OF_MONTH) - getDayOfMonthIndex();

        return new DateTime(calendar.getTimeInMillis()).plusDays(dif).setEndOfDay();
    }

    public int getWeekOfYear() {
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    public int getMaxWeekOfYear() {
        return calendar.getActualMaximum(Calendar.WEEK_OF_YEAR);
    }

    public int getDayOfMonthIndex() {
        return calendar.get(Calendar.DAY_OF_MONTH);

    }

    public int getWeekOfMonth() {

        DateTime beginCalendar = minusDays(getDayOfMonthIndex() - 1);
        int firstweek = beginCalendar.getWeekOfYear();
        int currentweek = getWeekOfYear();
        LOG.debug("%s", firstweek);
        LOG.debug("%s", currentweek);

        int week = -1;

        // The month began in an earlier week of the year, but this date already falls in week 1 of
        // the next year. For example, a December starting in week 48 of a 52-week year gives 52 -
        // 48 + 2 = 6.
        if (firstweek > 1 && currentweek == 1) {
            week = Math.max(beginCalendar.getMaxWeekOfYear(), firstweek) - firstweek + 2;
        } else if (firstweek > currentweek) {
            week = currentweek + 1;
        } else {
            // A first week of 10 and a current week of 12 give week 3.
            week = currentweek - firstweek + 1;
        }

        return week;
    }

    public String getMonthName() {
        return calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
    }

    public int getMonth() {
        return calendar.get(Calendar.MONTH);
    }

    public String getYearName() {
        return String.valueOf(getYear());
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);

    }

    public String toString() {
        return calendar.toString();
    }

    public String getDateString() {
        // The pattern and Locale.ENGLISH give a zero-padded month/day/four-digit-year string
        // whatever the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        return sdf.format(calendar.getTime());
    }

    public String getFormattedDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        return sdf.format(calendar.getTime());
    }

    public java.util.Calendar getCalendar() {
        return calendar;
    }

    public Date getDate() {
        return calendar.getTime();
    }

    public DateTime setStartOfDay() {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return this;
    }

    public DateTime setEndOfDay() {
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);

        return this;
    }

}
