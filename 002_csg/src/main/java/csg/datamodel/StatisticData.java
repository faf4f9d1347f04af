/*
 * Gathers the results of a statistics run in one object with only public fields and no methods, so
 * producers write and consumers read the fields directly with no checks. It holds totals and
 * averages, HTML and chart strings, Swing labels and panels, chart images both as bytes and as
 * icons, and the rows, per-cell format data and column widths of each table. Many tables use three
 * fields sharing a prefix, such as ftfTableData, ftfFormatData and ftfTableColumnWidth, which
 * their names tie to one table.
 */
package csg.datamodel;

import csg.presentation.FormatData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.joda.time.DateTime;

public class StatisticData implements Serializable
{
    private static final long serialVersionUID = 4295902598136033644L;

    /**
     * Boxed Integer fields without an initializer start as null, so unboxing one into an int
     * before it is set throws NullPointerException.
     */
    public Integer foundCaches;
    public Integer writtenLogs;
    /**
     * fontSize defaults to 10, so it has a value even when nothing sets it.
     */
    public Integer fontSize = 10;

    public DateTime startDatum;
    public DateTime endeDatum;

    public Integer totalCacheDays;
    public Integer totalFinds;
    /**
     * These two counters start at 0 instead of null, so code can add to them or unbox them without
     * first assigning a value, unlike foundCaches or totalFinds.
     */
    public Integer takenDTCombis = 0;
    public Integer takenCalCombis = 0;

    /**
     * The per-year arrays stay null until assigned, and their length is whatever the stored array
     * has; startJahrMV and endeJahrMV start at 0.
     */
    public Integer[] totalDaysYearly;
    public Integer[] totalFindsYearly;
    public Integer startJahrMV = 0;
    public Integer endeJahrMV = 0;
    /**
     * Column width arrays for the tables, all null until assigned; each pairs by name with the
     * rows and format data of the same table further down.
     */
    public Integer[] weekDayColumnWidth;
    public Integer[] cacheSizeTableColumnWidth;
    public Integer[] cacheTypeTableColumnWidth;
    public Integer[] difficultyTableColumnWidth;
    public Integer[] terrainTableColumnWidth;
    public Integer[] ownerTableColumnWidthLeft;
    public Integer[] ownerTableColumnWidthRight;
    public Integer[] miscellaneousTableColumnWidth;
    public Integer[] distanceFromHomeTablecolumnWidth;
    public Integer[] difficultyViewTableColumnWidth;
    public Integer[] ownTravellerTableColumnWidth;
    public Integer[] travellerStatisticTableColumnWidth;
    public Integer[] bestCacheDayTableColumnWidth;
    public Integer[] mdCachingPointsTableColumnWidth;
    public Integer[] mdCachingPointsTopTableColumnWidth;
    public Integer[] elevationTableColumnWidth;
    public Integer[] eldestCachesTableColumnWidth;
    public Integer[] mileStonesTableColumnWidth;
    public Integer[] favoritesTableColumnWidth;
    public Integer[] ownCachesTableColumnWidth;
    public Integer[] firstCachesStateTableColumnWidth;
    public Integer[] firstCachesCountryTableColumnWidth;
    public Integer[] cacheAgeTableColumnWidth;
    public Integer[] ftfTableColumnWidth;
    public Integer[] cacheTypeListTableColumnWidth;
    public Integer[] timePeriodTableColumnWidth;
    public Integer[] nightCachesTableColumnWidth;
    public Integer[] firstCachesCountryWorldTableColumnWidth;
    public Integer[] lPCachesTableColumnWidth;
    public Integer[] containerSizeListTableColumnWidth;
    public Integer[] countryCacheTypeDistributionTableColumnWidth;

    /**
     * Page and table widths, styles and texts are kept as Strings rather than numbers, and stay
     * null until set.
     */
    public String totPageWidth;
    public String pageWidth;
    public String csgVersion;
    public String tableStyle;
    public String tabHeaderStyle;
    public String username;
    public String nextMS;
    public String nextDateMS;
    /**
     * Double results start as null; like the Integer fields, they need a value before being
     * unboxed.
     */
    public Double points;
    public Double cachesPerCacheday;
    public Double cachesPerDay;
    public Double cachesPerWeek;
    public Double cachesPerMonth;
    public Double cachesPerYear;
    /**
     * Declared with brackets after the name, which in Java gives the same Double[] type as writing
     * Double[] before the name.
     */
    public Double dCachesPerCacheday[];
    public Double dCachesPerDay[];
    public Double dCachesPerWeek[];
    public Double dCachesPerMonth[];
    /**
     * HTML and chart strings start as null, so concatenating an unset field into a page yields the
     * text null.
     */
    public String weekDayViewHTMLChart;
    public String containerTypeChart;
    public String dtChart;

