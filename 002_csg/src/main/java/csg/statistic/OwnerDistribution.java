/*
 * Builds the "distribution by owner" section of the statistics: build reads the user's total finds
 * and the find counts per owner from persistence, keeps the first ten owners and stores everything
 * the later steps need in StatisticData. Depending on the bar-chart properties, build prepares
 * either two HTML bar charts with matching Swing table data, or one 3D pie chart rendered both as
 * a Swing label and as a Base64 PNG. generate then lays out the Swing view and generateHTML the
 * HTML view from those stored fields, so build must run first and all three methods must see the
 * same property values.
 */
package csg.statistic;

import csg.datamodel.StatisticData;
import csg.presentation.CustomLabelGenerator;
import csg.presentation.FormatData;
import csg.presentation.HTMLBarChart;
import csg.presentation.MyFlowLayout;
import csg.presentation.PercentageBar;
import csg.statistic.annotations.StatisticParagraph;
import csg.util.ErrorMsg;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringEscapeUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.data.category.CategoryToPieDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.ui.RectangleEdge;
import org.jfree.util.TableOrder;

/**
 * Klasse f&uuml;r den Abschnitt "Ownerverteilung".
 */
@StatisticParagraph(name = "Verteilung nach Owner")
public class OwnerDistribution extends AbstractStatisticParagraph {
    /**
     * Used as both the column heading and the single row key of the category dataset, so the pie
     * dataset can read that row back by index 0.
     */
    private static final String OWNER = "Owner";

