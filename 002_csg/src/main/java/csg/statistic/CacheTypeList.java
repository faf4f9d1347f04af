/*
 * Builds a list of a user's finds in which each find appears as its cache-type icon, thirty per
 * row, in two forms: an HTML table string and rows for a Swing table. build asks persistence for
 * the finds of the configured username in order and fills fields of the StatisticData it is given:
 * the HTML text, the row components, one format array per row and the column widths. generate
 * turns those stored rows into a JTable on a panel, and generateHTML returns the stored HTML
 * string, so build must run on the same StatisticData before either of them. Both forms start with
 * a header row, and each later row begins with a cell naming the range of find numbers it holds,
 * such as 1 - 30.
 */
package csg.statistic;

import csg.datamodel.FindVO;
import csg.datamodel.StatisticData;
import csg.presentation.FormatData;
import csg.statistic.annotations.StatisticParagraph;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * The fields and helpers used here without a declaration (persistence, properties, stdFont,
 * LOGGER, CACHETYPE_FILENAME_MAP, getCacheIcon, getCacheTypeIcon, createEmptyTable, addRow) come
 * from AbstractStatisticParagraph or its ancestors, since this class declares none of them and
 * imports none statically.
 */
@StatisticParagraph(name = "Liste der Funde mit Cachetypicons")
public class CacheTypeList extends AbstractStatisticParagraph {

