/*
 * Builds one bar chart per year of the configured Username's monthly average difficulty and
 * terrain ratings, read from persistence, for the last logged year and a configurable number of
 * years before it. build must run first: it sets the year span in StatisticData and appends one
 * Swing icon and one PNG byte array per year, newest year first, to two lists. generate places the
 * icons in a panel and generateHTML embeds the PNG bytes as base64 images; both walk the years in
 * that same order, so list positions line up.
 */
package csg.statistic;

import csg.datamodel.StatisticData;
import csg.presentation.CsgBarRenderer;
import csg.statistic.annotations.StatisticParagraph;
import csg.util.ErrorMsg;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.text.DecimalFormat;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.codec.binary.Base64;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.DefaultCategoryDataset;

@StatisticParagraph(name = "Monatliche Verteilung der durchschnittlichen D/T-Wertungen")
public class AverageDTMonthDistribution extends AbstractStatisticParagraph {

    @Override
    public void build(final StatisticData data) {

        // Month labels for category positions 0 to 11, matching the array slots filled for months
        // 1 to 12.
        final String[] month = {
            "Jan", "Feb", "Mrz", "Apr", "Mai",
            "Jun", "Jul", "Aug", "Sep", "Okt",
            "Nov", "Dez"
        };
        // max is never reset inside the year loop, so each chart's upper bound comes from the
        // largest average in that year and in every newer year already charted.
        Double max = 0.0;
        Double[] diff = new Double[12];
        Double[] terr = new Double[12];

        try {
            // The years of the first and last log dates set the span of charts; if the query
            // fails, both fields keep whatever values they already held.
            data.startJahrMV = persistence.getFirstLogDate(properties.getProperty("Username")).getYear();
            data.endeJahrMV = persistence.getLastLogDate(properties.getProperty("Username")).getYear();
        } catch (SQLException e) {
            LOGGER.error("Database not readable", e);
        }

        // With angezeigteJahre 3, jahre is 2, so when logs span five years only endeJahrMV-2
        // through endeJahrMV are charted; the default of 1 charts only the last year.
        final Integer jahre = Integer.parseInt(properties.getProperty("angezeigteJahre", "1")) - 1;
        if (data.startJahrMV < (data.endeJahrMV - jahre)) {
            data.startJahrMV = (data.endeJahrMV - jahre);
        }

        // Years run newest first, so index 0 of each result list always belongs to endeJahrMV.
        for (Integer i = data.endeJahrMV; i >= data.startJahrMV; i--) {
            try {
                // Fresh arrays per year keep a failed query from reusing the previous year's
                // values; slots not reached before an SQLException stay null.
                diff = new Double[12];
                terr = new Double[12];
                for (Integer j = 1; j <= 12; j++) {
                    diff[j - 1] = persistence.getDifficultyAverage(properties.getProperty("Username"), j, i);
                    if (diff[j - 1] > max) {
                        max = diff[j - 1];
                    }
                    terr[j - 1] = persistence.getTerrainAverage(properties.getProperty("Username"), j, i);
                    if (terr[j - 1] > max) {
                        max = terr[j - 1];
                    }
                }
            } catch (final SQLException ex) {
                LOGGER.error("Database not readable", ex);
                // After an error the chart is still drawn with whatever months were filled, so
                // both lists keep one entry per year.
                ErrorMsg.show(100, ex);
            }

            // create a dataset...
            final DefaultCategoryDataset dataset = new DefaultCategoryDataset();
            // add data to dataset
            for (int j = 0; j < diff.length; j++) {
                // Series 0 is Difficulty and series 1 is Terrain, matching the series indices
                // given colours below.
                dataset.addValue(diff[j], "Difficulty", month[j]);
                dataset.addValue(terr[j], "Terrain", month[j]);
            }

            final BarRenderer myRenderer = new CsgBarRenderer();
            // The colour property holds six hex digits without a leading hash; prefixing "#" lets
            // Integer.decode read it, e.g. "000066" becomes 0x000066.
            myRenderer.setSeriesPaint(0, new Color(Integer.decode("#"
                    + properties.getProperty("BarColor", "000066")).intValue()));
            myRenderer.setSeriesPaint(1, new Color(Integer.decode("#"
                    + properties.getProperty("BarCDColor", "ff6600")).intValue()));
            // No margin keeps each month's two bars touching; the width cap is a fraction of the
            // axis length.
            myRenderer.setItemMargin(0.0);
            myRenderer.setMaximumBarWidth(0.03);
            myRenderer.setShadowVisible(true);

            // create the axes
            final NumberAxis myNumberAxis = new NumberAxis();
            final CategoryAxis myCatAxis = new CategoryAxis();

            // Headroom above the tallest bar for its label: max 4.5 with pageWidth 800 gives 4.5 *
            // (1 + 0.25) = 5.625.
            myNumberAxis.setUpperBound(max * (1 + 200 / Double.valueOf(data.pageWidth)));
            myNumberAxis.setAxisLinePaint(new Color(Integer.decode("#"
                    + properties.getProperty("GrafikFGColor", "000000")).intValue()));
            myNumberAxis.setTickLabelPaint(new Color(Integer.decode("#"
                    + properties.getProperty("GrafikFGColor", "000000")).intValue()));
            myNumberAxis.setTickMarkPaint(new Color(Integer.decode("#"
                    + properties.getProperty("GrafikFGColor", "000000")).intValue()));
            myNumberAxis.setTickLabelFont(new Font("Arial", Font.BOLD, data.fontSize));
            myCatAxis.setTickLabelFont(new Font("Arial", Font.BOLD, data.fontSize));
            myCatAxis.setAxisLinePaint(new Color(Integer.decode("#"
                    + properties.getProperty("GrafikFGColor", "000000")).intValue()));
            myCatAxis.setLabelPaint(new Color(Integer.decode("#"
                    + properties.getProperty("GrafikFGColor", "000000")).intValue()));
            myCatAxis.setTickLabelPaint(new Color(Integer.decode("#"
                    + properties.getProperty("GrafikFGColor", "000000")).intValue()));
            myCatAxis.setTickMarkPaint(new Color(Integer.decode("#"
                    + properties.getProperty("GrafikFGColor", "000000")).intValue()));

            final CategoryPlot myPlot = new CategoryPlot(dataset, myCatAxis, myNumberAxis, myRenderer);

            final DecimalFormat decimalFormat = new DecimalFormat("#.#");
            // Bar labels show the value ({2}) with at most one decimal, e.g. 2.34 prints as 2.3
            // and 3.0 as 3.
            myRenderer.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator("{2}", decimalFormat));
            myRenderer.setBaseItemLabelFont(new Font("Arial", Font.BOLD, data.fontSize));
            myRenderer.setSeriesItemLabelPaint(0, new Color(Integer.decode("#"
                    + properties.getProperty("BarColor", "000066")).intValue()));
            myRenderer.setSeriesItemLabelPaint(1, new Color(Integer.decode("#"
                    + properties.getProperty("BarCDColor", "ff6600")).intValue()));
            myRenderer.setBaseItemLabelsVisible(true);

            // create the chart...
            myRenderer.setBaseItemLabelsVisible(true);
            final JFreeChart chart = new JFreeChart(myPlot);
            chart.setAntiAlias(true);

            // The gradient runs vertically from y 0 to (pageWidth - 200) / 3, e.g. 200 for
            // pageWidth 800; the same paint fills both plot and chart background.
            final GradientPaint myPaint = new GradientPaint(0f, 0f,
                    new Color(Integer.decode("#" + properties.getProperty("GrafikBGColorStart", "99ff99")).intValue()),
                    0f, (Integer.valueOf(data.pageWidth) - 200) / 3,
                    new Color(Integer.decode("#" + properties.getProperty("GrafikBGColorStop", "ffffff")).intValue()));

            myPlot.setBackgroundPaint(myPaint);
            chart.setBackgroundPaint(myPaint);
            chart.setBorderVisible(true);

            // The year number is the chart title, which tells the per-year charts apart.
            final TextTitle chartTitle = new TextTitle(i.toString());
            chartTitle.setFont(new Font("Arial", Font.PLAIN, 14));
            chartTitle.setPaint(new Color(Integer.decode("#"
                    + properties.getProperty("GrafikFGColor", "000000")).intValue()));
            chart.setTitle(chartTitle);

            // The legend names the two series, coloured with the foreground colour.
            chart.getLegend().setItemPaint(new Color(Integer.decode("#"
                    + properties.getProperty("GrafikFGColor", "000000")).intValue()));

            // Each chart is pageWidth wide and one fifth as tall, e.g. 800 by 160; it is rendered
            // once for the icon and again below for the PNG bytes.
            data.averageDTMonthlyChart.add(new ImageIcon(chart.createBufferedImage(Integer.valueOf(data.pageWidth),
                    Integer.valueOf(data.pageWidth) / 5)));
            final ByteArrayOutputStream myStream = new ByteArrayOutputStream();
            try {
                ImageIO.write(chart.createBufferedImage(Integer.valueOf(data.pageWidth),
                        Integer.valueOf(data.pageWidth) / 5), "png", myStream);
            } catch (IOException ex) {
                // Even when writing fails, the (possibly empty) byte array is still appended,
                // keeping this list aligned with the icon list.
                ErrorMsg.show(700, ex);
            }
            data.averageDTMonthlyGraph.add(myStream.toByteArray());
        }

    }

    /**
     * The index works out to endeJahrMV - i, so the newest year (index 0) is placed first; this
     * needs build to have run with the same year span.
     */
    @Override
    public void generate(StatisticData data, final JPanel panel) {
        for (Integer i = data.endeJahrMV; i >= data.startJahrMV; i--) {

            final ImageIcon grafik = data.averageDTMonthlyChart.get((data.endeJahrMV - data.startJahrMV) - (i - data.startJahrMV));

            final JLabel imageLabel = new JLabel(grafik);
            imageLabel.setAlignmentX(0.5f);
            panel.add(imageLabel);
            panel.add(new JLabel(" "));
        }
    }

    @Override
    public String generateHTML(StatisticData data) {
        String html = "";

        for (Integer i = data.endeJahrMV; i >= data.startJahrMV; i--) {
            // Uses the same endeJahrMV - i index as generate; each PNG is inlined as a base64 data
            // URI, so the HTML needs no separate image files.
            html = html.concat("<img alt='Ihr Browser kann diese Grafik nicht anzeigen' src='data:image/png;\n\rbase64,").concat(Base64.encodeBase64String(data.averageDTMonthlyGraph.get(data.endeJahrMV - data.startJahrMV - (i - data.startJahrMV)))).concat("'>");
        }

        // The clearing paragraph ends the image run so later content starts below it.
        html = html.concat("<p style='clear:both' />");
        return html;
    }
}