    /**
     * All state produced here goes into fields of data; the bar branch and the pie branch each
     * fill only their own fields, and both fill the footer.
     */
    @Override
    public void build(StatisticData data) {
        List<String> ownerList = new ArrayList<>();
        List<Integer> findsList = new ArrayList<>();
        // If the find-count query throws, finds keeps this start value of 1 and the owner lists
        // stay empty.
        Integer finds = 1;
        Integer findsAtOwners = 0;
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        Integer remainingOwners = 0;

        // Anzahl der Funde auslesen
        try {
            // The total counts every find of the configured user, not just the finds at the ten
            // owners collected below.
            finds = persistence.getFindLogsCount(properties.getProperty("Username"));

            // Anzahl der Funde je Owner auslesen
            Map<String, Integer> findsPerOwner = persistence.getFindCountsPerOwner();
            // Owners beyond the first ten. With fewer than ten owners this goes negative, for
            // example 7 - 10 = -3.
            remainingOwners = findsPerOwner.size() - 10;
            int i = 1;
            // Takes the first ten entries in the map's own iteration order; i counts entries taken
            // and the break fires after the tenth.
            for (String owner : findsPerOwner.keySet()) {
                // The list keeps the HTML-escaped name for the HTML charts, while the dataset
                // below gets the raw name for the pie chart.
                ownerList.add(StringEscapeUtils.escapeHtml4(owner));
                Integer currFinds = findsPerOwner.get(owner);
                findsList.add(currFinds);
                findsAtOwners += currFinds;
                dataset.addValue(findsPerOwner.get(owner), OWNER, owner);
                if (i++ >= 10) {
                    break;
                }
            }

        } catch (SQLException e) {
            LOGGER.error("Datenbank nicht lesbar", e);
            ErrorMsg.show(100, e);
        }
        // Finds not covered by the listed owners, for the footer. For example, 500 finds with 320
        // at the listed owners leaves 180.
        Integer remainingCaches = finds - findsAtOwners;

        // es m&uuml;ssen Balken verwendet werden
        if (properties.getProperty("OwnerverteilungBarChart", "false").contentEquals("true")
                || (properties.getProperty("BarChartGeneral", "true").contentEquals("true") && properties.getProperty("OwnerverteilungUseGeneralConfig", "true")
                        .contentEquals("true"))) {
            // Owners 1 to 5 go in the left chart and 6 to 10 in the right one. The subList calls
            // need at least ten collected owners. Each chart gets half the page width minus 10, so
            // a page width of 800 gives 390.
            HTMLBarChart leftChart = new HTMLBarChart(OWNER, ownerList.subList(0, 5), findsList.subList(0, 5), data.tabHeaderStyle, data.tableStyle,
                    Integer.parseInt(data.pageWidth) / 2 - 10, "#" + properties.getProperty("BarColor", "000066"), "left");
            HTMLBarChart rightChart = new HTMLBarChart(OWNER, ownerList.subList(5, 10), findsList.subList(5, 10), data.tabHeaderStyle, data.tableStyle, Integer
                    .parseInt(data.pageWidth) / 2 - 10, "#" + properties.getProperty("BarColor", "000066"), "right");
            // Both charts are generated with the same total and with the first owner's count as
            // the reference value, and their HTML is concatenated side by side.
            data.ownerChart = leftChart.generate(finds, findsList.get(0)) + rightChart.generate(finds, findsList.get(0));

            // One header row plus five owner rows, four columns each: name, count, percentage and
            // bar length.
            data.ownerTableDataLeft = new JComponent[6][4];
            JComponent[] ownerHeaderData = new JComponent[4];
            ownerHeaderData[0] = new JLabel(OWNER);
            ownerHeaderData[1] = new JLabel("Anzahl");
            ownerHeaderData[2] = new JLabel("%");
            ownerHeaderData[3] = new JLabel("");
            data.ownerTableDataLeft[0] = ownerHeaderData;

            // The same format grid is later passed for both the left and the right table. Row
            // formats reuse one array for every row.
            data.ownerFormatData = new FormatData[6][4];
            FormatData[] headerFormat = new FormatData[4];
            headerFormat[0] = new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"),
                    0, 0, stdFont.deriveFont(11f), true);
            headerFormat[1] = new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"),
                    0, 0, stdFont.deriveFont(11f), true);
            headerFormat[2] = new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"),
                    0, 0, stdFont.deriveFont(11f), true);
            headerFormat[3] = new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"),
                    0, 0, stdFont.deriveFont(11f), true);
            data.ownerFormatData[0] = headerFormat;
            // A width of 0 appears to mean no fixed width. The bar column gets the chart's
            // computed maximum bar length.
            data.ownerTableColumnWidthLeft = new Integer[] { 0, 0, 0, leftChart.getCalculatedMaxSize() };
            FormatData[] rowFormat = new FormatData[4];
            // Only the name column is created with 2 for the fourth argument; the other columns
            // use 0.
            rowFormat[0] = new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 2,
                    stdFont.deriveFont(11f), true);
            rowFormat[1] = new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0,
                    stdFont.deriveFont(11f), true);
            rowFormat[2] = new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0,
                    stdFont.deriveFont(11f), true);
            rowFormat[3] = new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0,
                    stdFont.deriveFont(11f), true);
            for (int i = 0; i < 5; i++) {
                JComponent[] rowData = new JComponent[4];
                // Undoes the HTML escaping so Swing shows the plain owner name.
                rowData[0] = new JLabel(StringEscapeUtils.unescapeHtml4(ownerList.get(i)));
                rowData[1] = new JLabel(findsList.get(i).toString());
                // Share of the total finds with one decimal place. For example, 12 of 240 finds
                // gives 5.0.
                rowData[2] = new JLabel(new DecimalFormat("#,###,###,##0.0").format(((float) findsList.get(i) / finds) * 100));
                // Bar length as text: the count relative to the left chart's maximum value, times
                // its maximum size, rounded. For example, 30 / 60 * 200 gives 100. generate later
                // turns this text into a PercentageBar.
                rowData[3] = new JLabel(Integer
                        .decode(new DecimalFormat("0").format(((float) findsList.get(i) / leftChart.getCalculatedMaxValue()) * leftChart.getCalculatedMaxSize())).toString());
                data.ownerTableDataLeft[i + 1] = rowData;
                data.ownerFormatData[i + 1] = rowFormat;
            }

            // The right table reuses the same header array object as the left one.
            data.ownerTableDataRight = new JComponent[6][4];
            data.ownerTableDataRight[0] = ownerHeaderData;
            data.ownerTableColumnWidthRight = new Integer[] { 0, 0, 0, rightChart.getCalculatedMaxSize() };
            for (int i = 0; i < 5; i++) {
                JComponent[] rowData = new JComponent[4];
                rowData[0] = new JLabel(StringEscapeUtils.unescapeHtml4(ownerList.get(i + 5)));
                rowData[1] = new JLabel(findsList.get(i + 5).toString());
                rowData[2] = new JLabel(new DecimalFormat("#,###,###,##0.0").format(((float) findsList.get(i + 5) / finds) * 100));
                // Also scaled by the left chart's maximum value and size, so bars in both tables
                // use one scale.
                rowData[3] = new JLabel(Integer.decode(
                        new DecimalFormat("0").format(((float) findsList.get(i + 5) / leftChart.getCalculatedMaxValue()) * leftChart.getCalculatedMaxSize()))
                        .toString());
                data.ownerTableDataRight[i + 1] = rowData;
            }
        }
        else {
            // es muss ein Kuchengrafik erstellt werden
            PieDataset pieDataset = new CategoryToPieDataset(dataset, TableOrder.BY_ROW, 0);
            PiePlot piePlot = new PiePlot3D(pieDataset);
            piePlot.setStartAngle(0);
            JFreeChart pieChart = new JFreeChart(piePlot);
            pieChart.setAntiAlias(true);
            // The vertical gradient runs from y 0 to (page width - 200) / 3. For example, a page
            // width of 800 gives 200.
            GradientPaint myPaint = new GradientPaint(0, 0, new Color(Integer.decode("#" + properties.getProperty("GrafikBGColorStart", "99ff99"))), 0,
                    (Integer.valueOf(data.pageWidth) - 200) / 3, new Color(Integer.decode("#" + properties.getProperty("GrafikBGColorStop", "ffffff"))));
            piePlot.setBackgroundPaint(myPaint);
            piePlot.setLabelGenerator(new CustomLabelGenerator());
            // Exploding only affects slices whose key equals these strings, and the slice keys
            // here are owner names.
            piePlot.setExplodePercent("Samstag", 0.1);
            piePlot.setExplodePercent("Sonntag", 0.1);
            pieChart.setBackgroundPaint(myPaint);
            pieChart.setBorderVisible(true);
            pieChart.getLegend().setItemPaint(new Color(Integer.decode("#" + properties.getProperty("GrafikFGColor", "000000"))));
            pieChart.getLegend().setPosition(RectangleEdge.RIGHT);
            ByteArrayOutputStream myStream = new ByteArrayOutputStream();
            try {
                // The chart is rendered at page width by a third of it, once into PNG bytes for
                // the HTML output and again below for the Swing label.
                ImageIO.write(pieChart.createBufferedImage(Integer.valueOf(data.pageWidth), Integer.valueOf(data.pageWidth) / 3), "png", myStream);
            }
            catch (IOException ex) {
                LOGGER.error("Fehler beim Erstellen der Kuchengrafik", ex);
                ErrorMsg.show(700, ex);
            }

            data.ownerViewChart = new JLabel(new ImageIcon(pieChart.createBufferedImage(Integer.valueOf(data.pageWidth), Integer.valueOf(data.pageWidth) / 3)));
            data.ownerViewChart.setAlignmentX(Component.CENTER_ALIGNMENT);
            // If the PNG write failed, this encodes whatever bytes reached the stream.
            data.ownerGraph = Base64.encodeBase64String(myStream.toByteArray());
        }
        // Tabellenfu&szlig; ausf&uuml;llen
        data.ownerTableFooter = new JLabel("Au\u00dferdem wurden " + remainingCaches + " Caches von " + remainingOwners + " weiteren Ownern gefunden");
        data.ownerTableFooterHTML = "<br>Au&szlig;erdem wurden " + remainingCaches + " Caches von " + remainingOwners + " weiteren Ownern gefunden";
    }

    /**
     * Must use the same branch condition as build, because only the matching branch's fields are
     * filled.
     */
    @Override
    public void generate(StatisticData data, JPanel panel) {
        if (properties.getProperty("OwnerverteilungBarChart", "false").contentEquals("true")
                || (properties.getProperty("BarChartGeneral", "true").contentEquals("true") && properties.getProperty("OwnerverteilungUseGeneralConfig", "true")
                        .contentEquals("true"))) {
            // Column 3 holds JLabels with the bar length as text; they are swapped for
            // PercentageBar components only while the tables are built. Row 0 is the header and is
            // skipped.
            for (int i = 1; i < data.ownerTableDataLeft.length; i++) {
                data.ownerTableDataLeft[i][3] = new PercentageBar(Integer.decode(((JLabel) data.ownerTableDataLeft[i][3]).getText()));
                data.ownerTableDataRight[i][3] = new PercentageBar(Integer.decode(((JLabel) data.ownerTableDataRight[i][3]).getText()));
            }
            JTable leftOwnerTable = createAndFillTable(data.ownerTableDataLeft, data.ownerFormatData, data.ownerTableColumnWidthLeft);
            JTable rightOwnerTable = createAndFillTable(data.ownerTableDataRight, data.ownerFormatData, data.ownerTableColumnWidthRight);
            // Restores plain JLabels carrying the bar length, so the arrays again contain the
            // JLabels that the cast in the loop above expects.
            for (int i = 1; i < data.ownerTableDataLeft.length; i++) {
                data.ownerTableDataLeft[i][3] = new JLabel(((PercentageBar) data.ownerTableDataLeft[i][3]).getLength().toString());
                data.ownerTableDataRight[i][3] = new JLabel(((PercentageBar) data.ownerTableDataRight[i][3]).getLength().toString());
            }
            // Puts the two tables side by side, centred, 20 pixels apart. It is transparent so the
            // section background shows through.
            JPanel secondaryPanel = new JPanel(new MyFlowLayout(FlowLayout.CENTER, 20, 0));
            secondaryPanel.add(leftOwnerTable);
            secondaryPanel.add(rightOwnerTable);
            secondaryPanel.setOpaque(false);
            panel.add(secondaryPanel);
        }
        else {
            panel.add(data.ownerViewChart);
        }
        // The blank label adds vertical space before the footer.
        panel.add(new JLabel(" "));
        data.ownerTableFooter.setAlignmentX(Component.CENTER_ALIGNMENT);
        panel.add(data.ownerTableFooter);
    }

    /**
     * Builds the HTML from the strings and Base64 image stored by build.
     */
    @Override
    public String generateHTML(StatisticData data) {
        String html;
        if (properties.getProperty("OwnerverteilungBarChart", "false").contentEquals("true")
                || (properties.getProperty("BarChartGeneral", "true").contentEquals("true") && properties.getProperty("OwnerverteilungUseGeneralConfig", "true")
                        .contentEquals("true"))) {
            // The wrapper sets the page width for the two charts. The paragraph with clear: both
            // starts the footer below them, since the charts are aligned left and right.
            html = "<div style='width: " + data.pageWidth + "px'>" + data.ownerChart + "</div><p style='clear: both'>";
        }
        else {
            // Embeds the PNG inline as a Base64 data URI, so no separate image file is needed.
            html = "<img alt='Ihr Browser kann diese Grafik nicht anzeigen' src='data:image/png;\n\rbase64," + data.ownerGraph + "'>";
        }
        // Both branches end with the same footer, which starts with a line break.
        html += data.ownerTableFooterHTML;
        return html;
    }
}
