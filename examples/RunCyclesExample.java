/*
 * Runs a StartOfDayEvaluator in current mode and then in legacy mode over the same selected date
 * and zones, printing the run time for each offset and a submit date, then prints a Day's local
 * midnight and a past-24-hour time in the job stream zone.
 */
import com.ibm.tws.runcycles.impl.Day;
import com.ibm.tws.runcycles.impl.StartOfDayEvaluator;

import java.util.Date;
import java.util.TimeZone;

/**
 * Shows the calls of the run cycles library with a 06:00 start of day.
 */
public class RunCyclesExample
{
    private static final long HOUR = 3600000L;

    public static void main(String[] args)
    {
        TimeZone master = TimeZone.getTimeZone("Europe/Rome");
        TimeZone workstation = TimeZone.getTimeZone("America/New_York");
        TimeZone jobStream = TimeZone.getTimeZone("Asia/Tokyo");
        Date selected = new Date(1773100800000L); // 2026-03-10 00:00 GMT
        // 04:30 is 16,200,000 ms, before the 06:00 start of day, and 08:00 is 28,800,000 ms, after
        // it; the tests treat -1 as the start of day itself.
        long[] offsets = { 4 * HOUR + 30 * 60000L, 8 * HOUR, -1 };

        for (boolean legacy : new boolean[] { false, true })
        {
            StartOfDayEvaluator evaluator = new StartOfDayEvaluator(6 * HOUR, legacy, master, true);
            for (long offset : offsets)
            {
                Date run = evaluator.applyTimeAndTimezone(selected, offset, workstation, jobStream).getTime();
                System.out.println((legacy ? "legacy" : "current") + " offset " + offset + ": " + run);
            }
            // Uses the current time, so this line prints a different date between runs.
            System.out.println("submit date: " + evaluator.calcSubmitDate(new Date(), jobStream));
        }

        Day day = new Day(selected);
        System.out.println("midnight in Tokyo: " + day.getLocalMidnight(jobStream));
        System.out.println("25:30 in Tokyo: " + day.getLocalTime(jobStream, 25 * HOUR + 30 * 60000L));
    }
}
