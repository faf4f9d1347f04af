/*
 * Builds the yearly distribution statistic for the user named by the "Username" property. build
 * reads first and last log dates, finds per year and cache days per year from persistence. It
 * fills a two-series bar chart and several rate figures into StatisticData, then renders the chart
 * as Swing icons and as Base64 PNG strings. generate and generateHTML only read those fields, so
 * build must run first on the same data object. Both choose between a chart with a seven-row table
 * beside it and a wide chart over a two-row table, using the JahresverteilungTabelleRechts flag,
 * which defaults to true.
 */
package csg.statistic;

import csg.datamodel.StatisticData;
import csg.presentation.CsgBarRenderer;
import csg.presentation.FormatData;
import csg.presentation.MyFlowLayout;
import csg.statistic.annotations.StatisticParagraph;
import csg.util.ErrorMsg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GradientPaint;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import org.apache.commons.codec.binary.Base64;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;
import org.joda.time.Days;
import org.joda.time.Months;
import org.joda.time.Weeks;

@StatisticParagraph(name="j\u00e4hrliche Verteilung")
public class YearDistribution extends AbstractStatisticParagraph {
	
	/**
	 * Prepended to the bare hex colour properties before they go to FormatData.
	 */
	private static final String COLOR_PREFIX="#";
	private static final String EMPTY="";
	/**
	 * Two fixed decimals with grouping, using the default locale's separators. For example, 1234.5
	 * becomes 1,234.50 under an English locale.
	 */
	private static final DecimalFormat STD_DECIMALFORMAT = new DecimalFormat("#,###,###,##0.00");

