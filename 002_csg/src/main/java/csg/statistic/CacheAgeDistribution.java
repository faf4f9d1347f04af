/*
 * Counts a user's finds by how old the cache was on the day it was found and presents the counts
 * as an HTML bar chart and a Swing table. build reads the finds, sorts each into one of the age
 * buckets in CATEGORIES and stores the chart HTML plus table rows, formats and column widths in
 * the shared StatisticData. generate and generateHTML only read what build stored, so build must
 * run first. Both views use the same bucket order, so a bucket's index is the same in the labels,
 * the counters and the table rows.
 */
package csg.statistic;

import csg.datamodel.FindVO;
import csg.datamodel.StatisticData;
import csg.presentation.FormatData;
import csg.presentation.HTMLBarChart;
import csg.presentation.PercentageBar;
import csg.statistic.annotations.StatisticParagraph;
import csg.util.ErrorMsg;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.apache.commons.lang3.StringEscapeUtils;
import org.joda.time.Days;
import org.joda.time.Months;
import org.joda.time.Weeks;
import org.joda.time.Years;

@StatisticParagraph(name="Cachealter zum Fundzeitpunkt")
public class CacheAgeDistribution extends AbstractStatisticParagraph {

	/**
	 * Labels for the 33 age buckets, written with HTML entities for the umlauts. The index of each
	 * label is the index of its counter in build's dataList. The entities are unescaped before the
	 * labels go into the Swing table.
	 */
	private static final String[] CATEGORIES = {"gleicher Tag",
			"Ein Tag", "Zwei Tage", "Drei Tage", "Vier Tage", "F&uuml;nf Tage", "Sechs Tage", "Eine Woche",
			"Zwei Wochen", "Drei Wochen", "Vier Wochen", "Ein Monat", "Zwei Monate", "Drei Monate",
			"Vier Monate", "F&uuml;nf Monate", "Sechs Monate", "Sieben Monate", "Acht Monate", "Neun Monate",
			"Zehn Monate", "Elf Monate", "Ein Jahr", "Zwei Jahre", "Drei Jahre", "Vier Jahre", "F&uuml;nf Jahre",
			"Sechs Jahre", "Sieben Jahre", "Acht Jahre", "Neun Jahre", "Zehn Jahre", "&uuml;ber zehn Jahre"};

