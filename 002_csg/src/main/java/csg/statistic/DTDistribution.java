/*
 * Builds the difficulty and terrain statistics for the configured user, as two HTML bar charts and
 * two Swing tables. build reads the per-score find counts from persistence, fills nine slots per
 * axis, and stores the chart HTML, the table cells, the cell formats and the column widths in
 * StatisticData. generate and generateHTML only read those fields, so build must run first on the
 * same data object. generate turns the bar column into PercentageBar components while the tables
 * are made, then turns it back into labels.
 */
package csg.statistic;

import csg.datamodel.StatisticData;
import csg.presentation.FormatData;
import csg.presentation.HTMLBarChart;
import csg.presentation.MyFlowLayout;
import csg.presentation.PercentageBar;
import csg.statistic.annotations.StatisticParagraph;
import csg.util.ErrorMsg;

import java.awt.Dimension;
import java.io.IOException;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

@StatisticParagraph(name="Difficulty- & Terrainverteilung")
public class DTDistribution extends AbstractStatisticParagraph {
  /**
   * LinkedHashMap keeps insertion order, so values() yields the nine star tags from 1.0 to 5.0 in
   * the same order as the count arrays, where index i belongs to score 1.0+i*0.5.
   */
  private static final Map<String,String> STARS_MAP = new LinkedHashMap<String,String>(){
    private static final long serialVersionUID = 3604471261636152578L;
    {
      put("1.0", "<img alt='1.0 Sterne' src='http://www.geocaching.com/images/stars/stars1.gif'>");
      put("1.5", "<img alt='1.5 Sterne' src='http://www.geocaching.com/images/stars/stars1_5.gif'>");
      put("2.0", "<img alt='2.0 Sterne' src='http://www.geocaching.com/images/stars/stars2.gif'>");
      put("2.5", "<img alt='2.5 Sterne' src='http://www.geocaching.com/images/stars/stars2_5.gif'>");
      put("3.0", "<img alt='3.0 Sterne' src='http://www.geocaching.com/images/stars/stars3.gif'>");
      put("3.5", "<img alt='3.5 Sterne' src='http://www.geocaching.com/images/stars/stars3_5.gif'>");
      put("4.0", "<img alt='4.0 Sterne' src='http://www.geocaching.com/images/stars/stars4.gif'>");
      put("4.5", "<img alt='4.5 Sterne' src='http://www.geocaching.com/images/stars/stars4_5.gif'>");
      put("5.0", "<img alt='5.0 Sterne' src='http://www.geocaching.com/images/stars/stars5.gif'>");
    }
  };
  
  public DTDistribution() {
    super();
  }

