/*
 * Builds, for the finds of the user named in the "Username" property, a grid of country flags with
 * 30 flags per row, in two parallel forms stored on StatisticData. One form is an HTML table
 * string; the other is a list of Swing rows, each with a matching FormatData row, plus one shared
 * set of column widths. build must run first: generate turns the Swing rows into a 31-column
 * JTable, and generateHTML returns the finished string. Each row starts with a label cell for its
 * range, such as "1 - 30" or "31 - 60", followed by one cell per find.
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
 * Liste der Funde verteilt auf die verschiedenen Länder.
 */
@StatisticParagraph(name = "Liste der Funde mit Länderflaggen")
public class CountryList extends AbstractStatisticParagraph {
	@Override
	public void build(final StatisticData data) {
		// countryListHTML is a String that each step replaces with a longer copy. If the query
		// throws SQLException, the header and the first row label already written here stay in
		// place, and the table is never closed.
		try{

			//HTML formatierte Version
			data.countryListHTML = new StringBuilder()
				.append("<table align='center' style='width: ").append(data.pageWidth).append("px'>")
				.append("<tr>")
				.append("<td style='width: 80px;").append(data.tabHeaderStyle).append("; text-align: center'>").append("Nr").append("</td>")
				.append("<td colspan=30 style='").append(data.tabHeaderStyle).append("; text-align: center'>").append("Typ").append("</td>")
				.append("</tr>")
				
				.append("<tr>")
				.append("<td style='").append(data.tableStyle).append("; text-align: center'>").append("1 - 30").append("</td>")
			.toString();
					
			// This one JLabel instance fills every empty cell in all Swing rows.
			JLabel blank = new JLabel();
			
			//über Swing zusammengebaute Version
			data.countryListTableData.add(new JComponent[]{
					new JLabel("Nr"),
					new JLabel("Land"),
					blank,blank,blank,blank,blank,blank,
					blank,blank,blank,blank,blank,blank,
					blank,blank,blank,blank,blank,blank,
					blank,blank,blank,blank,blank,blank,
					blank,blank,blank,blank,blank
			});
			
			data.countryListFormatData.add(new FormatData[]{FormatData.HEADER,
					new FormatData("#"+properties.getProperty("TabHeaderFGColor", "000000"), "#"+properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0 , stdFont.deriveFont(11F), true,30),
					FormatData.HEADER_BLIND,FormatData.HEADER_BLIND,FormatData.HEADER_BLIND,FormatData.HEADER_BLIND,
					FormatData.HEADER_BLIND,FormatData.HEADER_BLIND,FormatData.HEADER_BLIND,FormatData.HEADER_BLIND,
					FormatData.HEADER_BLIND,FormatData.HEADER_BLIND,FormatData.HEADER_BLIND,FormatData.HEADER_BLIND,
					FormatData.HEADER_BLIND,FormatData.HEADER_BLIND,FormatData.HEADER_BLIND,FormatData.HEADER_BLIND,
					FormatData.HEADER_BLIND,FormatData.HEADER_BLIND,FormatData.HEADER_BLIND,FormatData.HEADER_BLIND,
					FormatData.HEADER_BLIND,FormatData.HEADER_BLIND,FormatData.HEADER_BLIND,FormatData.HEADER_BLIND,
					FormatData.HEADER_BLIND,FormatData.HEADER_BLIND,FormatData.HEADER_BLIND,FormatData.HEADER_BLIND,
					FormatData.HEADER_BLIND
			
			});
			
			// There are 31 widths: 80 px for the range label and 20 px for each of the 30 flag
			// cells.
			data.countryListTableColumnWidth = new Integer[]{80,
					20,20,20,20,20,20,20,20,20,20,
					20,20,20,20,20,20,20,20,20,20,
					20,20,20,20,20,20,20,20,20,20};
		

			JComponent[] newLine = new JComponent[]{new JLabel("1 - 30"),
					blank,blank,blank,blank,blank,blank,blank,blank,blank,blank,
					blank,blank,blank,blank,blank,blank,blank,blank,blank,blank,
					blank,blank,blank,blank,blank,blank,blank,blank,blank,blank
			};
			// Every data row added below reuses this same format array.
			FormatData[] rowFormat = new FormatData[]{FormatData.HEADER,
					FormatData.ROW,FormatData.ROW,FormatData.ROW,FormatData.ROW,FormatData.ROW,FormatData.ROW,FormatData.ROW,FormatData.ROW,FormatData.ROW,FormatData.ROW,
					FormatData.ROW,FormatData.ROW,FormatData.ROW,FormatData.ROW,FormatData.ROW,FormatData.ROW,FormatData.ROW,FormatData.ROW,FormatData.ROW,FormatData.ROW,
					FormatData.ROW,FormatData.ROW,FormatData.ROW,FormatData.ROW,FormatData.ROW,FormatData.ROW,FormatData.ROW,FormatData.ROW,FormatData.ROW,FormatData.ROW
			};
			List<FindVO> findList = persistence.getFindsByUsernameOrdered(properties.getProperty("Username"));
			Integer rowNumber = 1;
			// rowNumber is the 1-based position of the current find in the ordered list.
			for(FindVO find: findList){

				// The href value is single-quoted and escapeHtml4 leaves apostrophes unchanged, so
				// they are written as &#39; to keep the URL inside the attribute.
				data.countryListHTML = new StringBuilder(data.countryListHTML)
					.append("<td style='").append(data.tableStyle).append("; text-align: center'>")

					.append("<a href='")
					.append(StringEscapeUtils.escapeHtml4(find.getGeocache().getUrl()).replace("'", "&#39;"))
					.append("' target='_neu' title=\"")
					.append(StringEscapeUtils.escapeHtml4(find.getGeocache().getCode()))
					.append(" - ")
					.append(StringEscapeUtils.escapeHtml4(find.getGeocache().getName()))
					.append(" (")
					.append(find.getGeocache().getDifficulty())
					.append("/")
					.append(find.getGeocache().getTerrain())
					.append(")")
					.append("\">")
					.append(getCountryFlag(find.getGeocache().getCountry(),15))
					.append("</a>")
				
					.append("</td>")
					.toString();

				// Cell index 1..29 comes from rowNumber%30, and the 30th find of a row maps to
				// index 30, not 0. For example, find 31 gives 31%30 = 1, the first flag cell of
				// the second row. If the icon fails to load, the cell keeps the shared blank
				// label.
				try{
					newLine[rowNumber%30==0?30:rowNumber%30] = new JLabel(getCountryFlagIcon(find.getGeocache().getCountry()));
				}catch(IOException ex){
					LOGGER.error(new StringBuilder("Flagge von ").append(find.getGeocache().getCountry()).append("konnte nicht geladen werden").toString(),ex);
				}
				
				// After every 30th find, the HTML row is closed and the next row is opened with
				// its range label. For example, after find 30 the new label is "31 - 60". The
				// filled Swing row is stored, and a fresh array is started for the next row.
				if(rowNumber%30==0){
					data.countryListHTML = new StringBuilder(data.countryListHTML)
							.append("</tr>")
							.append("<tr><td style='").append(data.tableStyle).append("; text-align: center'>").append(rowNumber+1).append(" - ").append(rowNumber+30).append("</td>")
							.toString();
					data.countryListTableData.add(newLine);
					data.countryListFormatData.add(rowFormat);
					
					
					newLine = new JComponent[]{new JLabel(new StringBuilder().append(rowNumber+1).append(" - ").append(rowNumber+30).toString()),
							blank,blank,blank,blank,blank,blank,blank,blank,blank,blank,
							blank,blank,blank,blank,blank,blank,blank,blank,blank,blank,
							blank,blank,blank,blank,blank,blank,blank,blank,blank,blank
					};
				}
				rowNumber++;
			}
			// At this point rowNumber equals the number of finds plus one, so the test is true
			// only when the last row is partly filled. A count that is a multiple of 30, including
			// zero, adds no further Swing row. The HTML row already opened with a label is simply
			// closed below.
			if((rowNumber-1)%30>0){
				// With 5 finds, rowNumber is 6 and the loop adds 31-6 = 25 empty cells, giving 30.
				// With 29 finds, rowNumber%30 would be 0 and the formula would give 31, so that
				// case is handled separately with one cell.
				if((rowNumber - 1)%30!=29){
					for(int j=0;j<(31-rowNumber%30);j++){ //Lücke mit leeren Tabellenzellen auffüllen
						data.countryListHTML = new StringBuilder(data.countryListHTML)
								.append("<td style='").append(data.tableStyle).append("; text-align: center'>")
								.append("&nbsp;")
								.append("</td>")
								.toString();
					}	
				}else{//Nur ein Feld fehlt
					data.countryListHTML = new StringBuilder(data.countryListHTML)
							.append("<td style='").append(data.tableStyle).append("; text-align: center'>")
							.append("&nbsp;")
							.append("</td>")
							.toString();
					
				}
				data.countryListTableData.add(newLine);
				data.countryListFormatData.add(rowFormat);
			}
			
			data.countryListHTML = new StringBuilder(data.countryListHTML)
					.append("</tr>")
					.append("</table>")
					.toString();

		}catch (SQLException ex) {
			LOGGER.error(ex);
		}
	}

	@Override
	public void generate(final StatisticData data, final JPanel panel) {
		// Row 0 is the header and keeps the default height; every later flag row is set to 20 px.
		// The two lists are indexed together because build always adds to both at the same time.
		JTable countryListTable = createEmptyTable(31);
		for(int i=0;i<data.countryListTableData.size();i++){
			addRow(countryListTable, data.countryListTableData.get(i),data.countryListFormatData.get(i),data.countryListTableColumnWidth);
			if(i>0){
				countryListTable.setRowHeight(i, 20);
			}
		}
		panel.add(countryListTable);
		
	}

	@Override
	public String generateHTML(final StatisticData data) {
		return data.countryListHTML;
	}
}