    public String ownerChart;
    public String weekDayGraph;
    public String ownerGraph;

    public String yearlyGraph;
    public String yearlyGraph2;
    public String germanyMap;
    public String europeMap;
    public String elevationProfileHTML;
    public String logLengthViewHTML;
    /**
     * statistik alone starts as the empty string, so statistik += "x" yields x rather than nullx.
     */
    public String statistik = "";
    public String cumulativeFindsHTML;
    public String miscellaneous;
	public String dtMatrixHTML;
	public String calendarDaysHTML;
	public String distanceFromHomeViewChart;
    public String difficultyViewChart;
    public String cachesPerDayChart;
    public String elevationViewChart;
    public String logLengthViewChart;
    public String individualSectionHTML;
    public String geographicView;
    public String favoritesHTML;
    public String tbStatistic;
    public String individualLists;
    public String bestCacheDayMapHTML;
    public String bestCacheDayTable;
    public String mdCachingPointsHTML;
    public String mdCachingPointsTopTableHTML;
    public String elevationTableHTML;
    public String eldestCachesHTML;
    public String mileStonesHTML;
    public String ownCachesTableHTML;
    public String firstCachesStateTableHTML;
    public String firstCachesCountryTableHTML;
    public String cacheAgeViewHTML;
    public String ftfHTML;
    public String cacheTypeListHTML;
    public String cachingPerformanceHTML;
    public String badgesHTML;
    public String worldMap;
    public String placedMatrixHTML;
    public String periodChart;
    public String timePeriodHTML;
    public String countryMaps;
    public String nightCachesHTML;
    public String firstCachesCountryWorldTableHTML;
    public String lPCachesHTML;
    public String germanCountiesMap;
    public String germanCountyMaps;
    public String longestLogsTableHTML;
    public String containerSizeListHTML;
    public String continuousCachedayDistributionChart;
    public String ownerTableFooterHTML;
    public String dtMatrixWayTo81HTML;
    public String collectedAttributesHTML;
    public String bestCacheDaysHTMLChart;
    public String firstCachesCachetypeTableHTML;
    public String countryCacheTypeDistributionHTML;
    

    /**
     * hasGUI starts as true, so it reads true unless something sets it otherwise.
     */
    public Boolean hasGUI = true;

    /**
     * Monthly charts appear twice, here as lists of byte arrays and below as lists of ImageIcon;
     * all these lists are created empty, so elements can be added without a null check.
     */
    public List<byte[]> monthlyGraph = new ArrayList<byte[]>();
    public List<byte[]> monthlyGraph2 = new ArrayList<byte[]>();
    public List<byte[]> averageDTMonthlyGraph = new ArrayList<byte[]>();
    public List<byte[]> averageMDCPMonthlyGraph = new ArrayList<byte[]>();

    public List<ImageIcon> monthlyChart = new ArrayList<ImageIcon>();
    public List<ImageIcon> monthlyChart2 = new ArrayList<ImageIcon>();
    public List<ImageIcon> averageDTMonthlyChart = new ArrayList<ImageIcon>();
    public List<ImageIcon> averageMDCPMonthlyChart = new ArrayList<ImageIcon>();

