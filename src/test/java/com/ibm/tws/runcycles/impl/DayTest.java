/*
 * Checks that Day gives local midnight and local clock times for fixed-offset zones east and west
 * of GMT, each Day built from the GMT instant of that zone's midnight.
 */
package com.ibm.tws.runcycles.impl;

import static org.junit.Assert.assertEquals;

import java.time.Instant;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

public class DayTest
{
    @Test
    public void localTimesEastAndWestOfGmt()
    {
        TimeZone east = TimeZone.getTimeZone("GMT+02:00");
        TimeZone west = TimeZone.getTimeZone("GMT-05:00");
        // midnight of March 10 at GMT+2 is still March 9 in GMT
        Day day = new Day(Date.from(Instant.parse("2026-03-09T22:00:00Z")));
        assertEquals(Date.from(Instant.parse("2026-03-09T22:00:00Z")), day.getLocalMidnight(east));

        // 05:00 GMT is midnight of March 10 at GMT-5.
        day = new Day(Date.from(Instant.parse("2026-03-10T05:00:00Z")));
        assertEquals(Date.from(Instant.parse("2026-03-10T05:00:00Z")), day.getLocalMidnight(west));
        // 25:30:15.500 is 01:30:15.500 on March 11 at GMT-5
        long time = 25 * 3600000L + 30 * 60000L + 15500L;
        // time is 91,815,500 ms; adding the five-hour offset gives 06:30:15.500 GMT.
        assertEquals(Date.from(Instant.parse("2026-03-11T06:30:15.500Z")), day.getLocalTime(west, time));
    }
}