  @Override
  public void build(StatisticData data) {
    try {
      // Both maps are keyed by the score as a string; a score with no finds has no key and is set
      // to 0 in the loop below.
      Map<String,Integer> findsByDifficulty = persistence.getFindCountsPerDifficulty(properties.getProperty("Username"));
      Map<String,Integer> findsByTerrain = persistence.getFindCountsPerTerrain(properties.getProperty("Username"));
      // Slot i holds score String.valueOf(1.0+i*0.5): i=0 gives "1.0", i=3 gives "2.5" and i=8
      // gives "5.0". Halves are exact in double, so the keys match the STARS_MAP keys.
      Integer[] difficultyFinds = new Integer[9];
      Integer[] terrainFinds = new Integer[9];
      // die Zahlen von 1.0 bis 5.0 queren
      for(int i = 0; i < 9; i++) {
        // wenn der Score existiert
        difficultyFinds[i] = (findsByDifficulty.containsKey(String.valueOf(1.0+i*0.5))) ? findsByDifficulty.get(String.valueOf(1.0+i*0.5)) : 0;
        terrainFinds[i] = (findsByTerrain.containsKey(String.valueOf(1.0+i*0.5))) ? findsByTerrain.get(String.valueOf(1.0+i*0.5)) : 0;
      }
      // dem Chart ein Array mit Sternbildern geben
      HTMLBarChart DChart = new HTMLBarChart("D", Arrays.asList(STARS_MAP.values().toArray(new String[1])), Arrays.asList(difficultyFinds), data.tabHeaderStyle, data.tableStyle, Integer.parseInt(data.pageWidth)/2-10, "#"+properties.getProperty("BarColor", "000066"), "left", 65);
      HTMLBarChart TChart = new HTMLBarChart("T", Arrays.asList(STARS_MAP.values().toArray(new String[1])), Arrays.asList(terrainFinds), data.tabHeaderStyle, data.tableStyle, Integer.parseInt(data.pageWidth)/2-10, "#"+properties.getProperty("BarColor", "000066"), "right", 65);
      // The two charts are joined into one string, which generateHTML later wraps in a page-wide
      // div.
      data.dtChart = DChart.generate()+TChart.generate();
      
      // Ten rows hold the header plus one row per score, and the four columns are icon, count,
      // percent and bar length.
      data.difficultyTableData = new JComponent[10][4];
      JComponent[] diffTableHeaderData = {new JLabel("D"), new JLabel("Anzahl"), new JLabel("%"), new JLabel("")};
      data.difficultyTableData[0]=diffTableHeaderData;
      data.difficultyFormatData = new FormatData[10][4];
      // Tabellenkopf
      String tableHeaderFgColor = "#"+properties.getProperty("TabHeaderFGColor", "000000");
      String tableHeaderBgColor = "#"+properties.getProperty("TabHeaderBGColor", "7acc8b");
      // Zell-Inhalte
      String tableFgColor = "#"+properties.getProperty("TableFGColor", "000000");
      String tableBgColor = "#"+properties.getProperty("TableBGColor", "7acc8b");
		  // Formatierungsinformationen setzen
      FormatData[] headerFormat = {
          new FormatData(tableHeaderFgColor, tableHeaderBgColor, 0, 0, stdFont.deriveFont(11f), true),
          new FormatData(tableHeaderFgColor, tableHeaderBgColor, 0, 0, stdFont.deriveFont(11f), true),
          new FormatData(tableHeaderFgColor, tableHeaderBgColor, 0, 0, stdFont.deriveFont(11f), true),
          new FormatData(tableHeaderFgColor, tableHeaderBgColor, 0, 0, stdFont.deriveFont(11f), true)
      };
      // The same header format array is also used as row 0 of the terrain formats.
      data.difficultyFormatData[0]=headerFormat;
      // The first column is fixed at 62 and the bar column at the chart's largest bar size.
      data.difficultyTableColumnWidth = new Integer[]{62, 0, 0, DChart.getCalculatedMaxSize()};
      
      // This one array is referenced by every data row of both tables, so a change to one entry
      // affects all rows.
      FormatData[] rowFormat = {
          new FormatData(tableFgColor, tableBgColor, 0, 2, stdFont.deriveFont(11f), true),
          new FormatData(tableFgColor, tableBgColor, 0, 0, stdFont.deriveFont(11f), true),
          new FormatData(tableFgColor, tableBgColor, 0, 0, stdFont.deriveFont(11f), true),
          new FormatData(tableFgColor, tableBgColor, 0, 0, stdFont.deriveFont(11f), true)
      };
      
      int lineNum = 1;
      for(int i = 0; i < difficultyFinds.length; i++) {
        // An IOException from getDiffIcon is logged, and the loop goes on with the next score;
        // lineNum advances only after a row has been stored.
        try {
          // The icon comes from the score's star tag, cut at a fixed offset and stripped of "'>".
          // For 20 finds out of a sum of 80, the percent column reads 25.0. With a largest count
          // of 40 and a bar size of 100, the last column reads 50, rounded by the "0" pattern and
          // parsed by Integer.decode.
          JComponent[] rowData = {
              new JLabel(getDiffIcon(STARS_MAP.get(String.valueOf(1.0+i*0.5)).substring(66).replace("'>", ""))), 
              new JLabel(String.valueOf(difficultyFinds[i])),
              new JLabel(new DecimalFormat("#,###,###,##0.0").format((float)(difficultyFinds[i])/DChart.getCalculatedSum()*100f)),
              new JLabel(Integer.decode(new DecimalFormat("0").format((float)(difficultyFinds[i])/DChart.getCalculatedMaxValue()*DChart.getCalculatedMaxSize())).toString())
          };
          data.difficultyTableData[lineNum]=rowData;
          data.difficultyFormatData[lineNum++]=rowFormat;
        } catch (IOException ex) {
          LOGGER.error(ex);
        }
      }
      
      data.terrainTableData = new JComponent[10][4];
      JComponent[] terrTableHeaderData = {new JLabel("T"), new JLabel("Anzahl"), new JLabel("%"), new JLabel("")};
      data.terrainTableData[0]=terrTableHeaderData;
      data.terrainFormatData = new FormatData[10][4];
      data.terrainFormatData[0]=headerFormat;
      data.terrainTableColumnWidth = new Integer[]{62, 0, 0, TChart.getCalculatedMaxSize()};
      // Unlike the difficulty loop, this try surrounds the whole loop, so the first IOException
      // ends the filling of the remaining terrain rows.
      try {
        // hier einfach noch mal von 1 anfangen
        lineNum = 1;
        for(int i = 0; i < terrainFinds.length; i++) {
          JComponent[] rowData = {
              new JLabel(getDiffIcon(STARS_MAP.get(String.valueOf(1.0+i*0.5)).substring(66).replace("'>", ""))), 
              new JLabel(String.valueOf(terrainFinds[i])),
              new JLabel(new DecimalFormat("#,###,###,##0.0").format((float)(terrainFinds[i])/TChart.getCalculatedSum()*100f)),
              new JLabel(Integer.decode(new DecimalFormat("0").format((float)(terrainFinds[i])/TChart.getCalculatedMaxValue()*TChart.getCalculatedMaxSize())).toString())
          };
          data.terrainTableData[lineNum]=rowData;
          data.terrainFormatData[lineNum++]=rowFormat;
        }
      } catch (IOException ex) {
        LOGGER.error(ex);
      }
    } catch (SQLException e) {
      // When a database read fails, the error is logged and shown with code 100, and the fields
      // set before the failure stay as they are.
      LOGGER.error("Databaseaccess failed", e);
      ErrorMsg.show(100, e);
    }
  }

