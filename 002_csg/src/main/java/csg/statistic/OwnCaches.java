/*
 * Builds the table of caches owned by the configured user twice from the same data: as one HTML
 * string, and as Swing label rows with per-cell formats and column widths, all stored in
 * StatisticData. build must run first; generate then turns the stored rows into a JTable on a
 * panel, and generateHTML returns the stored HTML. Three properties decide the optional columns:
 * ShowFindsOfOwnCaches (default true), ShowGCVote and ShowFavoritePoints (default false). They are
 * read again for the header, the widths and every row, in the same order each time, so each row
 * has as many cells as the header. Rows follow the order of the list returned by persistence.
 */
package csg.statistic;

import csg.CsgApp;
import csg.datamodel.Geocache;
import csg.datamodel.StatisticData;
import csg.presentation.FormatData;
import csg.statistic.annotations.StatisticParagraph;

import java.awt.Font;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.apache.commons.lang3.StringEscapeUtils;
import org.joda.time.format.DateTimeFormat;

@StatisticParagraph(name="Eigene Caches")
public class OwnCaches extends AbstractStatisticParagraph {
	
	/**
	 * Appends the header at index 0 of ownCachesTableData and ownCachesFormatData and then one
	 * entry per cache, keeping the two lists in step so that entry i of one belongs to entry i of
	 * the other. Entries already in the lists are not removed first.
	 */
	@Override
	public void build (StatisticData data) {
		
		// Running row number starting at 1. Both the HTML row and the Swing row of a cache use it,
		// and it is incremented only when the Swing row is built.
		Integer index = 1;

		
		/*
		 * 
		 * HTML - Code
		 * 
		 */
		data.ownCachesTableHTML = new StringBuilder("<table align='center' style='width: ").append(data.pageWidth).append("px'>").append("<tr>")
				.append("<td style='width: 20px;").append(data.tabHeaderStyle).append("; text-align: center'>Nr</td>")
				.append("<td style='width: 50px;").append(data.tabHeaderStyle).append("; text-align: center'>Datum</td>")
				.append("<td style='width: 40px;").append(data.tabHeaderStyle).append("; text-align: center'>D/T</td>")
				.append("<td style='width: 60px;").append(data.tabHeaderStyle).append("; text-align: center'>Code</td>")
				.append("<td style='").append(data.tabHeaderStyle).append("; text-align: center'>Name</td>")
				.toString();
		
		// Optional header cells come in the fixed order finds, vote, favorites; every row below
		// appends its optional cells in this same order.
		if (properties.getProperty("ShowFindsOfOwnCaches","true").contentEquals("true")) {
			data.ownCachesTableHTML +=
					new StringBuilder()
						.append("<td style='width: 40px;").append(data.tabHeaderStyle).append("; text-align: center'>Funde</td>")
						.toString();
				
		}
		if (properties.getProperty("ShowGCVote","false").contentEquals("true")) {
			data.ownCachesTableHTML +=
					new StringBuilder()
						.append("<td style='width: 60px;").append(data.tabHeaderStyle).append("; text-align: center'>Voting</td>")
						.toString();
						
		}
		// The HTML header points at a remote icon, while the Swing header below loads a bundled
		// resource.
		if (properties.getProperty("ShowFavoritePoints","false").contentEquals("true")) {
			data.ownCachesTableHTML +=
					new StringBuilder()
						.append("<td style='width: 40px;").append(data.tabHeaderStyle).append("; text-align: center'>")
						.append("<img src='http://www.geocaching.com/images/icons/icon_fav.png'>")
						.append("</td>")
						.toString();
		}
		data.ownCachesTableHTML +=
				new StringBuilder()
					.append("</tr>")
					.toString();
		
		
		/*	
		 * 
		 * SwingDesktopApp - Code
		 * 
		 */
		// Header anlegen
		List<JLabel> header = new ArrayList<>();
		header.add(new JLabel("Nr"));
		header.add(new JLabel("Datum"));
		header.add(new JLabel("D/T"));
		header.add(new JLabel("Code"));
		header.add(new JLabel("Name"));
		if (properties.getProperty("ShowFindsOfOwnCaches","true").contentEquals("true")) {
			header.add(new JLabel("Funde"));
		}
		if (properties.getProperty("ShowGCVote","false").contentEquals("true")) {
			header.add(new JLabel("Voting"));
		}
		
		if (properties.getProperty("ShowFavoritePoints","false").contentEquals("true")) {
			// If reading the bundled icon throws IOException, a text label is used instead, so the
			// column is still added and the column count stays the same.
			try {
				ImageIcon favIcon = new ImageIcon(ImageIO.read(CsgApp.class.getResourceAsStream(
						"resources/icon_fav.png")));
				header.add(new JLabel(favIcon));
			} catch (IOException ex) {
				header.add(new JLabel("Favs"));
			}
		}
		
		// toArray returns a new array of the list's size when the given one is too short, so the
		// length-1 argument only fixes the element type.
		JLabel[] headerArray = new JLabel[1];
		headerArray = header.toArray(headerArray);
		
		// Array für Header der EigeneCaches-Tabellendaten hinzufügen 
		data.ownCachesTableData.add(headerArray);
		
		// Formatierung des Headers einrichten
		FormatData format = new FormatData(
				"#" + properties.getProperty("TabHeaderFGColor", "000000"),	// Vordergrundfarbe
				"#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 	// Hintergrundfarbe
				0,
				0,
				stdFont.deriveFont(11f), 										// Schriftart und Schriftgröße
				true);															// Fett
		
		ArrayList<FormatData> headerFormat = new ArrayList<>();
		// Every header cell shares the same FormatData instance.
		for (int j=0; j<headerArray.length; j++) headerFormat.add(format);
		FormatData[] headerFormatArray = new FormatData[1];
		headerFormatArray = headerFormat.toArray(headerFormatArray);
		data.ownCachesFormatData.add(headerFormatArray);
		
		// Breite der Spalten der Tabelle "EigeneCaches" festlegen
		ArrayList<Integer> colWidth = new ArrayList<>();
		colWidth.add(20);			// Nr
		colWidth.add(50);			// Datum
		colWidth.add(40);			// D/T
		colWidth.add(60);			// Code
		// Placeholder only; the Name column gets the remaining page width below.
		colWidth.add(0);			// Name, -> restliche Breite
		if (properties.getProperty("ShowFindsOfOwnCaches","true").contentEquals("true")) {
			colWidth.add(40);		// Funde
		}
		if (properties.getProperty("ShowGCVote","false").contentEquals("true")) {
			colWidth.add(60);		// Voting
		}
		if (properties.getProperty("ShowFavoritePoints","false").contentEquals("true")) {
			colWidth.add(40);		// Favoritenpunkte
		}
		
		Integer totalWidth = 0;
		for (int j=0; j<colWidth.size(); j++) totalWidth += colWidth.get(j);
		// Name gets pageWidth minus all other columns. Example: pageWidth "800" with all three
		// optional columns gives 20+50+40+60+0+40+60+40 = 310, so Name gets 490. Integer.decode
		// also accepts forms such as "0x..." or "#...". A non-numeric value throws
		// NumberFormatException here, outside the try block below.
		colWidth.set(4, Integer.decode(data.pageWidth)-totalWidth);
		Integer[] colWidthArray = new Integer[1]; 
		colWidthArray = colWidth.toArray(colWidthArray);
		
		// ColumnWidth[] der EigeneCaches-Tabellendaten hinzufügen 
		data.ownCachesTableColumnWidth = colWidthArray;
		
		// Any exception while loading caches or building rows is logged. Rows added up to that
		// point stay in the lists, and the closing table tag after the loop is not appended.
		try {
			// Liste der Geocaches des Benutzers laden
			List<Geocache> cacheList = persistence.getGeocachesOwnedByUser(
					properties.getProperty("Username"));
			for (Geocache cache : cacheList) {
				// Bei archivierten Caches Durchstreichen-Formatierung 
				Font cacheFont;
				String prefix;
				String suffix;
				// Archived caches get the strike-through font in the Swing name cell and <s> tags
				// around the name in HTML.
				if (cache.isArchived()) {
					cacheFont = strikeThroughFont;
					prefix = "<s>";
					suffix = "</s>";
				} else {
					cacheFont = stdFont;
					prefix = "";
					suffix = "";
				}
				
				/*
				 * 
				 * HTML - Code
				 * 
				 */
				// Zeile bauen
				data.ownCachesTableHTML += new StringBuilder()
						.append("<tr>")
						.append("<td style='").append(data.tableStyle).append("; text-align: center'>")
						.append(index.toString())
						.append("</td>")
						.append("<td style='").append(data.tableStyle).append("; text-align: center'>")
						.append(StringEscapeUtils.escapeHtml4(DateTimeFormat
								.forPattern("d.M.yyyy").print(cache.getUtcPlaceDate())))
						.append("</td>")
						.append("<td style='").append(data.tableStyle).append("; text-align: center'>")
						.append(cache.getDifficulty())
						.append("/")
						.append(cache.getTerrain())
						.append("</td>")
						.append("<td style='").append(data.tableStyle).append("; text-align: center'>")
						.append("<a href='").append(escapeLinkAttribute(cache.getUrl())).append("' target='_neu'>")
						.append(StringEscapeUtils.escapeHtml4(cache.getCode()))
						.append("</a>")
						.append("</td>")
						.append("<td style='").append(data.tableStyle).append("'>")
						.append(getCountryFlag(cache.getCountry()))
						.append("&nbsp;")
						.append(getCacheIcon(cache.getCacheType().getGeocacheTypeName()))
						.append("&nbsp;")
						.append("&nbsp;")
						.append(prefix)
						.append(StringEscapeUtils.escapeHtml4(cache.getName()))
						.append(suffix)
						.append("</td>")
							.toString();
								
				// Anzahl Funde zur jeweiligen Cache-Spalte hinzufügen
				persistence.getFindLogsCountByCacheCode(cache.getCode());
				// The count string is used by both the HTML cell and the Swing cell.
				String logCount = persistence.getFindLogsCountByCacheCode(cache.getCode()).toString();
				
				// Wenn Funde-Zähler angezeigt werden soll
				
				if (properties.getProperty("ShowFindsOfOwnCaches","true").contentEquals("true")) {
										
					// Optional cells are appended after the five fixed cells in the header's
					// order: finds, vote, favorites.
					data.ownCachesTableHTML += new StringBuilder()
							.append("<td style='").append(data.tableStyle).append("; text-align: center'>")
							.append(logCount)
							.append("</td>")
								.toString();
				}
								
				// GCVote-Bild zur jeweiligen Cache-Spalte hinzufügen
				if (properties.getProperty("ShowGCVote","false").contentEquals("true")) {
					// Sterne vom gcvote.com des jeweiligen Caches bauen und setzen
					data.ownCachesTableHTML += new StringBuilder()
							.append("<td style='").append(data.tableStyle).append("; text-align: center'>")
							.append("<img alt='' src='http://gcvote.com/gcvote.php?bannertype=stars4&amp;waypoint=")
							.append(escapeAttribute(cache.getCode()))
							.append("&amp;' border=0>")
							.append("</td>")
								.toString();
				}
				
				// Favoritenpunkte wenn gewünscht
				if (properties.getProperty("ShowFavoritePoints","false").contentEquals("true")) {
					// A null favorite count is shown as "-", the same as in the Swing row.
					data.ownCachesTableHTML += new StringBuilder()
							.append("<td style='").append(data.tableStyle).append("; text-align: center'>")
							.append(cache.getFavoritePoints() == null ? "-" : cache.getFavoritePoints())
							.append("</td>")
								.toString();
				}
				
				// Zeile abschließen
				data.ownCachesTableHTML += new StringBuilder()
						.append("</tr>")
							.toString();
				
				// Cache-Icon
				JLabel cacheName = new JLabel(cache.getName());
				// If the combined flag and type icon cannot be loaded, the error is logged and the
				// label shows just the name.
				try {
					cacheName.setIcon(getCountryFlagAndCacheTypeIcon(cache.getCountry(),
							cache.getCacheType().getGeocacheTypeName()));
				} catch (IOException ex) {
					LOGGER.error(ex);
				}
				
				/*	
				 * 
				 * SwingDesktopApp - Code
				 * 
				 */
				// aktuellen Cache mit den gesammelten Daten der Spalten in Liste schreiben
				ArrayList<JLabel> tableData = new ArrayList<>();
				// Post-increment: this row shows the current number, which the HTML row above also
				// used, and the next cache gets the number plus one.
				tableData.add(new JLabel((index++).toString()));					// Nr.
				tableData.add(new JLabel(DateTimeFormat.forPattern("d.M.yyyy")
						.print(cache.getUtcPlaceDate())));							// Datum
				tableData.add(new JLabel(cache.getDifficulty()+"/"+cache.getTerrain()));		// Diff/Terrain
				tableData.add(new JLabel(cache.getCode()));							// GC-Code des Caches
				tableData.add(cacheName);											// Flagge, Status-Symbol und Name des Caches
				// bei gewünschter Ausgabe Anzahl der Funde hinzufügen
				if (properties.getProperty("ShowFindsOfOwnCaches","true").contentEquals("true")) {
					tableData.add(new JLabel(logCount));
				}
				// bei gewünschter Ausgabe GCVote-Platzhalter hinzufügen
				if (properties.getProperty("ShowGCVote","false").contentEquals("true")) {
					// The Swing table has no vote image, so "n/a" fills the cell to keep the
					// columns aligned with the header.
					tableData.add(new JLabel("n/a"));
				}
				// bei gewünschter Ausgabe Favoritenpunkte hinzufügen
				if (properties.getProperty("ShowFavoritePoints","false").contentEquals("true")) {
					if (cache.getFavoritePoints() == null)
						tableData.add(new JLabel("-"));
					else
						tableData.add(new JLabel(cache.getFavoritePoints().toString()));
				}
				JLabel[] tableDataArray = new JLabel[1];
				tableDataArray = tableData.toArray(tableDataArray);
				// dann Liste dem Array hinzufügen
				data.ownCachesTableData.add(tableDataArray);
				
				// Formatierung der einzelnen Zellen einrichten
				FormatData tFormat = new FormatData(
						"#" + properties.getProperty("TableFGColor","000000"), 	// Vordergrundfarbe
						"#" + properties.getProperty("TableBGColor","7acc8b"), 	// Hintergrundfarbe
						0,
						0,
						stdFont.deriveFont(11f),								// Schriftart und -größe
						true);													// Fett
				
				ArrayList<FormatData> tableFormat = new ArrayList<>();
				// One format per header column, all sharing tFormat. Index 4, the Name column, is
				// then replaced by its own FormatData with the row's font (struck through for
				// archived caches) and 2 instead of 0 as the fourth argument.
				for (int j=0; j<headerArray.length; j++) tableFormat.add(tFormat);
				// Diese Zelle als einzige linksbündig und mit Namensformatierung
				tableFormat.set(4, new FormatData(
						"#" + properties.getProperty("TableFGColor","000000"),	// Vordergrundfarbe
						"#" + properties.getProperty("TableBGColor","7acc8b"), 	// Hintergrundfarbe
						0,
						2,
						cacheFont.deriveFont(11f), 								// Schriftart und -größe
						true));													// Fett
				FormatData[] tableFormatArray = new FormatData[1];
				tableFormatArray = tableFormat.toArray(tableFormatArray);
				// Added right after the matching label row, so format index i lines up with data
				// index i for generate.
				data.ownCachesFormatData.add(tableFormatArray);
			}
			// HTML - Code vervollständigen
			data.ownCachesTableHTML += new StringBuilder()
					.append("</table>")
						.toString();
		} catch (Exception e) {
			LOGGER.error(e);
		}
	}
	
