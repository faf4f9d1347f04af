package csg.presentation;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Renders parallel lists of labels and counts as an HTML table of four columns: label, count,
 * percentage and a bar drawn as a sized div.
 */
public class HTMLBarChart {
	public static final String LEFT = "left";
	public static final String RIGHT = "right";
	
	private final List<String> item;
	private final List<Integer> data;
	private final String dataType;
	private final String headerStyle;
	private final String dataStyle;
	private final String barColor;
	private String side = "";
	private String title = "";
	private final Integer width;
	private Integer columnLength = 0;
	private Integer maximumSize;
	private Integer summe;
	private Integer maximumValue;
	private Boolean useTitle = false;
	/**
	 * Konstruktor
	 * @param DataType Typ der Auswertung
	 * @param Data Daten der Auswertung
	 * @param HeaderStyle Style des Headerelements
	 * @param DataStyle Style der Datenzellen
	 * @param Width Breite der Tabelle
	 */
	public HTMLBarChart(String DataType, List<String> Item, List<Integer> Data, String HeaderStyle, String DataStyle, int Width, String BarColor) {
		item = Item;
		data = Data;
		dataType = DataType;
		headerStyle = HeaderStyle;
		dataStyle = DataStyle;
		width = Width;
		barColor = BarColor;
	}
	
	/**
	 * Konstruktor
	 * @param DataType Typ der Auswertung
	 * @param Data Daten der Auswertung
	 * @param HeaderStyle Style des Headerelements
	 * @param DataStyle Style der Datenzellen
	 * @param Width Breite der Tabelle
	 * @param Side Element soll floaten
	 */
	public HTMLBarChart(String DataType, List<String> Item, List<Integer> Data, String HeaderStyle, String DataStyle, int Width, String BarColor, String Side) {
		item = Item;
		data = Data;
		dataType = DataType;
		headerStyle = HeaderStyle;
		dataStyle = DataStyle;
		width = Width;
		barColor = BarColor;
		// Stored as a ready CSS fragment so it can be appended directly to the table style; the
		// shorter constructor leaves it empty and the table does not float.
		side = " float: " + Side + ";";
	}

	/**
	 * Konstruktor
	 * @param DataType Typ der Auswertung
	 * @param Data Daten der Auswertung
	 * @param HeaderStyle Style des Headerelements
	 * @param DataStyle Style der Datenzellen
	 * @param Width Breite der Tabelle
	 * @param Side Element soll floaten
	 * @param ColumnLength erzwingt die Stringlänge der ersten Spalte
	 */
	public HTMLBarChart(String DataType, List<String> Item, List<Integer> Data, String HeaderStyle, String DataStyle, int Width, String BarColor, String Side, int ColumnLength) {
		item = Item;
		data = Data;
		dataType = DataType;
		headerStyle = HeaderStyle;
		dataStyle = DataStyle;
		width = Width;
		barColor = BarColor;
		side = " float: " + Side + ";";
		// A positive value replaces the measured label column width in pixels; zero keeps the
		// measured width.
		columnLength = ColumnLength;
	}

	
	public void setTitle(String Title){
		// The title row is only emitted after this has been called, even with an empty title.
		useTitle = true;
		title = Title;
	}
	
	/**
	 * Generiert Balkendiagramm
	 * @return HTML
	 */
	public String generate(){
		// No overrides: the sum and maximum come from the data itself.
		return generateGraph(0, 0, false);
	}
	
	public String generate(int MaxValue){
		// Fixes the bar scale to MaxValue, so charts built with the same value have comparable bar
		// lengths.
		return generateGraph(0, MaxValue, true);
	}
	
	/**
	 * A nonzero total replaces the computed sum as the percentage base; zero falls back to the sum
	 * of the data.
	 */
	public String generate(int total, int MaxValue){
		return generateGraph(total, MaxValue, true);
	}
	
	/**
	 * The bar area width from the last generate call, or null before any call.
	 */
	public Integer getCalculatedMaxSize(){
		return maximumSize;
	}
	
	public Integer getCalculatedSum(){
		return summe;
	}
	
	public Integer getCalculatedMaxValue(){
		return maximumValue;
	}
	
	private String generateGraph(Integer total, Integer iMaxValue, Boolean bUseIt){
		Integer sum = 0;
		Integer max = 0;
		Integer maxSize = 0;

		// An anonymous subclass is needed because the FontMetrics constructor is protected; it
		// serves only to measure label widths.
		FontMetrics metrics = new FontMetrics(new Font("Arial", Font.PLAIN, 12)) {
			private static final long serialVersionUID = -5488598417280861887L;
		};
		
		// Calculate
		for (int i = 0; i < item.size(); i++){
			// Assumes data has at least as many entries as item, since both are read with the same
			// index.
			Rectangle2D myBounds = metrics.getStringBounds(item.get(i), null);
			Integer textWidth = (int) myBounds.getWidth();
			if (textWidth > maxSize)
				maxSize = textWidth;
			sum += data.get(i);
			if (data.get(i) > max)
				max = data.get(i);
		}
		
		if(total != 0) sum = total;
		// Applies even when iMaxValue is 0, which then yields division by zero in the bar widths.
		if(bUseIt) max = iMaxValue;
		if(columnLength > 0) maxSize = columnLength;
		
		String titleHtml = "";
		if(useTitle)
			titleHtml = "<tr><td colspan='4' style='text-align: center;" + headerStyle + "'>" + title  +"</td></tr>";
		
		String res = "<table style='width: " + width.toString() + "px;" + side + "'>" + titleHtml + "<tr><td style='text-align: center; width: " + maxSize.toString() + "px;" + headerStyle+ "'>"+ dataType + "</td>" + 
				"<td style='text-align: center;width: 40px;" + headerStyle+ "'>Anzahl</td>" +
				"<td style='text-align: center; width: 30px;" + headerStyle+ "'>%</td>" +
				"<td style='text-align: center;" + headerStyle+ "'></td></tr>";
		
		// With float division, a zero sum or max gives NaN or Infinity, which DecimalFormat prints
		// as text instead of a number.
		DecimalFormat percentFormat= new DecimalFormat("#,###,###,##0.0");
		DecimalFormat dataFormat= new DecimalFormat("0");
		
		// Liste
		for (int i = 0; i < item.size(); i++){
			res = res.concat("<tr><td style='text-align: left;" + dataStyle + "'>"+ item.get(i) + "</td>" + 
					"<td style='text-align: center;" + dataStyle + "'>"+ data.get(i).toString() + "</td>" + 
					"<td style='text-align: center;" + dataStyle + "'>"+ percentFormat.format((float)data.get(i) / (float)sum * 100) + "</td>" +
					"<td style='text-align: left;" + dataStyle + "'><div style='background: " + barColor + "; width:" + dataFormat.format((float)data.get(i) / (float)max * (width - 80  - maxSize)) + "px;'>&nbsp;</div></td></tr>");
		}
		res = res.concat("</table>");

		// Exposed so callers can align other charts to the same bar scale.
		maximumSize = width - 80  - maxSize;
		summe = sum;
		maximumValue = max;
		
		return res;
	}
}
