package csg.statistic;

import csg.datamodel.Log;
import csg.datamodel.StatisticData;
import csg.presentation.CsgBarRenderer;
import csg.presentation.CustomLabelGenerator;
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

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.codec.binary.Base64;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.CategoryToPieDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;
import org.jfree.util.TableOrder;
import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * Torten- und Balkendiagramm zur Darstellung der Anzahl der zusammenhängenden
 * Caches von Logs in den Tagen des Statistikzeitraums
 */
@StatisticParagraph(name = "Verteilung der zusammenhängenden Cachetage")
public class ContinuousCachedayDistribution extends AbstractStatisticParagraph {

  @Override
  public void build(StatisticData statisticData) {
    try {
      // Logs must arrive sorted by visit date; both run-length passes only compare each log with
      // its predecessor and would split or miss runs on unsorted input.
      List<Log> logs = this.persistence.getFindLogsOrderedByLogDate(this.properties.getProperty("Username"));
      // The longest run sizes the result array in calculateContinousFindPeriods, so it must be
      // computed from the same log list first.
      DefaultCategoryDataset dataSet = this.calculateContinousFindPeriods(logs, this.calculateLongestPeriodWithFind(logs));
      JFreeChart chart;
      
      // A bar chart is chosen either by the paragraph's own switch or by the general bar-chart
      // setting when the paragraph defers to the general config; otherwise a pie chart is drawn.
      if (this.properties.getProperty("LogLaengenVerteilungBarChart", "false").contentEquals("true")
        || this.properties.getProperty("BarChartGeneral", "true").contentEquals("true") && this.properties.getProperty("LogLaengenVerteilungUseGeneralConfig", "true").contentEquals("true"))
        chart = this.generateBarChart(dataSet, statisticData.pageWidth);
      else
        chart = this.generatePieChart(dataSet, statisticData.pageWidth);
      ByteArrayOutputStream chartOutputStream = new ByteArrayOutputStream();
      // The image is three times as wide as high, for example a page width of 900 gives a 900 by
      // 300 pixel PNG.
      ImageIO.write(chart.createBufferedImage(Integer.valueOf(statisticData.pageWidth), Integer.valueOf(statisticData.pageWidth) / 3), "png",
          chartOutputStream);
      // The chart is embedded inline as a base64 data URI, so the HTML output needs no separate
      // image file.
      statisticData.continuousCachedayDistributionChart = new StringBuilder("<img alt='Ihr Browser kann diese Grafik nicht anzeigen' src='data:image/png;\n\rbase64,")
          .append(Base64.encodeBase64String(chartOutputStream.toByteArray())).append("'>").toString();
      // A second image of the same size is rendered for the Swing view; the PNG bytes above are
      // only used for the HTML.
      statisticData.continuousCachedayDistributionGraph = new JLabel(new ImageIcon(chart.createBufferedImage(Integer.valueOf(statisticData.pageWidth), Integer.valueOf(statisticData.pageWidth) / 3)));
      statisticData.continuousCachedayDistributionGraph.setAlignmentX(0.5f);
    } catch (IOException ex) {
      LOGGER.error(ex);
      // Image encoding failures are shown to the user, while database failures below are only
      // logged and leave the previous chart fields untouched.
      ErrorMsg.show(Integer.valueOf(700), ex);
    } catch (SQLException ex) {
      LOGGER.error(ex);
    } 
  }
  
  @Override
  public void generate(StatisticData statisticData, JPanel panel) {
    panel.add(statisticData.continuousCachedayDistributionGraph);
  }
  
  @Override
  public String generateHTML(StatisticData statisticData) {
    return statisticData.continuousCachedayDistributionChart;
  }


  /**
   * Berechnet den längsten Zeitabschnitt, in dem ununterbrochen jeden Tag ein
   * Cache in einen Logeintrag des Logbuches verwiesen wurde
   * 
   * @pre logs != null
   * 
   * @param logs Liste von Log-Objekten, die ausgewertet werden soll
   * 
   * @return Anzahl der Cache-Tage, die den längsten Zeitabszhnitt repräsentieren
   */
  private Integer calculateLongestPeriodWithFind(List<Log> logs) {
    Integer longestPeriodWFinds = 0;
    Integer longestPeriodWFindsAlt = 0;
    DateTime longestPeriodWFindsStartDay = null;
    DateTime longestPeriodWFindsEndDay = null;
    DateTime prevDate = null;
    DateTime currDate;
    
    for(Log log : logs) {
      currDate = log.getVisitDate();
      if(prevDate != null) {        
        // Days are compared by day-of-year only, so a run crossing New Year (day 365 or 366 to day
        // 1) is broken, and logs a whole year apart on the same day count as one day.
        if(prevDate.plusDays(1).dayOfYear().get() == currDate.dayOfYear().get())
          longestPeriodWFinds++;
        else if(prevDate.getDayOfYear() != currDate.getDayOfYear())
          longestPeriodWFinds = 0;
        // The end day is only updated on a strictly longer run, so the earliest of several equally
        // long runs is kept.
        if(longestPeriodWFindsAlt < longestPeriodWFinds) {
          longestPeriodWFindsAlt = longestPeriodWFinds;
          longestPeriodWFindsEndDay = currDate;
          // Start is derived from the counter: a counter of 2 ending on the 12th gives a start on
          // the 10th, that is three days.
          longestPeriodWFindsStartDay = currDate.minusDays(longestPeriodWFinds);
          }
      }
      prevDate = currDate;
    }
    // Keine aufeinanderfolgenden Tage: der längste Zeitabschnitt ist ein Tag
    if(longestPeriodWFindsStartDay == null)
      return 1;
    // Whole days between start and end plus one give the run length in days, for example the 10th
    // to the 12th gives 3.
    longestPeriodWFinds = Days.daysBetween(longestPeriodWFindsStartDay.withTimeAtStartOfDay(), longestPeriodWFindsEndDay.withTimeAtStartOfDay()).getDays() + 1; 
    
    return longestPeriodWFinds;
  }
  