	/**
	 * Needs the header entry from build, because the column count is taken from entry 0. Each
	 * stored row is added with its own format array and the shared column widths.
	 */
	@Override
	public void generate(StatisticData data, JPanel panel) {
		
		/*
		 * 
		 * SwingDesktopApp - Code
		 * 
		 */
		// Objekt zum Anzeigen der Eigene-Caches-Tabelle erzeugen
		JTable ownCachesTable = createEmptyTable(
				data.ownCachesTableData.get(0).length);
		
		// Tabelle mit den zuvor eingelesenen Daten füllen und formatieren
		for (int i=0; i<data.ownCachesTableData.size(); i++) {
			addRow(ownCachesTable, 
					data.ownCachesTableData.get(i), 
					data.ownCachesFormatData.get(i), 
					data.ownCachesTableColumnWidth);
			// Data rows get a height of 20; row 0, the header, keeps whatever height the table
			// gives it.
			if (i>0) ownCachesTable.setRowHeight(i, 20);
		}
		
		panel.add(ownCachesTable);
	}
	
	/**
	 * Used for the waypoint in the GCVote image URL and, through escapeLinkAttribute, for the
	 * cache link's href.
	 */
	private static String escapeAttribute(String value) {
		// escapeHtml4 leaves apostrophes as they are. Since the attributes here are quoted with
		// single quotes, apostrophes are encoded as &#39;. Null is passed through unchanged.
		return value == null ? null : StringEscapeUtils.escapeHtml4(value).replace("'", "&#39;");
	}
	
	private static String escapeLinkAttribute(String url) {
		if (url == null) {
			return null;
		}
		String trimmed = url.trim();
		if (!trimmed.regionMatches(true, 0, "http://", 0, 7)
				&& !trimmed.regionMatches(true, 0, "https://", 0, 8)) {
			return "#";
		}
		return escapeAttribute(url);
	}
	
	/**
	 * Returns the string built by build unchanged; nothing here builds or completes the HTML.
	 */
	@Override
	public String generateHTML(StatisticData data) {
		
		/*
		 * 
		 * HTML - Code
		 * 
		 */
		return data.ownCachesTableHTML;
	}
}
