package com.ibm.tws.runcycles.impl;

import static org.junit.Assert.assertEquals;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

public class StartOfDayEvaluatorTest
{
    private static final long HOUR = 3600000L;
    private static final long SOD = 6 * HOUR;
    private static final TimeZone MASTER = TimeZone.getTimeZone("GMT+01:00");
    private static final TimeZone WORKSTATION = TimeZone.getTimeZone("GMT-05:00");
    private static final TimeZone JOB_STREAM = TimeZone.getTimeZone("GMT+03:00");
    private static final Date SELECTED = at("2026-03-10T00:00:00Z");

    private static Date at(String i_instant)
    {
        return Date.from(Instant.parse(i_instant));
    }

    private static void assertRun(String i_expected, String i_zone, GregorianCalendar i_result)
    {
        assertEquals(at(i_expected), i_result.getTime());
        assertEquals(i_zone, i_result.getTimeZone().getID());
    }

    @Test
    public void currentModeAppliesOffsetInJobStreamZone()
    {
        StartOfDayEvaluator eval = new StartOfDayEvaluator(SOD, false, MASTER, true);
        // 04:30 is before the 06:00 start of day: next day, 04:30 at GMT+3
        assertRun("2026-03-11T01:30:00Z", "GMT+03:00", eval.applyTimeAndTimezone(SELECTED, 4 * HOUR + 30 * 60000L, WORKSTATION, JOB_STREAM));
        assertRun("2026-03-10T05:00:00Z", "GMT+03:00", eval.applyTimeAndTimezone(SELECTED, 8 * HOUR, WORKSTATION, JOB_STREAM));
        // 30h15m: one day later at 06:15
        assertRun("2026-03-11T03:15:00Z", "GMT+03:00", eval.applyTimeAndTimezone(SELECTED, 30 * HOUR + 15 * 60000L, WORKSTATION, JOB_STREAM));
        // -1: the start of day itself
        assertRun("2026-03-10T03:00:00Z", "GMT+03:00", eval.applyTimeAndTimezone(SELECTED, -1, WORKSTATION, JOB_STREAM));
    }

    @Test
    public void legacyModeBuildsFromStartOfDay()
    {
        StartOfDayEvaluator eval = new StartOfDayEvaluator(SOD, true, MASTER, true);
        TimeZone gmt = TimeZone.getTimeZone("GMT");
        // -1: 06:00 on the selected date at the master zone GMT+1 is 05:00 GMT, kept in the master zone
        assertRun("2026-03-10T05:00:00Z", "GMT+01:00", eval.applyTimeAndTimezone(SELECTED, -1, gmt, JOB_STREAM));
        // 07:00: the workstation start of day is 05:00 GMT on the 10th; 07:00 at GMT+3 on that date
        // is 04:00 at the workstation, before its 05:00 start of day, so the final adjustment moves it
        // to 04:00 on the 11th
        assertRun("2026-03-11T04:00:00Z", "GMT", eval.applyTimeAndTimezone(SELECTED, 7 * HOUR, gmt, JOB_STREAM));
    }

    @Test
    public void timeZoneFeatureOffUsesMasterZone()
    {
        StartOfDayEvaluator eval = new StartOfDayEvaluator(SOD, false, MASTER, false);
        assertRun("2026-03-10T07:00:00Z", "GMT+01:00", eval.applyTimeAndTimezone(SELECTED, 8 * HOUR, WORKSTATION, JOB_STREAM));
        eval = new StartOfDayEvaluator(SOD, false, null, false);
        assertRun("2026-03-10T08:00:00Z", "GMT", eval.applyTimeAndTimezone(SELECTED, 8 * HOUR, WORKSTATION, JOB_STREAM));
    }

    @Test
    public void missingZonesFallBack()
    {
        StartOfDayEvaluator eval = new StartOfDayEvaluator(SOD, false, MASTER, true);
        assertRun("2026-03-10T13:00:00Z", "GMT-05:00", eval.applyTimeAndTimezone(SELECTED, 8 * HOUR, WORKSTATION, null));
        assertRun("2026-03-10T07:00:00Z", "GMT+01:00", eval.applyTimeAndTimezone(SELECTED, 8 * HOUR, null, null));
        eval = new StartOfDayEvaluator(SOD, false, null, true);
        assertRun("2026-03-10T08:00:00Z", "GMT", eval.applyTimeAndTimezone(SELECTED, 8 * HOUR, null, null));
    }

    @Test
    public void submitDateIsGmtMidnightShiftedByStartOfDay()
    {
        Date submit = at("2026-03-10T22:00:00Z");
        // a start of day of 0 never shifts: the 11th at GMT+3
        assertEquals(at("2026-03-11T00:00:00Z"), new StartOfDayEvaluator(0, false, WORKSTATION, true).calcSubmitDate(submit, JOB_STREAM));
        // legacy mode reads the date in the master zone GMT-5: the 10th
        assertEquals(at("2026-03-10T00:00:00Z"), new StartOfDayEvaluator(0, true, WORKSTATION, true).calcSubmitDate(submit, JOB_STREAM));
        // a start of day of 24 hours always shifts back one day
        assertEquals(at("2026-03-10T00:00:00Z"), new StartOfDayEvaluator(24 * HOUR, false, WORKSTATION, true).calcSubmitDate(submit, JOB_STREAM));
        // with a 06:00 start of day the instant's own time in the zone decides: 01:00 and 08:00 on the 11th
        StartOfDayEvaluator eval = new StartOfDayEvaluator(SOD, false, WORKSTATION, true);
        assertEquals(at("2026-03-10T00:00:00Z"), eval.calcSubmitDate(submit, JOB_STREAM));
        assertEquals(at("2026-03-11T00:00:00Z"), eval.calcSubmitDate(at("2026-03-11T05:00:00Z"), JOB_STREAM));
    }

    @Test
    public void traceWritesEntryAndExitOnlyWhenEnabled()
    {
        final List<LogRecord> records = new ArrayList<LogRecord>();
        Handler handler = new Handler()
        {
            public void publish(LogRecord i_record)
            {
                records.add(i_record);
            }

            public void flush()
            {
            }

            public void close()
            {
            }
        };
        Logger logger = Logger.getLogger(StartOfDayEvaluator.class.getName());
        logger.addHandler(handler);
        try
        {
            StartOfDayEvaluator eval = new StartOfDayEvaluator(SOD, false, MASTER, true);
            eval.applyTimeAndTimezone(SELECTED, 8 * HOUR, WORKSTATION, JOB_STREAM);
            assertEquals(0, records.size());

            logger.setLevel(Level.FINER);
            GregorianCalendar result = eval.applyTimeAndTimezone(SELECTED, 8 * HOUR, WORKSTATION, JOB_STREAM);
            assertEquals(2, records.size());
            assertEquals("applyTimeAndTimezone(selected, offset, wkZone, jsZone)", records.get(0).getSourceMethodName());
            assertEquals(Level.FINER, records.get(0).getLevel());
            assertEquals(SELECTED, records.get(0).getParameters()[0]);
            assertEquals(JOB_STREAM, records.get(0).getParameters()[3]);
            assertEquals(result, records.get(1).getParameters()[0]);
        }
        finally
        {
            logger.setLevel(null);
            logger.removeHandler(handler);
        }
    }
}
