/*
 * Builds one bar chart per year of the configured Username's monthly average mdCachingPoints, read
 * from persistence, for the last logged year and a configurable number of years before it. build
 * must run first: it sets the year span in StatisticData and appends a Swing icon and a PNG byte
 * array per year, newest first, to two lists. generate puts the icons in a panel and generateHTML
 * inlines the PNG bytes as base64 images, both reading the lists in the order build wrote them.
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

@StatisticParagraph(name = "Monatliche Verteilung der durchschnittlichen mdCachingPoints")
public class AverageMDCPMonthDistribution extends AbstractStatisticParagraph {

    @Override
    public void build(final StatisticData data) {

        // Labels for category positions 0 to 11, one per slot of the monthly array.
        final String[] month = {
            "Jan", "Feb", "Mrz", "Apr", "Mai",
            "Jun", "Jul", "Aug", "Sep", "Okt",
            "Nov", "Dez"
        };
        // Not reset between years, so an older year's chart is scaled to the highest average among
        // itself and all newer years.
        Double max = 0.0;
        Double[] mdCP = new Double[12];
        // The username is read once and used for every query below.
        final String username = properties.getProperty("Username");

        try {
            // Years of the first and last log dates bound the charts; on failure the error is
            // logged and shown and the fields keep their previous values.
            data.startJahrMV = persistence.getFirstLogDate(username).getYear();
            data.endeJahrMV = persistence.getLastLogDate(username).getYear();
        } catch (SQLException e) {
            LOGGER.error("Database not readable", e);
            ErrorMsg.show(100, e);
        }

        // angezeigteJahre counts the years to show: a value of 2 gives jahre 1, limiting the span
        // to endeJahrMV-1 through endeJahrMV however far back the logs go.
        final Integer jahre = Integer.parseInt(properties.getProperty("angezeigteJahre", "1")) - 1;
        if (data.startJahrMV < (data.endeJahrMV - jahre)) {
            data.startJahrMV = (data.endeJahrMV - jahre);
        }

        // Newest year first, so list index 0 always holds endeJahrMV.
        for (Integer i = data.endeJahrMV; i >= data.startJahrMV; i--) {
            try {
                // A new array per year; months not reached before an SQLException remain null in
                // the dataset.
                mdCP = new Double[12];
                for (Integer j = 1; j <= 12; j++) {
                    mdCP[j - 1] = persistence.getMdcpAverage(username, j, i);
                    if (mdCP[j - 1] > max) {
                        max = mdCP[j - 1];
                    }
                }
            } catch (final SQLException ex) {
                LOGGER.error("Database not readable", ex);
                // The chart is still built after an error so that each year keeps exactly one
                // entry in both lists.
                ErrorMsg.show(100, ex);
            }

            // create a dataset...
            final DefaultCategoryDataset dataset = new DefaultCategoryDataset();
            // add data to dataset
            for (int j = 0; j < mdCP.length; j++) {
                // A single series, so only series index 0 is given colours below.
                dataset.addValue(mdCP[j], "mdCachingPoints", month[j]);
            }

            final BarRenderer myRenderer = new CsgBarRenderer();
            myRenderer.setSeriesPaint(0, new Color(Integer.decode("#"
                    + properties.getProperty("BarColor", "000066")).intValue()));
            myRenderer.setItemMargin(0.0);
            // A wider cap than two-series charts use, since each month has one bar.
            myRenderer.setMaximumBarWidth(0.07);
            myRenderer.setShadowVisible(true);

            // create the axes
            final NumberAxis myNumberAxis = new NumberAxis();
            final CategoryAxis myCatAxis = new CategoryAxis();

            // Leaves room for labels above the tallest bar: max 40 with pageWidth 1000 gives 40 *
            // 1.2 = 48.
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
            // Labels print the bar value ({2}) rounded to one decimal, dropping a trailing zero,
            // e.g. 12.0 prints as 12.
            myRenderer.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator("{2}", decimalFormat));
            myRenderer.setBaseItemLabelFont(new Font("Arial", Font.BOLD, data.fontSize));
            myRenderer.setSeriesItemLabelPaint(0, new Color(Integer.decode("#"
                    + properties.getProperty("BarColor", "000066")).intValue()));
            myRenderer.setBaseItemLabelsVisible(true);

            // create the chart...
            final JFreeChart chart = new JFreeChart(myPlot);
            chart.setAntiAlias(true);

            // Vertical gradient from y 0 to (pageWidth - 200) / 3, e.g. 266 for pageWidth 1000 by
            // integer division.
            final GradientPaint myPaint = new GradientPaint(0f, 0f,
                    new Color(Integer.decode("#" + properties.getProperty("GrafikBGColorStart", "99ff99")).intValue()),
                    0f, (Integer.valueOf(data.pageWidth) - 200) / 3,
                    new Color(Integer.decode("#" + properties.getProperty("GrafikBGColorStop", "ffffff")).intValue()));

            myPlot.setBackgroundPaint(myPaint);
            chart.setBackgroundPaint(myPaint);
            chart.setBorderVisible(true);

            // The chart title is the year, separating the stacked per-year charts.
            final TextTitle chartTitle = new TextTitle(i.toString());
            chartTitle.setFont(new Font("Arial", Font.PLAIN, 14));
            chartTitle.setPaint(new Color(Integer.decode("#"
                    + properties.getProperty("GrafikFGColor", "000000")).intValue()));
            chart.setTitle(chartTitle);

            // pageWidth by pageWidth / 5 pixels, e.g. 1000 by 200; the chart is drawn again below
            // for the PNG bytes.
            data.averageMDCPMonthlyChart.add(new ImageIcon(chart.createBufferedImage(Integer.valueOf(data.pageWidth),
                    Integer.valueOf(data.pageWidth) / 5)));
            final ByteArrayOutputStream myStream = new ByteArrayOutputStream();
            try {
                ImageIO.write(chart.createBufferedImage(Integer.valueOf(data.pageWidth),
                        Integer.valueOf(data.pageWidth) / 5), "png", myStream);
            } catch (IOException ex) {
                // The byte array is appended even if writing failed, so graph and chart lists stay
                // the same length.
                ErrorMsg.show(700, ex);
            }
            data.averageMDCPMonthlyGraph.add(myStream.toByteArray());
        }

    }

    /**
     * The index reduces to endeJahrMV - i, reading icons newest first as build stored them; the
     * year fields must be unchanged since build.
     */
    @Override
    public void generate(StatisticData data, final JPanel panel) {
        for (Integer i = data.endeJahrMV; i >= data.startJahrMV; i--) {

            final ImageIcon grafik = data.averageMDCPMonthlyChart.get((data.endeJahrMV - data.startJahrMV) - (i - data.startJahrMV));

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
            // Each year's PNG is inlined as a base64 data URI, picked with the same endeJahrMV - i
            // index as generate.
            html = html.concat("<img alt='Ihr Browser kann diese Grafik nicht anzeigen' src='data:image/png;\n\rbase64,").concat(Base64.encodeBase64String(data.averageMDCPMonthlyGraph.get(data.endeJahrMV - data.startJahrMV - (i - data.startJahrMV)))).concat("'>");
        }

        // Closes the image sequence with a clearing paragraph so following HTML starts below the
        // images.
        html = html.concat("<p style='clear:both' />");
        return html;
    }
}
