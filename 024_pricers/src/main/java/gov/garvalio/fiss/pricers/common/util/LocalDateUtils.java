package gov.garvalio.fiss.pricers.common.util;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Objects;

import lombok.experimental.UtilityClass;

/**
 * Helper class to handle conversion of {@link LocalDate} types into ones appropriate for this application.
 */
@UtilityClass
public class LocalDateUtils {

    /**
     * This method will map a {@link LocalDate} to the appropriate fiscal year the date is in. A date falling between a
     * Jan 1 and Sep 30 will be mapped to the same year, while an Oct 1 - Dec 31st will be mapped to the following year,
     * in which that fiscal year ends.
     *
     * @param providedDate The date to convert
     * @return The fiscal year for the provide date
     */
    public static int toFiscalYear(final LocalDate providedDate) {
        // -1 marks a null date. No date from year 0 onward maps to it, so it matches none of their
        // fiscal years.
        if (null == providedDate) {
            return -1;
        }
        // Month values run from 1 (January) to 12; months before October belong to the current year's fiscal year
        if (providedDate.getMonthValue() < 10) {
            return providedDate.getYear();
        } else {
            // For example, 2017-10-01 maps to fiscal year 2018, and so does 2018-09-30.
            return providedDate.getYear() + 1;
        }
    }

    /**
     * Obtain the last day of the fiscal year, which is Sept 30th for that given year. The {@code providedYear} is the
     * fiscal year, meaning 2018 would be Sept 30 2018.
     *
     * @param providedYear The provided fiscal year
     * @return The last day of the fiscal year for the indicator
     */
    public static LocalDate fiscalYearEnd(final int providedYear) {
        // The int is already the fiscal year, so the end date keeps that year; only the start
        // moves back a year.
        return LocalDate.of(providedYear, 9, 30);
    }

    /**
     * Obtain the last day of the fiscal year, which is Sept 30th for that given date's fiscal year.
     *
     * @param providedDate The provided date
     * @return The last day of the fiscal year for the indicator
     */
    public static LocalDate fiscalYearEnd(final LocalDate providedDate) {
        if (null == providedDate) {
            return null;
        }
        // The null check matters because toFiscalYear would return -1 and this would then build
        // September 30 of year -1.
        return fiscalYearEnd(toFiscalYear(providedDate));
    }

    /**
     * Obtain the first day of the fiscal year, which is Oct 1st of the previous year. The {@code providedYear} is the
     * fiscal year, meaning 2018 would be Oct 1 2017.
     *
     * @param providedYear The provided fiscal year
     * @return The first day of the fiscal year for the indicator
     */
    public static LocalDate fiscalYearStart(final int providedYear) {
        // For example, fiscal year 2018 starts on 2017-10-01 and ends on 2018-09-30.
        return LocalDate.of(providedYear - 1, 10, 1);
    }

    /**
     * Obtain the first day of the fiscal year, which is Oct 1st of the previous year.
     *
     * @param providedDate The provided date
     * @return The first day of the fiscal year for the indicator
     */
    public static LocalDate fiscalYearStart(final LocalDate providedDate) {
        if (null == providedDate) {
            return null;
        }
        // Without the null check, the -1 from toFiscalYear would produce October 1 of year -2.
        return fiscalYearStart(toFiscalYear(providedDate));
    }

    /**
     * Determine if two dates are in the same fiscal year.
     *
     * @param targetDate The date to check in the fiscal year
     * @param yearDate   The date that represents the queried fiscal year
     * @return If the {@code targetDate} is in the fiscal year that {@code yearDate} represents
     */
    public static boolean inFiscalYear(final LocalDate targetDate, final LocalDate yearDate) {
        if (null == targetDate) {
            return false;
        }
        // A null yearDate maps to -1, which no date from year 0 onward matches, so the result is
        // then false for such targets.
        return inFiscalYear(targetDate, toFiscalYear(yearDate));
    }

    /**
     * Determine if a date is in the given fiscal year.
     *
     * @param targetDate The date to check in the fiscal year
     * @param fiscalYear The fiscal year
     * @return If the {@code targetDate} is in the {@code fiscalYear}
     */
    public static boolean inFiscalYear(final LocalDate targetDate, final int fiscalYear) {
        // A null target also maps to -1 here, so it matches only a fiscal year of -1.
        return (toFiscalYear(targetDate) == fiscalYear);
    }

