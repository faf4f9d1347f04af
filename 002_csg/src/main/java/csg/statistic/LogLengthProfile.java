/*
 * Builds a chart of log length over the user's finds. For each find, in the order the persistence
 * layer returns the word counts, it plots that count and optionally a running-average trend line.
 * Each chart is rendered both as a Swing label and as a base64 PNG embedded in an HTML img tag.
 * build fills logLengthView and logLengthViewHTML in the shared StatisticData, and generate and
 * generateHTML only read them, so build must run first.
 */
package csg.statistic;

import csg.datamodel.StatisticData;
import csg.statistic.annotations.StatisticParagraph;
import csg.util.ErrorMsg;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.codec.binary.Base64;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.DefaultXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

@StatisticParagraph(name = "Entwicklung der Loglängen")
public class LogLengthProfile extends AbstractStatisticParagraph {

    /**
     * Reads the find count and the longest log length before plotting, so every chart of one run
     * shares the same y-axis range; an SQLException from the queries ends the method through
     * ErrorMsg code 100.
     */
    @Override
    public void build(StatisticData data) {
        // One-based find number: it is the x value and the divisor of the running average, so
        // starting at 0 would divide by zero on the first point.
        Integer cacheCount = 1;
        try {
            Integer caches = persistence.getFoundCachesCount(properties.getProperty("Username"));
            Integer maxLogLength = persistence.getMaxLoglengthOfFinds(properties.getProperty("Username"));
            data.logLengthView = new JPanel();
            data.logLengthView.setLayout(new BoxLayout(data.logLengthView, BoxLayout.PAGE_AXIS));
            Integer cachesPerGraph;
            // Without splitting, the block size equals the total find count, so the modulo test
            // below closes the chart at that find number.
            if (properties.getProperty("LogLaengenProfilAufteilen", "false").equalsIgnoreCase("false")) {
                cachesPerGraph = caches;
            } else {
                cachesPerGraph = Integer.parseInt(properties.getProperty("angezeigteCachesLogLaengenProfil", "500"));
            }
            XYSeries logLength = new XYSeries("");
            XYSeries trendLine = new XYSeries("");
            Double sumWordCount = 0.0;
            List<Integer> wordcountList = persistence.getLoglengthWordcount(properties.getProperty("Username"));
            for (Integer wordcount : wordcountList) {
                sumWordCount = sumWordCount + (new Double(wordcount));
                logLength.add(new Double(cacheCount), new Double(wordcount));
                // Running average of all word counts so far, e.g. counts 10 and 30 give trend
                // points 10 and 20.
                trendLine.add(new Double(cacheCount), (Number) (sumWordCount / new Double(cacheCount)));
                // A chart is closed after every full block, and in split mode also at find number
                // caches - 1. Example: 1203 finds with blocks of 500 emit charts at finds 500,
                // 1000 and 1202.
                if (cacheCount % cachesPerGraph == 0 || (cacheCount == caches - 1 && properties.getProperty("LogLaengenProfilAufteilen", "false").equalsIgnoreCase("true"))) {
                    XYSeriesCollection dataset = new XYSeriesCollection();
                    dataset.addSeries(logLength);
                    if (properties.getProperty("TrendLineLogLengthChart", "true").equalsIgnoreCase("true")) {
                        dataset.addSeries(trendLine);
                    }
                    JFreeChart chart = ChartFactory.createXYLineChart("", "Fund Nr.", "Loglänge (Worte)", dataset, PlotOrientation.VERTICAL, false, false, false);
                    XYPlot plot = (XYPlot) chart.getPlot();
                    XYItemRenderer itemRenderer = new DefaultXYItemRenderer();
                    plot.setRenderer(itemRenderer);
                    // Integer.decode reads the "#"-prefixed property as a hexadecimal RGB value,
                    // e.g. 000066 becomes 0x000066.
                    itemRenderer.setSeriesPaint(0, new Color(Integer.decode("#" + properties.getProperty("BarColor", "000066"))));
                    itemRenderer.setSeriesShape(0, new Rectangle());
                    if (properties.getProperty("TrendLineLogLengthChart", "true").equalsIgnoreCase("true")) {
                        itemRenderer.setSeriesPaint(1, new Color(Integer.decode("#" + properties.getProperty("TrendLineColor", "BB0000"))));
                        itemRenderer.setSeriesShape(1, new Rectangle());
                        itemRenderer.setSeriesStroke(1, new BasicStroke(3));
                    }
                    ValueAxis domainAxis = plot.getDomainAxis();
                    ValueAxis rangeAxis = plot.getRangeAxis();
                    rangeAxis.setAxisLinePaint(new Color(Integer.decode("#" + properties.getProperty("GrafikFGColor", "000000"))));
                    rangeAxis.setTickLabelPaint(new Color(Integer.decode("#" + properties.getProperty("GrafikFGColor", "000000"))));
                    rangeAxis.setTickMarkPaint(new Color(Integer.decode("#" + properties.getProperty("GrafikFGColor", "000000"))));
                    // Ten percent headroom by integer division: a longest log of 250 words gives a
                    // range of 0 to 275.
                    rangeAxis.setRange(0, maxLogLength + (maxLogLength / 10));
                    domainAxis.setLabelPaint(new Color(Integer.decode("#" + properties.getProperty("GrafikFGColor", "000000"))));
                    domainAxis.setTickMarksVisible(true);
                    domainAxis.setTickLabelsVisible(true);
                    chart.removeLegend();
                    chart.setAntiAlias(true);
                    // The gradient runs vertically from y 0 to (pageWidth - 200) / 3, e.g. 200
                    // pixels for a page width of 800; the same paint fills both plot and chart
                    // background.
                    GradientPaint gradient = new GradientPaint(0, 0, new Color(Integer.decode("#" + properties.getProperty("GrafikBGColorStart", "99ff99"))), 0, (Integer.valueOf(data.pageWidth) - 200) / 3, new Color(Integer.decode("#" + properties.getProperty("GrafikBGColorStop", "ffffff"))));
                    plot.setBackgroundPaint(gradient);
                    chart.setBackgroundPaint(gradient);
                    chart.setBorderVisible(true);
                    ByteArrayOutputStream myStream = new ByteArrayOutputStream();
                    try {
                        // The image is pageWidth wide and a third as high, e.g. 900 by 300; if
                        // writing fails the error is logged and shown, and the HTML below still
                        // encodes whatever bytes the stream holds.
                        ImageIO.write(chart.createBufferedImage(Integer.valueOf(data.pageWidth), Integer.valueOf(data.pageWidth) / 3), "png", myStream);
                    } catch (IOException ex) {
                        LOGGER.error(ex);
                        ErrorMsg.show(700, ex);
                    }
                    // Each emitted chart replaces this string, so the HTML keeps only the most
                    // recent chart while the panel gains one label per chart.
                    data.logLengthViewHTML = "<img alt='Ihre Software kann diese Grafik nicht anzeigen. Bitte verwenden Sie eine aktuelle Version eines richtigen Webbrowser wie Mozilla Firefox, Google Chrome oder Opera.' src='data:image/png;\n\r"
                            + "base64," + Base64.encodeBase64String(myStream.toByteArray()) + "'>";
                    data.logLengthView.add(new JLabel(new ImageIcon(chart.createBufferedImage(Integer.valueOf(data.pageWidth), Integer.valueOf(data.pageWidth) / 3))));
                    data.logLengthView.setAlignmentX(Component.CENTER_ALIGNMENT);
                    // Only the log-length series is emptied for the next block; the trend series
                    // keeps its points, so later charts in split mode carry the trend from find 1
                    // onward.
                    logLength.clear();
                }
                cacheCount++;
            }
        } catch (SQLException ex) {
            ErrorMsg.show(100, ex);
        }
    }

    /**
     * Adds the panel that build prepared; logLengthView is only set there.
     */
    @Override
    public void generate(StatisticData data, JPanel panel) {
        panel.add(data.logLengthView);
    }

    @Override
    public String generateHTML(StatisticData data) {
        return data.logLengthViewHTML;
    }
}