  @Override
  public void generate(StatisticData data, JPanel panel) {
    // Calc-Bars korrekt befüllen
    for(int i = 1; i < data.difficultyTableData.length; i++) {
      // Column 3 holds the integer bar length from build as label text; it is replaced by a
      // PercentageBar of that length so that the table draws a bar. Both loops run over
      // difficultyTableData.length, which relies on both tables having ten rows.
      data.difficultyTableData[i][3] = new PercentageBar(Integer.decode(((JLabel)data.difficultyTableData[i][3]).getText()));
      data.terrainTableData[i][3] = new PercentageBar(Integer.decode(((JLabel)data.terrainTableData[i][3]).getText()));
    }
    JTable tDifficulty = this.createAndFillTable(data.difficultyTableData, data.difficultyFormatData, data.difficultyTableColumnWidth);
    JTable tTerrain = this.createAndFillTable(data.terrainTableData, data.terrainFormatData, data.terrainTableColumnWidth);
	  // MakeUp abgeschlossen: die Bars wieder zurückkonvertieren in die Rohwerte
    for(int i = 1; i < data.difficultyTableData.length; i++) {
      // Converting back to labels keeps the data as plain values, so a later generate call can
      // cast column 3 to JLabel again.
      data.difficultyTableData[i][3] = new JLabel(((PercentageBar)data.difficultyTableData[i][3]).getLength().toString());
      data.terrainTableData[i][3] = new JLabel(((PercentageBar)data.terrainTableData[i][3]).getLength().toString());
    }
    
    JPanel secondaryPanel = new JPanel();
    secondaryPanel.setLayout(new MyFlowLayout(1, 20, 0));
    secondaryPanel.add(tDifficulty);
    secondaryPanel.add(tTerrain);
    secondaryPanel.setOpaque(false);
    // The width stays as the layout computes it, and the height is set to that of the taller of
    // the two tables.
    secondaryPanel.setPreferredSize(new Dimension((int)secondaryPanel.getPreferredSize().getWidth(), (int)Math.max(tDifficulty.getPreferredSize().getHeight(), tTerrain.getPreferredSize().getHeight())));
    
    panel.add(secondaryPanel);
  }

  @Override
  public String generateHTML(StatisticData data) {
    // The trailing paragraph with clear: both makes the content that follows start below the left-
    // and right-aligned charts.
    return "<div style='width: "+data.pageWidth+"px'>"+data.dtChart+"</div><p style='clear: both'>";
  }

}