  /**
   * Ermittelt für jede Länge beliebiger, zusammenhängender Tag-Caches, die der
   * Benutzer bei seinen Caches-Besuchen erreicht hat, die Anzahl der
   * Zeitabschnitte mit der entsprechenden Cache-Folge-Länge.
   * Das Ergebnis wird in einem Objekt vom Typ CategoryDataset zurückgegeben,
   * welches von JFreeChart zum Generieren des Diagrammes verwendet wird
   * 
   * @pre logs != null
   * @pre longestPeriodWFinds != 0
   * 
   * @param logs Liste von Log-Objekten, die ausgewertet wird
   * @param longestPeriodWFinds Länge des längsten Zeitabschnittes, in dem ununterbrochen
   *                            jeden Tag ein Cache besucht wurde.
   * 
   * @return Die Anzahl der Zeitabschnitte für jede Periodenlänge
   */
  private DefaultCategoryDataset calculateContinousFindPeriods(List<Log> logs, Integer longestPeriodWFinds) {
    DefaultCategoryDataset dataset = new DefaultCategoryDataset();
    // The counter holds run length minus one, so it doubles as the index into results.
    Integer currentPeriodWFinds = 0;
    Integer max = 0;
    DateTime prevDate = null;
    DateTime currDate;
    // Index i holds the number of runs of i + 1 days; the array length must be at least the
    // longest run or the increments below overflow the array.
    Integer[] results = new Integer[longestPeriodWFinds];
    
    for(int i = 0; i < longestPeriodWFinds; i++) {
      results[i] = 0;
    }
    
    for(Log log : logs) {
      currDate = log.getVisitDate();
      if(prevDate != null) {       
        // Several logs on the same day neither extend nor end a run; only a gap of more than one
        // day closes it.
        if(prevDate.plusDays(1).dayOfYear().get() == currDate.dayOfYear().get())
          currentPeriodWFinds++;
        else if(prevDate.getDayOfYear() != currDate.getDayOfYear()) {
          // The closed run is counted before the counter is reset, otherwise its length would be
          // lost.
          results[currentPeriodWFinds]++;
          currentPeriodWFinds = 0;
        }
      }
      prevDate = currDate;
    }
    // Den letzten Zeitabschnitt ebenfalls mitzählen
    if(prevDate != null)
      results[currentPeriodWFinds]++;
    
    for(int i = 0; i < results.length; i++) {
      // Categories are labelled from 1, so the bar for index 0 shows single-day runs.
      dataset.addValue(results[i], "Caches in Folge", Integer.valueOf(i + 1));
      max = results[i] > max ? results[i] : max;
    }
    
    return dataset;
  }

  /**
   * Generiert ein JFreeChart-Objekt, das ein Bild in Form eines Balkendiagrammes
   * erzeugt
   * 
   * @pre dataset != null
   * 
   * @param dataset Datenobjekt, das Referenzen auf die zu darstellenden Werte enthält
   * @param pageWidth Die Breite einer Seite
   * 
   * @return Das für JFreeChart zum Generieren des Balkendiagrammes benötigte Objekt
   */
  private JFreeChart generateBarChart(DefaultCategoryDataset dataset, String pageWidth) {
    BarRenderer barRenderer = new CsgBarRenderer();
    // Colour properties are hex strings without a leading hash; the hash is added so
    // Integer.decode reads them as hexadecimal.
    barRenderer.setSeriesPaint(0, new Color(Integer.decode(new StringBuilder().append('#').append(this.properties.getProperty("BarColor", "000066")).toString()).intValue()));
    // A negative item margin lets bars of different series overlap within a category.
    barRenderer.setItemMargin(-0.4d);
    barRenderer.setMaximumBarWidth(0.07d);
    barRenderer.setSeriesPositiveItemLabelPosition(0, new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.BASELINE_CENTER));
    barRenderer.setShadowVisible(true);
    
