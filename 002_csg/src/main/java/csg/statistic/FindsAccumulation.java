/*
 * Draws a running total of the user's finds, month by month across all find years, as a line
 * chart, and stores it both as an embedded PNG for HTML output and as a Swing label. Only build
 * queries persistence and renders; generate and generateHTML just return what build left in the
 * shared StatisticData, so build must run first. The running total is never reset between years,
 * so each year continues from the previous year's end value. Chart colours come from hex
 * properties given without the leading hash sign.
 */
package csg.statistic;

import csg.datamodel.StatisticData;
import csg.statistic.annotations.StatisticParagraph;
import csg.util.ErrorMsg;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.codec.binary.Base64;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.PeriodAxis;
import org.jfree.chart.axis.PeriodAxisLabelInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.time.Month;
import org.jfree.data.time.TimePeriodAnchor;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.Year;
import org.jfree.ui.RectangleInsets;
import org.joda.time.DateTime;

@StatisticParagraph(name = "Kumulierte Funde pro Monat")
public class FindsAccumulation extends AbstractStatisticParagraph {
    @Override
    public void build(StatisticData data) {
        // Declared outside both loops so the sum carries over from one year into the next.
        Integer accumulatedFinds = 0;

        TimeSeriesCollection dataset = new TimeSeriesCollection();
        TimeSeries findsOverYears = new TimeSeries("");

        try {
            List<Integer> years = persistence.getDistinctFindYears(properties.getProperty("Username"));
            for (Integer year : years) {
                Map<Integer, Integer> findsPerMonth = persistence.getDistinctFindCountPerMonthByYear(properties.getProperty("Username"), year);
                DateTime today = new DateTime();
                // The current year stops at today's month so no future months are plotted; for
                // example, in month 5 only months 1 to 5 get points, while past years get all 12.
                int lastMonth = today.getYear() == year ? today.getMonthOfYear() : 12;
                for (int i = 0; i < lastMonth; i++) {
                    // Months without finds are missing from the map; they still get a point
                    // holding the unchanged total, which keeps the line flat instead of leaving a
                    // gap.
                    if (findsPerMonth.containsKey(i + 1))
                        accumulatedFinds += findsPerMonth.get(i + 1);
                    findsOverYears.add(new Month(i + 1, year), accumulatedFinds);
                }
            }
        }
        catch (SQLException ex) {
            // After a database error the chart is still built from whatever points were added
            // before the failure, possibly none.
            LOGGER.error(ex);
            ErrorMsg.show(100, ex);
        }


        dataset.addSeries(findsOverYears);
        // Each monthly value is plotted at the middle of its month rather than at its start.
        dataset.setXPosition(TimePeriodAnchor.MIDDLE);

        JFreeChart chart = ChartFactory.createTimeSeriesChart(
                "",
                "",
                "",
                dataset,
                true,
                true,
                false);
        // Properties hold bare hex like 99ff99, so a hash sign is prepended for Integer.decode to
        // read it as 0x99ff99. The gradient runs vertically from the top to (pageWidth - 200) / 3;
        // with a width of 900 it ends at y 233.
        GradientPaint gradient = new GradientPaint(0.0f, 0.0f, new Color(Integer.decode("#" + properties.getProperty("GrafikBGColorStart", "99ff99")).intValue()), 0.0f, (Integer.valueOf(data.pageWidth).intValue() - 200) / 3, new Color(Integer.decode("#" + properties.getProperty("GrafikBGColorStop", "ffffff")).intValue()));
        chart.setBackgroundPaint(gradient);
        chart.setBorderVisible(true);
        chart.setAntiAlias(true);
        XYPlot plot = (XYPlot) chart.getPlot();
        plot.setBackgroundPaint(gradient);
        plot.setAxisOffset(RectangleInsets.ZERO_INSETS);
        plot.getRenderer().setSeriesPaint(0, new Color(Integer.decode("#" + properties.getProperty("BarColor", "000066"))));
        plot.getRenderer().setSeriesShape(0, new Rectangle(30, 30));
        NumberAxis numberAxis = (NumberAxis) plot.getRangeAxis();
        numberAxis.setAxisLinePaint(new Color(Integer.decode("#" + properties.getProperty("GrafikFGColor", "000000"))));
        numberAxis.setTickLabelPaint(new Color(Integer.decode("#" + properties.getProperty("GrafikFGColor", "000000"))));
        numberAxis.setTickMarkPaint(new Color(Integer.decode("#" + properties.getProperty("GrafikFGColor", "000000"))));
        // Replaces the default date axis with a period axis whose single label row shows only the
        // year, so ticks fall on years rather than months.
        PeriodAxis periodAxis = new PeriodAxis("");
        periodAxis.setAutoRangeTimePeriodClass(Year.class);
        periodAxis.setAxisLinePaint(new Color(Integer.decode("#" + properties.getProperty("GrafikFGColor", "000000"))));
        periodAxis.setLabelPaint(new Color(Integer.decode("#" + properties.getProperty("GrafikFGColor", "000000"))));
        periodAxis.setTickMarksVisible(false);
        periodAxis.setTickLabelsVisible(true);
        PeriodAxisLabelInfo[] periodAxisLabelInfo = new PeriodAxisLabelInfo[1];
        periodAxisLabelInfo[0] = new PeriodAxisLabelInfo(Year.class, new SimpleDateFormat("yyyy"));
        periodAxis.setLabelInfo(periodAxisLabelInfo);
        plot.setDomainAxis(periodAxis);
        chart.removeLegend();
        ByteArrayOutputStream myStream = new ByteArrayOutputStream();
        try {
            // The image is pageWidth wide and a third as tall; a width of 900 gives 900 by 300
            // pixels.
            ImageIO.write(chart.createBufferedImage(Integer.valueOf(data.pageWidth).intValue(), Integer.valueOf(data.pageWidth).intValue() / 3), "png", myStream);
        } catch (IOException ex) {
            LOGGER.error(ex);
            ErrorMsg.show(700, ex);
        }
        // The PNG bytes are Base64 encoded into a data URI so the HTML needs no separate image
        // file.
        data.cumulativeFindsHTML = "<img alt='Ihre Software kann diese Grafik nicht anzeigen. Bitte verwenden Sie eine aktuelle Version eines richtigen Webbrowser wie Mozilla Firefox, Google Chrome oder Opera.' src='data:image/png;" +
                "\n\rbase64," + Base64.encodeBase64String(myStream.toByteArray()) + "'>";
        // A second bitmap is rendered from the same chart for the Swing view, independent of the
        // PNG stream above.
        data.cumulativeFinds = new JLabel(new ImageIcon(chart.createBufferedImage(Integer.valueOf(data.pageWidth).intValue(), Integer.valueOf(data.pageWidth).intValue() / 3)));
        data.cumulativeFinds.setAlignmentX(0.5f);
    }

    @Override
    public void generate(StatisticData data, JPanel panel) {
        // Relies on build having set this label.
        panel.add(data.cumulativeFinds);
    }

    @Override
    public String generateHTML(StatisticData data) {
        // Returns null if build has not run yet.
        return data.cumulativeFindsHTML;
    }
}