    /**
     * Determine if a date falls within a given range *inclusively*. That is, a date equal to either end of the range
     * will count as being in the range resulting in a {@code true} return value.
     *
     * @param targetDate The date to check if it is within the range
     * @param rangeStart The first date in the range
     * @param rangeEnd   The last date in the range
     * @return Whether the {@code targetDate} is within the range [{@code rangeStart, rangeEnd}]
     */
    public static boolean inRange(final LocalDate targetDate, final LocalDate rangeStart, final LocalDate rangeEnd) {
        return inRange(targetDate, rangeStart, true, rangeEnd, true);
    }

    /**
     * Determine if a date falls within a given range *exclusively*. That is, a date equal to either end of the range
     * will not count as being in the range resulting in a {@code false} return value.
     *
     * @param targetDate The date to check if it is within the range
     * @param rangeStart The first date in the range
     * @param rangeEnd   The last date in the range
     * @return Whether the {@code targetDate} is within the range ({@code rangeStart, rangeEnd})
     */
    public static boolean inRangeExclusive(final LocalDate targetDate, final LocalDate rangeStart, final LocalDate rangeEnd) {
        return inRange(targetDate, rangeStart, false, rangeEnd, false);
    }

    /**
     * Determine if the {@code targetDate} is after the provided reference date. {@code null} reference dates are considered to
     * mean any {@code targetDate} will be considered "after". {@code null} {@code targetDate}s are considered to be
     * before a non-null reference date.
     *
     * @param targetDate    The date to check against the provided reference date
     * @param referenceDate The reference date to compare the target date against
     * @return {@code true} if {@code referenceDate} is {@code null} or {@code targetDate > referenceDate}, otherwise false
     */
    public static boolean isAfter(final LocalDate targetDate, final LocalDate referenceDate) {
        // The reference date is tested first, so a null reference makes even a null target count
        // as "after".
        if (null == referenceDate) {
            return true;
        }
        if (null == targetDate) {
            return false;
        }
        return targetDate.isAfter(referenceDate);
    }

    /**
     * Determine if the {@code targetDate} is after or equal to provided reference date. {@code null} reference dates are
     * considered to mean any non-null {@code targetDate} will be considered "after". {@code null} {@code targetDate}s are
     * considered to be before a non-null reference date. {@code null} reference and {@code targetDates} are considered to be
     * equivalent.
     *
     * @param targetDate    The date to check against the provided reference date
     * @param referenceDate The reference date to compare the target date against
     * @return {@code true} if {@code referenceDate} is {@code null} or {@code targetDate >= referenceDate}, otherwise false
     */
    public static boolean isAfterOrEqual(final LocalDate targetDate, final LocalDate referenceDate) {
        // Objects.equals only adds equal non-null dates here; two nulls already return true from
        // isAfter.
        return (isAfter(targetDate, referenceDate) || Objects.equals(targetDate, referenceDate));
    }

    /**
     * Determine if the {@code targetDate} is before provided reference date. Nothing is considered "before" a
     * {@code null} reference date. {@code null} {@code targetDate}s are considered to be before a non-null reference
     * date.
     *
     * @param targetDate    The date to check against the provided reference date
     * @param referenceDate The reference date to compare the target date against
     * @return {@code true} if {@code referenceDate} is non-null and {@code targetDate} is {@code null} or
     * {@code targetDate < referenceDate}, otherwise false
     */
    public static boolean isBefore(final LocalDate targetDate, final LocalDate referenceDate) {
        if (null == referenceDate) {
            return false;
        }
        if (null == targetDate) {
            return true;
        }
        return targetDate.isBefore(referenceDate);
    }

    /**
     * Determine if the {@code targetDate} is before or equal to provided reference date. A {@code null} reference date
     * only matches a {@code null} {@code targetDate}. {@code null} {@code targetDate}s are considered to be before a
     * non-null reference date.
     *
     * @param targetDate    The date to check against the provided reference date
     * @param referenceDate The reference date to compare the target date against
     * @return {@code true} if {@code targetDate <= referenceDate}, otherwise false
     */
    public static boolean isBeforeOrEqual(final LocalDate targetDate, final LocalDate referenceDate) {
        // Here Objects.equals is what makes two nulls match, since isBefore is false for any null
        // reference.
        return (isBefore(targetDate, referenceDate) || Objects.equals(targetDate, referenceDate));
    }

