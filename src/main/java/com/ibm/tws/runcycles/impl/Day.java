package com.ibm.tws.runcycles.impl;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Represents a simple day (without time).
 */
public class Day
{
    /**
     * Copyright information.
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of Contoso\n" +
            "5698-WSH\n" +
            "(C)Copyright Contoso Ltd. 2004, 2006. All Rights Reserved.\n" +
            "US Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n";
    /**
     * The GMT time zone to avoid DST considerations
     */
    public static final TimeZone GMT_TZ = TimeZone.getTimeZone("GMT");

    private static final long SEC_MILLISEC = 1000;
    private static final long MIN_MILLISEC = 60 * SEC_MILLISEC;
    private static final long HOUR_MILLISEC = 60 * MIN_MILLISEC;


    /**
     * Holds this day as GMT midnight; only its year, month and day of month are read later.
     */
    private GregorianCalendar gmtGc;

    /**
     * The day kept is the GMT calendar day of i_day plus 12 hours, so a local midnight up to 12
     * hours east of GMT stays on its own day: 00:00 at GMT+2 is 22:00 GMT the day before, and
     * adding 12 hours gives 10:00 GMT on the intended day.
     */
    public Day(Date i_day)
    {
        // use a gregorian calendar with GMT tz.
        gmtGc = new GregorianCalendar(GMT_TZ);
        // set to middle of the day to avoid daylight savings problems
        gmtGc.setTimeInMillis(i_day.getTime() + 12 * HOUR_MILLISEC);

        // wipe off the time information
        gmtGc.set(Calendar.HOUR_OF_DAY, 0);
        gmtGc.set(Calendar.MINUTE, 0);
        gmtGc.set(Calendar.SECOND, 0);
        gmtGc.set(Calendar.MILLISECOND, 0);
    }

    /**
     * @param i_tz the time zone of the result
     * @return time corresponding to midnight (00:00:00) in the time zone i_tz.
     */
    public Date getLocalMidnight(TimeZone i_tz)
    {
        return getLocalTime(i_tz, 0);
    }

    /**
     * get indicated time in i_tz on this day
     *
     * @param i_tz the time zone of the result
     * @param i_timeMilliseconds the time of day in milliseconds
     * @return a 'real' Date object
     */
    public Date getLocalTime(TimeZone i_tz, long i_timeMilliseconds)
    {
        GregorianCalendar gc = new GregorianCalendar(i_tz);
        // Clearing first keeps unset fields from taking values from the current time.
        gc.clear();
        gc.set(Calendar.YEAR, gmtGc.get(Calendar.YEAR));
        gc.set(Calendar.MONTH, gmtGc.get(Calendar.MONTH));
        gc.set(Calendar.DAY_OF_MONTH, gmtGc.get(Calendar.DAY_OF_MONTH));

        // from i_timeMilliseconds get the hour
        int hour = (int)(i_timeMilliseconds / HOUR_MILLISEC);
        // The calendar is lenient, so 25 hours (90000000 ms) becomes 01:00 on the next day.
        gc.set(Calendar.HOUR_OF_DAY, hour);
        i_timeMilliseconds -= (hour * HOUR_MILLISEC);
        // from the remaining millisec get the minute
        int minute = (int)(i_timeMilliseconds / MIN_MILLISEC);
        gc.set(Calendar.MINUTE, minute);
        i_timeMilliseconds -= (minute * MIN_MILLISEC);
        // from the remaining millisec get the second
        int second = (int)(i_timeMilliseconds / SEC_MILLISEC);
        gc.set(Calendar.SECOND, second);
        i_timeMilliseconds -= (second * SEC_MILLISEC);
        gc.set(Calendar.MILLISECOND, (int)i_timeMilliseconds);

        return gc.getTime();
    }
}