    /**
     * Table rows: each list element is one JComponent array, and each list starts empty, so its
     * size is the number of arrays added so far.
     */
    public List<JComponent[]> ownTravellerTableData = new ArrayList<JComponent[]>();
    public List<JComponent[]> travellerStatisticTableData = new ArrayList<JComponent[]>();
    public List<JComponent[]> bestCacheDayTableData = new ArrayList<JComponent[]>();
    public List<JComponent[]> mdCachingPointsTableData = new ArrayList<JComponent[]>();
    public List<JComponent[]> mdCachingPointsTopTableData = new ArrayList<JComponent[]>();
    public List<JComponent[]> elevationTableData = new ArrayList<JComponent[]>();
    public List<JComponent[]> eldestCachesTableData = new ArrayList<JComponent[]>();
    public List<JComponent[]> timePeriodTableData = new ArrayList<JComponent[]>();
    public List<JComponent[]> mileStonesTableData = new ArrayList<JComponent[]>();
    public List<JComponent[]> favoritesTableData = new ArrayList<JComponent[]>();
    public List<JComponent[]> ownCachesTableData = new ArrayList<JComponent[]>();
    public List<JComponent[]> longestLogsTableData = new ArrayList<JComponent[]>();
    public List<JComponent[]> firstCachesStateTableData = new ArrayList<JComponent[]>();
    public List<JComponent[]> firstCachesCountryTableData = new ArrayList<JComponent[]>();
    public List<JComponent[]> firstCachesCountryWorldTableData = new ArrayList<JComponent[]>();
    public List<JComponent[]> cacheAgeTableData = new ArrayList<JComponent[]>();
    public List<JComponent[]> ftfTableData = new ArrayList<JComponent[]>();
    public List<JComponent[]> cacheTypeListTableData = new ArrayList<JComponent[]>();
    public List<JComponent[]> nightCachesTableData = new ArrayList<JComponent[]>();
    public List<JComponent[]> lPCachesTableData = new ArrayList<JComponent[]>();
    public List<JComponent[]> containerSizeListTableData = new ArrayList<JComponent[]>();
    public List<JComponent[]> dtMatrixFillingTableData = new ArrayList<JComponent[]>();
    public List<JComponent[]> firstCachesCachetypeTableData = new ArrayList<JComponent[]>();
    public List<JComponent[]> countryCacheTypeDistributionTableData = new ArrayList<JComponent[]>();

    /**
     * Format data in the same list shape as the row lists above, one FormatData array per element,
     * with names matching the row list of the same table.
     */
    public List<FormatData[]> ownTravellerFormatData = new ArrayList<FormatData[]>();
    public List<FormatData[]> travellerStatisticFormatData = new ArrayList<FormatData[]>();
    public List<FormatData[]> bestCacheDayFormatData = new ArrayList<FormatData[]>();
    public List<FormatData[]> mdCachingPointsFormatData = new ArrayList<FormatData[]>();
    public List<FormatData[]> mdCachingPointsTopFormatData = new ArrayList<FormatData[]>();
    public List<FormatData[]> elevationFormatData = new ArrayList<FormatData[]>();
    public List<FormatData[]> eldestCachesFormatData = new ArrayList<FormatData[]>();
    public List<FormatData[]> timePeriodFormatData = new ArrayList<FormatData[]>();
    public List<FormatData[]> mileStonesFormatData = new ArrayList<FormatData[]>();
    public List<FormatData[]> favoritesFormatData = new ArrayList<FormatData[]>();
    public List<FormatData[]> ownCachesFormatData = new ArrayList<FormatData[]>();
    public List<FormatData[]> longestLogsFormatData = new ArrayList<FormatData[]>();
    public List<FormatData[]> firstCachesStateFormatData = new ArrayList<FormatData[]>();
    public List<FormatData[]> firstCachesCountryFormatData = new ArrayList<FormatData[]>();
    public List<FormatData[]> firstCachesCountryWorldFormatData = new ArrayList<FormatData[]>();
    public List<FormatData[]> cacheAgeFormatData = new ArrayList<FormatData[]>();
    public List<FormatData[]> ftfFormatData = new ArrayList<FormatData[]>();
    public List<FormatData[]> cacheTypeListFormatData = new ArrayList<FormatData[]>();
    public List<FormatData[]> nightCachesFormatData = new ArrayList<FormatData[]>();
    public List<FormatData[]> lPCachesFormatData = new ArrayList<FormatData[]>();
    public List<FormatData[]> containerSizeListFormatData = new ArrayList<FormatData[]>();
    public List<FormatData[]> dtMatrixFillingFormatData = new ArrayList<FormatData[]>();
    public List<FormatData[]> firstCachesCachetypeFormatData = new ArrayList<FormatData[]>();
    public List<FormatData[]> countryCacheTypeDistributionFormatData = new ArrayList<FormatData[]>();
    
    /**
     * Individual lists go one level deeper: each element is a whole two-dimensional array. Each
     * has a name-matched JComponent[][] list in individualListsData and an Integer[] width list in
     * individualListsTableWidth.
     */
    public List<FormatData[][]> individualListsFormatData = new ArrayList<FormatData[][]>();

    public List<JComponent[][]> individualListsData = new ArrayList<JComponent[][]>();

    public List<Integer[]> individualListsTableWidth = new ArrayList<Integer[]>();

