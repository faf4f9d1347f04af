/*
 * Builds a grid of the user's finds, thirty per row, where each cell shows the container icon of
 * one found cache. The grid is built in two forms: an HTML table string, and a list of Swing
 * component rows with a parallel list of format rows. build fills the containerSizeList fields of
 * StatisticData from the ordered find list. generate and generateHTML only read those fields, so
 * build has to run first. Row labels count finds in blocks of thirty (1 - 30, 31 - 60, ...), and a
 * final partial row is padded to thirty type cells.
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

@StatisticParagraph(name = "Liste der Funde mit Containergrößen")
public class ContainerSizeList extends AbstractStatisticParagraph {

	@Override
	public void build(StatisticData data) {
		// 1-based position of the current find. After the loop it is one more than the number of
		// finds processed, which the last-line correction below relies on.
		Integer findNumber = 1;
		JComponent[] newLine;
		FormatData[] rowFormat;
		// One empty label is shared by every placeholder cell of the header row and the first data
		// row; rows opened later get fresh labels.
		JLabel blank = new JLabel();

		LOGGER.info("Preparing html- and swingtable");

		// HTML header: an 80px number column and a Typ cell spanning the thirty icon columns. The
		// first data row is then opened with its 1 - 30 label, and each find appends one cell to
		// whichever row is open.
		data.containerSizeListHTML = new StringBuilder("<table align='center' style='width: ").append(data.pageWidth)
				.append("px'><tr>").append("<td style='width: 80px;").append(data.tabHeaderStyle)
				.append("; text-align: center'>Nr</td>").append("<td colspan=30 style='").append(data.tabHeaderStyle)
				.append("; text-align: center'>Typ</td></tr>").append("<tr><td style='").append(data.tableStyle)
				.append("; text-align: center'>1 - 30</td>").toString();

		data.containerSizeListTableData.add(new JComponent[] { new JLabel("Nr"), new JLabel("Typ"), blank, blank, blank,
				blank, blank, blank, blank, blank, blank, blank, blank, blank, blank, blank, blank, blank, blank, blank,
				blank, blank, blank, blank, blank, blank, blank, blank, blank, blank, blank });

		// The second header cell takes its colours from properties and ends with 30, matching the
		// HTML colspan. The HEADER_BLIND entries stand for the 29 columns it covers, so the format
		// row stays 31 long like the data row.
		data.containerSizeListFormatData.add(new FormatData[] { FormatData.HEADER,
				new FormatData(new StringBuilder("#").append(properties.getProperty("TabHeaderFGColor", "000000"))
						.toString(),
						new StringBuilder("#").append(properties.getProperty("TabHeaderBGColor", "7acc8b")).toString(),
						0, 0, stdFont.deriveFont(11f), true, 30),
				FormatData.HEADER_BLIND, FormatData.HEADER_BLIND, FormatData.HEADER_BLIND, FormatData.HEADER_BLIND,
				FormatData.HEADER_BLIND, FormatData.HEADER_BLIND, FormatData.HEADER_BLIND, FormatData.HEADER_BLIND,
				FormatData.HEADER_BLIND, FormatData.HEADER_BLIND, FormatData.HEADER_BLIND, FormatData.HEADER_BLIND,
				FormatData.HEADER_BLIND, FormatData.HEADER_BLIND, FormatData.HEADER_BLIND, FormatData.HEADER_BLIND,
				FormatData.HEADER_BLIND, FormatData.HEADER_BLIND, FormatData.HEADER_BLIND, FormatData.HEADER_BLIND,
				FormatData.HEADER_BLIND, FormatData.HEADER_BLIND, FormatData.HEADER_BLIND, FormatData.HEADER_BLIND,
				FormatData.HEADER_BLIND, FormatData.HEADER_BLIND, FormatData.HEADER_BLIND, FormatData.HEADER_BLIND,
				FormatData.HEADER_BLIND });

		// 31 widths: the label column plus thirty 20px icon columns, passed with every row in
		// generate.
		data.containerSizeListTableColumnWidth = new Integer[] { 80, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20,
				20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20 };

		newLine = new JComponent[] { new JLabel("1 - 30"), blank, blank, blank, blank, blank, blank, blank, blank,
				blank, blank, blank, blank, blank, blank, blank, blank, blank, blank, blank, blank, blank, blank, blank,
				blank, blank, blank, blank, blank, blank, blank };

		// This one array instance is stored for every full row.
		rowFormat = new FormatData[] { FormatData.HEADER, FormatData.ROW, FormatData.ROW, FormatData.ROW,
				FormatData.ROW, FormatData.ROW, FormatData.ROW, FormatData.ROW, FormatData.ROW, FormatData.ROW,
				FormatData.ROW, FormatData.ROW, FormatData.ROW, FormatData.ROW, FormatData.ROW, FormatData.ROW,
				FormatData.ROW, FormatData.ROW, FormatData.ROW, FormatData.ROW, FormatData.ROW, FormatData.ROW,
				FormatData.ROW, FormatData.ROW, FormatData.ROW, FormatData.ROW, FormatData.ROW, FormatData.ROW,
				FormatData.ROW, FormatData.ROW, FormatData.ROW, };

		LOGGER.info("Starting tablegeneration");

		try {
			// The order of this list decides which row and column each find lands in.
			List<FindVO> findList = persistence.getFindsByUsernameOrdered(properties.getProperty("Username"));
			LOGGER.info("Loaded data from database");
			for (FindVO find : findList) {
				String containerSize = find.getGeocache().getContainerType().getContainerTypeName();

				LOGGER.info("Generating html-line");

				// Each find becomes a linked icon cell whose tooltip reads code - name
				// (difficulty/terrain). URL, code and name are HTML-escaped before insertion.
				data.containerSizeListHTML = new StringBuilder(data.containerSizeListHTML).append("<td style='")
						.append(data.tableStyle).append("; text-align: center'>").append("<a href=\"")
						.append(StringEscapeUtils.escapeHtml4(find.getGeocache().getUrl()))
						.append("\" target='_neu' title=\"")
						.append(StringEscapeUtils.escapeHtml4(find.getGeocache().getCode())).append(" - ")
						.append(StringEscapeUtils.escapeHtml4(find.getGeocache().getName())).append(" (")
						.append(find.getGeocache().getDifficulty()).append("/")
						.append(find.getGeocache().getTerrain()).append(")\">").append(getContainerIcon(containerSize))
						.append("</a></td>").toString();

				try {
					LOGGER.info(new StringBuilder("Trying to get sizeicon for size: ").append(containerSize).toString());
					// Maps the position to columns 1..30: find 1 goes to column 1, find 30 gives
					// 30 % 30 = 0 and so column 30, and find 31 goes to column 1 of the next row.
					// If the icon fails to load, the cell keeps its empty label.
					newLine[(findNumber % 30 == 0) ? 30 : (findNumber % 30)] = new JLabel(
							getSizeIcon(CONTAINERSIZE_FILENAME_MAP.get(containerSize)));
				} catch (IOException ex) {
					LOGGER.error(new StringBuilder("Loading icon ").append(containerSize).append(" failed").toString(),
							ex);
				}

				// After every thirtieth find the full row is stored and a new one is opened. For
				// example, at find 30 the new HTML and Swing rows are labelled 31 - 60.
				if (findNumber % 30 == 0) {
					data.containerSizeListHTML = new StringBuilder(data.containerSizeListHTML)
							.append("</tr><tr><td style='").append(data.tableStyle)
							.append("; text-align: center'>").append(findNumber + 1).append(" - ")
							.append(findNumber + 30).append("</td>").toString();
					data.containerSizeListTableData.add(newLine);
					data.containerSizeListFormatData.add(rowFormat);
					// Fresh labels are needed because the previous array now belongs to the stored
					// row.
					newLine = new JComponent[] {
							new JLabel(new StringBuilder(String.valueOf(findNumber + 1)).append(" - ")
									.append(findNumber + 30).toString()),
							new JLabel(), new JLabel(), new JLabel(), new JLabel(), new JLabel(), new JLabel(),
							new JLabel(), new JLabel(), new JLabel(), new JLabel(), new JLabel(), new JLabel(),
							new JLabel(), new JLabel(), new JLabel(), new JLabel(), new JLabel(), new JLabel(),
							new JLabel(), new JLabel(), new JLabel(), new JLabel(), new JLabel(), new JLabel(),
							new JLabel(), new JLabel(), new JLabel(), new JLabel(), new JLabel(), new JLabel() };
				}

				findNumber++;
			}
		} catch (SQLException ex) {
			// A database error is only logged. Rows built so far are kept, and the last-line
			// correction and closing tags below still run.
			LOGGER.error(ex);
		}

		LOGGER.info("Correcting last line");
		// findNumber - 1 is the find count c, and padding runs only when c % 30 is 1..29. With no
		// finds, or with a multiple of 30, no Swing row is added here.
		if ((findNumber - 1) % 30 > 0) {
			// The loop count 31 - findNumber % 30 equals 30 - c % 30, except when c % 30 is 29:
			// then findNumber % 30 is 0 and the loop would add 31 cells, so that case adds exactly
			// one. For example, 45 finds give findNumber 46 and 31 - 16 = 15 blanks, filling the
			// row to 30; 59 finds give 60 % 30 = 0 and one blank.
			if ((findNumber - 1) % 30 != 29) {
				for (int j = 0; j < 31 - (findNumber % 30); j++) {
					data.containerSizeListHTML = new StringBuilder(data.containerSizeListHTML).append("<td style='")
							.append(data.tableStyle).append("; text-align: center'>&nbsp;</td>").toString();
				}
			} else {
				data.containerSizeListHTML = new StringBuilder(data.containerSizeListHTML).append("<td style='")
						.append(data.tableStyle).append("; text-align: center'>&nbsp;</td>").toString();
			}
			// The partial Swing row needs no padding because its unused cells already hold empty
			// labels.
			data.containerSizeListTableData.add(newLine);
			data.containerSizeListFormatData.add(new FormatData[] { FormatData.HEADER, FormatData.ROW, FormatData.ROW,
					FormatData.ROW, FormatData.ROW, FormatData.ROW, FormatData.ROW, FormatData.ROW, FormatData.ROW,
					FormatData.ROW, FormatData.ROW, FormatData.ROW, FormatData.ROW, FormatData.ROW, FormatData.ROW,
					FormatData.ROW, FormatData.ROW, FormatData.ROW, FormatData.ROW, FormatData.ROW, FormatData.ROW,
					FormatData.ROW, FormatData.ROW, FormatData.ROW, FormatData.ROW, FormatData.ROW, FormatData.ROW,
					FormatData.ROW, FormatData.ROW, FormatData.ROW, FormatData.ROW, });
		}

		data.containerSizeListHTML = new StringBuilder(data.containerSizeListHTML).append("</tr></table>").toString();
	}

	@Override
	public void generate(StatisticData data, JPanel panel) {
		// The data and format lists are parallel and read by the same index, so build must keep
		// them the same length.
		JTable cacheTypeListTable = createEmptyTable(31);
		for (int i = 0; i < data.containerSizeListTableData.size(); i++) {
			addRow(cacheTypeListTable, data.containerSizeListTableData.get(i), data.containerSizeListFormatData.get(i),
					data.containerSizeListTableColumnWidth);
			// Row 0 is the header and keeps the table's default height; icon rows get 20px.
			if (i > 0) {
				cacheTypeListTable.setRowHeight(i, 20);
			}
		}
		panel.add(cacheTypeListTable);
	}

	@Override
	public String generateHTML(StatisticData data) {
		return data.containerSizeListHTML;
	}

}
