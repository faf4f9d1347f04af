/*
 * Lists the user's first find of each cache type as a numbered table, built once in two parallel
 * forms: an HTML string and Swing rows with matching per-cell formats and column widths. build
 * fills these StatisticData fields and generate and generateHTML only read them, so build must run
 * first. Each row shows the visit date, the days since the previous row's visit, difficulty and
 * terrain, the cache code linked to its URL, and the name with country flag and type icon.
 * Archived caches are shown struck through in both forms.
 */
package csg.statistic;

import csg.datamodel.FindVO;
import csg.datamodel.StatisticData;
import csg.presentation.FormatData;
import csg.statistic.annotations.StatisticParagraph;

import java.awt.Font;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.apache.commons.lang3.StringEscapeUtils;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;

@StatisticParagraph(name = "Erstfunde je Cachetyp")
public class FirstFindsPerCacheType extends AbstractStatisticParagraph {
    @Override
    public void build(StatisticData data) {
        DateTime lastFindDate = null;
        try {
            // The fixed widths of the first five columns match the Swing widths set below; the
            // name column takes the remaining page width.
            data.firstCachesCachetypeTableHTML = "<br><br><table align='center' style='width: " + data.pageWidth + "px'><tr>" +
                    "<td style='width: 30px;" + data.tabHeaderStyle + "; text-align: center'>Nr</td>" +
                    "<td style='width: 50px;" + data.tabHeaderStyle + "; text-align: center'>Datum</td>" +
                    "<td style='width: 50px;" + data.tabHeaderStyle + "; text-align: center'>Abstand</td>" +
                    "<td style='width: 40px;" + data.tabHeaderStyle + "; text-align: center'>D/T</td>" +
                    "<td style='width: 60px;" + data.tabHeaderStyle + "; text-align: center'>Code</td>" +
                    "<td style='" + data.tabHeaderStyle + "; text-align: center'>Name</td></tr>";

            // Cleared so a repeated build starts from an empty table instead of appending to rows
            // from an earlier run.
            data.firstCachesCachetypeTableData.clear();
            data.firstCachesCachetypeFormatData.clear();
            // Row 0 of both lists is the header; every later index in the data list lines up with
            // the same index in the format list, which generate depends on.
            data.firstCachesCachetypeTableData.add(
                    new JComponent[]{
                            new JLabel("Nr"),
                            new JLabel("Datum"),
                            new JLabel("Abstand"),
                            new JLabel("D/T"),
                            new JLabel("Code"),
                            new JLabel("Name")

                    });

            data.firstCachesCachetypeFormatData.add(
                    new FormatData[]{
                            new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
                            new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
                            new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
                            new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
                            new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
                            new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),

                    });

            // The five fixed columns total 230 pixels, so the name column gets the rest; a page
            // width of 900 leaves 670.
            data.firstCachesCachetypeTableColumnWidth = new Integer[] { 30, 50, 50, 40, 60, Integer.decode(data.pageWidth) - 230};

            List<FindVO> findList = persistence.getFindsPerCacheType(properties.getProperty("Username"));
            // Row counter shown in the Nr column; it also tells the first row apart, which has no
            // previous find to measure from.
            Integer i = 1;
            for (FindVO find : findList) {
                String firstCachesCachetypeTableHTML;
                Font cacheFont;
                String s;
                String se;

                // Archived caches use the strike-through font in Swing and s tags in HTML; others
                // use the standard font and empty tags.
                if (find.getGeocache().isArchived()) {
                    cacheFont = strikeThroughFont;
                    s = "<s>";
                    se = "</s>";
                } else {
                    cacheFont = stdFont;
                    s = "";
                    se = "";
                }

                String abstandTage;
                // Days between this visit and the previous row's visit, both truncated to the
                // start of the day so times of day do not shift the count; a find on day 3
                // followed by one on day 10 of the same month gives 7. The first row shows a dash
                // because lastFindDate is still null there.
                if (i > 1)
                    abstandTage = String.valueOf(Days.daysBetween(lastFindDate.withTimeAtStartOfDay(), find.getFoundLog().getVisitDate().withTimeAtStartOfDay()).getDays());
                else
                    abstandTage = "-";
                firstCachesCachetypeTableHTML = data.firstCachesCachetypeTableHTML;
                // Date, URL, code and name pass through HTML escaping before insertion; difficulty
                // and terrain are inserted as they come.
                data.firstCachesCachetypeTableHTML = firstCachesCachetypeTableHTML + "<tr><td style='" + data.tableStyle + "; text-align: center'>" + i.toString() + "</td>" +
                        "<td style='" + data.tableStyle + "; text-align: center'>" + StringEscapeUtils.escapeHtml4(DateTimeFormat.forPattern("d.M.yyyy").print(find.getFoundLog().getVisitDate())) + "</td>" +
                        "<td style='" + data.tableStyle + "; text-align: center'>" + abstandTage + "</td>" +
                        "<td style='" + data.tableStyle + "; text-align: center'>" + find.getGeocache().getDifficulty() + "/" + find.getGeocache().getTerrain() + "</td>" +
                        "<td style='" + data.tableStyle + "; text-align: center'>" + "<a href=\"" + StringEscapeUtils.escapeHtml4(find.getGeocache().getUrl()) + "\" target='_neu'>" + StringEscapeUtils.escapeHtml4(find.getGeocache().getCode()) + "</a></td>" +
                        "<td style='" + data.tableStyle + "'>" + getCountryFlag(find.getGeocache().getCountry()) + "&nbsp;" + getCacheIcon(find.getGeocache().getCacheType().getGeocacheTypeName()) + "&nbsp;&nbsp;" + s + StringEscapeUtils.escapeHtml4(find.getGeocache().getName()) + se + "</td>";


                // Only the name column differs, taking the archive-dependent font chosen above.
                data.firstCachesCachetypeFormatData.add(
                        new FormatData[]{
                                new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
                                new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
                                new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
                                new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
                                new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
                                new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 2, cacheFont.deriveFont(11f), true),

                        });

                // If loading the combined flag and type icon fails, the error is only logged and
                // the label keeps its text without an icon.
                JLabel cacheName = new JLabel(find.getGeocache().getName());
                try {
                    cacheName.setIcon(getCountryFlagAndCacheTypeIcon(find.getGeocache().getCountry(), find.getGeocache().getCacheType().getGeocacheTypeName()));
                } catch (IOException ex) {
                    LOGGER.error(ex);
                }
                data.firstCachesCachetypeTableData.add(new JComponent[]{
                        new JLabel(i.toString()),
                        new JLabel(DateTimeFormat.forPattern("d.M.yyyy").print(find.getFoundLog().getVisitDate())),
                        new JLabel(abstandTage),
                        new JLabel(find.getGeocache().getDifficulty() + "/" + find.getGeocache().getTerrain()),
                        new JLabel(find.getGeocache().getCode()),
                        cacheName

                });
                // Saved after the row is written so the next iteration measures its gap from this
                // visit.
                lastFindDate = find.getFoundLog().getVisitDate();
                i++;
            }
            String firstCachesCachetypeTableHTML = data.firstCachesCachetypeTableHTML;
            // Skipped when a database error leaves the loop early, since the catch below only
            // logs.
            data.firstCachesCachetypeTableHTML = firstCachesCachetypeTableHTML + "</tr></table>";

        } catch (SQLException ex) {
            LOGGER.error(ex);
        }
    }

    @Override
    public void generate(StatisticData data, JPanel panel) {
        // The table is filled row by row from the parallel lists, taking the formats and widths
        // from build.
        JTable firstCachesCachetypeTable = createEmptyTable(6);
        for (int i = 0; i < data.firstCachesCachetypeTableData.size(); i++) {
            addRow(firstCachesCachetypeTable, data.firstCachesCachetypeTableData.get(i), data.firstCachesCachetypeFormatData.get(i), data.firstCachesCachetypeTableColumnWidth);
            // Row 0 is the header and keeps the default height; every data row is set to 20
            // pixels.
            if (i > 0)
                firstCachesCachetypeTable.setRowHeight(i, 20);
        }
        panel.add(firstCachesCachetypeTable);
    }

    @Override
    public String generateHTML(StatisticData data) {
        // Returns only what build stored; nothing is recomputed here.
        return data.firstCachesCachetypeTableHTML;
    }
}
