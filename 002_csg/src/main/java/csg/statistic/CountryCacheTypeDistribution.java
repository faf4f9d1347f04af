/*
 * Builds a table of the user's finds per country, split by cache type, in two parallel forms:
 * Swing cell rows with matching format data and column widths, and an HTML table string, all
 * stored in StatisticData. build queries the persistence layer and fills both forms; generate
 * turns the stored rows into a JTable on a panel, and generateHTML returns the stored string. Both
 * therefore depend on build having run first. Row 0 is a header; each further row holds a country,
 * its total and one count per cache type that occurs in any country.
 */
package csg.statistic;

import csg.datamodel.StatisticData;
import csg.presentation.FormatData;
import csg.statistic.annotations.StatisticParagraph;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * Listet die Länder, in denen der Benutzer Caches besucht hat, und die Verteilung
 * der Cachetypen, die er bei seinen Besuchen in diesen Ländern gefunden hat, auf
 */
@StatisticParagraph(name = "Verteilung nach Land und Cachetyp")
public class CountryCacheTypeDistribution extends AbstractStatisticParagraph {

  @Override
  public void build(StatisticData statisticData) {
    try {
      Map<String, Integer> findsPerCountry;
      List<Map<Long, Integer>> findsPerCacheTypePerCountry;
      FormatData headerFormatData;
      FormatData cellFormatDataCentered;
      FormatData cellFormatDataLeft;
      
      // Keys are country codes and values are total finds; this map's key order fixes the row
      // order used below.
      findsPerCountry = this.persistence.getFindCountsPerCountry(this.properties.getProperty("Username"));
      findsPerCacheTypePerCountry = new LinkedList<Map<Long, Integer>>();
      List<Long> usedCacheTypes = new LinkedList<Long>();
      
      // Collects, in order of first appearance, the union of cache type ids over all countries, so
      // every row gets the same set of columns. Example: countries with types {2, 3} and {3, 8}
      // give columns 2, 3, 8.
      for(String country : findsPerCountry.keySet()) {
        Map<Long, Integer> findsPerCacheType = this.persistence.getFindCountsPerCacheTypeByCountry(this.properties.getProperty("Username"), country);
        
        // The list lookup is linear, which is fine for the small number of cache types.
        for(Long ct : findsPerCacheType.keySet()) {
          if(! usedCacheTypes.contains(ct))
            usedCacheTypes.add(ct);
        }
        // The per-country maps are kept in the same order as findsPerCountry.keySet(), which the
        // row loop relies on.
        findsPerCacheTypePerCountry.add(findsPerCacheType);
      }
      // The header and both cell formats share colours and font; the left variant differs only in
      // its fourth argument, matching the left-aligned country column in the HTML.
      headerFormatData = new FormatData(new StringBuilder().append('#').append(this.properties.getProperty("TabHeaderFGColor", "000000")).toString(), new StringBuilder().append('#').append(this.properties.getProperty("TabHeaderBGColor", "7acc8b")).toString(), Integer.valueOf(0), Integer.valueOf(0), stdFont.deriveFont(11.0f), Boolean.valueOf(true));
      cellFormatDataCentered = new FormatData(new StringBuilder().append('#').append(this.properties.getProperty("TableFGColor", "000000")).toString(), new StringBuilder().append('#').append(this.properties.getProperty("TableBGColor", "7acc8b")).toString(), Integer.valueOf(0), Integer.valueOf(0), stdFont.deriveFont(11.0f), Boolean.valueOf(true));
      cellFormatDataLeft = new FormatData(new StringBuilder().append('#').append(this.properties.getProperty("TableFGColor", "000000")).toString(), new StringBuilder().append('#').append(this.properties.getProperty("TableBGColor", "7acc8b")).toString(), Integer.valueOf(0), Integer.valueOf(2), stdFont.deriveFont(11.0f), Boolean.valueOf(true));
      
      // Every row has two fixed columns (country, total) plus one per used cache type, so all
      // index math below is offset by 2.
      JComponent[] cellData = new JComponent[usedCacheTypes.size() + 2];
      FormatData[] cellFormatData = new FormatData[usedCacheTypes.size() + 2];
      // Clearing the shared lists keeps a repeated build from appending a second table to the
      // first.
      statisticData.countryCacheTypeDistributionTableData.clear();
      statisticData.countryCacheTypeDistributionFormatData.clear();
      statisticData.countryCacheTypeDistributionTableColumnWidth = new Integer[usedCacheTypes.size() + 2];
      
      statisticData.countryCacheTypeDistributionHTML = new StringBuilder().append("<table align='center' style='width: ").append(statisticData.pageWidth).append("px'><tr>").append("<td style='width: ").append(Integer.valueOf(100)).append("px;").append(statisticData.tabHeaderStyle).append("; text-align: center'>").append("Land").append("</td>").append("<td style='width: ").append(Integer.valueOf(50)).append("px;").append(statisticData.tabHeaderStyle).append("; text-align: center'>").append("Summe").append("</td>").toString();
      String cacheTypeName;
      ImageIcon cacheTypeIcon;
      
      cellData[0] = new JLabel("Land");
      cellData[1] = new JLabel("Summe");
      cellFormatData[0] = headerFormatData;
      cellFormatData[1] = headerFormatData;
      
      statisticData.countryCacheTypeDistributionTableColumnWidth[0] = Integer.valueOf(100);
      statisticData.countryCacheTypeDistributionTableColumnWidth[1] = Integer.valueOf(50);
      
      // Header cells for the cache type columns, each 30 px wide. The HTML uses the icon URL,
      // while the Swing label uses a loaded icon.
      for(int i = 2; i < usedCacheTypes.size() + 2; i ++) {
        statisticData.countryCacheTypeDistributionTableColumnWidth[i] = Integer.valueOf(30);
        cellFormatData[i] = headerFormatData;
        cacheTypeName = this.persistence.getCacheType(usedCacheTypes.get(i - 2));
        statisticData.countryCacheTypeDistributionHTML = statisticData.countryCacheTypeDistributionHTML.concat(new StringBuilder().append("<td style='width: ").append(Integer.valueOf(30)).append("px;").append(statisticData.tabHeaderStyle).append("; text-align: center'><img src='").append(CACHETYPE_ICONURL_MAP.get(cacheTypeName)).append("'></td>").toString());
        // If the icon file can't be read, the label falls back to the cache type's name so the
        // column is never blank.
        try {
          cacheTypeIcon = super.getCacheTypeIcon(CACHETYPE_FILENAME_MAP.get(cacheTypeName));
          cellData[i] = new JLabel(cacheTypeIcon);
        } catch (IOException ex) {
          cellData[i] = new JLabel(cacheTypeName);
        } 
      } 
      statisticData.countryCacheTypeDistributionHTML = statisticData.countryCacheTypeDistributionHTML.concat("</tr>");
      statisticData.countryCacheTypeDistributionTableData.add(cellData);
      statisticData.countryCacheTypeDistributionFormatData.add(cellFormatData);
      
      Map<Long, Integer> findsPerCacheType;
      
      // A fresh iterator over the same, unmodified key set visits countries in the same order as
      // the loop above. This pairs each country with its per-type map without looking the map up
      // again.
      Iterator<String> countryIterator = findsPerCountry.keySet().iterator();
      
      for(Iterator<Map<Long, Integer>> cptcIterator = findsPerCacheTypePerCountry.iterator(); cptcIterator.hasNext(); ) {
        statisticData.countryCacheTypeDistributionHTML = statisticData.countryCacheTypeDistributionHTML.concat("<tr>");
        findsPerCacheType = cptcIterator.next();
        cellData = new JComponent[usedCacheTypes.size() + 2];
        cellFormatData = new FormatData[usedCacheTypes.size() + 2];
        
        String country = countryIterator.next();
        ImageIcon countryFlagIcon;
        // The country cell shows the German country name with its flag. If the flag can't be
        // loaded, it shows the name alone.
        try {
          countryFlagIcon = super.getCountryFlagIcon(country);
          cellData[0] = new JLabel(DEUTSCHE_LAENDERNAMEN.get(country), countryFlagIcon, 0);          
        } catch (IOException e) {
          cellData[0] = new JLabel(DEUTSCHE_LAENDERNAMEN.get(country));
        }
        cellData[1] = new JLabel(findsPerCountry.get(country).toString());        
        cellFormatData[0] = cellFormatDataLeft;
        cellFormatData[1] = cellFormatDataCentered;
        
        statisticData.countryCacheTypeDistributionHTML = statisticData.countryCacheTypeDistributionHTML.concat(new StringBuilder().append("<td style='width: ").append(Integer.valueOf(100)).append("px;").append(statisticData.tableStyle).append("; text-align: left'>").append(getCountryFlag(country)).append("&nbsp;").append(DEUTSCHE_LAENDERNAMEN.get(country)).append("</td>").append("<td style='width: ").append(Integer.valueOf(50)).append("px;").append(statisticData.tableStyle).append("; text-align: center'>").append(findsPerCountry.get(country).toString()).append("</td>").toString());
        // Columns follow usedCacheTypes in order, so each value lands under the header icon built
        // for the same id.
        int columnId = 2;
        for(Long cacheTypeId : usedCacheTypes) {
          // A cache type never found in this country shows "-" rather than 0. Example: a country
          // with only type 2 gets "-" under types 3 and 8.
          String value = findsPerCacheType.containsKey(cacheTypeId) ? findsPerCacheType.get(cacheTypeId).toString() : "-" ;
          cellData[columnId] = new JLabel(value);
          statisticData.countryCacheTypeDistributionHTML = statisticData.countryCacheTypeDistributionHTML.concat(new StringBuilder().append("<td style='width: ").append(Integer.valueOf(30)).append("px;").append(statisticData.tableStyle).append("; text-align: center'>").append(value).append("</td>").toString());
          cellFormatData[columnId ++] = cellFormatDataCentered;
        }
        statisticData.countryCacheTypeDistributionTableData.add(cellData);
        statisticData.countryCacheTypeDistributionFormatData.add(cellFormatData);
        statisticData.countryCacheTypeDistributionHTML = statisticData.countryCacheTypeDistributionHTML.concat("</tr>");
      }
      statisticData.countryCacheTypeDistributionHTML = statisticData.countryCacheTypeDistributionHTML.concat("</table>");
    } catch (SQLException ex) {
      LOGGER.error("Reading from database failed", ex);
    }
  }

