/*
 * Builds a ranked table of the user's finds with the longest logs, limited by the
 * AnzahlLaengsterLogs property, in two parallel forms. One is an HTML table string; the other is a
 * list of label rows with a matching list of format rows and a set of column widths, all stored in
 * StatisticData. build fills all of these, with the header as row 0 of both row lists. generate
 * turns the rows into a JTable and generateHTML returns the string. Archived caches are struck
 * through in both forms.
 */
package csg.statistic;

import csg.database.DatabaseFunctions;
import csg.datamodel.FindVO;
import csg.datamodel.StatisticData;
import csg.presentation.FormatData;
import csg.statistic.annotations.StatisticParagraph;
import csg.util.ErrorMsg;

import java.awt.Font;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.apache.commons.lang3.StringEscapeUtils;
import org.joda.time.format.DateTimeFormat;

@StatisticParagraph(name = "Liste der Funde mit den längsten Logs")
public class LongestLogs extends AbstractStatisticParagraph {

    /**
     * Both forms use the same widths: Nr 20, Datum 60, Code 60 and Worte 40 pixels, with Name
     * taking the rest of the page width.
     */
    @Override
    public void build(StatisticData data) {
        data.longestLogsTableHTML = "<table align='center' style='width: " + data.pageWidth + "px'><tr>"
                + "<td style='width: 20px;" + data.tabHeaderStyle + "; text-align: center'>" + "Nr" + "</td>"
                + "<td style='width: 60px;" + data.tabHeaderStyle + "; text-align: center'>" + "Datum" + "</td>"
                + "<td style='width: 60px;" + data.tabHeaderStyle + "; text-align: center'>" + "Code" + "</td>"
                + "<td style='" + data.tabHeaderStyle + "; text-align: center'>" + "Name" + "</td>"
                + "<td style='width: 40px;" + data.tabHeaderStyle + "; text-align: center'>" + "Worte" + "</td>"
                + "</tr>";
        List<JLabel> header = new ArrayList<>();
        header.add(new JLabel("Nr"));
        header.add(new JLabel("Datum"));
        header.add(new JLabel("Code"));
        header.add(new JLabel("Name"));
        header.add(new JLabel("Worte"));
        // toArray with a one-element array allocates a new array of the list's size when the list
        // is larger, so headerArray ends up holding all five labels; its length also sets the cell
        // count of each format row below.
        JLabel headerArray[] = new JLabel[1];
        headerArray = header.toArray(headerArray);
        data.longestLogsTableData.add(headerArray);
        FormatData format = new FormatData(("#" + properties.getProperty("TabHeaderFGColor", "000000")), ("#" + properties.getProperty("TabHeaderBGColor", "7acc8b")), 0, 0, stdFont.deriveFont(11f), true);
        ArrayList<FormatData> headerFormat = new ArrayList<>();
        for (int j = 0; j < headerArray.length; j++) {
            headerFormat.add(format);
        }
        FormatData headerFormatArray[] = new FormatData[1];
        headerFormatArray = headerFormat.toArray(headerFormatArray);
        // Format rows are appended in step with label rows, so index i of both lists describes the
        // same table row; generate pairs them by that index.
        data.longestLogsFormatData.add(headerFormatArray);
        ArrayList<Integer> colWidth = new ArrayList<>();
        colWidth.add(20);
        colWidth.add(60);
        colWidth.add(60);
        // Name starts at 0 so that the sum covers only the fixed columns.
        colWidth.add(0);
        colWidth.add(40);
        Integer totalWidth = 0;
        for (int j = 0; j < colWidth.size(); j++) {
            totalWidth += colWidth.get(j);
        }
        // Name gets the remaining width, e.g. a page width of 800 minus 180 gives 620.
        colWidth.set(3, Integer.decode(data.pageWidth) - totalWidth);
        Integer colWidthArray[] = new Integer[1];
        colWidthArray = colWidth.toArray(colWidthArray);
        data.longestLogsTableColumnWidth = colWidthArray;
        try {
            // Finds arrive already ordered by word count and capped at the configured number, 10
            // by default.
            List<FindVO> findList = persistence.getFindsByUsernameOrderedByWordcount(properties.getProperty("Username"), Integer.parseInt(properties.getProperty("AnzahlLaengsterLogs", "10")));
            // Rank counter shared by both forms: the HTML row reads it, then the Swing row reads
            // and increments it, so both show the same number.
            Integer i = 1;
            for (FindVO find : findList) {
                Font cacheFont;
                String s;
                String se;
                // An archived cache gets a strike-through font in Swing and s tags around its name
                // in HTML.
                if (find.getGeocache().isArchived()) {
                    cacheFont = strikeThroughFont;
                    s = "<s>";
                    se = "</s>";
                } else {
                    cacheFont = stdFont;
                    s = "";
                    se = "";
                }
                // Every text taken from the find is HTML-escaped; the country flag and type icon
                // precede the name, and the word count is computed from the log text.
                data.longestLogsTableHTML += "<tr>"
                        + "<td style='" + data.tableStyle + "; text-align: center'>" + i.toString() + "</td>"
                        + "<td style='" + data.tableStyle + "; text-align: center'>" + StringEscapeUtils.escapeHtml4(DateTimeFormat.forPattern("d.M.yyyy").print(find.getFoundLog().getVisitDate())) + "</td>"
                        + "<td style='" + data.tableStyle + "; text-align: center'>" + "<a href=\"" + StringEscapeUtils.escapeHtml4(find.getGeocache().getUrl()) + "\" target='_neu'>" + StringEscapeUtils.escapeHtml4(find.getGeocache().getCode()) + "</a></td>"
                        + "<td style='" + data.tableStyle + "'>" + getCountryFlag(find.getGeocache().getCountry()) + "&nbsp;" + getCacheIcon(find.getGeocache().getCacheType().getGeocacheTypeName()) + "&nbsp;&nbsp;" + s + StringEscapeUtils.escapeHtml4(find.getGeocache().getName()) + se + "</td>"
                        + "<td style='" + data.tableStyle + "; text-align: center'>" + DatabaseFunctions.wordcount(find.getFoundLog().getLogText()) + "</td>";
                data.longestLogsTableHTML += "</tr>";
                JLabel cacheName;
                cacheName = new JLabel(find.getGeocache().getName());
                // If the icons cannot be loaded the error is only logged, and the name label is
                // shown without an icon.
                try {
                    cacheName.setIcon(getCountryFlagAndCacheTypeIcon(find.getGeocache().getCountry(), find.getGeocache().getCacheType().getGeocacheTypeName()));
                } catch (IOException ex) {
                    LOGGER.error(ex);
                }
                ArrayList<JLabel> tableData = new ArrayList<>();
                tableData.add(new JLabel((i++).toString()));
                tableData.add(new JLabel(DateTimeFormat.forPattern("d.M.yyyy").print(find.getFoundLog().getVisitDate())));
                tableData.add(new JLabel(find.getGeocache().getCode()));
                tableData.add(cacheName);
                tableData.add(new JLabel(Integer.toString(DatabaseFunctions.wordcount(find.getFoundLog().getLogText()))));
                JLabel tableDataArray[] = new JLabel[1];
                tableDataArray = tableData.toArray(tableDataArray);
                data.longestLogsTableData.add(tableDataArray);
                FormatData tFormat = new FormatData(("#" + properties.getProperty("TableFGColor", "000000")), ("#" + properties.getProperty("TableBGColor", "7acc8b")), 0, 0, stdFont.deriveFont(11f), true);
                ArrayList<FormatData> tableFormat = new ArrayList<>();
                for (int j = 0; j < headerArray.length; j++) {
                    tableFormat.add(tFormat);
                }
                // The Name cell gets its own format built from cacheFont, so only this column
                // shows the strike-through for archived caches.
                tableFormat.set(3, new FormatData(("#" + properties.getProperty("TableFGColor", "000000")), ("#" + properties.getProperty("TableBGColor", "7acc8b")), 0, 2, cacheFont.deriveFont(11f), true));
                FormatData tableFormatArray[] = new FormatData[1];
                tableFormatArray = tableFormat.toArray(tableFormatArray);
                data.longestLogsFormatData.add(tableFormatArray);
            }
            data.longestLogsTableHTML += "</table>";
        } catch (Exception e) {
            // Any exception, including one from parsing the count property, is logged and shown
            // with code 100; rows added before it stay in the lists.
            LOGGER.error(e);
            ErrorMsg.show(100, e);
        }
    }

    /**
     * Relies on build: the header row's length gives the column count, and each row is added with
     * the format row at the same index and the shared widths.
     */
    @Override
    public void generate(StatisticData data, JPanel panel) {
        JTable longestLogsTable = createEmptyTable(data.longestLogsTableData.get(0).length);
        for (int i = 0; i < data.longestLogsTableData.size(); i++) {
            addRow(longestLogsTable, data.longestLogsTableData.get(i), data.longestLogsFormatData.get(i), data.longestLogsTableColumnWidth);
            // Data rows get a height of 20 pixels, while the header row keeps the table's default.
            if (i > 0) {
                longestLogsTable.setRowHeight(i, 20);
            }
        }
        panel.add(longestLogsTable);
    }

    @Override
    public String generateHTML(StatisticData data) {
        return data.longestLogsTableHTML;
    }
}
