package com.ibm.tws.runcycles.impl;

import java.util.TimeZone;

/**
 * Determines the time zone in effect for an entry: the given one when the
 * time zone feature is enabled, the master time zone when it is disabled.
 */
public class TimeZoneEvaluator
        implements RunCyclesImplConstants
{
    private TimeZone masterTZ;
    private boolean timeZoneEnabled;

    /**
     * Creates a new instance of TimeZoneEvaluator.
     *
     * @param i_masterTZ the master time zone, null if there is none
     * @param i_timeZoneEnabled true if the time zone feature is enabled
     */
    public TimeZoneEvaluator(TimeZone i_masterTZ, boolean i_timeZoneEnabled)
    {
        masterTZ = i_masterTZ;
        timeZoneEnabled = i_timeZoneEnabled;
    }

    /**
     * @param i_timeZone the time zone given for the entry, null if there is none
     * @return the time zone in effect, the master time zone standing in for a missing one
     */
    public TimeZone calcTimeZone(TimeZone i_timeZone)
    {
        return calcTimeZone(i_timeZone, masterTZ);
    }

    /**
     * @param i_timeZone the time zone given for the entry, null if there is none
     * @param i_defaultTZ the time zone used when i_timeZone is null
     * @return the time zone in effect: i_timeZone, else i_defaultTZ, else GMT when the time zone
     *         feature is enabled; the master time zone, else GMT, when it is disabled
     */
    public TimeZone calcTimeZone(TimeZone i_timeZone, TimeZone i_defaultTZ)
    {
        TimeZone result = masterTZ;
        if (timeZoneEnabled)
        {
            result = (i_timeZone != null) ? i_timeZone : i_defaultTZ;
        }
        return (result != null) ? result : GMT_TZ;
    }
}