	@Override
	public void build(final StatisticData data) {
		// One counter per CATEGORIES entry, in the same order: 0–6 days, 1–4 weeks, 1–11 months,
		// 1–10 years, then over ten years.
		Integer[] dataList = {
				0, 0, 0, 0, 0, 0, 0, 0,
				0, 0, 0, 0, 0, 0, 0, 0,
				0, 0, 0, 0, 0, 0, 0, 0,
				0, 0, 0, 0, 0, 0, 0, 0,
				0};
		List<FindVO> findList;
		try {
			findList = persistence.getFindsByUsernameOrdered(properties.getProperty("Username"));
			for (FindVO find : findList) {
				// Both dates are cut to the start of the day, so the differences count calendar
				// days rather than 24-hour spans.
				Integer daysBetween = Days.daysBetween(find.getGeocache().getUtcPlaceDate().withTimeAtStartOfDay(), find.getFoundLog().getVisitDate().withTimeAtStartOfDay()).getDays();
				Integer weeksBetween = Weeks.weeksBetween(find.getGeocache().getUtcPlaceDate().withTimeAtStartOfDay(), find.getFoundLog().getVisitDate().withTimeAtStartOfDay()).getWeeks();
				Integer monthsBetween = Months.monthsBetween(find.getGeocache().getUtcPlaceDate().withTimeAtStartOfDay(), find.getFoundLog().getVisitDate().withTimeAtStartOfDay()).getMonths();
				Integer yearsBetween = Years.yearsBetween(find.getGeocache().getUtcPlaceDate().withTimeAtStartOfDay(), find.getFoundLog().getVisitDate().withTimeAtStartOfDay()).getYears();
				// Buckets are tested from coarsest to finest, so each find lands in at most one.
				// For example, 400 days gives years 1 and index 22, 45 days gives months 1 and
				// index 11, and 10 days gives weeks 1 and index 7. A negative difference, with the
				// visit before the place date, passes every branch and is not counted.
				if (yearsBetween > 10) {
					dataList[32] = dataList[32] + 1;
				}
				else if (yearsBetween > 0 && yearsBetween < 11) {
					dataList[yearsBetween + 21] = dataList[yearsBetween + 21] + 1; 
				}
				else if (monthsBetween > 0 && monthsBetween < 12) {
					dataList[monthsBetween + 10] = dataList[monthsBetween + 10] +1; 
				}
				else if (weeksBetween > 0 && weeksBetween < 5) {
					dataList[weeksBetween + 6] = dataList[weeksBetween + 6] +1; 
				}
				else if (daysBetween >= 0 && daysBetween < 7) {
					dataList[daysBetween] = dataList[daysBetween] +1; 
				}
			}
		} catch (SQLException e) {
			LOGGER.error(e);
			ErrorMsg.show(100, e);
		}
		
		// The chart also computes the sum, the largest value and the largest bar size, which the
		// table rows below reuse.
		final HTMLBarChart chart = new HTMLBarChart("Abstand", Arrays.asList(CATEGORIES), Arrays.asList(dataList),
				data.tabHeaderStyle, data.tableStyle, Integer.parseInt(data.pageWidth), "#"+properties.getProperty("BarColor", "000066"));
		data.cacheAgeViewHTML = chart.generate();
		
		data.cacheAgeTableData.add(new JComponent[] { new JLabel("Abstand"), new JLabel("Anzahl"), new JLabel("%"), new JLabel("") });
		final FormatData headerCellFormat = new FormatData("#"+properties.getProperty("TabHeaderFGColor", "000000"), "#"+properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 2, stdFont.deriveFont(11f), true);
		data.cacheAgeFormatData.add(new FormatData[] {
				headerCellFormat, headerCellFormat, headerCellFormat, headerCellFormat });
		// The last column is as wide as the chart's largest bar, so the longest bar fills it.
		data.cacheAgeTableColumnWidth = new Integer[] { 80, 40, 40, chart.getCalculatedMaxSize() };
		
		final FormatData cellFormat = new FormatData("#"+properties.getProperty("TableFGColor", "000000"), "#"+properties.getProperty("TableBGColor", "7acc8b"), 0, 2, stdFont.deriveFont(11f), true);
		for (int i = 0; i < dataList.length; i++) {
			// Each row holds the label, the count, its share of the total with one decimal, and a
			// bar length scaled so the largest count gets the full size. For example, a count of 5
			// with a maximum of 10 and a size of 200 gives "100". The length is stored as label
			// text, and generate turns it into a bar.
			data.cacheAgeTableData.add(new JComponent[] {
				new JLabel(StringEscapeUtils.unescapeHtml4(CATEGORIES[i])),
				new JLabel(dataList[i].toString()),
				new JLabel(new DecimalFormat("#,###,###,##0.0").format((float)dataList[i] / (float)chart.getCalculatedSum() * 100)),
				new JLabel(Integer.decode(new DecimalFormat("0").format((float)dataList[i] / (float)chart.getCalculatedMaxValue() * chart.getCalculatedMaxSize())).toString())
			});
			data.cacheAgeFormatData.add(new FormatData[] {
					cellFormat, cellFormat, cellFormat, cellFormat });
		}		
	}

	@Override
	public void generate(StatisticData data, JPanel panel) {
		JTable cacheAgeTable = createEmptyTable(4);
		for (int i = 0; i < data.cacheAgeTableData.size(); i++) {
			// Row 0 is the header, so its empty fourth cell is left as it is.
			if (i > 0) {
				// The cell becomes a PercentageBar only while addRow copies it. It is then turned
				// back into a label holding the length, so the stored rows remain labels and
				// generate can run again on the same data.
				data.cacheAgeTableData.get(i)[3] = new PercentageBar(Integer.decode(((JLabel)data.cacheAgeTableData.get(i)[3]).getText()));
			}
			addRow(cacheAgeTable, data.cacheAgeTableData.get(i), data.cacheAgeFormatData.get(i), data.cacheAgeTableColumnWidth);
			if (i > 0) {
				data.cacheAgeTableData.get(i)[3] = new JLabel(((PercentageBar)data.cacheAgeTableData.get(i)[3]).getLength().toString());
			}
		}
		panel.add(cacheAgeTable);
	}

	@Override
	public String generateHTML(StatisticData data) {
		// The trailing paragraph with clear: both makes whatever HTML follows start below any
		// floated content of the chart.
		return data.cacheAgeViewHTML + "<p style='clear: both'>";
	}

}
