/*
 * Builds the trackable section of a statistics report in two forms from the same data: an HTML
 * string, and parallel lists of Swing cells with per-cell formatting. Both are stored in the
 * shared StatisticData. build must run first; it queries persistence for the user's own trackables
 * and for the user's logs on other people's trackables, then fills data.tbStatistic, the row lists
 * and the column widths. generate later turns the row lists into two JTables on a panel, and
 * generateHTML returns the finished string. Each table-data list and its format list are filled in
 * step, so row i of one pairs with row i of the other.
 */
package csg.statistic;

import csg.datamodel.Geocache;
import csg.datamodel.StatisticData;
import csg.datamodel.Trackable;
import csg.datamodel.TrackableLog;
import csg.presentation.FormatData;
import csg.statistic.annotations.StatisticParagraph;
import csg.util.ErrorMsg;

import java.awt.Font;
import java.io.IOException;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.apache.commons.lang3.StringEscapeUtils;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;

/**
 * Statuistic Trackables
 *
 */
@StatisticParagraph(name = "Trackables")
public class Trackables extends AbstractStatisticParagraph {

    /**
     * Declares no state of its own; properties, persistence, stdFont, LOGGER and the table helpers
     * used below are inherited members.
     */
    public Trackables() {
        super();
    }

    /**
     *
     * @param data Statisticdata
     * @param panel The output panel
     */
    @Override
    public void generate(StatisticData data, JPanel panel) {
        // The arguments 5 and 2 match the lengths of the column-width arrays that build stores for
        // each table, and those widths are passed to addRow with every row.
        JTable ownTravellerTable = createEmptyTable(5);
        JTable travellerStatisticTable = createEmptyTable(2);
        // Format row i is read alongside table row i, so build must already have filled both lists
        // of each pair to the same length on this StatisticData; generate only reads them.
        for (int i = 0; i < data.ownTravellerTableData.size(); i++) {
            addRow(ownTravellerTable, data.ownTravellerTableData.get(i), data.ownTravellerFormatData.get(i), data.ownTravellerTableColumnWidth);
            // Rows 0 and 1 are the title and column-heading rows that build adds first. Only the
            // rows after them, one per own trackable plus the sum row, get the fixed height of 20.
            if (i > 1) {
                ownTravellerTable.setRowHeight(i, 20);
            }
        }
        for (int i = 0; i < data.travellerStatisticTableData.size(); i++) {
            addRow(travellerStatisticTable, data.travellerStatisticTableData.get(i), data.travellerStatisticFormatData.get(i), data.travellerStatisticTableColumnWidth);
        }
        // Targets whatever row is last after the loop. When build skipped the own-trackable list,
        // the last row added is the column-heading row.
        ownTravellerTable.setRowHeight(ownTravellerTable.getRowCount() - 1, 20);
        panel.add(ownTravellerTable);
        // A one-space label separates the two tables in the panel.
        panel.add(new JLabel(" "));
        panel.add(travellerStatisticTable);
    }

    /**
     * Returns the generated HTML text.
     *
     * @param data Statisticdata
     *
     * @return the HTML text
     */
    @Override
    public String generateHTML(StatisticData data) {
        // The string is assembled entirely by build, so this returns the finished report only
        // after build has run on the same data.
        return data.tbStatistic;
    }

