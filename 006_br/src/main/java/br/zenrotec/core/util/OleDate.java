package br.zenrotec.core.util;

import java.util.Calendar;
import java.util.Date;

public class OleDate {

    private Calendar calendar = Calendar.getInstance();
    /**
     * Half a second expressed as a fraction of a day, used to round to the nearest second before
     * truncating.
     */
    static double HALF_SECOND = (1.0 / 86400.0 / 2);
    // Cumulative day of year at the start of each month
    static int[] rgMonthDays = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334, 365
    };

    public Calendar getCalendar() {
        return calendar;
    }

    public Date getDate() {
        return calendar.getTime();
    }

    public OleDate() {

    }

    public OleDate(int ano, int mes, int dia) {
        calendar.set(ano, mes, dia);
    }

    public OleDate(int ano, int mes, int dia, int hora, int min, int seg) {
        calendar.set(ano, mes, dia, hora, min, seg);
    }

    public OleDate(long tm) {
        calendar.setTimeInMillis(tm);
    }

    public OleDate(double tm) {
        setDate(tm);
    }

    /**
     * Converts an OLE Automation serial date, where whole days count from 30 Dec 1899 and the
     * fraction is time of day, into the calendar fields.
     */
    public final void setDate(double s) {
        int y = 100, m = 100, d = 100, h = 100, min = 100, sec = 100;
        int leap = 1;
        double fraction;
        long wholeDays;
        long tempDays;
        long daysAfterEpoch;
        long totalDays;
        long seconds;

        wholeDays = (long) s;
        fraction = s + (s > 0 ? +HALF_SECOND : -HALF_SECOND);
        // 693959 is the day offset from this algorithm's year-0 origin to the OLE epoch, so 0.0
        // maps onto 30 Dec 1899.
        totalDays = (long) fraction + 693959L;    // days to 1/1/0000
        // For negative serials the fraction still counts forward from midnight, per the OLE
        // convention.
        fraction = Math.abs(fraction);
        fraction = fraction - Math.floor(fraction);
        seconds = (long) (fraction * 86400.0);

        y = 400 * (int) (totalDays / 146097); // 146097 days in 400 years
        totalDays %= 146097;

        // Century years are not leap unless divisible by 400. Within the 400-year cycle, the first
        // century holds the extra day, hence the off-by-one shifts below.
        if ((tempDays = (totalDays - 1) / 36524) != 0) // 36524 days in 100 years
        {
            y += 100 * (int) tempDays;
            totalDays = (totalDays - 1) % 36524;
            if ((tempDays = (totalDays + 1) / 1461) != 0) // 1461 days in 4 years
            {
                totalDays = (totalDays + 1) % 1461;
            } else {
                leap = 0;
            }
        } else {
            tempDays = totalDays / 1461;
            totalDays %= 1461;
        }

        y += 4 * (int) tempDays;

        if (leap != 0) {
            if ((tempDays = (totalDays - 1) / 365) != 0) // 365 days in 1 year
            {
                y += (int) tempDays;
                totalDays = (totalDays - 1) % 365;
            }
        } else {
            tempDays = totalDays / 365;
            y += (int) tempDays;
            totalDays %= 365;
        }

        // Have date, compute month and day
        // First, set daysAfterEpoch to be day in year (1 based)
        daysAfterEpoch = totalDays + 1;

        // Day 59 of a leap year, 0-based, is 29 February, which has no slot in rgMonthDays.
        if (tempDays == 0 && leap != 0 && totalDays == 59) {
            // Feb 29
            m = 2;
            d = 29;
        } else // What month ?
        {
            if (tempDays == 0 && totalDays >= 59 && leap != 0) // Past leap day
            {
                daysAfterEpoch--; // have to account for leap
            }

            for (m = 1; daysAfterEpoch > rgMonthDays[m]; m++) {
            }

            // m is month number (1-12)
            d = (int) (daysAfterEpoch - rgMonthDays[m - 1]);
        }

        if (seconds == 0) {
            sec = 0;
            min = 0;
            h = 0;
        } else {
            sec = (int) (seconds % 60);
            min = (int) ((seconds / 60) % 60);
            h = (int) (seconds / 3600);
        }

        calendar.set(Calendar.YEAR, y - 1900);
        calendar.set(Calendar.MONTH, m - 1); // MONTH is [0-11]
        calendar.set(Calendar.DAY_OF_MONTH, d);

        calendar.set(Calendar.HOUR_OF_DAY, h);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, sec);
    }

    /**
     * Inverse of setDate, giving the days from the OLE epoch plus a time-of-day fraction.
     */
    public double toDouble() {
        long wholeDays;
        long totalSeconds;
        long days;
        double fraction;
        int year = calendar.get(Calendar.YEAR) + 1900;
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        int leap;
        int daysInMonth;
        // Gregorian leap rule: divisible by 4, except centuries that are not divisible by 400.
        leap = (((year & 3) == 0) && ((year % 100) != 0 || (year % 400) == 0)) ? 1 : 0;
        daysInMonth = rgMonthDays[month] - rgMonthDays[month - 1];
        if (leap != 0 && day == 29 && month == 2)
            daysInMonth++;

        // Compute # days from 1/1/0 to this date
        // This is computed in parts, the 4, 100, and 400 corrections
        // are applied to adjust for leap years (4, 100, and 400
        // are each progressively more significant leap year corrections)
        days = year * 365L + year / 4 - year / 100 + year / 400 + rgMonthDays[month - 1] + day;

        if (month >= 2 && leap != 0)
            days -= 1;  // Leap year, from Feb on

        days -= 693959L;

        // Now do time (fold H:M:S into a double)
        totalSeconds = (long) hour * (long) 3600 + (long) minute * (long) 60 + (long) second;

        fraction = totalSeconds / 86400.0;

        wholeDays = days;
        if (days >= 0)
            fraction = +fraction;
        else
            fraction = -fraction;

        return wholeDays + fraction;
    }
}