    NumberAxis numberAxis = new NumberAxis();
    CategoryAxis catAxis = new CategoryAxis();
    numberAxis.setAxisLinePaint(new Color(Integer.decode(new StringBuilder().append('#').append(properties.getProperty("GrafikFGColor", "000000")).toString()).intValue()));
    numberAxis.setTickLabelPaint(new Color(Integer.decode(new StringBuilder().append('#').append(properties.getProperty("GrafikFGColor", "000000")).toString()).intValue()));
    numberAxis.setTickMarkPaint(new Color(Integer.decode(new StringBuilder().append('#').append(properties.getProperty("GrafikFGColor", "000000")).toString()).intValue()));
    catAxis.setAxisLinePaint(new Color(Integer.decode(new StringBuilder().append('#').append(properties.getProperty("GrafikFGColor", "000000")).toString()).intValue()));
    catAxis.setLabelPaint(new Color(Integer.decode(new StringBuilder().append('#').append(properties.getProperty("GrafikFGColor", "000000")).toString()).intValue()));
    catAxis.setTickLabelPaint(new Color(Integer.decode(new StringBuilder().append('#').append(properties.getProperty("GrafikFGColor", "000000")).toString()).intValue()));
    catAxis.setTickMarkPaint(new Color(Integer.decode(new StringBuilder().append('#').append(properties.getProperty("GrafikFGColor", "000000")).toString()).intValue()));
    
    catAxis.setCategoryLabelPositions(CategoryLabelPositions.STANDARD);
        
    final CategoryPlot plot = new CategoryPlot(dataset, catAxis, numberAxis, barRenderer);
    
    DecimalFormat decimalFormat = new DecimalFormat("##,###");
    // Only the value itself ({2}) is printed above each bar, grouped by the decimal format.
    barRenderer.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator("{2}", decimalFormat));
    barRenderer.setBaseItemLabelFont(new Font("Arial", Font.BOLD, 10));
    
    barRenderer.setSeriesItemLabelPaint(0, new Color(Integer.decode(new StringBuilder().append('#').append(properties.getProperty("BarColor", "000066")).toString()).intValue()));
    barRenderer.setSeriesItemLabelPaint(1, new Color(Integer.decode(new StringBuilder().append('#').append(properties.getProperty("BarCDColor", "ff6600")).toString()).intValue()));
    
    barRenderer.setBaseItemLabelsVisible(true);
    
    barRenderer.setBaseItemLabelsVisible(true);
    
    final JFreeChart chart = new JFreeChart(plot);
    chart.setAntiAlias(true);
    
    // The gradient runs vertically from the start to the stop colour over one third of the page
    // width minus 200 pixels.
    final GradientPaint gradient = new GradientPaint(0.0f, 0.0f, new Color(Integer.decode(new StringBuilder().append('#').append(properties.getProperty("GrafikBGColorStart", "99ff99")).toString()).intValue()), 0.0f, (Integer.valueOf(pageWidth).intValue() - 200) / 3, new Color(Integer.decode(new StringBuilder().append('#').append(properties.getProperty("GrafikBGColorStop", "ffffff")).toString()).intValue()));
    
    plot.setBackgroundPaint(gradient);
    chart.setBackgroundPaint(gradient);
    chart.setBorderVisible(true);
    // With a single series the legend carries no information and is hidden.
    chart.getLegend().setVisible(false);
    
    return chart;
  }

  /**
   * Generiert ein JFreeChart-Objekt, das ein Bild in Form eines Tortendiagrammes
   * erzeugt
   * 
   * @pre dataset != null
   * 
   * @param dataset Datenobjekt, das Referenzen auf die zu darstellenden Werte enthält
   * @param pageWidth Die Breite einer Seite
   * 
   * @return Das für JFreeChart zum Generieren des Tortendiagrammes benötigte Objekt
   */
  private JFreeChart generatePieChart(DefaultCategoryDataset dataset, String pageWidth) {
    // The first row of the category data becomes the pie, one slice per run length.
    PieDataset pieDataSet = new CategoryToPieDataset(dataset, TableOrder.BY_ROW, 0);
    PiePlot plot = new PiePlot3D(pieDataSet);
    plot.setStartAngle(0.0d);
    // Run lengths that never occurred get no slice.
    plot.setIgnoreZeroValues(true);
    
    JFreeChart chart = new JFreeChart(plot);
    chart.setAntiAlias(true);
    
    GradientPaint myPaint = new GradientPaint(0.0f, 0.0f, new Color(Integer.decode(new StringBuilder().append('#').append(properties.getProperty("GrafikBGColorStart", "99ff99")).toString()).intValue()), 0.0f, (Integer.valueOf(pageWidth).intValue() - 200) / 3, new Color(Integer.decode(new StringBuilder().append('#').append(properties.getProperty("GrafikBGColorStop", "ffffff")).toString()).intValue()));
    
    plot.setBackgroundPaint(myPaint);
    plot.setLabelGenerator(new CustomLabelGenerator());
    chart.setBackgroundPaint(myPaint);
    chart.setBorderVisible(true);
    chart.getLegend().setItemPaint(new Color(Integer.decode(new StringBuilder().append('#').append(properties.getProperty("GrafikFGColor", "000000")).toString()).intValue()));
    chart.getLegend().setPosition(RectangleEdge.RIGHT);
    
    return chart;
  }
}
