/*
 * Builds the weekday section of a find statistic for the user named in the "Username" property, in
 * one of two forms: an HTML bar chart plus a Swing table, or a 3D pie chart. build queries the
 * per-weekday find counts and stores every result in the shared StatisticData. generate (Swing
 * panel) and generateHTML (HTML text) only read those fields, so build must run first. All three
 * methods repeat the same property test to pick bar or pie, so those properties must not change
 * between the calls.
 */
package csg.statistic;

import csg.datamodel.StatisticData;
import csg.presentation.CustomLabelGenerator;
import csg.presentation.FormatData;
import csg.presentation.HTMLBarChart;
import csg.presentation.PercentageBar;
import csg.statistic.annotations.StatisticParagraph;
import csg.util.ErrorMsg;

import java.awt.Color;
import java.awt.GradientPaint;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.apache.commons.codec.binary.Base64;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.data.category.CategoryToPieDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.ui.RectangleEdge;
import org.jfree.util.TableOrder;

@StatisticParagraph(name = "Wochentagsverteilung")
public class WeekdayDistribution extends AbstractStatisticParagraph {

  /**
   * Keeps the counts in two parallel forms: the JFreeChart dataset, used only by the pie branch,
   * and the counts list, used by the bar chart and the table.
   */
  @Override
  public void build(StatisticData sd) {
    DefaultCategoryDataset data = new DefaultCategoryDataset();
    String[] wochentage = {"Montag", "Dienstag", "Mittwoch", "Donnerstag", "Freitag", "Samstag",
        "Sonntag"};

    try {
      // Keys 2 to 7 map to Montag to Samstag through wochentage[i - 2], and key 1 is Sonntag. For
      // example, key 2 gives index 0, Montag.
      Map<Integer, Integer> findsPerWeekDay = persistence.getFindCountPerWeekDay(properties.getProperty("Username"));

      List<Integer> counts = new ArrayList<Integer>();
      // Appends in the map's iteration order. The table pairs counts.get(i) with wochentage[i], so
      // the keys 2 to 7 must come in ascending order, and key 1 must be present, for all seven
      // rows to line up.
      for (Integer i : findsPerWeekDay.keySet()) {
        if (i > 1) {
          data.addValue(findsPerWeekDay.get(i), "Caches", wochentage[i - 2]);
          counts.add(findsPerWeekDay.get(i));
        }
      }

      // Wir haben die Sonntage als ersten Tag abgefragt. Bevor
      // diese auf der Grafik stehen, müssen sie um
      // 6 Ticks gedreht werden
      data.addValue(findsPerWeekDay.get(1), "Caches", wochentage[6]);
      counts.add(findsPerWeekDay.get(1));

      // With none of these properties set, the defaults ("true" and "true") choose the bar chart.
      // The pie is used only when the general or section setting turns it off.
      if (properties.getProperty("WochentagsverteilungBarChart", "false").contentEquals("true")
          || (properties.getProperty("BarChartGeneral", "true").contentEquals("true")
          && properties.getProperty("WochentagsverteilungUseGeneralConfig", "true").contentEquals("true"))) {
        HTMLBarChart chart = new HTMLBarChart("Wochentag", Arrays.asList(wochentage), counts,
            sd.tabHeaderStyle, sd.tableStyle, Integer
            .parseInt(sd.pageWidth), "#" + properties.getProperty("BarColor", "000066"));

        sd.weekDayViewHTMLChart = chart.generate();

        // Builds eight rows by four columns: a header row plus the seven days.
        sd.weekDayData = new JComponent[8][4];

        JComponent[] head = {new JLabel("Wochentag"),
            new JLabel("Anzahl"), new JLabel("%"), new JLabel("")};

        sd.weekDayData[0] = head;

        sd.weekDayFormatData = new FormatData[8][4];

        FormatData[] headFormat = {
            new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"),
                "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"),
                0, 2, stdFont.deriveFont(11f), true),
            new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"),
                "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"),
                0, 0, stdFont.deriveFont(11f), true),
            new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"),
                "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"),
                0, 0, stdFont.deriveFont(11f), true),
            new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"),
                "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"),
                0, 0, stdFont.deriveFont(11f), true)};
        sd.weekDayFormatData[0] = headFormat;

        // Only the last column, which holds the bar, gets an explicit width: the chart's
        // calculated maximum bar size.
        sd.weekDayColumnWidth = new Integer[]{0, 0, 0, chart.getCalculatedMaxSize()};

        for (int i = 0; i < wochentage.length; i++) {
          // Each row holds the day, its count, its share of the total with one decimal, and a bar
          // length scaled to the largest count. For example, with count 30, sum 120, max 60 and
          // max size 200, the row reads 30, 25.0 and 100. The length is stored as label text so
          // that generate can parse it back.
          JComponent[] dataSet = {new JLabel(wochentage[i]),
              new JLabel(counts.get(i).toString()), new JLabel(new DecimalFormat("#,###,###,##0.0")
              .format((counts.get(i).floatValue() / chart.getCalculatedSum()
                  .floatValue()) * 100f)),
              new JLabel(Integer.decode(new DecimalFormat("0")
                  .format((counts.get(i).floatValue() / chart.getCalculatedMaxValue()
                      .floatValue()) * chart
                      .getCalculatedMaxSize())).toString())};

          sd.weekDayData[i + 1] = dataSet;

          FormatData[] dSetFormat = {
              new FormatData("#" + properties.getProperty("TableFGColor", "000000"),
                  "#" + properties.getProperty("TableBGColor", "7acc8b"),
                  0, 2, stdFont.deriveFont(11f), true),
              new FormatData("#" + properties.getProperty("TableFGColor", "000000"),
                  "#" + properties.getProperty("TableBGColor", "7acc8b"),
                  0, 0, stdFont.deriveFont(11f), true),
              new FormatData("#" + properties.getProperty("TableFGColor", "000000"),
                  "#" + properties.getProperty("TableBGColor", "7acc8b"),
                  0, 0, stdFont.deriveFont(11f), true),
              new FormatData("#" + properties.getProperty("TableFGColor", "000000"),
                  "#" + properties.getProperty("TableBGColor", "7acc8b"),
                  0, 0, stdFont.deriveFont(11f), true)};
          sd.weekDayFormatData[i + 1] = dSetFormat;
        }
      } else {
        // Row 0 is the single "Caches" series, so each weekday column becomes one pie section.
        PieDataset pieDataset = new CategoryToPieDataset(data, TableOrder.BY_ROW, 0);
        PiePlot plot = new PiePlot3D(pieDataset);
        plot.setStartAngle(0);
        JFreeChart pieChart = new JFreeChart(plot);
        pieChart.setAntiAlias(true);

        // The gradient runs vertically from y = 0 to (pageWidth - 200) / 3. For example, a page
        // width of 800 gives 200.
        GradientPaint myPaint = new GradientPaint(0f, 0f,
            new Color(Integer.decode("#" + properties.getProperty("GrafikBGColorStart", "99ff99"))),
            0f, ((Integer.valueOf(sd.pageWidth).intValue() - 200) / 3),
            new Color(Integer.decode("#" + properties.getProperty("GrafikBGColorStop", "ffffff"))));

        plot.setBackgroundPaint(myPaint);
        plot.setLabelGenerator(new CustomLabelGenerator());
        // Section keys are the weekday names, so these pull the two weekend slices out by 10
        // percent of the radius.
        plot.setExplodePercent("Samstag", 0.1);
        plot.setExplodePercent("Sonntag", 0.1);
        pieChart.setBackgroundPaint(myPaint);
        pieChart.setBorderVisible(true);
        pieChart.getLegend().setItemPaint(new Color(Integer
            .decode("#" + properties.getProperty("GrafikFGColor", "000000"))));
        pieChart.getLegend().setPosition(RectangleEdge.RIGHT);

        ByteArrayOutputStream myStream = new ByteArrayOutputStream();
        try {
          // The image is pageWidth wide and a third of that high. For example, 800 gives 800 by
          // 266, because of integer division.
          ImageIO.write(pieChart.createBufferedImage(Integer.valueOf(sd.pageWidth),
              (Integer.valueOf(sd.pageWidth) / 3)), "png", myStream);
        } catch (IOException e) {
          // After a write failure the error is shown, and execution still goes on to encode
          // whatever the stream holds.
          LOGGER.error("PiePlot konnte nicht erstellt werden", e);
          ErrorMsg.show(Integer.valueOf(700), e);
        }
        sd.weekDayGraph =
            Base64.encodeBase64String(myStream.toByteArray());
        // Renders a second image of the same size for the Swing label, separate from the PNG bytes
        // used for HTML.
        sd.weekDayChart = new JLabel(
            new ImageIcon(pieChart.createBufferedImage(Integer.valueOf(
                sd.pageWidth), (Integer.valueOf(sd.pageWidth) / 3))));
        sd.weekDayChart.setAlignmentX(0.5f);
      }
    } catch (SQLException e) {
      // On a query failure, none of this section's StatisticData fields are set, so the later
      // generate calls find them unset.
      LOGGER.error("Database not readable", e);
      ErrorMsg.show(Integer.valueOf(100), e);
    }
  }

  @Override
  public void generate(StatisticData sd, JPanel panel) {
    if (properties.getProperty("WochentagsverteilungBarChart", "false").contentEquals("true")
        || (properties.getProperty("BarChartGeneral", "true").contentEquals("true")
        && properties.getProperty("WochentagsverteilungUseGeneralConfig", "true").contentEquals("true"))) {

      // Row 0 is the header, so the conversion starts at 1. The stored length text becomes a
      // PercentageBar only for the duration of building the table.
      for (int i = 1; i < sd.weekDayData.length; i++) {
        sd.weekDayData[i][3] =
            new PercentageBar(Integer.decode(((JLabel) sd.weekDayData[i][3]).getText()));
      }

      JTable weekdayTable = createAndFillTable(sd.weekDayData, sd.weekDayFormatData, sd.weekDayColumnWidth);
      panel.add(weekdayTable);

      // Puts the labels back from the bar lengths. A later call to generate casts column 3 to
      // JLabel, which would fail if the bars were left in place.
      for (int i = 1; i < sd.weekDayData.length; i++) {
        sd.weekDayData[i][3] = new JLabel(((PercentageBar) sd.weekDayData[i][3]).getLength().toString());
      }
    } else {
      panel.add(sd.weekDayChart);
    }
  }

  @Override
  public String generateHTML(StatisticData sd) {
    String temp;
    if (properties.getProperty("WochentagsverteilungBarChart", "false").contentEquals("true")
        || (properties.getProperty("BarChartGeneral", "true").contentEquals("true")
        && properties.getProperty("WochentagsverteilungUseGeneralConfig", "true").contentEquals("true"))) {
      // The unclosed paragraph with clear: both makes the content that follows start below the
      // floated chart.
      temp = sd.weekDayViewHTMLChart + "<p style='clear: both'>";
    } else {
      // Embeds the Base64 PNG from build as a data URI, so the HTML needs no separate image file.
      temp =
          "<img alt='Ihr Browser kann diese Grafik nicht anzeigen' src='data:image/png;\n\rbase64,"
              + sd.weekDayGraph + "'>";
    }

    return temp;
  }

}
