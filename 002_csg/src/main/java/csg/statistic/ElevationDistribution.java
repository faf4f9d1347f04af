/*
 * Builds the elevation statistic for one user: it counts finds per elevation interval, charts them
 * as a bar chart or 3D pie chart, and lists the highest and lowest finds as a table. The build
 * method does all querying and rendering and stores the results in the shared StatisticData
 * object. The chart is stored twice, as a PNG embedded in an img tag and as a Swing label. The
 * table is stored as an HTML string and as index-parallel lists of Swing cells and format data.
 * The generate and generateHTML methods only read those fields, so build must have run on the same
 * StatisticData first; both show the table only when the HoehenListZeigen property allows it.
 */
package csg.statistic;

import csg.datamodel.FindVO;
import csg.datamodel.StatisticData;
import csg.presentation.CsgBarRenderer;
import csg.presentation.CustomLabelGenerator;
import csg.presentation.FormatData;
import csg.statistic.annotations.StatisticParagraph;
import csg.util.ErrorMsg;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.text.DecimalFormat;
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
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.CategoryToPieDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.ui.RectangleEdge;
import org.jfree.util.TableOrder;
import org.joda.time.format.DateTimeFormat;

/**
 * The annotation registers the paragraph under its display name. The properties, persistence,
 * LOGGER, fonts and icon helpers used below are inherited from AbstractStatisticParagraph.
 */
@StatisticParagraph(name = "Verteilung Cacheh\u00f6he")
public class ElevationDistribution extends AbstractStatisticParagraph{

