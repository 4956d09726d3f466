package com.ibm.tws.runcycles.impl;

import com.ibm.tws.util.serviceability.ServiceabilityManager;
import com.ibm.tws.util.serviceability.TraceLogger;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Applies the start of day and time zones to scheduled dates.
 */
public class StartOfDayEvaluator
        implements RunCyclesImplConstants
{
    /**
     * Copyright information.
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of Contoso\n" +
            "5698-WSH\n" +
            "(C)Copyright Contoso Ltd. 2004, 2006. All Rights Reserved.\n" +
            "US Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n";

    // Trace handling variables

    /**
     * The name used for the trace logger.
     */
    private static final String CLASS_NAME = StartOfDayEvaluator.class.getName();

    /**
     * The trace logger.
     */
    private static final TraceLogger TRACE_LOG =
            ServiceabilityManager.getServiceabilityManager().getTraceLogger(CLASS_NAME);

    /**
     * Trace level used for method entry and exit.
     */
    private static final long TRACE_LEVEL = 2L;

    private static final long DAY_IN_MILLISECONDS = 86400000L;
    private static final long HOUR_IN_MILLISECONDS = 3600000L;
    private static final long MINUTE_IN_MILLISECONDS = 60000L;

    private boolean enLegacyStartOfDay = false;


    private TimeZone masterTZ = null;
    /**
     * Shared scratch calendar reset on each call, so one instance must not be used by several
     * threads at once.
     */
    private GregorianCalendar gmtGc;
    private GregorianCalendar gc;
    /**
     * Start of day as milliseconds after midnight.
     */
    private long startOfDay;
    private TimeZoneEvaluator tzEval;
    private boolean timeZoneEnabled = true;

    /**
     * Creates a new instance of StartOfDayEvaluator.
     *
     * @param startOfDay The start of day value used by the current plan.
     * @param enLegacyStartOfDay true to use the legacy start of day handling
     * @param masterTZ the master time zone
     * @param timeZoneEnabled true if the time zone feature is enabled
     */
    public StartOfDayEvaluator(long startOfDay,
                               boolean enLegacyStartOfDay,
                               TimeZone masterTZ,
                               boolean timeZoneEnabled)
    {

        this.enLegacyStartOfDay = enLegacyStartOfDay;
        this.timeZoneEnabled = timeZoneEnabled;
        this.masterTZ = masterTZ;
        gmtGc = new GregorianCalendar(GMT_TZ);
        tzEval = new TimeZoneEvaluator(this.masterTZ, timeZoneEnabled);
        this.startOfDay = startOfDay;

    }

    /**
     * Checks if the current date needs to be adjusted based on the current
     * time and the value of the start of day.
     *
     * @param i_timeInMillis The current time
     * @param i_startOfDay The start of day value
     *
     * @return 1 if the current time is before the start of day, 0 otherwise
     */
    private static int adjustStartOfDay(long i_timeInMillis, long i_startOfDay)
    {
        // Get the time portion of the date in millis
        long now = i_timeInMillis % DAY_IN_MILLISECONDS;

        // correct for negative values of now, as modulo result will
        // also be negative.
        if (now < 0)
        {
            // Java's % keeps the sign of the dividend: -3600000 % 86400000 is -3600000, and adding
            // a day gives 82800000 (23:00).
            now += DAY_IN_MILLISECONDS;
        }

        // Return if now is before the start of day
        if (now < i_startOfDay)
            return 1;
        else
            return 0;
    }

    /**
     * Applies the start of day, the time offset and the time zones to a date.
     * @param selected just the date portion of the select time to be used as base
     * @param timeOffset time offset in milliseconds, -1 to use the start of day
     * @param availFromTimeZone workstation time zone
     * @param timeZone time zone to be used for this entry
     * @return date of entry adjusted to planned TimeZone with start of day applied.
     */
    public GregorianCalendar applyTimeAndTimezone(
            Date selected, long timeOffset,
            TimeZone availFromTimeZone, TimeZone timeZone)
    {
        final String METHOD_NAME = "applyTimeAndTimezone(selected, offset, wkZone, jsZone)";

        TRACE_LOG.entry(
                TRACE_LEVEL,
                this,
                METHOD_NAME,
                new Object[]
                {
                selected, new Long(timeOffset),
                availFromTimeZone, timeZone
                }
        );

        // The result to be returned
        GregorianCalendar result = null;

        // Determine effective time zones, when time zone feature is disabled, these
        // must be masterTZ or GMT
        TimeZone workstationTZ = tzEval.calcTimeZone(availFromTimeZone);
        TimeZone taskTimeZone = tzEval.calcTimeZone(timeZone, workstationTZ);

        if (enLegacyStartOfDay)
        {

            // No offset given: use the start of day in the master time zone
            if (timeOffset == -1)
            {
                // Start of day on the selected date in masterTZ; the result stays in masterTZ.
                result = calc82SodTimeZoneWorkstation(
                        startOfDay, selected, masterTZ);
            }
            else
            {
                // Start of day built in masterTZ, then read as workstation local time.
                result = calc82SodTimeZoneWorkstation(
                        startOfDay, selected, workstationTZ);

                GregorianCalendar intermedResult = calc82TimeAndTZWorkstation(
                        timeOffset,
                        false,
                        0,
                        result,
                        workstationTZ,
                        taskTimeZone);

                // Whole days of the offset plus one more day when its time of day is before the
                // start of day.
                intermedResult = calc82TimeAndTZWorkstation(
                        timeOffset,
                        true,
                        adjustStartOfDay(timeOffset, startOfDay),
                        result,
                        workstationTZ,
                        taskTimeZone);

                // Do the final adjustement
                result = calc82FinalAdjustment(timeOffset, result, intermedResult, workstationTZ);
            }
        }

        // Solution without using workstationTimezone

        else
        {
            if (timeOffset == -1)
            {
                // -1 means the start of day itself; the shift below is then 0, because a time
                // equal to the start of day is not before it.
                timeOffset = startOfDay;
            }

            // 30h15m (108900000 ms) gives days 1, hrs 6 and mns 15; seconds and milliseconds are
            // dropped.
            int days = (int) (timeOffset / DAY_IN_MILLISECONDS);
            int hrs = (int) (timeOffset / HOUR_IN_MILLISECONDS) % 24;
            int mns = (int) ((timeOffset % HOUR_IN_MILLISECONDS) / MINUTE_IN_MILLISECONDS);

            // 1 when the time of day is before the start of day: with a 06:00 start, 04:30 goes to
            // the next day while 30h15m (06:15) does not.
            int sod_shift = adjustStartOfDay(timeOffset, startOfDay);

            // The year, month and day are read in GMT, so selected is taken as its GMT calendar
            // date.
            gmtGc.setTime(selected);
            gc = new GregorianCalendar(taskTimeZone);
            gc.clear();
            // Wall time in the task zone; a day of month past the month's end rolls into the next
            // month.
            gc.set(gmtGc.get(Calendar.YEAR), gmtGc.get(Calendar.MONTH), gmtGc.get(Calendar.DAY_OF_MONTH) + days + sod_shift, hrs, mns, 0);
            result = gc;
        }

        TRACE_LOG.exit(
                TRACE_LEVEL,
                this,
                METHOD_NAME,
                result
        );

        return result;
    }


    /**
     * Builds the start of day on the given date in the master time zone and
     * switches the result to the target time zone.
     *
     * @param startOfDay StartOfDay value in milliseconds
     * @param schedDate the date part used as base in the other calculation methods
     * @param targetTimeZone the time zone of the result
     * @return a GregorianCalendar object having the date and the start of day time
     * "converted" to the correct instant in time.
     */
    private GregorianCalendar calc82SodTimeZoneWorkstation(long startOfDay, Date schedDate, TimeZone targetTimeZone)
    {
        final String METHOD_NAME = "calc82SodTimeZoneWorkstation(startOfDay, schedDate, wkZone)";

        TRACE_LOG.entry(
                TRACE_LEVEL,
                this,
                METHOD_NAME,
                new Object[]
                {
                new Long(startOfDay),
                schedDate,
                targetTimeZone
                }
        );


        // Date fields are read in GMT, so schedDate is taken as its GMT calendar date.
        gmtGc.setTime(schedDate);

        // calculate the start of the day off indicated as hour and minutes
        int startOfDayHour = (int) (startOfDay / HOUR_IN_MILLISECONDS);
        // Seconds of the start of day are dropped.
        int startOfDayMinutes = (int) ((startOfDay % HOUR_IN_MILLISECONDS) / MINUTE_IN_MILLISECONDS);

        // create a Calendar under master timezone
        GregorianCalendar masterTimeZoneDateTime = new GregorianCalendar(masterTZ);
        masterTimeZoneDateTime.clear();


        masterTimeZoneDateTime.set(gmtGc.get(Calendar.YEAR), gmtGc.get(Calendar.MONTH), gmtGc.get(Calendar.DAY_OF_MONTH),
                                   startOfDayHour, startOfDayMinutes, 0);

        // Fixes the instant in masterTZ. Without this, the fields set above would be interpreted
        // in targetTimeZone once the zone changes.
        masterTimeZoneDateTime.getTime();     // apply these settings


        // Same instant; the fields now read as local time in targetTimeZone.
        masterTimeZoneDateTime.setTimeZone(targetTimeZone);

        TRACE_LOG.exit(
                TRACE_LEVEL,
                this,
                METHOD_NAME,
                masterTimeZoneDateTime
        );

        return (masterTimeZoneDateTime);
    }


    /**
     * Transforms the time and date based on SoD and nominalDate with respect to the workstation timezone.
     *
     * @param timeOffset time offset in milliseconds
     * @param useDayOffset true to add the days of the time offset
     * @param sod_shift days to shift because of the start of day
     * @param wsSchedDate the base date
     * @param wkZone workstation timezone
     * @param jsZone JobStream timezone
     * @return a GregorianCalendar whith the time on the wsSchedDate and timeZoneId
     *        as they would be set at the workstation
     */
    private GregorianCalendar calc82TimeAndTZWorkstation(long timeOffset, boolean useDayOffset, int sod_shift, GregorianCalendar wsSchedDate, TimeZone wkZone, TimeZone jsZone)
    {
        final String METHOD_NAME = "calc82TimeAndTZWorkstation(timeOffset, considerOffset, adjustSod, wsSchedDate, wkZone, jsTimeZone )";
        TRACE_LOG.entry(
                TRACE_LEVEL,
                this,
                METHOD_NAME,
                new Object[]
                {
                new Long(timeOffset),
                new Boolean(useDayOffset),
                new Integer(sod_shift),
                wsSchedDate,
                wkZone,
                jsZone
                }
        );

        int days = (int) (timeOffset / DAY_IN_MILLISECONDS);
        int hrs = (int) (timeOffset / HOUR_IN_MILLISECONDS) % 24;
        int mns = (int) ((timeOffset % HOUR_IN_MILLISECONDS) / MINUTE_IN_MILLISECONDS);

        // When requested, whole days of the offset are added to the start of day shift.
        if (useDayOffset)
            sod_shift += days;

        GregorianCalendar jsDateTime = new GregorianCalendar(jsZone);
        jsDateTime.clear();

        // The date comes from wsSchedDate's own zone, and the wall time is set in jsZone.
        jsDateTime.set(wsSchedDate.get(Calendar.YEAR), wsSchedDate.get(Calendar.MONTH), wsSchedDate.get(Calendar.DAY_OF_MONTH) + sod_shift, hrs, mns, 0);


        // Fixes the instant in jsZone before the switch; otherwise the fields would be interpreted
        // in wkZone.
        jsDateTime.getTime();     // apply the settings

        // Now switch to workstation TimeZone and get all the values
        jsDateTime.setTimeZone(wkZone);
        TRACE_LOG.exit(
                TRACE_LEVEL,
                this,
                METHOD_NAME,
                jsDateTime
        );
        return jsDateTime;
    }

    /**
     * Does final adjustment of result maybe.
     *
     * @param timeOffset timeOffset used for building this entry
     * @param wsSod   GregorianCalendar showing the startOfDay setting on the actual workstation day
     * @param lastTime the calculated so far result to be checked, if it falls on a time before the calculated workstation SoD and thus has to be shifted to the next day
     * @param wkZone workstation timezone
     * @return a GregorianCalendar object with the maybe adjusted value for the final result to be returned to the caller
     */
    private GregorianCalendar calc82FinalAdjustment(long timeOffset, GregorianCalendar wsSod, GregorianCalendar lastTime, TimeZone wkZone)
    {
        final String METHOD_NAME = "calc82FinalAdjustment(timeOffset, wsSod, lastTime, wkZone)";
        TRACE_LOG.entry(
                TRACE_LEVEL,
                this,
                METHOD_NAME,
                new Object[]
                {
                    new Long(timeOffset),
                    wsSod,
                    lastTime,
                    wkZone
                }
        );

        int timeOffset_days = (int) (timeOffset / DAY_IN_MILLISECONDS);

        // Both times are read as hour and minute in the workstation zone. A result at 04:30
        // against a 06:00 workstation start of day gives 1, which moves it to the next day.
        int sod_day_shift = adjustStartOfDay(lastTime.get(Calendar.HOUR_OF_DAY) * HOUR_IN_MILLISECONDS + lastTime.get(Calendar.MINUTE) * MINUTE_IN_MILLISECONDS,
                                             wsSod.get(Calendar.HOUR_OF_DAY) * HOUR_IN_MILLISECONDS + wsSod.get(Calendar.MINUTE) * MINUTE_IN_MILLISECONDS);

        // Now do the final adjustment
        GregorianCalendar wkDateTime = new GregorianCalendar(wkZone);
        wkDateTime.clear();
        // The date is the workstation start-of-day date plus the offset days and shift. The time
        // is lastTime's hour and minute in wkZone, with seconds set to 0.
        wkDateTime.set(wsSod.get(Calendar.YEAR), wsSod.get(Calendar.MONTH), wsSod.get(Calendar.DAY_OF_MONTH) + timeOffset_days + sod_day_shift, lastTime.get(Calendar.HOUR_OF_DAY), lastTime.get(Calendar.MINUTE), 0);

        TRACE_LOG.exit(
                TRACE_LEVEL,
                this,
                METHOD_NAME,
                wkDateTime
        );

        return wkDateTime;
    }


    /**
     * Checks if the current date needs to be adjusted based on the current
     * time and the value of the start of day.
     *
     * @param i_timeInMillis The current time
     * @param i_startOfDay The start of day value
     *
     * @return 1 if the current time is before the start of day, 0 otherwise
     */
    private static int adjustSchedDate(long i_timeInMillis, long i_startOfDay)
    {
        // Get the time portion of the date in millis
        long now = i_timeInMillis % DAY_IN_MILLISECONDS;

        // correct for negative values of now, as modulo result will
        // also be negative.
        if (now < 0)
        {
            now += DAY_IN_MILLISECONDS;
        }

        // Return if now is before the start of day
        if (now < i_startOfDay)
            return 1;
        else
            return 0;
    }

    /**
     * Calculates the submit date (GMT midnight) for the given instant,
     * moved back one day if its time of day is before the start of day.
     *
     * @param submitIA the submit instant
     * @param jsZone JobStream timezone
     * @return the submit date
     */
    public Date calcSubmitDate(Date submitIA, TimeZone jsZone)
    {
        final String METHOD_NAME = "calcSubmitDate(submitIA, jsTimeZone)";
        TRACE_LOG.entry(
                TRACE_LEVEL,
                this,
                METHOD_NAME,
                new Object[]
                {
                    submitIA,
                    jsZone
                }
        );

        Date submitDate = null;
        // create a Calendar under job stream timezone
        GregorianCalendar targetTimeZoneDateTime = null;

        // The calendar date of submitIA is read in jsZone, or in masterTZ in legacy mode.
        if (!enLegacyStartOfDay)
        {
            targetTimeZoneDateTime = new GregorianCalendar(jsZone);
        }
        else
        {
            // Legacy mode evaluates the date in the master timezone
            targetTimeZoneDateTime = new GregorianCalendar(masterTZ);
        }
        targetTimeZoneDateTime.setTime(submitIA);

        GregorianCalendar submitDateInTargetTZ = null;

        int sod_day_shift = 0;
        // The shift depends on the time of day of submitIA in the same zone as its date:
        // 1 when that hour and minute are before the start of day, which moves the submit
        // date back one day.
        sod_day_shift = adjustSchedDate(targetTimeZoneDateTime.get(Calendar.HOUR_OF_DAY) * HOUR_IN_MILLISECONDS + targetTimeZoneDateTime.get(Calendar.MINUTE) * MINUTE_IN_MILLISECONDS, startOfDay);

        // The result is GMT midnight of the date read above.
        submitDateInTargetTZ = new GregorianCalendar(GMT_TZ);
        submitDateInTargetTZ.clear();

        submitDateInTargetTZ.set(Calendar.YEAR, targetTimeZoneDateTime.get(Calendar.YEAR));
        submitDateInTargetTZ.set(Calendar.MONTH, targetTimeZoneDateTime.get(Calendar.MONTH));
        // Day 0 is allowed: March 1 with a shift of 1 becomes the last day of February.
        submitDateInTargetTZ.set(Calendar.DAY_OF_MONTH, targetTimeZoneDateTime.get(Calendar.DAY_OF_MONTH) - sod_day_shift);

        submitDate = submitDateInTargetTZ.getTime();
        TRACE_LOG.exit(
                TRACE_LEVEL,
                this,
                METHOD_NAME,
                submitDate
        );
        return submitDate;
    }
}
