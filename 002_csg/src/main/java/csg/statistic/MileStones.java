package csg.statistic;

import csg.datamodel.FindVO;
import csg.datamodel.StatisticData;
import csg.presentation.FormatData;
import csg.statistic.annotations.StatisticParagraph;

import java.awt.Font;
import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.apache.commons.lang3.StringEscapeUtils;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;

/*!
 * Implementation of milestone paragraph
 *
 */
@StatisticParagraph(name="Meilensteine")
public class MileStones extends AbstractStatisticParagraph {

  /**
   * Shared empty value for the strike tags of caches that are not archived, and for the blank
   * label.
   */
  private static final String EMPTY = ""; // empty string
  /**
   * Property colors are stored without the hash, so it is prepended before they are passed to
   * FormatData. For example, 7acc8b becomes #7acc8b.
   */
  private static final String COLOR_PREFIX = "#"; // color prefix
  /**
   * One label instance is shared by every blank cell of the final GUI row.
   */
  private static final JLabel BLANK_LABEL = new JLabel(EMPTY); // blank label

  /*!
   * Encode text for use inside a single quoted HTML attribute
   *
   */
  private static String escapeAttribute(String value) {
    String escaped = StringEscapeUtils.escapeHtml4(value);
    // escapeHtml4 leaves single quotes alone. The attribute this value goes into is delimited by
    // single quotes, so those are encoded as well. Null stays null.
    return escaped == null ? null : escaped.replace("'", "&#39;");
  }