    /**
     * Generate the statistic.
     *
     * @param data Statisticdata
     */
    @Override
    public void build(StatisticData data) {
        // Shared format for all eight statistics rows: a header-coloured label cell and a bold,
        // table-coloured value cell. The same array instance is added for every row below, so
        // changing one of its entries affects all eight rows.
        FormatData[] formatTrackableStat = {
            new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), 
                           "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"),
                           0, 4, stdFont.deriveFont((float) 11.0), true),
            new FormatData("#" + properties.getProperty("TableFGColor", "000000"), 
                           "#" + properties.getProperty("TableBGColor", "7acc8b"),
                           0, 2, stdFont.deriveFont(Font.BOLD, (float) 11.0), true)};
        // Rows 0 and 1 of the own-trackable table, the title and the column headings; generate
        // depends on these two coming first.
        data.ownTravellerTableData.add(new JComponent[]{new JLabel("Eigene Traveller"),
            new JLabel(""),
            new JLabel(""),
            new JLabel(""),
            new JLabel("")});
        data.ownTravellerTableData.add(new JComponent[]{new JLabel("Nr"),
            new JLabel("Datum"),
            new JLabel("Code"),
            new JLabel("Name"),
            new JLabel("Laufleistung")});
        // Format for the title row. Its first cell carries an extra 5, the same number as
        // colspan=5 in the HTML title, and the other four cells pass false.
        data.ownTravellerFormatData.add(new FormatData[]{
            new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), 
                           "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"),
                           0, 0, stdFont.deriveFont(Font.BOLD, (float) 11.0), true, 5),
            new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), 
                           "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"),
                           0, 0, stdFont.deriveFont((float) 11.0), false),
            new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), 
                           "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"),
                           0, 0, stdFont.deriveFont((float) 11.0), false),
            new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), 
                           "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"),
                           0, 0, stdFont.deriveFont((float) 11.0), false),
            new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), 
                           "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"),
                           0, 0, stdFont.deriveFont((float) 11.0), false)});
        // Format for the column-heading row: five identical header-coloured cells.
        data.ownTravellerFormatData.add(new FormatData[]{
            new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), 
                           "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"),
                           0, 0, stdFont.deriveFont((float) 11.0), true),
            new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), 
                           "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"),
                           0, 0, stdFont.deriveFont((float) 11.0), true),
            new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), 
                           "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"),
                           0, 0, stdFont.deriveFont((float) 11.0), true),
            new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), 
                           "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"),
                           0, 0, stdFont.deriveFont((float) 11.0), true),
            new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), 
                           "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"),
                           0, 0, stdFont.deriveFont((float) 11.0), true)});
        // The fixed columns take 20+50+60+100 = 230 pixels, so the name column gets the rest and
        // the row adds up to pageWidth. For pageWidth "800" the name column is 570. Integer.decode
        // also accepts hex and octal prefixes and throws NumberFormatException for non-numeric
        // text; this line lies outside the try block.
        data.ownTravellerTableColumnWidth = new Integer[]{20, 50, 60,
            Integer.decode(data.pageWidth) - 230,
            100};
        // Opens the HTML own-trackable table. The name cell has no width, so it takes the space
        // left by the four fixed widths.
        data.tbStatistic = "<table style='width: " + data.pageWidth + "px'>"
                + "<tr><td style='" + data.tabHeaderStyle + "; text-align: center; font-weight: bold' colspan=5>Eigene Traveller</td></tr><tr>"
                + "<td style='width: 20px;" + data.tabHeaderStyle + "; text-align: center'>Nr</td>"
                + "<td style='width: 50px;" + data.tabHeaderStyle + "; text-align: center'>Datum</td>"
                + "<td style='width: 60px;" + data.tabHeaderStyle + "; text-align: center'>Code</td>"
                + "<td style='" + data.tabHeaderStyle + "; text-align: center'>Name</td>"
                + "<td style='width: 100px;" + data.tabHeaderStyle + "; text-align: center'>Laufleistung</td></tr>";

        // 210 plus pageWidth-195 gives pageWidth+15 pixels in total; for pageWidth "800" the value
        // column is 605.
        data.travellerStatisticTableColumnWidth = new Integer[]{210, Integer.decode(data.pageWidth) - 195};

        // Running total of current mileage over the listed own trackables, printed in the sum row.
        Double totMileageOwnTrackable = 0.0;
        try {
            // Compared case-insensitively; any value other than "true" skips the own list, its sum
            // row and the HTML title row of the statistics table further down.
            if (properties.getProperty("ListOwnTravellers", "true").equalsIgnoreCase("true")) {
                List<Trackable> trackableList = persistence.getTrackablesByOwnerOrdered(properties.getProperty("Username"));
                // Running number for the Nr column, starting at 1 in the order persistence returns
                // the trackables.
                Integer index = 1;
                for (Trackable trackable : trackableList) {
                    // URL and icon URL go into single-quoted attributes, so they use
                    // escapeAttribute, while code and name use escapeText. Mileage prints with one
                    // decimal and grouping; for example, 12345.67 becomes 12,345.7 under an
                    // English default locale, because DecimalFormat follows the default locale.
                    data.tbStatistic += "<tr>"
                            + "<td style='" + data.tableStyle + "; text-align: center'>" + index.toString() + "</td>"
                            + "<td style='" + data.tableStyle + "; text-align: center'>" + StringEscapeUtils.escapeHtml4(DateTimeFormat.forPattern("d.M.yyyy").print(trackable.getReleasedate())) + "</td>"
                            + "<td style='" + data.tableStyle + "; text-align: center'>"
                            + "<a href='" + escapeAttribute(trackable.getUrl()) + "' target='_new'>" + escapeText(trackable.getCode()) + "</a></td>"
                            + "<td style='" + data.tableStyle + "; text-align: left'>"
                            + "<img alt='Icon nicht gefunden' style='vertical-align:middle' height='20' src='" + escapeAttribute(trackable.getIconUrl()) + "'>&nbsp;"
                            + escapeText(trackable.getName()) + "</td>"
                            + "<td style='" + data.tableStyle + "; text-align: center'>"
                            + new DecimalFormat("#,###,###,##0.0").format(trackable.getCurrentMileage()) + " km</td>"
                            + "</tr>";
                    // The Swing row shows the unescaped name next to the icon from
                    // getTravellerIcon, while the HTML row above gets the escaped form. The
                    // pattern d.M.yyyy prints day and month without leading zeros.
                    data.ownTravellerTableData.add(new JComponent[]{new JLabel(index.toString()),
                        new JLabel(DateTimeFormat.forPattern("d.M.yyyy").print(trackable.getReleasedate())),
                        new JLabel(trackable.getCode()),
                        new JLabel(StringEscapeUtils.unescapeHtml4(trackable.getName()), getTravellerIcon(trackable.getIconUrl()),  JLabel.CENTER),
                        new JLabel(new DecimalFormat("#,###,###,##0.0").format(trackable.getCurrentMileage()) + " km")});

                    // Five formats, one per cell, added together with the row so both lists keep
                    // the same length.
                    data.ownTravellerFormatData.add(new FormatData[]{
                        new FormatData("#" + properties.getProperty("TableFGColor", "000000"), 
                                       "#" + properties.getProperty("TableBGColor", "7acc8b"),
                                       0, 0, stdFont.deriveFont((float) 11.0), true),
                        new FormatData("#" + properties.getProperty("TableFGColor", "000000"), 
                                       "#" + properties.getProperty("TableBGColor", "7acc8b"),
                                       0, 0, stdFont.deriveFont((float) 11.0), true),
                        new FormatData("#" + properties.getProperty("TableFGColor", "000000"), 
                                       "#" + properties.getProperty("TableBGColor", "7acc8b"),
                                       0, 0, stdFont.deriveFont((float) 11.0), true),
                        new FormatData("#" + properties.getProperty("TableFGColor", "000000"), 
                                       "#" + properties.getProperty("TableBGColor", "7acc8b"),
                                       0, 2, stdFont.deriveFont((float) 11.0), true),
                        new FormatData("#" + properties.getProperty("TableFGColor", "000000"), 
                                       "#" + properties.getProperty("TableBGColor", "7acc8b"),
                                       0, 0, stdFont.deriveFont((float) 11.0), true)});
                    index++;
                    // For mileages 10.0 and 2.5 the sum row shows 12.5 km.
                    totMileageOwnTrackable += trackable.getCurrentMileage();
                }
                // The sum row closes the HTML own-trackable table; the three leading cells are
                // merged by colspan=3.
                data.tbStatistic += "<tr>"
                        + "<td style='" + data.tabHeaderStyle + "; text-align: right' colspan=3></td>"
                        + "<td style='" + data.tabHeaderStyle + "; text-align: left'>" + "Summe" + "</td>"
                        + "<td style='" + data.tabHeaderStyle + "; text-align: center'>"
                        + new DecimalFormat("#,###,###,##0.0").format(totMileageOwnTrackable) + " km</td></tr></table>";
                // The Swing sum row fills the three merged positions with empty labels so the row
                // still has five cells.
                data.ownTravellerTableData.add(new JComponent[]{new JLabel(""),
                    new JLabel(""),
                    new JLabel(""),
                    new JLabel("Summe"),
                    new JLabel(new DecimalFormat("#,###,###,##0.0").format(totMileageOwnTrackable) + " km")});
                // The 3 on the first format matches colspan=3 in the HTML sum row.
                data.ownTravellerFormatData.add(new FormatData[]{
                    new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), 
                                   "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"),
                                   0, 0, stdFont.deriveFont((float) 11.0), true, 3),
                    new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), 
                                   "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"),
                                   0, 0, stdFont.deriveFont((float) 11.0), false),
                    new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), 
                                   "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"),
                                   0, 0, stdFont.deriveFont((float) 11.0), false),
                    new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), 
                                   "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"),
                                   0, 2, stdFont.deriveFont((float) 11.0), true),
                    new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), 
                                   "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"),
                                   0, 0, stdFont.deriveFont((float) 11.0), true)});
            }

            // These counts are fetched whether or not the own list is shown, and are printed only
            // if the statistics table below is written.
            Integer trackablesMoved = persistence.getTrackablesMoved(properties.getProperty("Username"));
            Integer trackablesDiscovered = persistence.getTrackablesDiscovered(properties.getProperty("Username"));
            Integer anzahlTravelbugs = persistence.getTravelBugCount(properties.getProperty("Username"));
            Integer anzahlGeoCoins = persistence.getGeoCoinCount(properties.getProperty("Username"));

            // Trackables are taken in the order persistence returns. Those whose original owner is
            // the user are skipped below, so the records cover only other people's trackables that
            // the user logged.
            List<Trackable> transportedTrackables = persistence.getTrackablesOrdered();
            // Record holders start at extreme values so the first completed leg replaces them:
            // slowest speed at Double.MAX_VALUE, shortest days at Integer.MAX_VALUE, quickest
            // speed and longest days at 0. quickestMove and slowestMove are never compared; they
            // are only copied from the winning leg.
            Double quickestMoveSpeed = 0.0;
            Double slowestMoveSpeed = Double.MAX_VALUE;
            Double totDistance = 0.0;

            Double maxDistance = 0.0;
            Integer quickestMove = Integer.MAX_VALUE;
            Integer slowestMove = Integer.MIN_VALUE;
            Integer maxDistanceMove = 0;
            Integer longestMove = 0;
            Integer shortestMove = Integer.MAX_VALUE;

            Trackable maxDistTrackable = null;
            Trackable quickestMoveTrackable = null;
            Trackable slowestMoveTrackable = null;
            Trackable longestMoveTrackable = null;
            Trackable shortestMoveTrackable = null;

            Geocache cacheMaxDistFrom = null;
            Geocache cacheMaxDistTo = null;
            Geocache cacheQuickestMoveFrom = null;
            Geocache cacheQuickestMoveTo = null;
            Geocache cacheSlowestMoveFrom = null;
            Geocache cacheSlowestMoveTo = null;
            Geocache cacheLongestMoveFrom = null;
            Geocache cacheLongestMoveTo = null;
            Geocache cacheShortestMoveFrom = null;
            Geocache cacheShortestMoveTo = null;
            // Caches of the current leg, in log order. It receives the cache of each log with type
            // id 13 or 75 and of the closing type 14 log, and is emptied after each closing log.
            List<Geocache> caches = new LinkedList<>();
            for (Trackable trackable : transportedTrackables) {
                if (!trackable.getOriginalOwner().getUsername().equals(properties.getProperty("Username"))) {
                    // Only logs written by the user on this trackable; the loop relies on their
                    // order to pair opening logs with closing logs.
                    List<TrackableLog> trackableLogs = persistence.getTrackableLogsByTbCodeAndLoggerName(trackable.getCode(), properties.getProperty("Username"));
                    TrackableLog startLog = null;
                    for (TrackableLog log : trackableLogs) {
                        // Type ids 13 and 75 each add a stop to the leg. Only 13 also sets
                        // startLog, whose visit date starts the day count.
                        if (log.getLogType().getWptLogTypeId() == 13 || log.getLogType().getWptLogTypeId() == 75) {
                            caches.add(persistence.getGeocacheById(log.getCacheId()));
                            startLog = log.getLogType().getWptLogTypeId() == 13 ? log : startLog;
                        }
                        // Type id 14 ends a leg, but only after a type 13 log has been seen.
                        if (log.getLogType().getWptLogTypeId() == 14 && startLog != null) {
                            Double distance = 0.0;
                            caches.add(persistence.getGeocacheById(log.getCacheId()));
                            Geocache lastCache = null;
                            // Route distance is the sum of the distances between consecutive
                            // caches in the list. For stops A, B, C, with 3 from A to B and 4 from
                            // B to C, the distance is 7. A leg with a single cache gives 0.
                            for (Geocache cache : caches) {
                                distance += (lastCache == null) ? 0 : cache.getWaypoint().getDistance(lastCache.getWaypoint());
                                lastCache = cache;
                            }
                            // Whole days between the opening log's visit date and this log's date;
                            // 7 distance over 7 days gives a speed of 1.0 per day below.
                            int dayCount = Days.daysBetween(startLog.getVisitDate(), log.getVisitDate()).getDays();

                            totDistance += distance;
                            // Strict comparisons keep the earlier leg on ties. A leg of distance 0
                            // never sets the farthest record, so maxDistTrackable stays null when
                            // no leg covered any distance.
                            if (maxDistance < distance) {
                                maxDistance = distance;
                                maxDistTrackable = trackable;
                                maxDistanceMove = dayCount;
                                cacheMaxDistFrom = caches.get(0);
                                cacheMaxDistTo = caches.get(caches.size() - 1);
                            }
                            // Double division: a leg of 0 days gives Infinity for a positive
                            // distance and NaN for a distance of 0, and NaN fails both speed
                            // comparisons below.
                            Double speed = distance / dayCount;
                            if (speed < slowestMoveSpeed) {
                                slowestMoveSpeed = speed;
                                slowestMove = dayCount;
                                slowestMoveTrackable = trackable;
                                cacheSlowestMoveFrom = caches.get(0);
                                cacheSlowestMoveTo = caches.get(caches.size() - 1);
                            }
                            if (speed > quickestMoveSpeed) {
                                quickestMoveSpeed = speed;
                                quickestMove = dayCount;
                                quickestMoveTrackable = trackable;
                                cacheQuickestMoveFrom = caches.get(0);
                                cacheQuickestMoveTo = caches.get(caches.size() - 1);
                            }
                            // Shortest and longest are ranked by day count alone, independent of
                            // distance.
                            if (dayCount < shortestMove) {
                                shortestMove = dayCount;
                                shortestMoveTrackable = trackable;
                                cacheShortestMoveFrom = caches.get(0);
                                cacheShortestMoveTo = caches.get(caches.size() - 1);
                            }
                            if (dayCount > longestMove) {
                                longestMove = dayCount;
                                longestMoveTrackable = trackable;
                                cacheLongestMoveFrom = caches.get(0);
                                cacheLongestMoveTo = caches.get(caches.size() - 1);
                            }
                            caches.clear();
                        }
                    }
                }
            }

            // The statistics table is produced, in HTML and in Swing, only when some leg had a
            // positive route distance. Otherwise data.tbStatistic keeps only the own-trackable
            // part and the second Swing table stays empty.
            if (maxDistTrackable != null) {
                data.tbStatistic += "<br>"
                        + "<table style='width: " + data.pageWidth + "px'>";
                // The HTML title row depends on ListOwnTravellers, while the Swing title row below
                // is always added.
                if (properties.getProperty("ListOwnTravellers", "true").equalsIgnoreCase("true")) {
                    data.tbStatistic += "<tr><td style='" + data.tabHeaderStyle + "; text-align: center; font-weight: bold' colspan=2>Travellerstatistiken</td></tr>";
                }
                // The farthest row prints the summed route distance. The quickest, slowest,
                // longest and shortest rows print the straight distance between the leg's first
                // and last cache, which differs from the route distance used to rank them when the
                // leg had stops in between.
                data.tbStatistic += "<tr>"
                        + "<td width='200px' style='" + data.tabHeaderStyle + "; text-align: right'>Weitester Transport&nbsp;</td>"
                        + "<td style='font-weight: bold; " + data.tableStyle + "; text-align: left'>"
                        + "&nbsp;<img alt='' style='vertical-align:middle' height=20px src='" + escapeAttribute(maxDistTrackable.getIconUrl()) + "'>" + escapeText(maxDistTrackable.getName()) + "&nbsp;(<a href='" + escapeAttribute(maxDistTrackable.getUrl()) + "'>" + escapeText(maxDistTrackable.getCode()) + "</a>) &uuml;ber "
                        + new DecimalFormat("#,###,###,##0.0").format(maxDistance) + " km in " + maxDistanceMove + " Tagen"
                        + "<br>von " + printCache(cacheMaxDistFrom) + " nach " + printCache(cacheMaxDistTo)
                        + "</td></tr>"
                        + "<tr><td width='200px' style='" + data.tabHeaderStyle + "; text-align: right'>Schnellster Transport&nbsp;</td>"
                        + "<td style='font-weight: bold; " + data.tableStyle + "; text-align: left'>"
                        + "&nbsp;<img alt='' style='vertical-align:middle' height=20px src='" + escapeAttribute(quickestMoveTrackable.getIconUrl()) + "'>" + escapeText(quickestMoveTrackable.getName()) + "&nbsp;(<a href='" + escapeAttribute(quickestMoveTrackable.getUrl()) + "'>" + escapeText(quickestMoveTrackable.getCode()) + "</a>) &uuml;ber "
                        + new DecimalFormat("#,###,###,##0.0").format(cacheQuickestMoveFrom.getWaypoint().getDistance(cacheQuickestMoveTo.getWaypoint())) + " km in " + quickestMove + " Tagen"
                        + "<br>von " + printCache(cacheQuickestMoveFrom) + " nach " + printCache(cacheQuickestMoveTo)
                        + "</td></tr>"
                        + "<tr><td width='200px' style='" + data.tabHeaderStyle + "; text-align: right'>Langsamster Transport&nbsp;</td>"
                        + "<td style='font-weight: bold; " + data.tableStyle + "; text-align: left'>"
                        + "&nbsp;<img alt='' style='vertical-align:middle' height=20px src='" + escapeAttribute(slowestMoveTrackable.getIconUrl()) + "'>" + escapeText(slowestMoveTrackable.getName()) + "&nbsp;(<a href='" + escapeAttribute(slowestMoveTrackable.getUrl()) + "'>" + escapeText(slowestMoveTrackable.getCode()) + "</a>) &uuml;ber "
                        + new DecimalFormat("#,###,###,##0.0").format(cacheSlowestMoveFrom.getWaypoint().getDistance(cacheSlowestMoveTo.getWaypoint())) + " km in " + slowestMove + " Tagen"
                        + "<br>von " + printCache(cacheSlowestMoveFrom) + " nach " + printCache(cacheSlowestMoveTo)
                        + "</td></tr>"
                        + "<tr><td width='200px' style='" + data.tabHeaderStyle + "; text-align: right'>L&auml;ngster Transport&nbsp;</td>"
                        + "<td style='font-weight: bold; " + data.tableStyle + "; text-align: left'>"
                        + "&nbsp;<img alt='' style='vertical-align:middle' height=20px src='" + escapeAttribute(longestMoveTrackable.getIconUrl()) + "'>" + escapeText(longestMoveTrackable.getName()) + "&nbsp;(<a href='" + escapeAttribute(longestMoveTrackable.getUrl()) + "'>" + escapeText(longestMoveTrackable.getCode()) + "</a>) &uuml;ber "
                        + new DecimalFormat("#,###,###,##0.0").format(cacheLongestMoveFrom.getWaypoint().getDistance(cacheLongestMoveTo.getWaypoint())) + " km in " + longestMove + " Tagen"
                        + "<br>von " + printCache(cacheLongestMoveFrom) + " nach " + printCache(cacheLongestMoveTo)
                        + "</td></tr>"
                        + "<tr><td width='200px' style='" + data.tabHeaderStyle + "; text-align: right'>K&uuml;rzester Transport&nbsp;</td>"
                        + "<td style='font-weight: bold; " + data.tableStyle + "; text-align: left'>"
                        + "&nbsp;<img alt='' style='vertical-align:middle' height=20px src='" + escapeAttribute(shortestMoveTrackable.getIconUrl()) + "'>" + escapeText(shortestMoveTrackable.getName()) + "&nbsp;(<a href='" + escapeAttribute(shortestMoveTrackable.getUrl()) + "'>" + escapeText(shortestMoveTrackable.getCode()) + "</a>) &uuml;ber "
                        + new DecimalFormat("#,###,###,##0.0").format(cacheShortestMoveFrom.getWaypoint().getDistance(cacheShortestMoveTo.getWaypoint())) + " km in " + shortestMove + " Tagen"
                        + "<br>von " + printCache(cacheShortestMoveFrom) + " nach " + printCache(cacheShortestMoveTo)
                        + "</td></tr>"
                        + "<tr><td style='" + data.tabHeaderStyle + "; text-align: right'>Transportierte Traveller&nbsp;</td>"
                        + "<td style='font-weight: bold; " + data.tableStyle + "; text-align: left'>&nbsp;"
                        + trackablesMoved.toString() + " Traveller &uuml;ber " + new DecimalFormat("#,###,###,##0.0").format(totDistance) + " km"
                        + "</td></tr>"
                        + "<tr><td style='" + data.tabHeaderStyle + "; text-align: right'>Traveller discovered&nbsp;</td>"
                        + "<td style='font-weight: bold; " + data.tableStyle + "; text-align: left'>&nbsp;"
                        + trackablesDiscovered.toString()
                        + "</td>"
                        + "<tr><td style='" + data.tabHeaderStyle + "; text-align: right'>insgesamt geloggte Traveller&nbsp;</td>"
                        + "<td style='font-weight: bold; " + data.tableStyle + "; text-align: left'>&nbsp;"
                        + (anzahlTravelbugs + anzahlGeoCoins) + " (" + anzahlTravelbugs.toString() + " Travelbugs / " + anzahlGeoCoins.toString() + " Geocoins)"
                        + "</td></tr>";
                // Closes the statistics table opened above.
                data.tbStatistic += "</table>";
                // Swing title row of the statistics table; the 2 on its first format matches the
                // HTML colspan=2.
                data.travellerStatisticTableData.add(new JComponent[]{new JLabel("Travellerstatistiken"),
                    new JLabel("")});
                data.travellerStatisticFormatData.add(new FormatData[]{new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), 
                                                              "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"),
                                                              0, 0, stdFont.deriveFont(Font.BOLD, (float) 11.0), true, 2),
                    new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), 
                                   "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"),
                                   0, 0, stdFont.deriveFont(Font.BOLD, (float) 11.0), false)});
                // getTravellerPanel builds the value cell from the trackable, the formatted
                // distance, the day count and the two caches, in the table foreground colour and
                // bold font.
                JComponent[] rowData1 = {new JLabel("Weitester Transport "),
                    getTravellerPanel(maxDistTrackable,
                    new DecimalFormat("#,###,###,##0.0").format(maxDistance),
                    maxDistanceMove,
                    cacheMaxDistFrom,
                    cacheMaxDistTo,
                            properties.getProperty("TableFGColor", "000000"),
                            stdFont.deriveFont(Font.BOLD, (float) 11.0))};

                // As in the HTML, the distance shown is the straight distance between the first
                // and last cache of the leg.
                JComponent[] rowData2 = {new JLabel("Schnellster Transport "),
                    getTravellerPanel(quickestMoveTrackable,
                    new DecimalFormat("#,###,###,##0.0").format(cacheQuickestMoveFrom.getWaypoint().getDistance(cacheQuickestMoveTo.getWaypoint())),
                    quickestMove,
                    cacheQuickestMoveFrom,
                    cacheQuickestMoveTo,
                            properties.getProperty("TableFGColor", "000000"),
                            stdFont.deriveFont(Font.BOLD, (float) 11.0))};

                JComponent[] rowData3 = {new JLabel("Langsamster Transport "),
                    getTravellerPanel(slowestMoveTrackable,
                    new DecimalFormat("#,###,###,##0.0").format(cacheSlowestMoveFrom.getWaypoint().getDistance(cacheSlowestMoveTo.getWaypoint())),
                    slowestMove,
                    cacheSlowestMoveFrom,
                    cacheSlowestMoveTo,
                            properties.getProperty("TableFGColor", "000000"),
                            stdFont.deriveFont(Font.BOLD, (float) 11.0))};

                JComponent[] rowData4 = {new JLabel("Längster Transport "),
                    getTravellerPanel(longestMoveTrackable,
                    new DecimalFormat("#,###,###,##0.0").format(cacheLongestMoveFrom.getWaypoint().getDistance(cacheLongestMoveTo.getWaypoint())),
                    longestMove,
                    cacheLongestMoveFrom,
                    cacheLongestMoveTo,
                            properties.getProperty("TableFGColor", "000000"),
                            stdFont.deriveFont(Font.BOLD, (float) 11.0))};

                JComponent[] rowData5 = {new JLabel("Kürzester Transport "),
                    getTravellerPanel(shortestMoveTrackable,
                    new DecimalFormat("#,###,###,##0.0").format(cacheShortestMoveFrom.getWaypoint().getDistance(cacheShortestMoveTo.getWaypoint())),
                    shortestMove,
                    cacheShortestMoveFrom,
                    cacheShortestMoveTo,
                            properties.getProperty("TableFGColor", "000000"),
                            stdFont.deriveFont(Font.BOLD, (float) 11.0))};

                // The last three rows are plain labels. The total distance is the route distance
                // summed over every completed leg, not only over the record legs.
                JComponent[] rowData6 = {new JLabel("Transportierte Traveller "),
                    new JLabel("  " + trackablesMoved.toString() + " Traveller über " + new DecimalFormat("#,###,###,##0.0").format(totDistance) + " km")};
                JComponent[] rowData7 = {new JLabel("Traveller discovered "),
                    new JLabel("  " + trackablesDiscovered.toString())};
                // The parentheses make the two Integers add numerically before string
                // concatenation, so counts 4 and 3 show as "7 (4 Travelbugs / 3 Geocoins)".
                JComponent[] rowData8 = {new JLabel("insgesamt geloggte Traveller "),
                    new JLabel("  " + (anzahlTravelbugs + anzahlGeoCoins) + " (" + anzahlTravelbugs.toString() + " Travelbugs / " + anzahlGeoCoins.toString() + " Geocoins)")};
                // Each row is paired with the shared formatTrackableStat array, keeping both lists
                // the same length for generate.
                data.travellerStatisticTableData.add(rowData1);
                data.travellerStatisticFormatData.add(formatTrackableStat);
                data.travellerStatisticTableData.add(rowData2);
                data.travellerStatisticFormatData.add(formatTrackableStat);
                data.travellerStatisticTableData.add(rowData3);
                data.travellerStatisticFormatData.add(formatTrackableStat);
                data.travellerStatisticTableData.add(rowData4);
                data.travellerStatisticFormatData.add(formatTrackableStat);
                data.travellerStatisticTableData.add(rowData5);
                data.travellerStatisticFormatData.add(formatTrackableStat);
                data.travellerStatisticTableData.add(rowData6);
                data.travellerStatisticFormatData.add(formatTrackableStat);
                data.travellerStatisticTableData.add(rowData7);
                data.travellerStatisticFormatData.add(formatTrackableStat);
                data.travellerStatisticTableData.add(rowData8);
                data.travellerStatisticFormatData.add(formatTrackableStat);
            }

        } catch (SQLException ex) {
            // Both failures are logged and reported through ErrorMsg. Whatever build already
            // appended to data stays there, so the report and the Swing tables can come out
            // partial.
            LOGGER.error(ex);
            ErrorMsg.show(100, ex);
        } catch (IOException ex) {
            LOGGER.error(ex);
            ErrorMsg.show(100, ex);
        }

    }

    /**
     * Normalises already-escaped names: first unescapes, then escapes once, so "&amp;" and "&"
     * both come out as "&amp;" and nothing is double-escaped. A null value is passed to the
     * library as is.
     */
    private static String escapeText(String value) {
        return StringEscapeUtils.escapeHtml4(StringEscapeUtils.unescapeHtml4(value));
    }

    /**
     * Output is placed inside single-quoted HTML attributes, so the apostrophe is replaced with
     * "&#39;" after HTML4 escaping, which leaves it untouched. String.valueOf turns a null URL
     * into the text "null" instead of failing.
     */
    private static String escapeAttribute(String value) {
        return StringEscapeUtils.escapeHtml4(String.valueOf(value)).replace("'", "&#39;");
    }
}