  /**
   * Needs at least the header row from build, because the column count is taken from row 0.
   */
  @Override
  public void generate(StatisticData statisticData, JPanel panel) {
    JTable countryCacheTypeDistributionTable = createEmptyTable(statisticData.countryCacheTypeDistributionTableData.get(0).length);
    
    // Rows are added with their own format data and the shared column widths, and each row is
    // given a height of 20 px.
    for(int i = 0; i < statisticData.countryCacheTypeDistributionTableData.size(); i ++) {
      addRow(countryCacheTypeDistributionTable, statisticData.countryCacheTypeDistributionTableData.get(i), statisticData.countryCacheTypeDistributionFormatData.get(i), statisticData.countryCacheTypeDistributionTableColumnWidth);
      countryCacheTypeDistributionTable.setRowHeight(i, 20);
    }
    // This runs after the loop so the header row gets its taller 25 px height, overriding the 20
    // px set inside the loop.
    countryCacheTypeDistributionTable.setRowHeight(0, 25);
    panel.add(countryCacheTypeDistributionTable);
  }
  
  /**
   * Returns the HTML string stored by the last build, or whatever the field held before if build
   * has not set it.
   */
  @Override
  public String generateHTML(StatisticData statisticData) {
    return statisticData.countryCacheTypeDistributionHTML;
  }
}