    /**
     * Unlike the list fields, the two-dimensional arrays from here on start as null and must be
     * assigned before use. ownerFormatData is a single array, while the owner rows are split into
     * left and right.
     */
    public JComponent[][] weekDayData;

    public JComponent[][] cacheSizeTableData;
    public JComponent[][] cacheTypeTableData;
    public JComponent[][] difficultyTableData;
    public JComponent[][] terrainTableData;
    public JComponent[][] ownerTableDataLeft;
    public JComponent[][] ownerTableDataRight;
    public JComponent[][] miscellaneousTableData;
    public JComponent[][] distanceFromHomeTableData;
    public JComponent[][] difficultyViewTableData;
    public JComponent[][] bestCacheDaysData;

    public FormatData[][] weekDayFormatData;

    public FormatData[][] cacheSizeFormatData;
    public FormatData[][] cacheTypeFormatData;
    public FormatData[][] difficultyFormatData;
    public FormatData[][] terrainFormatData;
    public FormatData[][] ownerFormatData;
    public FormatData[][] miscellaneousFormatData;
    public FormatData[][] distanceFromHomeFormatData;
    public FormatData[][] difficultyViewFormatData;
    public FormatData[][] bestCacheDaysFormatData;

    /**
     * These labels and the panels below start as null, unlike the chart lists above, so a reader
     * needs a null check when a section was never built.
     */
    public JLabel weekDayChart;
    public JLabel ownerViewChart;
    public JLabel cumulativeFinds;
	public JLabel dtMatrix;
	public JLabel calendarDays;
	public JLabel distanceFromHomeGraph;
    public JLabel difficultyViewGraph;
    public JLabel cachesPerDayGraph;
    public JLabel elevationViewGraph;
    public JLabel logLengthViewGraph;
    public JLabel individualSection;
    public JLabel bestCacheDayMap;
    public JLabel cachingPerformance;
    public JLabel beltLabel;
    public JLabel placedMatrix;
    public JLabel periodGraph;
    public JLabel ownerTableFooter;
    public JLabel continuousCachedayDistributionGraph;
    public JLabel placedCalendarDays;
    
    public JPanel germanyMapPanel;
    public JPanel germanyMapFindsPanel;
    public JPanel europeMapPanel;
    public JPanel europeMapFindsPanel;
    public JPanel geographicViewPanel;
    public JPanel badgesPanel;
    public JPanel worldMapPanel;
    public JPanel worldMapFindsPanel;
    public JPanel elevationProfile;
    public JPanel logLengthView;
    public JPanel countryMapsPanel;
    public JPanel germanCountiesMapPanel;
    public JPanel germanCountyMapsPanel;
    public JPanel collectedAllowedAttributesPanel;
    public JPanel collectedForbidAttributesPanel;

    /**
     * home is the one List field not created at declaration, so it is null until assigned, unlike
     * the row and image lists.
     */
    public List<HomePosition> home;
    public Long duration;
    public String[] statistikAbschnitte;
    public Integer allowedAttributesCollected;
    public Integer forbidAttributesCollected;
    /**
     * propApp holds a reference to a Properties object, so changes made to that object elsewhere
     * show here as well.
     */
    public Properties propApp;

    /**
     * The yearly charts are single ImageIcon fields, null until set, while the monthly charts
     * above are lists.
     */
    public ImageIcon yearlyChart;
    public ImageIcon yearlyChart2;

    public DateTime maxFindsPerCacheDayDate;
    
    /**
     * placedCalCombis starts at 0 like takenCalCombis, so it can be unboxed or increased before
     * any assignment.
     */
    public Integer placedCalCombis = 0;
    public String placedCalendarDaysHTML;
    
    public String countryListHTML;

	/**
	 * Created with the diamond operator, which gives the same ArrayList types as the explicit type
	 * arguments used above; both lists start empty.
	 */
	public List<JComponent[]> countryListTableData = new ArrayList<>();
	public List<FormatData[]> countryListFormatData = new ArrayList<>();
	/**
	 * Further width arrays that pair by name with tables above, such as longestLogsTableData and
	 * dtMatrixFillingTableData; all stay null until assigned.
	 */
	public Integer[] countryListTableColumnWidth;
	public Integer[] longestLogsTableColumnWidth;
	public Integer[] dtMatrixFillingTableColumnWidth;
	public Integer[] bestCacheDaysColumnWidth;
	public Integer[] firstCachesCachetypeTableColumnWidth;
}