    /**
     * Sets data.elevationViewChart, elevationViewGraph, elevationTableHTML, elevationTableData,
     * elevationFormatData and elevationTableColumnWidth. A SQLException is reported through
     * ErrorMsg and the method carries on with what it has, so a chart and a table are still
     * produced, possibly empty or short.
     */
    @Override
    public void build(StatisticData data) {
        // max tracks the highest interval key and maxValue the largest count per interval. Both
        // start at 0, so an empty query result yields a single zero bucket "0 - step m" and a
        // value axis whose upper bound is 0.
        Integer max = 0;
        Integer maxValue = 0;

        // Interval width in metres, default 100. It must be a positive integer for the bucket loop
        // below to advance; a non-numeric value throws NumberFormatException before anything is
        // built.
        Integer step = Integer.parseInt(properties.getProperty("HeightGranularity", "100"));
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        BarRenderer barRenderer = new CsgBarRenderer();
        try{
            // The same step is passed to the query that is used for labelling, because the loop
            // below looks up each bucket by its lower bound i. The keys must therefore be those
            // lower bounds and the values the find counts in each interval.
            Map<Integer, Integer> elevationList = persistence.getFindCountPerElevationInterval(properties.getProperty("Username"), step);
            for(Integer elevation : elevationList.keySet()) {
                max = (elevation > max) ? elevation : max;
                maxValue = (elevationList.get(elevation) > maxValue) ? elevationList.get(elevation) : maxValue;
            }
            // Walks every interval from 0 up to and including the highest key, so gaps show as
            // zero bars. Example with step 100 and keys {0→5, 300→2}: max is 300, and i takes 0,
            // 100, 200 and 300, giving "0 - 100 m"=5, "100 - 200 m"=0, "200 - 300 m"=0 and "300 -
            // 400 m"=2. Only keys that are 0 or positive multiples of step are looked up.
            for(Integer i = 0; i < max + step; i = i + step) {
                if(elevationList.containsKey(i)) {
                    dataset.addValue(elevationList.get(i), "Caches", i.toString() + " - " + (i+step) + " m");
                }
                else {
                    // A zero value keeps the empty interval as a category on the bar axis. The pie
                    // branch drops such entries again through setIgnoreZeroValues.
                    dataset.addValue(0d, "Caches", i.toString() + " - " + (i + step) + " m");
                }
            }

        } catch (SQLException ex) {
            LOGGER.error(ex);
            ErrorMsg.show(100, ex);
        }

        JFreeChart chart;

        // The bar chart is used when the paragraph's own switch is on, or when the general
        // bar-chart switch and the paragraph's use-general-config switch are both on. With all
        // defaults this is the bar branch, and the 3D pie appears only when one of those two
        // defaults is changed.
        if(properties.getProperty("HoehenverteilungBarChart", "false").contentEquals("true") ||
                (properties.getProperty("BarChartGeneral", "true").contentEquals("true") && properties.getProperty("HoehenverteilungUseGeneralConfig", "true").contentEquals("true"))) {
            // Colour properties hold six hex digits without the leading '#'. Integer.decode reads
            // "#000066" as hexadecimal; a malformed value throws NumberFormatException and aborts
            // build.
            barRenderer.setSeriesPaint(0, new Color(Integer.decode("#" + properties.getProperty("BarColor", "000066"))));
            barRenderer.setItemMargin(-0.4);
            barRenderer.setMaximumBarWidth(0.07);
            barRenderer.setShadowVisible(true);
            NumberAxis numberAxis = new NumberAxis();
            // Leaves 20% headroom above the tallest bar so its value label fits inside the plot.
            // With a largest count of 50, the axis ends at 60.
            numberAxis.setUpperBound(maxValue * 1.20);
            CategoryAxis categoryAxis = new CategoryAxis();
            numberAxis.setAxisLinePaint(new Color(Integer.decode("#" + properties.getProperty("GrafikFGColor", "000000"))));
            numberAxis.setTickLabelPaint(new Color(Integer.decode("#" + properties.getProperty("GrafikFGColor", "000000"))));
            numberAxis.setTickMarkPaint(new Color(Integer.decode("#" + properties.getProperty("GrafikFGColor","000000"))));
            categoryAxis.setAxisLinePaint(new Color(Integer.decode("#" + properties.getProperty("GrafikFGColor", "000000"))));
            categoryAxis.setLabelPaint(new Color(Integer.decode("#" + properties.getProperty("GrafikFGColor", "000000"))));
            categoryAxis.setTickLabelPaint(new Color(Integer.decode("#" + properties.getProperty("GrafikFGColor", "000000"))));
            categoryAxis.setTickMarkPaint(new Color(Integer.decode("#" + properties.getProperty("GrafikFGColor", "000000"))));
            categoryAxis.setCategoryLabelPositions(CategoryLabelPositions.STANDARD);
            // Category labels turn 45° above 10 intervals and 90° above 20. The second check
            // overrides the first, so 25 intervals get vertical labels and 8 intervals keep the
            // standard horizontal ones.
            if(dataset.getColumnCount() > 10)    categoryAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
            if(dataset.getColumnCount() > 20)   categoryAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_90);
            CategoryPlot categoryPlot = new CategoryPlot(dataset, categoryAxis, numberAxis, barRenderer );

            // Each bar shows its own value (pattern {2}) with grouping separators, in the bar
            // colour for series 0, the only series "Caches" in this dataset.
            barRenderer.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator("{2}", new DecimalFormat("##,###")));
            barRenderer.setBaseItemLabelFont(new Font("Arial", Font.BOLD, 10));
            barRenderer.setSeriesItemLabelPaint(0, new Color(Integer.decode("#" + properties.getProperty("BarColor", "000066"))));
            barRenderer.setSeriesItemLabelPaint(1, new Color(Integer.decode("#" + properties.getProperty("BarCDColor", "ff6600"))));
            barRenderer.setBaseItemLabelsVisible(true);
            barRenderer.setBaseItemLabelsVisible(true);
            chart = new JFreeChart(categoryPlot);
            chart.setAntiAlias(true);
            // The gradient runs vertically from y=0 to (pageWidth-200)/3. Because pageWidth is a
            // numeric string, "800" ends the gradient at y=200, and below that GradientPaint fills
            // with the stop colour. The same paint is used for the plot and the chart background.
            GradientPaint gradient = new GradientPaint(0, 0, new Color(Integer.decode("#" + properties.getProperty("GrafikBGColorStart", "99ff99"))), 0, (Integer.valueOf(data.pageWidth)-200)/3, new Color(Integer.decode("#" + properties.getProperty("GrafikBGColorStop", "ffffff"))));
            categoryPlot.setBackgroundPaint(gradient);
            chart.setBackgroundPaint(gradient);
            chart.setBorderVisible(true);
            // The legend is hidden because only the single "Caches" series exists.
            chart.getLegend().setVisible(false);
        }
        else {
            // Turns the single "Caches" row into pie sections, one per interval, keyed by the
            // interval label such as "100 - 200 m".
            PieDataset pieDataset = new CategoryToPieDataset(dataset, TableOrder.BY_ROW, 0);
            PiePlot piePlot = new PiePlot3D(pieDataset);
            piePlot.setStartAngle(0.0);
            // Intervals with zero finds get neither a slice nor a label, so the filler zeros from
            // the bucket loop do not clutter the pie.
            piePlot.setIgnoreZeroValues(true);

            chart = new JFreeChart(piePlot);
            chart.setAntiAlias(true);
            GradientPaint myPaint = new GradientPaint(0, 0, new Color(Integer.decode("#" + properties.getProperty("GrafikBGColorStart", "99ff99"))),
                    0,
                    (Integer.valueOf(data.pageWidth)-200)/3,
                    new Color(Integer.decode("#" + properties.getProperty("GrafikBGColorStop","ffffff"))));
            piePlot.setBackgroundPaint(myPaint);
            piePlot.setLabelGenerator(new CustomLabelGenerator());
            chart.setBackgroundPaint(myPaint);
            chart.setBorderVisible(true);
            // Unlike the bar chart, the pie keeps its legend, placed to the right and drawn in the
            // foreground colour.
            chart.getLegend().setItemPaint(new Color(Integer.decode("#" + properties.getProperty("GrafikFGColor", "000000"))));
            chart.getLegend().setPosition(RectangleEdge.RIGHT);
        }

        // Collects the PNG bytes in memory so they can be embedded in the HTML without a temporary
        // file.
        ByteArrayOutputStream byteArrayOutputStream  = new ByteArrayOutputStream();

        // Create the Base64String
        try {
            // Renders at pageWidth × pageWidth/3 pixels, e.g. 800 × 266 for "800", and encodes the
            // result as PNG. On IOException the error is reported, and the img tag below is still
            // built from whatever bytes were written.
            ImageIO.write(chart.createBufferedImage(Integer.valueOf(data.pageWidth), Integer.valueOf(data.pageWidth)/3), "png", byteArrayOutputStream);
        } catch (IOException ex) {
            LOGGER.error(ex);
            ErrorMsg.show(700, ex);
        }
        // Build the chart image
        data.elevationViewChart = "<img alt='Ihr Browser kann diese Grafik nicht anzeigen' src='data:image/png;\n\rbase64," +
                Base64.encodeBase64String(byteArrayOutputStream.toByteArray()) + "'>";
        // The Swing label gets a second rendering at the same size rather than decoding the PNG.
        // An alignmentX of 0.5 centres it in layouts that honour component alignment.
        data.elevationViewGraph = new JLabel(new ImageIcon(chart.createBufferedImage(Integer.valueOf(data.pageWidth), Integer.valueOf(data.pageWidth)/3)));
        data.elevationViewGraph.setAlignmentX(0.5f);


        // List Top and Bottom N Caches
        data.elevationTableHTML = "<br><br><table align='center' style='width: " + data.pageWidth + "px'>" +
                "<td style='width: 30px;" + data.tabHeaderStyle + "; text-align: center'>Nr</td>" +
                "<td style='width: 50px;" + data.tabHeaderStyle + "; text-align: center'>Datum</td>" +
                "<td style='width: 40px;" + data.tabHeaderStyle + "; text-align: center'>D/T</td>" +
                "<td style='width: 60px;" + data.tabHeaderStyle + "; text-align: center'>Code</td>" +
                "<td style='width: 50px;" + data.tabHeaderStyle + "; text-align: center'>H&ouml;he</td>" +
                "<td style='" + data.tabHeaderStyle + "; text-align: center'>Name</td></tr>";

        // Clearing both lists lets build run again on the same StatisticData without duplicating
        // rows. The lists are parallel: index i of elevationTableData and elevationFormatData
        // describe the same row, and generate pairs them by that index.
        data.elevationTableData.clear();
        data.elevationFormatData.clear();

        // Header formatting uses six identical cells, one per column, in the header colours and an
        // 11-point standard font.
        data.elevationFormatData.add(new FormatData[]{
                new FormatData("#" + properties.getProperty("TableHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
                new FormatData("#" + properties.getProperty("TableHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
                new FormatData("#" + properties.getProperty("TableHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
                new FormatData("#" + properties.getProperty("TableHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
                new FormatData("#" + properties.getProperty("TableHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
                new FormatData("#" + properties.getProperty("TableHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true)
        });
        data.elevationTableData.add(new JComponent[] {new JLabel("Nr"), new JLabel("Datum"), new JLabel("D/T"), new JLabel("Code"), new JLabel("Höhe"), new JLabel("Name")});
        // Swing column widths in pixels. The name column takes whatever remains, e.g. 460 for a
        // pageWidth of "800".
        data.elevationTableColumnWidth = new Integer[] {30, 50, 50,60, 40, Integer.decode(data.pageWidth) - 340};

        try {
            // Number of highest finds to list, default 10. The query returns them highest first,
            // and they are ranked from 1 in that order.
            Integer count = Integer.parseInt(properties.getProperty("AnzahlHoechsterCaches", "10"));
            List<FindVO> findList = persistence.getFindsByUsernameOrderedByElevationDescending(properties.getProperty("Username"), count);
            Integer i = 1;
            for (FindVO find : findList) {
                Font cacheFont;
                String s;
                String se;
                // Archived caches are shown struck through in both outputs: with <s> tags around
                // the HTML name and with strikeThroughFont for the Swing name cell.
                if (find.getGeocache().isArchived()) {
                    cacheFont = strikeThroughFont;
                    s = "<s>";
                    se = "</s>";
                } else {
                    cacheFont = stdFont;
                    s = "";
                    se = "";
                }
                // A missing waypoint elevation is shown as 0. Formatting the integer with "#.#"
                // prints it without a decimal part, e.g. 1234.
                Integer elevation = (find.getGeocache().getWaypoint().getElevation() == null) ? 0 : find.getGeocache().getWaypoint().getElevation().intValue();
                // Text taken from the cache record is escaped with escapeHtml4. The URL goes
                // through escapeAttribute because the href is single-quoted. Difficulty and
                // terrain are concatenated as they are.
                data.elevationTableHTML += "<tr><td style='" + data.tableStyle + "; text-align: center'>" + i.toString() + "</td>" +
                        "<td style='" + data.tableStyle + "; text-align: center'>" + StringEscapeUtils.escapeHtml4(DateTimeFormat.forPattern("d.M.yyyy").print(find.getFoundLog().getVisitDate())) + "</td>" +
                        "<td style='" + data.tableStyle + "; text-align: center'>" + find.getGeocache().getDifficulty() + "/" + find.getGeocache().getTerrain() + "</td>" +
                        "<td style='" + data.tableStyle + "; text-align: center'><a href='" + escapeAttribute(find.getGeocache().getUrl()) + "' target='_neu'>" + StringEscapeUtils.escapeHtml4(find.getGeocache().getCode()) + "</a></td>" +
                        "<td style='" + data.tableStyle + "; text-align: center'>" + new DecimalFormat("#.#").format(elevation) + "</td>" +
                        "<td style='" + data.tableStyle + "'>" +
                        getCountryFlag(find.getGeocache().getCountry()) + "&nbsp;" +
                        getCacheIcon(find.getGeocache().getCacheType().getGeocacheTypeName()) + "&nbsp;&nbsp;" +
                        s + StringEscapeUtils.escapeHtml4(find.getGeocache().getName()) + se + "</td>";
                // The Swing row shows the country flag and cache-type icon on the name label. If
                // loading the icon fails, the error is logged and the name is still shown without
                // it.
                JLabel cacheName = new JLabel(find.getGeocache().getName());
                try {
                    cacheName.setIcon(getCountryFlagAndCacheTypeIcon(find.getGeocache().getCountry(), find.getGeocache().getCacheType().getGeocacheTypeName()));
                } catch (IOException ex) {
                    LOGGER.error(ex);
                }
                data.elevationTableData.add(new JComponent[]{new JLabel(i.toString()),
                        new JLabel(DateTimeFormat.forPattern("d.M.yyyy").print(find.getFoundLog().getVisitDate())),
                        new JLabel(find.getGeocache().getDifficulty() + "/" + find.getGeocache().getTerrain()),
                        new JLabel(find.getGeocache().getCode()),
                        new JLabel(new DecimalFormat("#.#").format(elevation)),
                        cacheName
                });
                // Only the last cell uses cacheFont, so the strikethrough for archived caches
                // applies to the name column alone.
                data.elevationFormatData.add(new FormatData[]{
                        new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
                        new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
                        new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
                        new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
                        new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
                        new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 2, cacheFont.deriveFont(11f), true)
                });
                i++;
            }

            // A row of ellipses separates the highest finds from the lowest ones. It is added to
            // all three outputs so that the two Swing lists stay index-aligned.
            data.elevationTableHTML += "<tr><td style='" + data.tableStyle + "; text-align: center'>...</td>" +
                    "<td style='" + data.tableStyle + "; text-align: center'>...</td>" +
                    "<td style='" + data.tableStyle + "; text-align: center'>...</td>" +
                    "<td style='" + data.tableStyle + "; text-align: center'>...</td>" +
                    "<td style='" + data.tableStyle + "; text-align: center'>...</td>" +
                    "<td style='" + data.tableStyle + "'>...</td>";
            data.elevationTableData.add(new JComponent[]{new JLabel("..."),
                    new JLabel("..."),
                    new JLabel("..."),
                    new JLabel("..."),
                    new JLabel("..."),
                    new JLabel("...")
            });
            data.elevationFormatData.add(new FormatData[]{
                    new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
                    new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
                    new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
                    new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
                    new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
                    new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true)
            });

            // Number of lowest finds to list, default 3. The query returns them lowest first.
            count = Integer.parseInt(properties.getProperty("AnzahlNiedrigsterCaches", "3"));
            findList = persistence.getFindsByUsernameOrderedByElevation(properties.getProperty("Username"), count);
            // Ranks for the lowest finds are counted back from the total number of found logs.
            // Example: 120 finds and a count of 3 give a starting offset of 117.
            Integer offset = persistence.getFindLogsCount(properties.getProperty("Username")).intValue() - count;
            // Iterating backwards prints the lowest finds in descending elevation, continuing the
            // order of the top list. In the example the ranks shown are 118, 119 and 120, with the
            // lowest cache last.
            for (int j = findList.size() - 1; j >= 0; j--) {
                FindVO find = findList.get(j);
                Font cacheFont;
                String s;
                String se;
                if (find.getGeocache().isArchived()) {
                    cacheFont = strikeThroughFont;
                    s = "<s>";
                    se = "</s>";
                } else {
                    cacheFont = stdFont;
                    s = "";
                    se = "";
                }
                // The offset is incremented before it is used, so the first printed row is
                // offset+1 rather than offset.
                offset++;
                Integer elevation = (find.getGeocache().getWaypoint().getElevation() == null) ? 0 : find.getGeocache().getWaypoint().getElevation().intValue();
                data.elevationTableHTML += "<tr><td style='" + data.tableStyle + "; text-align: center'>" + offset.toString() + "</td>" +
                        "<td style='" + data.tableStyle + "; text-align: center'>" + StringEscapeUtils.escapeHtml4(DateTimeFormat.forPattern("d.M.yyyy").print(find.getFoundLog().getVisitDate())) + "</td>" +
                        "<td style='" + data.tableStyle + "; text-align: center'>" + find.getGeocache().getDifficulty() + "/" + find.getGeocache().getTerrain() + "</td>" +
                        "<td style='" + data.tableStyle + "; text-align: center'><a href='" + escapeAttribute(find.getGeocache().getUrl()) + "' target='_neu'>" + StringEscapeUtils.escapeHtml4(find.getGeocache().getCode()) + "</a></td>" +
                        "<td style='" + data.tableStyle + "; text-align: center'>" + new DecimalFormat("#.#").format(elevation) + "</td>" +
                        "<td style='" + data.tableStyle + "'>" +
                        getCountryFlag(find.getGeocache().getCountry()) + "&nbsp;" +
                        getCacheIcon(find.getGeocache().getCacheType().getGeocacheTypeName()) + "&nbsp;&nbsp;" +
                        s + StringEscapeUtils.escapeHtml4(find.getGeocache().getName()) + se + "</td>";
                JLabel cacheName = new JLabel(find.getGeocache().getName());
                try {
                    cacheName.setIcon(getCountryFlagAndCacheTypeIcon(find.getGeocache().getCountry(), find.getGeocache().getCacheType().getGeocacheTypeName()));
                } catch (IOException ex) {
                    LOGGER.error(ex);
                }
                data.elevationTableData.add(new JComponent[]{new JLabel(offset.toString()),
                        new JLabel(DateTimeFormat.forPattern("d.M.yyyy").print(find.getFoundLog().getVisitDate())),
                        new JLabel(find.getGeocache().getDifficulty() + "/" + find.getGeocache().getTerrain()),
                        new JLabel(find.getGeocache().getCode()),
                        new JLabel(new DecimalFormat("#.#").format(elevation)),
                        cacheName
                });
                data.elevationFormatData.add(new FormatData[]{
                        new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
                        new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
                        new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
                        new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
                        new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
                        new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 2, cacheFont.deriveFont(11f), true)
                });
            }
            // This closes the last row and the table. It is reached only when both queries
            // succeed.
            data.elevationTableHTML += "</tr></table>";
        } catch (SQLException ex) {
            // On a database failure in this block, the error is shown and the method ends with the
            // rows collected so far.
            ErrorMsg.show(100, ex);
        }
    }

    /**
     * Places the chart label and, if the list is enabled, a Swing table built from the rows that
     * build stored. It expects build to have run on the same data.
     */
    @Override
    public void generate(StatisticData data, JPanel panel) {
        panel.add(data.elevationViewGraph);

        if (Boolean.parseBoolean(properties.getProperty("HoehenListZeigen", "true"))) {

            // Six columns, matching the six cells in every row array and format array.
            JTable elevationTopTable = createEmptyTable(6);
            for(int i = 0; i < data.elevationTableData.size(); i++) {
                addRow(elevationTopTable, data.elevationTableData.get(i), data.elevationFormatData.get(i), data.elevationTableColumnWidth);
                // Row 0 is the header and keeps the table's default height. Every later row,
                // including the ellipsis row, is fixed at 20 pixels.
                if (i > 0) {
                    elevationTopTable.setRowHeight(i, 20);
                }
            }

            panel.add(new JLabel(" "));
            panel.add(elevationTopTable);
        }
    }

    /**
     * Returns the img tag alone or followed by the table HTML. It checks the same HoehenListZeigen
     * property as generate, so the Swing and HTML outputs agree; the default shows the table.
     */
    @Override
    public String generateHTML(StatisticData data) {
        String html;
        html = data.elevationViewChart;

        if (Boolean.parseBoolean(properties.getProperty("HoehenListZeigen", "true"))) {
            html += data.elevationTableHTML;
        }
        return html;
    }

    /**
     * The href attribute is quoted with single quotes, and escapeHtml4 leaves the apostrophe as it
     * is. It is therefore replaced with &#39; explicitly. A null URL is returned unchanged.
     */
    private static String escapeAttribute(String value) {
        if (value == null) {
            return null;
        }
        return StringEscapeUtils.escapeHtml4(value).replace("'", "&#39;");
    }
}
