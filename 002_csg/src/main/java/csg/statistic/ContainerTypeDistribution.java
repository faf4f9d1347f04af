/*
 * Counts the user's finds per cache type and per container size, and shows both distributions side
 * by side as two HTML bar charts and as two Swing tables whose last column is a bar. build runs
 * one count query per type name, keeps only names with a count above zero, and stores the chart
 * HTML plus table rows, formats and column widths in StatisticData. The bar column is stored as a
 * label holding the bar length. generate swaps those labels for PercentageBar components only
 * while the tables are built, then puts the labels back. generateHTML just wraps the stored chart
 * HTML, so build has to run before either.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

@StatisticParagraph(name = "Container- & Cachetypverteilung")
public class ContainerTypeDistribution extends AbstractStatisticParagraph {

	@Override
	public void build(StatisticData data) {

		// Variablen
		String[] cacheTypes = { "Traditional Cache", "Multi-cache", "Virtual Cache", "Letterbox Hybrid",
				"Wherigo Cache", "Event Cache", "Mega-Event Cache", "Unknown Cache", "Webcam Cache", "Earthcache",
				"Cache In Trash Out Event" };
		// These names go to the count queries. The container names also key hmSize and give the
		// icon file names for the Swing table.
		String[] containerTypes = { "Micro", "Small", "Regular", "Large", "Virtual", "Not chosen", "Other" };

		// Three parallel lists per chart hold the count, the chart label and the type name. Index
		// i refers to the same type in all three.
		List<Integer> containerData = new ArrayList<>();
		List<String> containerType = new ArrayList<>();
		List<String> containerTypeName = new ArrayList<>();
		List<Integer> cacheTypeData = new ArrayList<>();
		List<String> cacheType = new ArrayList<>();
		List<String> cacheTypeName = new ArrayList<>();

		Integer cacheTypeCount;
		Integer containerTypeCount;

		// Maps a container name to the HTML img tag used as its label in the HTML chart.
		Map<String, String> hmSize = new HashMap<String, String>() {
			private static final long serialVersionUID = 3468297614039427181L;

			{
				put("Micro", "<img src='http://www.geocaching.com/images/icons/container/micro.gif' alt='Micro'>");
				put("Small", "<img src='http://www.geocaching.com/images/icons/container/small.gif' alt='Small'>");
				put("Regular", "<img src='http://www.geocaching.com/images/icons/container/regular.gif' alt='Regular'>");
				put("Large", "<img src='http://www.geocaching.com/images/icons/container/large.gif' alt='Large'>");
				put("Virtual", "<img src='http://www.geocaching.com/images/icons/container/virtual.gif' alt='Virtual'>");
				put("Not chosen",
						"<img src='http://www.geocaching.com/images/icons/container/not_chosen.gif' alt='Not chosen'>");
				put("Other", "<img src='http://www.geocaching.com/images/icons/container/other.gif' alt='Other'>");
			}
		};

		try {
			for (int i = 0; i < cacheTypes.length; i++) {
				cacheTypeCount = persistence.getFindCountByCacheType(properties.getProperty("Username"),
						cacheTypes[i]);
				// A type with zero finds gets no entry in any list, so chart bars and table rows
				// cover only types the user found.
				if (cacheTypeCount > 0) {
					cacheTypeData.add(cacheTypeCount);
					// The label combines the cache icon with the display name from
					// CACHETYPE_FILENAME_MAP.
					cacheType.add(new StringBuilder(String.valueOf(getCacheIcon(cacheTypes[i]))).append(" ")
							.append(CACHETYPE_FILENAME_MAP.get(cacheTypes[i])).toString());
					cacheTypeName.add(cacheTypes[i]);
				}
			}

			for (Integer i = 0; i < containerTypes.length; i++) {
				containerTypeCount = persistence.getFindCountByContainerType(properties.getProperty("Username"),
						containerTypes[i]);
				if (containerTypeCount > 0) {
					containerData.add(containerTypeCount);
					containerType.add(hmSize.get(containerTypes[i]));
					containerTypeName.add(containerTypes[i]);
				}
			}
		} catch (SQLException e) {
			// On a database error the message is shown and building continues with whatever counts
			// were collected, possibly none.
			LOGGER.error("Datenbank konnte nicht gelesen werden", e);
			ErrorMsg.show(100, e);
		}

		// HTML
		HTMLBarChart containerChart = new HTMLBarChart(
				"Container", containerType, containerData, data.tabHeaderStyle, data.tableStyle,
				Integer.parseInt(data.pageWidth)/2 - 10,
				new StringBuilder("#").append(properties.getProperty("BarColor", "000066")).toString(),
				"left", 45);
		// Both charts get half the page width minus 10 px, so they fit next to each other; the
		// container chart is aligned left and this one right. pageWidth must parse as an integer,
		// otherwise parseInt throws.
		HTMLBarChart cacheTypeChart = new HTMLBarChart(
				"Cachetyp", cacheType, cacheTypeData, data.tabHeaderStyle, data.tableStyle,
				Integer.parseInt(data.pageWidth)/2 - 10,
				new StringBuilder("#").append(properties.getProperty("BarColor", "000066")).toString(),
				"right", 90);

		// The two chart strings are concatenated; generateHTML wraps them in a page-width div.
		data.containerTypeChart = new StringBuilder(String.valueOf(containerChart.generate()))
				.append(cacheTypeChart.generate()).toString();

		// SWING
		data.cacheSizeTableData = new JComponent[10][4];
		// The size table has 10 rows: the header at index 0 plus room for the seven container
		// types. Slots that are not filled stay null, and generate skips them.
		JComponent[] cacheSizeHeaderData = {
				new JLabel("Container"),
				new JLabel("Anzahl"),
				new JLabel("%"),
				new JLabel("") };
		data.cacheSizeTableData[0] = cacheSizeHeaderData;

		// Format rows run parallel to the data rows. headerFormat is also reused for the cache
		// type table.
		data.cacheSizeFormatData = new FormatData[10][4];
		FormatData[] headerFormat = {
				new FormatData(
						new StringBuilder("#").append(properties.getProperty("TabHeaderFGColor", "000000"))
								.toString(),
						new StringBuilder("#").append(properties.getProperty("TabHeaderBGColor", "7acc8b")).toString(),
						0, 0, stdFont.deriveFont(11f), true),
				new FormatData(
						new StringBuilder("#").append(properties.getProperty("TabHeaderFGColor", "000000"))
								.toString(),
						new StringBuilder("#").append(properties.getProperty("TabHeaderBGColor", "7acc8b")).toString(),
						0, 0, stdFont.deriveFont(11f), true),
				new FormatData(
						new StringBuilder("#").append(properties.getProperty("TabHeaderFGColor", "000000"))
								.toString(),
						new StringBuilder("#").append(properties.getProperty("TabHeaderBGColor", "7acc8b")).toString(),
						0, 0, stdFont.deriveFont(11f), true),
				new FormatData(
						new StringBuilder("#").append(properties.getProperty("TabHeaderFGColor", "000000"))
						.toString(),
				new StringBuilder("#").append(properties.getProperty("TabHeaderBGColor", "7acc8b")).toString(),
						0, 0, stdFont.deriveFont(11f), true) };
		data.cacheSizeFormatData[0] = headerFormat;

		// Only the bar column gets an explicit width, the chart's calculated maximum bar size; the
		// other columns get 0.
		data.cacheSizeTableColumnWidth = new Integer[] { 0, 0, 0, containerChart.getCalculatedMaxSize() };

		// One row format array is shared by every data row of both tables.
		FormatData[] rowFormat = {
				new FormatData(
						new StringBuilder("#").append(properties.getProperty("TableFGColor", "000000")).toString(),
						new StringBuilder("#").append(properties.getProperty("TableBGColor", "7acc8b")).toString(),
						0, 2, stdFont.deriveFont(11f), true),
				new FormatData(
						new StringBuilder("#").append(properties.getProperty("TableFGColor", "000000")).toString(),
						new StringBuilder("#").append(properties.getProperty("TableBGColor", "7acc8b")).toString(),
						0, 0, stdFont.deriveFont(11f), true),
				new FormatData(
						new StringBuilder("#").append(properties.getProperty("TableFGColor", "000000")).toString(),
						new StringBuilder("#").append(properties.getProperty("TableBGColor", "7acc8b")).toString(),
						0, 0, stdFont.deriveFont(11f), true),
				new FormatData(
						new StringBuilder("#").append(properties.getProperty("TableFGColor", "000000")).toString(),
						new StringBuilder("#").append(properties.getProperty("TableBGColor", "7acc8b")).toString(),
						0, 0, stdFont.deriveFont(11f), true) };

		for (int i = 0; i < containerType.size(); i++) {
			try {
				// The columns are icon, count, share in percent and bar length. The icon file name
				// is the type name lower-cased with spaces turned into underscores, so Not chosen
				// becomes not_chosen.gif. The share is count / sum × 100, so 25 finds of 200 gives
				// 12.5. The bar length is count / largest count × maximum bar size, rounded to a
				// whole number: 50 / 200 × 300 gives 75. That length is kept as label text until
				// generate.
				JComponent[] rowData = {
						new JLabel(getSizeIcon(
								new StringBuilder(String.valueOf(containerTypeName.get(i).toLowerCase().replace(" ", "_"))).append(".gif")
										.toString())),
						new JLabel(containerData.get(i).toString()),
						new JLabel(new DecimalFormat("#,###,###,##0.0").format(
								((float) (containerData.get(i)) / containerChart.getCalculatedSum())
								* 100)),
						new JLabel(Integer.decode(new DecimalFormat("0")
								.format(((float) containerData.get(i) / (float) containerChart.getCalculatedMaxValue())
										* containerChart.getCalculatedMaxSize().intValue()))
								.toString()) };
				// List entry i goes to table row i + 1, below the header. If the icon fails to
				// load, the IOException skips the whole row, and its data and format slots stay
				// null.
				data.cacheSizeTableData[i + 1] = rowData;
				data.cacheSizeFormatData[i + 1] = rowFormat;
			} catch (IOException ex) {
				LOGGER.error(ex);
			}
		}

		// 12 rows: the header plus one for each of the eleven cache type names.
		data.cacheTypeTableData = new JComponent[12][4];
		data.cacheTypeFormatData = new FormatData[12][4];
		data.cacheTypeFormatData[0] = headerFormat;
		JComponent[] cacheTypeHeaderData = {
				new JLabel("Cachetyp"),
				new JLabel("Anzahl"),
				new JLabel("%"),
				new JLabel("") };
		data.cacheTypeTableData[0] = cacheTypeHeaderData;
		data.cacheTypeTableColumnWidth = new Integer[] { 0, 0, 0, cacheTypeChart.getCalculatedMaxSize() };

		for (int i = 0; i < cacheType.size(); i++) {
			try {
				// The first column shows the display name with an icon loaded by its lower-cased
				// name, centred. The other three columns are computed as in the size table.
				JComponent[] rowData = {
						new JLabel(CACHETYPE_FILENAME_MAP.get(cacheTypeName.get(i)),
								getCacheTypeIcon(
										CACHETYPE_FILENAME_MAP.get(
												cacheTypeName.get(i))
												.toLowerCase()),
								JLabel.CENTER),
						new JLabel(cacheTypeData.get(i).toString()),
						new JLabel(new DecimalFormat("#,###,###,##0.0").format(
								((float) (cacheTypeData.get(i)) / cacheTypeChart.getCalculatedSum())
										* 100)),
						new JLabel(
								Integer.decode(new DecimalFormat("0")
										.format(((float) cacheTypeData.get(i)
												/ (float) cacheTypeChart.getCalculatedMaxValue())
												* cacheTypeChart.getCalculatedMaxSize().intValue()))
										.toString()) };
				data.cacheTypeTableData[i + 1] = rowData;
				data.cacheTypeFormatData[i + 1] = rowFormat;
			} catch (IOException ex) {
				LOGGER.error(ex);
			}
		}

	}

	@Override
	public void generate(StatisticData data, JPanel panel) {
		// SWING
		for (int i = 1; i < data.cacheSizeTableData.length; i++) {
			// Each stored bar-length label is replaced by a PercentageBar only while the table is
			// built. Null rows are unused slots.
			if (data.cacheSizeTableData[i][3] != null) {
				data.cacheSizeTableData[i][3] = new PercentageBar(
						Integer.decode(((JLabel) data.cacheSizeTableData[i][3]).getText()));
			}
		}
		final JTable tContainerSize = createAndFillTable(data.cacheSizeTableData, data.cacheSizeFormatData,
				data.cacheSizeTableColumnWidth);
		// The labels are put back so the stored arrays again hold JLabels. Otherwise a later call
		// would cast a PercentageBar to JLabel in the loop above and throw ClassCastException.
		for (int i = 1; i < data.cacheSizeTableData.length; i++) {
			if (data.cacheSizeTableData[i][3] != null) {
				data.cacheSizeTableData[i][3] = new JLabel(
						((PercentageBar) data.cacheSizeTableData[i][3]).getLength().toString());
			}
		}
		// Every row is set to 20 px, then the header row gets back the default height read first.
		Integer rowHeight = tContainerSize.getRowHeight();
		tContainerSize.setRowHeight(20);
		tContainerSize.setRowHeight(0, rowHeight.intValue());

		// Same swap, build and restore sequence for the cache type table.
		for (int i = 1; i < data.cacheTypeTableData.length; i++) {
			if (data.cacheTypeTableData[i][3] != null) {
				data.cacheTypeTableData[i][3] = new PercentageBar(
						Integer.decode(((JLabel) data.cacheTypeTableData[i][3]).getText()));
			}
		}
		final JTable tCacheType = createAndFillTable(data.cacheTypeTableData, data.cacheTypeFormatData,
				data.cacheTypeTableColumnWidth);
		for (int i = 1; i < data.cacheTypeTableData.length; i++) {
			if (data.cacheTypeTableData[i][3] != null) {
				data.cacheTypeTableData[i][3] = new JLabel(
						((PercentageBar) data.cacheTypeTableData[i][3]).getLength().toString());
			}
		}
		rowHeight = tCacheType.getRowHeight();
		tCacheType.setRowHeight(20);
		tCacheType.setRowHeight(0, rowHeight.intValue());

		// The two tables sit next to each other in a panel of their own.
		final JPanel secondaryPanel = new JPanel();
		secondaryPanel.setLayout(new MyFlowLayout(1, 20, 0));

		secondaryPanel.add(tContainerSize);
		secondaryPanel.add(tCacheType);
		secondaryPanel.setOpaque(false);
		// The preferred height is set to that of the taller table so neither is cut off. The width
		// stays the panel's own preferred width.
		secondaryPanel.setPreferredSize(new Dimension((int) secondaryPanel.getPreferredSize().getWidth(),
				(int) Math.max(tContainerSize.getPreferredSize().getHeight(), tCacheType.getPreferredSize().getHeight())));

		panel.add(secondaryPanel);

	}

	@Override
	public String generateHTML(StatisticData data) {
		// A paragraph styled clear: both follows the charts, so later content starts below any
		// floated element.
		return new StringBuilder("<div style='width: ").append(data.pageWidth).append("px'>")
				.append(data.containerTypeChart).append("</div><p style='clear: both'>").toString();
	}
}
