package com.dradedex.hammer.core.reporting;

import com.dradedex.db.forecastmodel.RuleResponse;
import com.dradedex.hammer.core.utils.DradedexDateUtils;
import com.google.common.collect.Lists;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;

public class ReportUtils {
    /**
     * Resource folder of the report templates; the leading slash makes it an absolute resource path.
     */
    public static String TEMPLATE_RESOURCE_FOLDER = "/com/dradedex/hammer/reporttemplates";

    public static final String REPORT_TEMPLATE_PATHS = "report.template.paths";

    /**
     * Spaces in both database names become underscores so the name is one token; a null suffix
     * leaves the name with no extension. Null database names throw.
     */
    public static String buildTimestampedReportName(String prefix, String refDbName, String targetDbName, String suffixNoDot) {
        DateFormat dformat = DradedexDateUtils.getDradedexCommonDateFormat();
        String refDbNameFixed = refDbName.replaceAll(" ", "_");
        String targetDbNameFixed = targetDbName.replaceAll(" ", "_");
        String dateTimeStamp = dformat.format(new Date());

        String name = null;
        if (suffixNoDot != null) {
            name = String.format("%s_%s_%s_%s.%s", prefix, refDbNameFixed, targetDbNameFixed, dateTimeStamp, suffixNoDot);
        } else {
            name = String.format("%s_%s_%s_%s", prefix, refDbNameFixed, targetDbNameFixed, dateTimeStamp);
        }

        return name;
    }

    /**
     * This should only be used for time displays. Durations under a minute are shown with hundredths of a second,
     * or with 3 digits of milliseconds when they are below 10 milliseconds.
     *
     * @param milliseconds
     *            time in millisconds
     */
    public static String formatMillisecondDuration(long milliseconds) {

        // Worked example: 3,725,004 ms gives 1 hour, 2 minutes, 5 seconds and prints "1:02:05
        // hours"; 59,999 ms prints "59.99 seconds".
        final long msPerMinute = 60 * 1000;
        final long msPerHour = 60 * msPerMinute;

        long hours = milliseconds / msPerHour;
        long hoursInMs = hours * msPerHour;
        long minutes = (milliseconds - hoursInMs) / msPerMinute;

        long minutesInMs = minutes * msPerMinute;
        long seconds = (milliseconds - hoursInMs - minutesInMs) / 1000;
        long secondsInMs = seconds * 1000;
        long remainingMs = milliseconds - hoursInMs - minutesInMs - secondsInMs;
        long remainingMsInHundreths = remainingMs / 10;

        if (hours > 0) {
            return String.format("%d:%02d:%02d hours", hours, minutes, seconds);
        } else if (minutes >= 1) {
            return String.format("%d:%02d minutes", minutes, seconds);
        } else {
            // Only below 10 ms do hundredths round to zero, so milliseconds are shown instead,
            // e.g. 7 ms prints "0.007 seconds" rather than "0.00 seconds".
            if (seconds == 0 && remainingMsInHundreths == 0) {
                return String.format("%d.%03d seconds", seconds, remainingMs);
            } else {
                return String.format("%d.%02d seconds", seconds, remainingMsInHundreths);
            }
        }

    }

    /**
     * @param input
     *            string to search through
     * @param desiredLines
     *            indicates how many lines working from the bottom up
     * @return everything from the bottom up to number of desiredLines. If the number of lines in the input is less than desired lines,
     *         it will return everything
     */
    public static String getTail(String input, int desiredLines) {
        // Positions in the input where each new line begins, in order from the start of the input.
        List<Integer> posOfLineEnding = Lists.newArrayList();
        int lines = findLineEndings(input, posOfLineEnding);

        // Figure out the index location so that we will show the last number of desireLines in the input
        // if there are less, show all input.
        if (lines <= desiredLines) {
            return input;
        } else {
            // The list holds line starts after the first line, so entry k begins line k+2; with 5
            // lines and 2 desired, index 2 is the start of line 4.
            int listIndex = lines - desiredLines - 1;
            return input.substring(posOfLineEnding.get(listIndex));
        }
    }

