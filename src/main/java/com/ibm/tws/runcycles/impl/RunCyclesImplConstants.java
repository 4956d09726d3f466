package com.ibm.tws.runcycles.impl;

import java.util.TimeZone;

/**
 * Constants shared by the run cycles implementation classes.
 */
public interface RunCyclesImplConstants
{
    /**
     * The GMT time zone to avoid DST considerations
     */
    TimeZone GMT_TZ = TimeZone.getTimeZone("GMT");
}