	@Override
	public void build(StatisticData data) {
		// The years only feed cachesPerYear; they stay 0 if the date queries throw.
		Integer startJahr = 0, endeJahr = 0;
		// Starting at MIN_VALUE lets the first year's count always replace it; with no years it
		// stays MIN_VALUE and reaches the axis bound unchanged.
		Integer maxFinds = Integer.MIN_VALUE;

		try {
			data.startDatum = persistence
					.getFirstLogDate(properties.getProperty("Username"));
			data.endeDatum = persistence.getLastLogDate(properties
					.getProperty("Username"));
			startJahr = data.startDatum.getYear();
			endeJahr = data.endeDatum.getYear();

			Map<Integer, Integer> findsPerYear = persistence
					.getFindCountPerYear(properties.getProperty("Username"));

			Map<Integer, Integer> cacheDaysPerYear = persistence
					.getCacheDayCountPerYear(properties.getProperty("Username"));

			DefaultCategoryDataset myDataset = new DefaultCategoryDataset();

			// Each year becomes a category. "Caches" is added before "Cachetage", so it is series
			// 0 and takes BarColor below. Only this series feeds maxFinds.
			for (Integer year : findsPerYear.keySet()) {
				myDataset.addValue(findsPerYear.get(year), "Caches", year);
				maxFinds = maxFinds < findsPerYear.get(year) ? findsPerYear
						.get(year) : maxFinds;
			}

			// A year present in only one map leaves no value for the other series in that
			// category.
			for (Integer year : cacheDaysPerYear.keySet()) {
				myDataset.addValue(cacheDaysPerYear.get(year), "Cachetage",
						year);
			}

			data.totalFinds = persistence.getFindLogsCount(properties
					.getProperty("Username"));

			data.totalCacheDays = persistence
					.getDistinctCacheDaysCount(properties.getProperty(
							"Username"));

			// For example, 300 finds over 120 cache days gives 2.5. Double division means zero
			// cache days yields Infinity, or NaN when finds are also zero.
			data.cachesPerCacheday = data.totalFinds.doubleValue()
					/ data.totalCacheDays.doubleValue();

			// Both dates are cut to midnight, so only whole calendar days count; 50 finds from 2
			// Jan to 12 Jan gives 50/10 = 5.0. A first and last log on the same day divides by 0.
			data.cachesPerDay = data.totalFinds.doubleValue()
					/ Days.daysBetween(data.startDatum.withTimeAtStartOfDay(),
							data.endeDatum.withTimeAtStartOfDay()).getDays();

			// Joda counts only completed weeks and months, so a 20-day span divides by 2 weeks and
			// by 0 months.
			data.cachesPerWeek = data.totalFinds.doubleValue()
					/ Weeks.weeksBetween(data.startDatum.withTimeAtStartOfDay(),
							data.endeDatum.withTimeAtStartOfDay()).getWeeks();

			data.cachesPerMonth = data.totalFinds.doubleValue()
					/ Months.monthsBetween(
							data.startDatum.withTimeAtStartOfDay(),
							data.endeDatum.withTimeAtStartOfDay()).getMonths();

			// Calendar-year difference, not elapsed time. Logs in 2010 and 2013 divide by 3, while
			// logs all within one year divide by 0.
			data.cachesPerYear = data.totalFinds.doubleValue()
					/ (endeJahr - startJahr);

			// Series 0 (finds) and series 1 (cache days) get the BarColor and BarCDColor hex
			// values, with defaults given without the leading "#".
			BarRenderer barRenderer = new CsgBarRenderer();
			barRenderer.setSeriesPaint(
					0,
					new Color(Integer.decode(
							"#"+properties.getProperty("BarColor","000066"))));
			barRenderer.setSeriesPaint(
					1,
					new Color(Integer.decode(
							"#"+properties.getProperty("BarCDColor",
									"ff6600"))));
			// A negative item margin makes the two bars of a year overlap. Bar width is capped at
			// 7% of the axis length.
			barRenderer.setItemMargin(-0.4);
			barRenderer.setMaximumBarWidth(0.07);
			barRenderer.setShadowVisible(true);
			NumberAxis myNumberAxis = initNumberAxis(
					maxFinds, 
					Double.valueOf(data.pageWidth),
					data.fontSize);

			CategoryAxis myCatAxis = initCategoryAxis(data.fontSize);

			CategoryPlot myPlot = new CategoryPlot(myDataset, myCatAxis,
					myNumberAxis, barRenderer);

			// Labels print the bar value ({2}) with grouping and no decimals, in the same colour
			// as the bar.
			barRenderer.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator(
					"{2}", new DecimalFormat("##,###")));
			barRenderer.setBaseItemLabelFont(new Font("Arial", Font.BOLD, data.fontSize));
			barRenderer
					.setSeriesItemLabelPaint(
							0,
							new Color(Integer.decode(
									"#"+properties.getProperty(
											"BarColor",
											"000066"))));
			barRenderer
					.setSeriesItemLabelPaint(
							1,
							new Color(Integer.decode(
									"#"+properties.getProperty(
											"BarCDColor",
											"ff6600"))));
			barRenderer.setBaseItemLabelsVisible(true);

			barRenderer.setBaseItemLabelsVisible(true);
			JFreeChart yearlyChart = new JFreeChart(myPlot);
			yearlyChart.setAntiAlias(true);
			// The gradient runs vertically from y = 0 to the narrow image's height. For pageWidth
			// 1000 that is (1000-200)/3 = 266 by integer division. The same paint covers both the
			// plot and the chart area.
			GradientPaint myPaint = new GradientPaint(
					0f,
					0f,
					new Color(Integer.decode("#"
							+ properties.getProperty("GrafikBGColorStart",
									"99ff99"))),
					0f,
					(Integer.valueOf(data.pageWidth) - 200)/3,
					new Color(Integer.decode("#"
							+ properties.getProperty("GrafikBGColorStop",
									"ffffff"))));
			myPlot.setBackgroundPaint(myPaint);
			yearlyChart.setBackgroundPaint(myPaint);
			yearlyChart.setBorderVisible(true);
			// Legend text uses the general foreground colour.
			yearlyChart.getLegend().setItemPaint(
					new Color(Integer.decode("#"
							+ properties.getProperty("GrafikFGColor",
									"000000"))));

			// Two PNG encodings: a narrow one for the side-by-side layout and a full-width one for
			// the centred layout. For pageWidth 1000 these are 800x266 and 1000x333.
			ByteArrayOutputStream myStream = new ByteArrayOutputStream();
			ByteArrayOutputStream myStream2 = new ByteArrayOutputStream();
			try {
				ImageIO.write(yearlyChart.createBufferedImage(Integer.valueOf(data.pageWidth) - 200 , (Integer.valueOf(data.pageWidth) - 200)/3), "png",
						myStream);
				ImageIO.write(yearlyChart.createBufferedImage(Integer.valueOf(data.pageWidth), Integer.valueOf(data.pageWidth) /3), "png",
						myStream2);
			} catch (IOException ex) {
				// A write failure is reported with code 700 and build carries on, so whatever
				// bytes were written still get Base64-encoded below.
				ErrorMsg.show(700, ex);
			}
			// The icons are rendered again at the same two sizes for Swing, independent of the PNG
			// bytes used in the HTML.
			data.yearlyChart = new ImageIcon(
					yearlyChart.createBufferedImage(Integer.valueOf(data.pageWidth) - 200 , (Integer.valueOf(data.pageWidth) - 200)/3));
			data.yearlyChart2 = new ImageIcon(
					yearlyChart.createBufferedImage(Integer.valueOf(data.pageWidth) , Integer.valueOf(data.pageWidth) /3));
			data.yearlyGraph = Base64
					.encodeBase64String(myStream.toByteArray());
			data.yearlyGraph2 = Base64
					.encodeBase64String(myStream2.toByteArray());

		} catch (SQLException e) {
			// On a database error the fields assigned before the failing query keep their new
			// values; the rest keep their earlier values.
			ErrorMsg.show(100, e);
			LOGGER.error("Database not readable", e);
		}
	}

	/**
	 * Builds the Swing view from fields that build filled; the layout choice reads the flag from
	 * properties, while generateHTML reads it from data.propApp.
	 */
	@Override
	public void generate(StatisticData data, JPanel panel) {
		if (Boolean.parseBoolean(properties.getProperty("JahresverteilungTabelleRechts", "true"))) {

			// Entry 0 styles the left-aligned label column with the header colours; entry 1 styles
			// the right-aligned, bold value column.
			FormatData[] format = new FormatData[] {
					new FormatData(COLOR_PREFIX + properties.getProperty(
							"TabHeaderFGColor", "000000"), COLOR_PREFIX
							+ properties.getProperty("TabHeaderBGColor",
									"7acc8b"), 0, SwingConstants.LEFT,
							stdFont.deriveFont(11f), true),
					new FormatData(COLOR_PREFIX
							+ properties.getProperty("TableFGColor", "000000"),
							COLOR_PREFIX
									+ properties.getProperty("TableBGColor",
											"7acc8b"), 0, SwingConstants.RIGHT,
							stdFont.deriveFont(Font.BOLD, 11f), true) };

			JComponent[][] tableData = new JComponent[][] {
					{
							new JLabel("Cachetage"),
							new JLabel(data.totalCacheDays.toString()) },
					{
							new JLabel("Caches gesamt"),
							new JLabel(data.totalFinds.toString()) },
					{
							new JLabel("Caches pro Cachetag"),
							new JLabel(STD_DECIMALFORMAT
									.format(data.cachesPerCacheday)) },
					{
							new JLabel("Caches pro Tag"),
							new JLabel(STD_DECIMALFORMAT
									.format(data.cachesPerDay)) },
					{
							new JLabel("Caches pro Woche"),
							new JLabel(STD_DECIMALFORMAT
									.format(data.cachesPerWeek)) },
					{
							new JLabel("Caches pro Monat"),
							new JLabel(STD_DECIMALFORMAT
									.format(data.cachesPerMonth)) },
					{
							new JLabel("Caches pro Jahr"),
							new JLabel(STD_DECIMALFORMAT
									.format(data.cachesPerYear)) } };

			// Every row shares the same two-element array, so a cell's style depends only on its
			// column.
			FormatData[][] formatData = new FormatData[7][2];
			for (int i = 0; i < formatData.length; i++) {
				formatData[i] = format;
			}
			Integer[] columnWidth = new Integer[] { 0, 0 };

			JPanel jahresVerteilung = new JPanel();
			jahresVerteilung.setLayout(new MyFlowLayout(FlowLayout.CENTER, 20,
					0));
			jahresVerteilung.setOpaque(false);
			JTable tJahresVerteilung = createAndFillTable(
					tableData,
					formatData,
					columnWidth);
			jahresVerteilung.add(new JLabel(data.yearlyChart));
			jahresVerteilung.add(tJahresVerteilung);

			// The chart icon is pageWidth-200 wide, so fixing both sizes at icon width + 200 makes
			// the panel exactly pageWidth wide. The extra 50 px is added to the height.
			jahresVerteilung.setMaximumSize(new Dimension(
					data.yearlyChart.getIconWidth() + 200,
					data.yearlyChart.getIconHeight() + 50));
			jahresVerteilung.setMinimumSize(new Dimension(
					data.yearlyChart.getIconWidth() + 200,
					data.yearlyChart.getIconHeight() + 50));
			panel.add(jahresVerteilung);

		} else {

			// Despite its name, this format is left-aligned; it uses the header colours and
			// regular weight.
			FormatData tableHeaderCentered = new FormatData(COLOR_PREFIX
					+ properties.getProperty("TabHeaderFGColor", "000000"),
					COLOR_PREFIX
							+ properties.getProperty("TabHeaderBGColor",
									"7acc8b"), 0, SwingConstants.LEFT,
					stdFont.deriveFont(11f), true);
			FormatData tableHeaderRight = new FormatData(COLOR_PREFIX
					+ properties.getProperty("TableFGColor", "000000"),
					COLOR_PREFIX
							+ properties.getProperty("TableBGColor",
									"7acc8b"), 0, SwingConstants.RIGHT,
					stdFont.deriveFont(Font.BOLD, 11f), true);

			// Columns 0 to 6 all use the left-aligned header format; only column 7 gets the
			// right-aligned bold value format.
			FormatData[] format = new FormatData[] { 
					tableHeaderCentered,
					tableHeaderCentered,
					tableHeaderCentered, 
					tableHeaderCentered,
					tableHeaderCentered,
					tableHeaderCentered, 
					tableHeaderCentered,
					tableHeaderRight};

			// Two rows of alternating label/value pairs; the trailing spaces pad the values. The
			// second row ends with two empty labels to reach eight columns.
			JComponent[][] tableData = new JComponent[][] {
					{
							new JLabel("Cachetage"),
							new JLabel(data.totalCacheDays.toString() + " "),
							new JLabel("Caches gesamt"),
							new JLabel(data.totalFinds.toString() + " "),
							new JLabel("Caches pro Cachetag"),
							new JLabel(STD_DECIMALFORMAT
									.format(data.cachesPerCacheday) + " "),
							new JLabel("Caches pro Tag"),
							new JLabel(STD_DECIMALFORMAT
									.format(data.cachesPerDay) + " ")
					},
					{
							new JLabel("Caches pro Woche"),
							new JLabel(STD_DECIMALFORMAT
									.format(data.cachesPerWeek) + " "),
							new JLabel("Caches pro Monat"),
							new JLabel(STD_DECIMALFORMAT
									.format(data.cachesPerMonth) + " "),
							new JLabel("Caches pro Jahr"),
							new JLabel(STD_DECIMALFORMAT
									.format(data.cachesPerYear) + " "),
							new JLabel(""), 
							new JLabel("")
					} };

			// Seven row entries, each the same eight-element array, while the table has two rows.
			FormatData[][] formatData = new FormatData[7][2];
			for (int i = 0; i < formatData.length; i++) {
				formatData[i] = format;
			}
			Integer[] columnWidth = new Integer[] { 0, 0, 0, 0, 0, 0, 0, 0 };
			JTable tJahresVerteilung = createAndFillTable(
					tableData,
					formatData,
					columnWidth);

			JLabel chart = new JLabel(data.yearlyChart2);
			// Centres the chart horizontally in containers that honour alignmentX; the blank label
			// added after it spaces the chart from the table.
			chart.setAlignmentX(0.5f);
			panel.add(chart);
			panel.add(new JLabel(" "));
			panel.add(tJahresVerteilung);

		}
	}

	/**
	 * Emits the same two layouts as generate as an HTML string with the Base64 PNG inlined as a
	 * data URI.
	 */
	@Override
	public String generateHTML(StatisticData data) {
		String html = EMPTY;
		DecimalFormat dataFormat = STD_DECIMALFORMAT;
		if (Boolean.parseBoolean(data.propApp.getProperty(
				"JahresverteilungTabelleRechts", "true"))) {

			// A left-floated div of pageWidth pixels holds the narrow image and a right-floated
			// seven-row table. The "\n\r" written between "image/png;" and "base64," ends up
			// inside the src attribute. The closing clear:both paragraph stops later content from
			// wrapping beside the floats.
			html = html
					.concat(new StringBuilder("<div style='float: left; width: ")
					.append(data.pageWidth)
					.append("px'>")
					.append("<img alt='Ihr Browser kann diese Grafik nicht anzeigen' src='data:image/png;")
					.append('\n').append('\r')
					.append("base64,").append(data.yearlyGraph)
					.append("'>")
					.append("<table style='float: right'><tr>")
					.append(tabHeaderZelle("&nbsp;Cachetage&nbsp;", "left"))
					.append(tabDatenZelle(data.totalCacheDays.toString(),
							"right"))
					.append("</tr><tr>")
					.append(tabHeaderZelle("&nbsp;Caches gesamt&nbsp;",
							"left"))
					.append(tabDatenZelle(data.totalFinds.toString(), "right"))
					.append("</tr><tr>")
					.append(tabHeaderZelle("&nbsp;Caches pro Cachetag&nbsp;",
							"left"))
					.append(tabDatenZelle(
							dataFormat.format(data.cachesPerCacheday), "right"))
					.append("</tr><tr>")
					.append(tabHeaderZelle(
							"&nbsp;Caches pro Tag&nbsp;", "left"))
					.append(tabDatenZelle(dataFormat.format(data.cachesPerDay),
							"right")).append("</tr><tr>")
					.append(tabHeaderZelle("&nbsp;Caches pro Woche&nbsp;",
							"left"))
					.append(tabDatenZelle(
							dataFormat.format(data.cachesPerWeek), "right"))
					.append("</tr><tr>")
					.append(tabHeaderZelle("&nbsp;Caches pro Monat&nbsp;",
							"left"))
					.append(tabDatenZelle(
							dataFormat.format(data.cachesPerMonth), "right"))
					.append("</tr><tr>")
					.append(tabHeaderZelle("&nbsp;Caches pro Jahr&nbsp;",
							"left"))
					.append(tabDatenZelle(
							dataFormat.format(data.cachesPerYear), "right"))
					.append("</tr></table>")
					.append("</div><p style='clear:both'>").toString());
		} else {
			// Centered
			html = html
					.concat(new StringBuilder(
							"<img alt='Ihr Browser kann diese Grafik nicht anzeigen' src='data:image/png;")
							.append('\n').append('\r')
							.append("base64,").append(data.yearlyGraph2)
							.append("'>")
					.append("<p><table><tr>").append(tabHeaderZelle("&nbsp;Cachetage&nbsp;", "left"))
						.append(tabDatenZelle(data.totalCacheDays.toString(), "right"))
						.append(tabHeaderZelle("&nbsp;Caches gesamt&nbsp;", "left"))
						.append(tabDatenZelle(data.totalFinds.toString(), "right"))
						.append(tabHeaderZelle("&nbsp;Caches pro Cachetag&nbsp;", "left"))
						.append(tabDatenZelle(dataFormat.format(data.cachesPerCacheday), "right"))
						.append(tabHeaderZelle("&nbsp;Caches pro Tag&nbsp;", "left"))
						.append(tabDatenZelle(dataFormat.format(data.cachesPerDay), "right"))
					.append("</tr><tr>")
						.append(tabHeaderZelle("&nbsp;Caches pro Woche&nbsp;", "left"))
						.append(tabDatenZelle(dataFormat.format(data.cachesPerWeek), "right"))
						.append(tabHeaderZelle("&nbsp;Caches pro Monat&nbsp;", "left"))
						.append(tabDatenZelle(dataFormat.format(data.cachesPerMonth), "right"))
						.append(tabHeaderZelle("&nbsp;Caches pro Jahr&nbsp;", "left"))
						.append(tabDatenZelle(dataFormat.format(data.cachesPerYear), "right"))
						.append(tabHeaderZelle("", "left"))
						.append(tabDatenZelle("", "right"))
					.append("</tr></table>")
					.toString());

		}
		return html;
	}

	/**
	 * Sets the value-axis top to maxFinds × (1 + 200/pageWidth). For example, 400 finds at
	 * pageWidth 1000 gives 480, leaving headroom above the tallest finds bar. The axis line, ticks
	 * and tick labels all take GrafikFGColor.
	 */
	private NumberAxis initNumberAxis(int maxFinds, double pageWidth, int fontSize) {
		NumberAxis myNumberAxis = new NumberAxis();
		myNumberAxis.setUpperBound(maxFinds * (1.0 + 200.0 / pageWidth));
		myNumberAxis
				.setAxisLinePaint(new Color(Integer.decode(
						"#"+properties.getProperty("GrafikFGColor","000000"))));
		myNumberAxis.setTickLabelPaint(new Color(Integer.decode(
				"#"+properties.getProperty("GrafikFGColor", "000000"))));
		myNumberAxis
				.setTickMarkPaint(new Color(Integer.decode(
						"#"+properties.getProperty("GrafikFGColor","000000"))));
		myNumberAxis.setTickLabelFont(new Font("Arial", Font.BOLD, fontSize));
		return myNumberAxis;
	}

	/**
	 * Year axis with line, label, ticks and tick labels all in GrafikFGColor, and bold Arial tick
	 * labels at the given size.
	 */
	private CategoryAxis initCategoryAxis(int fontSize) {
		CategoryAxis myCatAxis = new CategoryAxis();
		myCatAxis
				.setAxisLinePaint(new Color(Integer.decode(
						"#"+properties.getProperty("GrafikFGColor","000000"))));
		myCatAxis
				.setLabelPaint(new Color(Integer.decode(
						"#"+properties.getProperty("GrafikFGColor","000000"))));
		myCatAxis.setTickLabelPaint(new Color(Integer.decode(
				"#"+properties.getProperty("GrafikFGColor", "000000"))));
		myCatAxis
				.setTickMarkPaint(new Color(Integer.decode(
						"#"+properties.getProperty("GrafikFGColor","000000"))));
		myCatAxis.setTickLabelFont(new Font("Arial", Font.BOLD, fontSize));
		return myCatAxis;
	}
}