  /*!
   * Build statistic and fill data for GUI generation and HTML creation
   *
   */
  @Override
  public void build(StatisticData data) {
  
    // get user name
    String username = properties.getProperty("Username");
    // get milestone interval
    Integer abstand = Integer.parseInt(properties.getProperty("AbstandMeilensteine", "100"));
    
    // Only SQLException is caught. When it is thrown partway through, the tables and the HTML
    // string stay partly filled, and the HTML table is never closed.
    try {
      
      // format data for table header
      FormatData headerFormat = new FormatData(COLOR_PREFIX+properties.getProperty("TabHeaderFGColor", "000000"), 
                                               COLOR_PREFIX+properties.getProperty("TabHeaderBGColor", "7acc8b"),
                                               0,
                                               0,
                                               stdFont.deriveFont(11.0F), // Font size 11
                                               true);
      // format data for table cells
      FormatData cellFormatCentered = new FormatData(COLOR_PREFIX+properties.getProperty("TableFGColor", "000000"), 
                                                     COLOR_PREFIX+properties.getProperty("TableBGColor", "7acc8b"),
                                                     0,
                                                     0,
                                                     stdFont.deriveFont(11.0F), // Font size 11
                                                     true);
      
      // read caches found by user, ordered by find date
      List<FindVO> findList = persistence.getFindsByUsernameOrderedByFindDate(username, -1);

      // get total number of finds
      Integer totalFinds = findList.size();
      // add row with table headers
      data.mileStonesTableData.add(new JComponent[]{new JLabel("Nr"),
                                                    new JLabel("Datum"),
                                                    new JLabel("Abstand"),
                                                    new JLabel("D/T"),
                                                    new JLabel("Code"),
                                                    new JLabel("Name")});
      
      // associate format data with the above table headers
      data.mileStonesFormatData.add(new FormatData[] {headerFormat,
                                                      headerFormat,
                                                      headerFormat,
                                                      headerFormat,
                                                      headerFormat,
                                                      headerFormat});
      
      // set the width of the columns for the milestones table
      data.mileStonesTableColumnWidth = new Integer[] { 30, // No
                                                        50, // Date
                                                        50, // Interval
                                                        40, // Difficulty/Terrain
                                                        60, // Code
                                                        Integer.decode(data.pageWidth)-230 }; // Geocache Name

      // generate HTML table with table headers
      data.mileStonesHTML = "<table align='center' style='width: "+data.pageWidth+"px"+"'><tr>"+
                            "<td style='width: 30px;"+data.tabHeaderStyle+"; text-align: center'>Nr</td>"+
                            "<td style='width: 50px;"+data.tabHeaderStyle+"; text-align: center'>Datum</td>"+
                            "<td style='width: 50px;"+data.tabHeaderStyle+"; text-align: center'>Abstand</td>"+
                            "<td style='width: 40px;"+data.tabHeaderStyle+"; text-align: center'>D/T</td>"+
                            "<td style='width: 60px;"+data.tabHeaderStyle+"; text-align: center'>Code</td>"+
                            "<td style='"+data.tabHeaderStyle+"; text-align: center'>Name</td></tr>";
      // initial value of index i
      Integer index = 1;
      
      // init date of previous find in list
      DateTime lastFindDate = null;
      // init date of first find in list
      DateTime firstFindDate = null;
      
      // loop thru list of geocaches sorted by finds
      for (FindVO find : findList) {
        // check if geocache is archived
        Font cacheFont = find.getGeocache().isArchived() ? strikeThroughFont : stdFont;
        // The archived flag is read three times so that the GUI font and the HTML tags agree. An
        // archived cache is struck through in both outputs.
        String strikeTag = find.getGeocache().isArchived() ? "<s>" : EMPTY;
        String strikeEndTag = find.getGeocache().isArchived() ? "</s>" : EMPTY;
        // add strikethrough for those caches

        FormatData cellFormat = new FormatData(COLOR_PREFIX+properties.getProperty("TableFGColor", "000000"), 
                                               COLOR_PREFIX+properties.getProperty("TableBGColor", "7acc8b"),
                                               0,
                                               2,
                                               cacheFont.deriveFont(11.0F), // Font size 11
                                               true);
        // set the find interval ditance
        String abstandTage = index > 1 ? String.valueOf(Days.daysBetween(lastFindDate.withTimeAtStartOfDay(), find.getFoundLog().getVisitDate().withTimeAtStartOfDay()).getDays()) : "-";
        // set date of first find
        firstFindDate = index > 1 ? firstFindDate : find.getFoundLog().getVisitDate();
        // check if geocache is on milestone or if there are no caches beyond last milestone
        if ((index == 1 ) || (index % abstand == 0) || index.equals(totalFinds)) {
          // get log date
          String logDate = DateTimeFormat.forPattern("d.M.yyyy").print(find.getFoundLog().getVisitDate());
          // Difficulty and terrain are dereferenced with no null check. A geocache without them
          // ends the whole build with an exception that the SQLException handler does not catch.
          String difficulty = find.getGeocache().getDifficulty().toString();
          String terrain = find.getGeocache().getTerrain().toString();
          // The URL is escaped for the single quoted href attribute. The code and name are escaped
          // as element text.
          String url = find.getGeocache().getUrl();
          String gcCode = find.getGeocache().getCode();
          // get name of country and cache type
          String country = find.getGeocache().getCountry();
          // The type name and country are passed raw to the icon helpers, which build their own
          // markup.
          String gsType = find.getGeocache().getCacheType().getGeocacheTypeName();
          // get name of geocache
          String cacheName = find.getGeocache().getName();
          
          // generate HTML table row with date of log entry,
          // difficulty+terrain, cache code, cache icon and name of cache
          data.mileStonesHTML += "<tr><td style='"+data.tableStyle+"; text-align: center'>"+index.toString()+"</td>"+
                                 "<td style='"+data.tableStyle+"; text-align: center'>"+StringEscapeUtils.escapeHtml4(logDate)+"</td>"+
                                 "<td style='"+data.tableStyle+"; text-align: center'>"+abstandTage+"</td>"+
                                 "<td style='"+data.tableStyle+"; text-align: center'>"+difficulty+"/"+terrain+"</td>"+
                                 "<td style='"+data.tableStyle+"; text-align: center'><a href='"+escapeAttribute(url)+"' target='_neu'>"+StringEscapeUtils.escapeHtml4(gcCode)+"</a></td>"+
                                 "<td style='"+data.tableStyle+"'>"+getCountryFlag(country)+"&nbsp;"+getCacheIcon(gsType)+"&nbsp;&nbsp;"+strikeTag+StringEscapeUtils.escapeHtml4(cacheName)+strikeEndTag+"</td>";
          // create JLable for name of cache
          JLabel cacheNameLabel = new JLabel(cacheName);
          // A missing icon is logged and the row is still added without an icon. This way one bad
          // image does not drop a milestone.
          try {
            // add cache type icon and country flag
            cacheNameLabel.setIcon(getCountryFlagAndCacheTypeIcon(country, gsType));
          }
          catch (IOException ex) {
            // log error message
            LOGGER.error("Loading icon failed", ex);
          }
          
          // add data of row to table in GUI
          data.mileStonesTableData.add(new JComponent[]{new JLabel(index.toString()),
                                                        new JLabel(logDate),
                                                        new JLabel(abstandTage),
                                                        new JLabel(difficulty+"/"+terrain),
                                                        new JLabel(gcCode),
                                                        cacheNameLabel});
          // associate format data for created row in GUI with row data
          data.mileStonesFormatData.add(new FormatData[] {cellFormatCentered,
                                                          cellFormatCentered,
                                                          cellFormatCentered,
                                                          cellFormatCentered,
                                                          cellFormatCentered,
                                                          cellFormat});
          // set date of previous find in list
          lastFindDate = find.getFoundLog().getVisitDate();
        }
        // increment index
        index++;
      } 
      // end of loop
      
      // determine the next milestone after the last geocache found
      Integer lastIndex = index;
      // Rounds index up to the next multiple of abstand that is greater than the last find count.
      // Example: 250 finds and abstand 100 leave index at 251, the loop stops at 302, so 301 is
      // the first step past a multiple and the milestone is 300.
      do {
        index++;
      } while((index-1) % abstand != 0);
      // Subtracting one turns the loop's stopping value into the milestone number. index also
      // holds that number afterwards, so msToGo is computed from it.
      String nextMS = String.valueOf(index-=1);
      // calculate missing caches for next milestone
      Integer msToGo = index-lastIndex;
      // days between first and last geocaches found
      Integer daysTotal = Days.daysBetween(new DateTime(firstFindDate), new DateTime(lastFindDate)).getDays();
      // average number of days per found geocache
      Double cachesAvg = (double)daysTotal/totalFinds.doubleValue();
      // average number of days per found geocache in the last 30 days
      Double cachesAvgLastMonth = 30D/persistence.getFindCountByStartDate(username, new DateTime().minusDays(30)).doubleValue();
      // average number of days per found geocache in the last 180 days
      Double cachesAvgLastSixMonth = 180D/persistence.getFindCountByStartDate(username, new DateTime().minusDays(180)).doubleValue();
      // calculate days until next milestone
      Long daysToNextMS = Math.round(msToGo*(cachesAvg+cachesAvgLastMonth+cachesAvgLastSixMonth)/3.0);
      // add days until next milestone to last find date
      DateTime nextDateMS = lastFindDate.plusDays(daysToNextMS.intValue());
      
      // add table row for next milestone to HTML table
      data.mileStonesHTML += "</tr><tr><td colspan=6 style='"+data.tabHeaderStyle+"; text-align: center'>Meilenstein Nr. "+nextMS+" wird voraussichtlich am "+
                              StringEscapeUtils.escapeHtml4(new SimpleDateFormat("d. MMMM yyyy", Locale.GERMANY).format(nextDateMS.toDate()))+" erreicht werden.</td></tr></table>";
      
      // format data for table last row of GUI table
      FormatData blankCell = new FormatData(COLOR_PREFIX+properties.getProperty("TabHeaderFGColor", "000000"), 
                                            COLOR_PREFIX+properties.getProperty("TabHeaderBGColor", "7acc8b"),
                                            0,
                                            0,
                                            stdFont.deriveFont(11.0F), // Font size 11
                                            false);

      // add row with next milestone to GUI table
      data.mileStonesFormatData.add(new FormatData[]{new FormatData(COLOR_PREFIX+properties.getProperty("TabHeaderFGColor", "000000"), 
                                                                     COLOR_PREFIX+properties.getProperty("TabHeaderBGColor", "7acc8b"),
                                                                     0,
                                                                     0,
                                                                     stdFont.deriveFont(11.0F), // Font size 11
                                                                     true,
                                                                     6), // Span across all 6 columns
                                                                     blankCell, blankCell, blankCell, blankCell, blankCell});
      // The GUI row reuses one shared BLANK_LABEL for the five spanned cells. The first cell's
      // FormatData spans 6 columns, so these labels only fill the row to the column count.
      data.mileStonesTableData.add(new JComponent[]{new JLabel("Meilenstein Nr. "+nextMS+" wird voraussichtlich am "+
                                                               dateOnly.print(nextDateMS)+" erreicht werden."),
                                                    BLANK_LABEL,
                                                    BLANK_LABEL,
                                                    BLANK_LABEL,
                                                    BLANK_LABEL,
                                                    BLANK_LABEL});
    }
    catch (SQLException ex){
      // Log error message    
      LOGGER.error(ex);
    }
  }
  
  /*!
   * Generate HTML output for statistic
   * 
   */
  @Override
  public String generateHTML(StatisticData data) {
    
    // Returns only what build stored, so build must run first. Otherwise the field's prior value,
    // possibly null, is returned.
    return data.mileStonesHTML;
  }
  
  /*!
   * Generate statistic GUI components
   * 
   */
  @Override
  public void generate(StatisticData data, JPanel panel) {

    // create empty table as container for geocache list 
    JTable mileStonesTable = createEmptyTable(6);
    
    // fill table row by row with data from list
    for (int i=0; i<data.mileStonesTableData.size(); i++) {
      
      // Rows of mileStonesTableData and mileStonesFormatData are paired by index. build must add
      // one format row for every data row, or this lookup misaligns or fails.
      addRow(mileStonesTable, data.mileStonesTableData.get(i), data.mileStonesFormatData.get(i), data.mileStonesTableColumnWidth);
      
      // skip first row with headers
      if (i>0) {
        // set row height for geocache list rows
        mileStonesTable.setRowHeight(i, 20);
      }
    }
    
    // add table with geocache to GUI panel
    panel.add(mileStonesTable);
  }
}
