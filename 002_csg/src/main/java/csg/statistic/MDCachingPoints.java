/*
 * Builds a statistics section for the configured user from persistence queries. It has a summary
 * table (total points, average per find, best day) and a ranked list of the finds with the most
 * points per cache. build must run first: it fills StatisticData with Swing rows, kept as
 * JComponent arrays with a parallel FormatData array per row, and with matching HTML strings.
 * generate turns those rows into JTables on a panel, and generateHTML returns the HTML. Both read
 * the mdCPListeZeigen property to decide whether the ranked list is included.
 */
package csg.statistic;

import csg.datamodel.FindVO;
import csg.datamodel.StatisticData;
import csg.presentation.FormatData;
import csg.statistic.annotations.StatisticParagraph;

import java.awt.Font;
import java.io.IOException;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.apache.commons.lang3.StringEscapeUtils;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * The annotation name is the key under which this paragraph is registered; the same text is used
 * as the visible table title.
 */
@StatisticParagraph(name = "mdCachingPoints")
public class MDCachingPoints extends AbstractStatisticParagraph {

    /**
     * Rebuilds both tables from scratch on each call, so the cleared lists and the reassigned HTML
     * strings never carry rows over from an earlier run.
     */
    @Override
    public void build(final StatisticData data) {

        // Length of the ranked list, 10 when unset; a non-numeric value throws
        // NumberFormatException here, before any data is touched.
        final Integer maxCount = Integer.parseInt(properties.getProperty(
                "mdCPListenlaenge", "10"));

        data.mdCachingPointsHTML = "";

        // TableData and FormatData are read together by index in generate, so every row added to
        // one list must get exactly one entry in the other, in the same order.
        data.mdCachingPointsTableData.clear();
        data.mdCachingPointsFormatData.clear();

        // pageWidth is held as a string and decoded on each use; with "800" the columns become 250
        // and 470 pixels wide.
        data.mdCachingPointsTableColumnWidth = new Integer[] { 250, Integer.decode(data.pageWidth)-330 };

        data.mdCachingPointsTableData.add(new JComponent[] {
                new JLabel("mdCachingPoints"), new JLabel(" ") });
        // The trailing 2 on the title cell matches the colspan=2 of the HTML title; the second
        // cell is black on black, so it renders invisibly.
        data.mdCachingPointsFormatData
                .add(new FormatData[] {
                        new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0,
                                stdFont.deriveFont(Font.BOLD, 11f), true, 2),
                        new FormatData("#000000", "#000000", 0, 0,
                                stdFont.deriveFont(11f), false)
                });

        // All three summary queries share one try block, so a SQLException drops the remaining
        // summary rows but keeps those already added; each row's data and format are added back to
        // back, so the two lists stay aligned.
        try {
            // Summe-mdCP
            final Double summeCP = persistence.getSumMdCachingPoints();
            // The sum pattern groups thousands and keeps one decimal, e.g. 1234.56 becomes 1,234.6
            // in an English default locale.
            data.mdCachingPointsHTML += "<table style='width: " + data.pageWidth + "px'>"
                    + "<tr><td style='" + data.tabHeaderStyle + "; text-align: center; font-weight: bold' colspan=2>mdCachingPoints</td></tr> "
                    + "<tr><td style='" + data.tabHeaderStyle + "; text-align: right'>Summe&nbsp;</td>"
                    + "<td style='font-weight: bold; "
                    + data.tableStyle
                    + "; text-align: left'>&nbsp;"
                    + new DecimalFormat("###,###,###.0").format(summeCP)
                    + " mdCP</td></tr>";

            data.mdCachingPointsTableData.add(new JComponent[]{
                    new JLabel("Summe "),
                    new JLabel(new DecimalFormat("###,###,###.0").format(summeCP) + " mdCP")
                });
            data.mdCachingPointsFormatData
                    .add(new FormatData[]{
                        new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 4,
                                stdFont.deriveFont(11f), true),
                        new FormatData(
                            "#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 2,
                            stdFont.deriveFont(Font.BOLD, 11f), true)
                    });

            // Durchschnitt-mdCP
            final Integer finds = persistence.getFoundCachesCount(properties
                .getProperty("Username"));
            // Double division, so zero finds gives infinity or NaN rather than an exception; "#.0"
            // drops a leading zero, so 250.0 over 500 finds prints .5.
            data.mdCachingPointsHTML += "<tr><td style='" + data.tabHeaderStyle + "; text-align: right'>Durchschnitt&nbsp;</td>"
                    + "<td style='font-weight: bold; "
                    + data.tableStyle
                    + "; text-align: left'>&nbsp;"
                    + new DecimalFormat("#.0").format(summeCP.doubleValue()
                            / finds.intValue()) + " mdCP</td></tr>";