    /**
     * Determine if a {@link LocalDate} falls within a given range.
     *
     * @param targetDate     The date to check if it is within the range
     * @param rangeStart     The first date in the range
     * @param isStartInclusive Whether the LHS comparison ({@code lhs >= rangeStart}),
     *                       is inclusive
     * @param rangeEnd       The last date in the range
     * @param isEndInclusive   Whether the RHS comparison ({@code rhs <= rangeEnd}),
     *                         is inclusive
     * @return Whether the {@code targetDate} is within the range [{@code rangeStart, rangeEnd}]
     * based on the inclusivity rules provided
     */
    public static boolean inRange(
        final LocalDate targetDate,
        final LocalDate rangeStart, final boolean isStartInclusive,
        final LocalDate rangeEnd, final boolean isEndInclusive) {
        // With a null rangeStart every target passes the start test. A null target passes only
        // when rangeStart is also null.
        final boolean withinStart = (isStartInclusive ? isAfterOrEqual(targetDate, rangeStart) : isAfter(targetDate, rangeStart));
        // With a null rangeEnd, the inclusive test passes only a null target and the exclusive
        // test passes none, so a non-null target falls outside. A null target passes whenever
        // rangeEnd is non-null.
        final boolean withinEnd = (isEndInclusive ? isBeforeOrEqual(targetDate, rangeEnd) : isBefore(targetDate, rangeEnd));

        return (withinStart && withinEnd);
    }

    /**
     * Convert the date passed in, which is an 8-digit basic ISO date of the pattern {@code yyyyMMdd}, into
     * a {@link LocalDate} object. If the date cannot be parsed, {@code null} will be returned.
     *
     * @param formattedDate The date string in the expected format
     * @return A {@link LocalDate} representing the provided date string,
     * or {@code null} if the date string was null or could not be parsed
     */
    public static LocalDate fromYearFormat(final String formattedDate) {
        if (null == formattedDate) {
            return null;
        }
        try {
            // BASIC_ISO_DATE resolves strictly, so an impossible date such as 20180230 fails and
            // returns null. So do strings of the wrong length or with non-digits. A trailing
            // offset such as +0100 is accepted and then dropped by LocalDate::from.
            return DateTimeFormatter.BASIC_ISO_DATE.parse(formattedDate, LocalDate::from);
        } catch (DateTimeParseException dtpe) {
            return null;
        }
    }

    /**
     * Convert the date passed in into a string representing the {@link LocalDate} provided.
     * The result date string will be an 8-digit basic ISO date of the pattern {@code yyyyMMdd}.
     *
     * @param targetDate The date (will be converted to) as a string
     * @return A basic ISO representation of the provided targetDate
     */
    public static String toYearFormat(final LocalDate targetDate) {
        if (null == targetDate) {
            return null;
        }
        // The output is yyyyMMdd, e.g. 2018-01-05 becomes 20180105, which fromYearFormat reads
        // back as the same date.
        return DateTimeFormatter.BASIC_ISO_DATE.format(targetDate);
    }

    /**
     * Obtain the last day of the calendar year, which is December 31st for that given date's calendar year.
     *
     * @param providedDate The provided date
     * @return The last day of the calendar year for the indicator
     */
    public static LocalDate calendarYearEnd(final LocalDate providedDate) {
        if (null == providedDate) {
            return null;
        }
        // lengthOfYear is 365 or 366, so this always lands on December 31, e.g. day 366 in 2020.
        return providedDate.withDayOfYear(providedDate.lengthOfYear());
    }

    /**
     * Obtain the first day of the calendar year, which is January 1st for that given date's calendar year.
     *
     * @param providedDate The provided date
     * @return The first day of the calendar year for the indicator
     */
    public static LocalDate calendarYearStart(final LocalDate providedDate) {
        if (null == providedDate) {
            return null;
        }
        return providedDate.withDayOfYear(1);
    }

    /**
     * Determine if two dates are in the same calendar year.
     *
     * @param targetDate The date to check in the calendar year
     * @param yearDate   The date that represents the queried calendar year
     * @return If the {@code targetDate} is in the calendar year that {@code yearDate} represents
     */
    public static boolean inCalendarYear(final LocalDate targetDate, final LocalDate yearDate) {
        // A null on either side gives false here, while the int overload has no null check and
        // needs a non-null target.
        if (null == targetDate || null == yearDate) {
            return false;
        }
        return inCalendarYear(targetDate, yearDate.getYear());
    }

    /**
     * Determine if a date is in the given calendar year.
     *
     * @param targetDate   The date to check in the calendar year
     * @param calendarYear The calendar year
     * @return If the {@code targetDate} is in the {@code calendarYear}
     */
    public static boolean inCalendarYear(final LocalDate targetDate, final int calendarYear) {
        return (targetDate.getYear() == calendarYear);
    }
}