    /**
     * @param input
     *            string to search through
     * @return the number of lines in the input
     */
    public static int countLines(String input) {
        List<Integer> posOfLineEnding = Lists.newArrayList();
        int lines = findLineEndings(input, posOfLineEnding);
        return lines;
    }

    /**
     * @param input
     *            string to search through
     * @param posOfLineEnding
     *            will be populated with each position where a new line begins in the data, in order from the start of the input
     * @return number of lines
     */
    private static int findLineEndings(String input, List<Integer> posOfLineEnding) {
        // Counting starts at 1, so an empty input or one with no line break counts as one line,
        // and a trailing break adds an empty last line.
        int lines = 1;
        // "\r\n" is tried first so a Windows line ending counts as a single break rather than two.
        Matcher m = Pattern.compile("(\r\n){1}|(\n){1}|(\r){1}").matcher(input);
        while (m.find()) {
            lines++;
            posOfLineEnding.add(m.end());
        }
        return lines;
    }

    /**
     * This method is specifically being used to replace "\n" into <br>
     * in the String which should be preserved while printing in html.
     * 
     * @param input
     *            message which might contain "\n" in the text string.
     * @return String after concatenating <br>
     *         for all "\n".
     */
    public static String replaceNewLine(String input) {
        // Only "\n" is replaced; a lone "\r" is kept, and null is returned unchanged.
        if (input != null && input.contains("\n")) {
            input = input.replace("\n", "<br>");
        }
        return input;
    }

    /**
     * Index in this list is the sort rank; results not listed sort after all of these.
     */
    public static final List<String> RULE_RESPONSE_SORT_ORDER =
            Arrays.asList("error", "fail", "warn", "pass");

    /**
     * Sort the list from errors to pass (see {@link #RULE_RESPONSE_SORT_ORDER})
     *
     * @param ruleResponses
     */
    public static void sortRuleResponsesBasedOnResult(EList<RuleResponse> ruleResponses) {
        if (ruleResponses != null) {
            ECollections.sort(ruleResponses, new Comparator<RuleResponse>() {
                public int compare(RuleResponse o1, RuleResponse o2) {
                    // Names are lowercased before lookup, so result names match regardless of
                    // case; a null rule result throws here.
                    int idx1 = RULE_RESPONSE_SORT_ORDER.indexOf(o1.getRuleResult().getName().toLowerCase());
                    if (idx1 < 0)
                        idx1 = Integer.MAX_VALUE;
                    int idx2 = RULE_RESPONSE_SORT_ORDER.indexOf(o2.getRuleResult().getName().toLowerCase());
                    if (idx2 < 0)
                        idx2 = Integer.MAX_VALUE;
                    // Integer.compare is used instead of subtraction because unknown results use
                    // Integer.MAX_VALUE, which would overflow.
                    return Integer.compare(idx1, idx2);
                }
            });
        }
    }

    /**
     * In addition to sorting the given ruleResponses, a summary String is created of the rule responses.
     * 
     * @param ruleResponses
     *            to examine
     * @return summary of number of unique rules that ran and how many fail and warn occurred
     */
    public static String sortRuleResponsesAndGetSummary(EList<RuleResponse> ruleResponses) {
        // A null list gives an empty summary and no sort.
        String summaryString = "";
        if (ruleResponses != null) {
            sortRuleResponsesBasedOnResult(ruleResponses);
            // Rules are counted once by name even when they report several responses; warn and
            // fail counts are per response.
            Set<String> uniqRules = new HashSet<String>();
            int warn = 0;
            int fail = 0;
            for (RuleResponse ruleResponse : ruleResponses) {
                uniqRules.add(ruleResponse.getRuleName());
                switch (ruleResponse.getRuleResult()) {
                case WARN:
                    warn++;
                    break;
                case FAIL:
                    fail++;
                    break;
                default:
                    break;
                }
            }
            int uniqSize = uniqRules.size();
            // "s" is added only above one, so zero rules reads "0 rule analyzed".
            String plurality = uniqSize > 1 ? "s" : "";
            summaryString = String.format("%d rule%s analyzed, %d warn, %d fail", uniqSize, plurality, warn, fail);
        }
        return summaryString;
    }

}