            data.mdCachingPointsTableData.add(new JComponent[]{
                    new JLabel("Durchschnitt "),
                    new JLabel(new DecimalFormat("#.0").format(summeCP.doubleValue() / finds.intValue()) + " mdCP")
                });
            data.mdCachingPointsFormatData
                    .add(new FormatData[]{
                        new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 4,
                                stdFont.deriveFont(11f), true),
                        new FormatData(
                            "#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 2,
                            stdFont.deriveFont(Font.BOLD, 11f), true)
                    });

            // Erfolgreichster Tag: erster Eintrag der Liste
            final Map<DateTime, Double> sumList = persistence
                    .getMdCachingPointsPerFindDate(properties.getProperty("Username"));

            // Only the first key the map yields is used. The row is the best day only if the map
            // returned by persistence iterates in descending order of points.
            final Iterator<DateTime> iterator = sumList.keySet().iterator();

            // An empty map leaves out the best-day row entirely, in both the Swing and the HTML
            // output.
            if (iterator.hasNext()) {
                final DateTime logDate = iterator.next();

                // Five M letters make Joda print the full month name in the default locale, e.g.
                // 3. March 2015.
                data.mdCachingPointsHTML += "<tr><td style='" + data.tabHeaderStyle + "; text-align: right'>erfolgreichster Tag&nbsp;</td>"
                        + "<td style='font-weight: bold; "
                        + data.tableStyle
                        + "; text-align: left'>&nbsp;"
                        + new DecimalFormat("#.0").format(sumList
                                .get(logDate))
                        + " mdCP am "
                        + DateTimeFormat.forPattern("d. MMMMM yyyy").print(
                                logDate) + "</td></tr>";

                data.mdCachingPointsTableData.add(new JComponent[]{
                        new JLabel("erfolgreichster Tag "),
                        new JLabel(new DecimalFormat("#.0").format(sumList.get(logDate)) +
                            " mdCP am " + DateTimeFormat.forPattern("d. MMMMM yyyy").print(logDate))
                });
                data.mdCachingPointsFormatData
                        .add(new FormatData[]{
                            new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 4,
                                    stdFont.deriveFont(11f), true),
                            new FormatData(
                                "#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 2,
                                stdFont.deriveFont(Font.BOLD, 11f), true)
                        });
            }
        } catch (final SQLException ex) {
            // The error is only logged; the HTML table is still closed below and the method goes
            // on to build the ranked list.
            LOGGER.error(ex);
        }

        data.mdCachingPointsHTML += "</tr></table>";

        // mdCachingPoints - Top-Liste
        data.mdCachingPointsTopTableData.clear();
        data.mdCachingPointsTopFormatData.clear();

        // Six widths for the six columns; the five fixed ones sum to 230, so with pageWidth "800"
        // the name column gets 460 pixels.
        data.mdCachingPointsTopTableColumnWidth = new Integer[] { 30, 50, 50, 60, 40, Integer.decode(data.pageWidth)-340 };

        data.mdCachingPointsTopTableData.add(new JComponent[]{
                new JLabel("Top " + maxCount.toString() + " der schwierigsten Caches"),
                new JLabel(" "), new JLabel(" "),new JLabel(" "),new JLabel(" "),new JLabel(" ")
        });
        // The 6 on the title cell matches colspan=6 in the HTML; the five blank cells are black on
        // black.
        data.mdCachingPointsTopFormatData
                .add(new FormatData[]{
                        new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0,
                                stdFont.deriveFont(Font.BOLD, 11f), true, 6),
                        new FormatData("#000000", "#000000", 0, 0,
                                stdFont.deriveFont(11f), false),
                        new FormatData("#000000", "#000000", 0, 0,
                                stdFont.deriveFont(11f), false),
                        new FormatData("#000000", "#000000", 0, 0,
                                stdFont.deriveFont(11f), false),
                        new FormatData("#000000", "#000000", 0, 0,
                                stdFont.deriveFont(11f), false),
                        new FormatData("#000000", "#000000", 0, 0,
                                stdFont.deriveFont(11f), false)
                });

        data.mdCachingPointsTopTableHTML = "<br><br><table align='center' style='width: " + data.pageWidth + "px'>"
                + "<tr><td style='" + data.tabHeaderStyle + "; text-align: center; font-weight: bold' colspan=6>Top " + maxCount.toString() + " der schwierigsten Caches</td></tr><tr>"
                + "<td style='width: 30px;" + data.tabHeaderStyle + "; text-align: center'>Nr</td>"
                + "<td style='width: 50px;" + data.tabHeaderStyle + "; text-align: center'>Datum</td>"
                + "<td style='width: 40px;" + data.tabHeaderStyle + "; text-align: center'>D/T</td>"
                + "<td style='width: 60px;" + data.tabHeaderStyle + "; text-align: center'>Code</td>"
                + "<td style='width: 50px;" + data.tabHeaderStyle + "; text-align: center'>Punkte</td>"
                + "<td style='" + data.tabHeaderStyle + "; text-align: center'>Name</td></tr>";
        // The column-header format row is added before its labels, but both land at index 1 of
        // their lists, which is all generate relies on.
        data.mdCachingPointsTopFormatData
            .add(new FormatData[]{
                new FormatData("#" + properties.getProperty("TableHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0,
                        stdFont.deriveFont(11f), true),
                new FormatData("#" + properties.getProperty("TableHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0,
                        stdFont.deriveFont(11f), true),
                new FormatData("#" + properties.getProperty("TableHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0,
                        stdFont.deriveFont(11f), true),
                new FormatData("#" + properties.getProperty("TableHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0,
                        stdFont.deriveFont(11f), true),
                new FormatData("#" + properties.getProperty("TableHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0,
                        stdFont.deriveFont(11f), true),
                new FormatData("#" + properties.getProperty("TableHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0,
                        stdFont.deriveFont(11f), true)
            });
        data.mdCachingPointsTopTableData.add(new JComponent[]{
            new JLabel("Nr"), new JLabel("Datum"), new JLabel("D/T"), new JLabel("Code"), new JLabel("Punkte"), new JLabel("Name")
        });

        // The query itself limits the list to maxCount finds and returns them already ordered, so
        // rank simply counts up from 1 in list order.
        try {
            final List<FindVO> findList = persistence.getFindsByUsernameOrderedByMdCachingPoints(properties.getProperty("Username"),
                    maxCount);
            Integer rank = 1;

            for (final FindVO find : findList) {
                final Font cacheFont;
                final String openTag;
                final String closeTag;

                // Archived caches are struck through: the Swing name cell uses strikeThroughFont,
                // and the HTML name is wrapped in s tags.
                if (find.getGeocache().isArchived()){
                    cacheFont = strikeThroughFont;
                    openTag = "<s>";
                    closeTag = "</s>";
                } else {
                    cacheFont = stdFont;
                    openTag = "";
                    closeTag = "";
                }

                final JLabel cacheName = new JLabel(find.getGeocache().getName());
                // A failure to load the flag or type icon is logged, and the row is still added
                // with a name label that has no icon.
                try {
                    cacheName.setIcon(getCountryFlagAndCacheTypeIcon(find.getGeocache().getCountry(), find.getGeocache().getCacheType().getGeocacheTypeName()));
                } catch (IOException ex) {
                    LOGGER.error(ex);
                }

                // Points use "#.#", so 3.0 prints as 3 and 2.75 as 2.8.
                data.mdCachingPointsTopTableData.add(new JComponent[]{
                    new JLabel(rank.toString()),
                    new JLabel(DateTimeFormat.forPattern("d.M.yyyy").print(find.getFoundLog().getVisitDate())),
                    new JLabel(find.getGeocache().getDifficulty() + "/" + find.getGeocache().getTerrain()),
                    new JLabel(find.getGeocache().getCode()),
                    new JLabel(new DecimalFormat("#.#").format(find.getGeocache().getMdcPoints())),
                    cacheName
                });
                // Only the last cell, the name, uses cacheFont, so the strike-through affects the
                // name alone.
                data.mdCachingPointsTopFormatData
                    .add(new FormatData[]{
                        new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0,
                                stdFont.deriveFont(11f), true),
                        new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0,
                                stdFont.deriveFont(11f), true),
                        new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0,
                                stdFont.deriveFont(11f), true),
                        new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0,
                                stdFont.deriveFont(11f), true),
                        new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0,
                                stdFont.deriveFont(11f), true),
                        new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 2,
                                cacheFont.deriveFont(11f), true)
                    });

                // The cache name and date are passed through escapeHtml4 before insertion; the
                // cache code links to the geocache URL and opens in a named target window.
                data.mdCachingPointsTopTableHTML += "<tr>"
                        + "<td style='" + data.tableStyle + "; text-align: center'>"
                        + rank.toString() + "</td>"
                        + "<td style='" + data.tableStyle + "; text-align: center'>"
                        + StringEscapeUtils.escapeHtml4(DateTimeFormat.forPattern("d.M.yyyy").print(find.getFoundLog().getVisitDate())) + "</td>"
                        + "<td style='" + data.tableStyle + "; text-align: center'>"
                        + find.getGeocache().getDifficulty() + "/" + find.getGeocache().getTerrain() + "</td>"
                        + "<td style='" + data.tableStyle + "; text-align: center'>" + "<a href='"
                        + find.getGeocache().getUrl() + "' target='_neu'>"
                        + find.getGeocache().getCode() + "</a>" + "</td>"
                        + "<td style='" + data.tableStyle + "; text-align: center'>" + new DecimalFormat("#.#").format(find.getGeocache().getMdcPoints()) + "</td>"
                        + "<td style='" + data.tableStyle + "'>"
                        + getCountryFlag(find.getGeocache().getCountry()) + "&nbsp;" + getCacheIcon(find.getGeocache().getCacheType()
                              .getGeocacheTypeName()) + "&nbsp;&nbsp;" + openTag
                        + StringEscapeUtils.escapeHtml4(find.getGeocache().getName()) + closeTag + "</td>";
                // rank is incremented only after both outputs are written, so the Swing and HTML
                // rows carry the same number.
                rank++;
            }
        } catch (final SQLException ex) {
            // A failed query leaves only the title and column-header rows in the ranked list; the
            // HTML is still closed below.
            LOGGER.error(ex);
        }

        // The closing tags are appended even when the loop added no rows, so the HTML ranked table
        // is always terminated.
        data.mdCachingPointsTopTableHTML += "</tr></table>";
    }

    /**
     * Expects build to have run. It walks the stored rows by index, so the format list must be at
     * least as long as the row list.
     */
    @Override
    public void generate(final StatisticData data, final JPanel panel) {

        // Two columns, matching the two-cell rows and the two widths that build stores.
        final JTable mdCachingPointsTable = createEmptyTable(2);

        for (int i = 0; i < data.mdCachingPointsTableData.size(); i++) {
            addRow(mdCachingPointsTable, data.mdCachingPointsTableData.get(i),
                    data.mdCachingPointsFormatData.get(i), data.mdCachingPointsTableColumnWidth);
        }

        panel.add(mdCachingPointsTable);

        // Boolean.parseBoolean yields true only for the text true in any case; any other value
        // hides the ranked list.
        final Boolean listeZeigen = Boolean.parseBoolean(properties
                .getProperty("mdCPListeZeigen", "true"));

        if (listeZeigen) {
            final JTable mdCachingPointsTopTable = createEmptyTable(6);

            for (int i = 0; i < data.mdCachingPointsTopTableData.size(); i++) {
                addRow(mdCachingPointsTopTable, data.mdCachingPointsTopTableData.get(i),
                        data.mdCachingPointsTopFormatData.get(i), data.mdCachingPointsTopTableColumnWidth);

                // Row 0 is skipped, so the title row keeps its default height.
                if (i > 0) {
                    mdCachingPointsTable.setRowHeight(i, 20);
                }
            }

            // Sets a uniform 20-pixel height on every row of the ranked table, applied after all
            // rows are added.
            mdCachingPointsTopTable.setRowHeight(20);
            // The blank label only adds vertical space between the two tables on the panel.
            panel.add(new JLabel(" "));
            panel.add(mdCachingPointsTopTable);
        }
    }
    /**
     * Expects build to have run. It returns the summary HTML, plus the ranked list when the same
     * mdCPListeZeigen test used in generate passes, so the HTML and Swing outputs show the same
     * tables.
     */
    @Override
    public String generateHTML(final StatisticData data) {
        String html = data.mdCachingPointsHTML;
        final Boolean listeZeigen = Boolean.parseBoolean(properties
                .getProperty("mdCPListeZeigen", "true"));

        if (listeZeigen) {
            html += data.mdCachingPointsTopTableHTML;
        }
        return html;
    }
}