	/**
	 * Fills four fields of data from the find list. It appends to cacheTypeListTableData and
	 * cacheTypeListFormatData rather than creating them, so those lists must already exist, and
	 * each row is added to both lists together so that entry i of one always belongs to entry i of
	 * the other.
	 */
	@Override
	public void build(StatisticData data) {
		List<FindVO> findList = null;
		// On a database error the method logs and returns before touching data, so the HTML field,
		// the row lists and the column widths keep whatever values they had before the call.
		try {
			findList = persistence.getFindsByUsernameOrdered(properties.getProperty("Username"));
		} catch (SQLException ex) {
			LOGGER.error(ex);
			return;
		}
		// Opens the HTML table at the page width with a header of one 80px "Nr" cell and one "Typ"
		// cell spanning the 30 icon columns, then already opens the first body row with its "1 -
		// 30" label cell, so the loop can append icon cells directly.
		data.cacheTypeListHTML = new StringBuilder().append("<table align='center' style='width: "+data.pageWidth+"px'><tr>").append("<td style='width: 80px;").append(data.tabHeaderStyle).append("; text-align: center'>Nr</td>").append("<td colspan=30 style='").append(data.tabHeaderStyle).append("; text-align: center'>Typ</td></tr>").append("<tr><td style='").append(data.tableStyle).append("; text-align: center'>1 - 30</td>").toString();
		// Header row for the Swing table: 31 components, matching the one label column plus 30
		// icon columns, with the "Typ" title in column 1 and empty labels in the other 29.
		data.cacheTypeListTableData.add(new JComponent[]{new JLabel("Nr"), new JLabel("Typ"), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel("")});
		// Header formats use the table-header colours with fallbacks to black on the green
		// default; the first two cells get true and the rest false for the last flag, and the
		// "Typ" entry takes an extra argument of 30, the same count as the HTML colspan.
		data.cacheTypeListFormatData.add(new FormatData[]{
				new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
				new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true, 30),
				new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), false),
				new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), false),
				new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), false),
				new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), false),
				new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), false),
				new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), false),
				new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), false),
				new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), false),
				new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), false),
				new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), false),
				new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), false),
				new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), false),
				new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), false),
				new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), false),
				new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), false),
				new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), false),
				new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), false),
				new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), false),
				new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), false),
				new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), false),
				new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), false),
				new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), false),
				new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), false),
				new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), false),
				new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), false),
				new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), false),
				new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), false),
				new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), false),
				new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), false)});
		// One width per column, 31 in all: 80 pixels for the range label and 20 for each icon
		// column, 680 pixels together.
		data.cacheTypeListTableColumnWidth = new Integer[]{80, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20};
		// Working row that the loop fills with icons; slot 0 holds the range label and slots 1 to
		// 30 start as empty labels, which stay empty where no icon is set.
		JComponent[] newLine = {new JLabel("1 - 30"), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel("")};
		// Body-row formats use the table colours with the same fallbacks. This one array is added
		// for every full row, so all full rows share the same FormatData objects.
		FormatData[] rowFormat = {
				new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
				new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
				new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
				new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
				new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
				new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
				new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
				new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
				new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
				new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
				new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
				new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
				new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
				new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
				new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
				new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
				new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
				new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
				new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
				new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
				new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
				new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
				new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
				new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
				new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
				new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
				new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
				new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
				new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
				new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
				new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true)};
		// One-based number of the current find; after the loop it equals the number of finds plus
		// one, which the padding code below relies on.
		int index = 1;
		for (FindVO find : findList) {
			// The type name is used twice: for the HTML icon through getCacheIcon and as the key
			// into CACHETYPE_FILENAME_MAP for the Swing icon.
			String cacheType = find.getGeocache().getCacheType().getGeocacheTypeName();
			// The href is single-quoted and the title double-quoted. escapeAttribute also turns
			// apostrophes into &#39;, which escapeHtml4 leaves as they are.
			data.cacheTypeListHTML = new StringBuilder().append(data.cacheTypeListHTML).append("<td style='").append(data.tableStyle).append("; text-align: center'>").append("<a href='").append(escapeAttribute(find.getGeocache().getUrl())).append("' target='_neu' title=\"").append(escapeAttribute(find.getGeocache().getCode())).append(" - ").append(StringEscapeUtils.escapeHtml4(find.getGeocache().getName())).append(" (").append(find.getGeocache().getDifficulty()).append("/").append(find.getGeocache().getTerrain()).append(")\">").append(getCacheIcon(cacheType)).append("</a></td>").toString();
			try {
				// Maps the running number to a column from 1 to 30: index 1 goes to slot 1, index
				// 29 to slot 29, index 30 to slot 30 (because 30 % 30 is 0) and index 31 back to
				// slot 1.
				newLine[index % 30 == 0 ? 30 : index % 30] = new JLabel(getCacheTypeIcon(CACHETYPE_FILENAME_MAP.get(cacheType)));
			} catch (IOException ex) {
				// If the icon cannot be loaded the error is logged and the slot keeps its empty
				// label; the HTML cell for this find has already been written, so the two forms
				// still have the same number of cells.
				LOGGER.error(new StringBuilder().append("Cachetyp ").append(cacheType).append(" konnte nicht geladen werden").toString(), ex);
			}
			// Every thirtieth find completes a row in both forms.
			if (index % 30 == 0) {
				// Closes the HTML row and opens the next one with its range label; at index 30 the
				// label reads "31 - 60", at index 60 it reads "61 - 90".
				data.cacheTypeListHTML = new StringBuilder().append(data.cacheTypeListHTML).append("</tr><tr><td style='").append(data.tableStyle).append("; text-align: center'>").append(index + 1).append(" - ").append(index + 30).append("</td>").toString();
				// The completed row goes into both lists at the same position, keeping data rows
				// and format rows aligned.
				data.cacheTypeListTableData.add(newLine);
				data.cacheTypeListFormatData.add(rowFormat);
				// A fresh array is needed because the one just added is now held by the list;
				// filling it further would change the stored row. Its label uses the same range as
				// the HTML row just opened.
				newLine = new JComponent[]{new JLabel(new StringBuilder().append(index + 1).append(" - ").append(index + 30).toString()), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel(""), new JLabel("")};
			}
			index++;
		}
		// (index - 1) is the number of finds, so this pads only a partly filled last HTML row.
		// When the count is a multiple of 30, including zero, no cells are added and the HTML ends
		// with a row that holds only its range label.
		if ((index - 1) % 30 != 0) {
			// The padding count 31 - index % 30 fills the row up to 30 icon cells: with 5 finds
			// index is 6, giving 25 empty cells after the 5 icons.
			if ((index - 1) % 30 != 29) {
				for (int j = 0; j < 31 - index % 30; j++) {
					data.cacheTypeListHTML = new StringBuilder().append(data.cacheTypeListHTML).append("<td style='").append(data.tableStyle).append("; text-align: center'>&nbsp;</td>").toString();
				}
			} else {
				// With 29 finds index is 30 and index % 30 is 0, so the formula above would give
				// 31; this branch adds the single cell that is really missing.
				data.cacheTypeListHTML = new StringBuilder().append(data.cacheTypeListHTML).append("<td style='").append(data.tableStyle).append("; text-align: center'>&nbsp;</td>").toString();
			}
		}
		// A partly filled last row is added to the Swing data only here; its unused slots keep
		// their empty labels. With a count that is a multiple of 30 nothing is added, so the Swing
		// table has no label-only row, unlike the HTML.
		if ((index - 1) % 30 > 0) {
			data.cacheTypeListTableData.add(newLine);
			// Uses a new format array with the same values as rowFormat, in step with the data row
			// added just above.
			data.cacheTypeListFormatData.add(new FormatData[]{
					new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
					new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
					new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
					new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
					new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
					new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
					new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
					new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
					new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
					new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
					new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
					new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
					new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
					new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
					new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
					new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
					new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
					new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
					new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
					new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
					new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
					new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
					new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
					new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
					new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
					new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
					new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
					new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
					new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
					new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true),
					new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true)});
		}
		// Closes whichever row is open and the table; this runs in every case, including when
		// there are no finds.
		data.cacheTypeListHTML = new StringBuilder().append(data.cacheTypeListHTML).append("</tr></table>").toString();
	}

	/**
	 * Turns the rows stored by build into a Swing table; with no stored rows the table stays
	 * empty.
	 */
	@Override
	public void generate(StatisticData data, JPanel panel) {
		// 31 columns, one for the range label and 30 for the icons, matching the length of every
		// stored row.
		JTable cacheTypeListTable = createEmptyTable(31);
		for (int i = 0; i < data.cacheTypeListTableData.size(); i++) {
			// Reads data and formats by the same index, which relies on build always adding to
			// both lists together; a shorter format list would make get(i) throw.
			addRow(cacheTypeListTable, data.cacheTypeListTableData.get(i), data.cacheTypeListFormatData.get(i), data.cacheTypeListTableColumnWidth);
			// Row 0 is the header and keeps the height the table gives it; every icon row is set
			// to 20 pixels, the same as the width of an icon column.
			if (i > 0) {
				cacheTypeListTable.setRowHeight(i, 20);
			}
		}
		panel.add(cacheTypeListTable);
	}

	/**
	 * Returns the string build produced, or whatever the field held if build returned early on a
	 * database error.
	 */
	@Override
	public String generateHTML(StatisticData data) {
		return data.cacheTypeListHTML;
	}

	/**
	 * Escapes any value for use inside an HTML attribute. String.valueOf turns a null value into
	 * the text "null" instead of failing.
	 */
	private static String escapeAttribute(Object value) {
		return StringEscapeUtils.escapeHtml4(String.valueOf(value)).replace("'", "&#39;");
	}

}
