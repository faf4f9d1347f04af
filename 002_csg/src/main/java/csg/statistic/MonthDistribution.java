/*
 * Builds, for the configured user, a per-year monthly distribution of finds and cache days, and
 * shows it three ways. build reads counts from persistence and clamps the year range. It stores
 * yearly totals and rates in StatisticData arrays indexed by year minus startJahrMV, and renders
 * one bar chart per year in two sizes, both as ImageIcons and as PNG bytes. generate and
 * generateHTML must run after build, since they read those arrays and lists. The
 * MonatsverteilungTabelleRechts property picks between the narrow chart with a side table and the
 * wide chart with a table below.
 */
package csg.statistic;

import csg.datamodel.StatisticData;
import csg.presentation.CsgBarRenderer;
import csg.presentation.FormatData;
import csg.presentation.MyFlowLayout;
import csg.statistic.annotations.StatisticParagraph;
import csg.util.ErrorMsg;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GradientPaint;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.apache.commons.codec.binary.Base64;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.DefaultCategoryDataset;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Months;
import org.joda.time.Weeks;

/**
 * Statistic paragraph
 */
@StatisticParagraph(name = "monatliche Verteilung") 
public class MonthDistribution extends AbstractStatisticParagraph {

	/**
	 * Fills data.startJahrMV, data.endeJahrMV, the yearly arrays and the four chart lists; a
	 * database error is logged and reported through ErrorMsg instead of being thrown.
	 */
	@Override
	/**
	 * Performs the analysis / evaluation of the data for this paragraph
	 */
	
	public void build (StatisticData data) {
		// Category labels for the twelve months; index j stands for month number j+1 as used as
		// key in the per-month maps.
		final String month[] = {"Jan","Feb","Mrz","Apr","Mai","Jun","Jul","Aug","Sep","Okt","Nov","Dez"};
		String username = properties.getProperty("Username");
		// Highest monthly find count seen so far across the charted years; it is not reset per
		// year, so each chart's axis bound reflects the largest month of that year and of every
		// year charted before it.
		Integer maxFinds = Integer.MIN_VALUE;
		Integer[] finds = new Integer[12];
		Integer[] cacheDays = new Integer[12];
		
		// If either query fails, the two year fields keep whatever values data already held.
		try {
			data.startJahrMV = persistence.getFirstLogDate(username).getYear();
			data.endeJahrMV = persistence.getLastLogDate(username).getYear();
		} catch (SQLException e) {
			LOGGER.error("Database not readable",e);
			ErrorMsg.show(100, e);
		}
		// Number of years to show minus one; the default "1" gives 0, so only the last log year is
		// kept. For example, with angezeigteJahre 3 and logs spanning seven years, start moves to
		// endeJahrMV - 2.
		final Integer jahre = Integer.parseInt(properties.getProperty("angezeigteJahre", "1")) - 1;
		if (data.startJahrMV < (data.endeJahrMV - jahre)) {
			data.startJahrMV = data.endeJahrMV - jahre;			
		}
		
		// Each array has one slot per shown year, slot k holding year startJahrMV + k; with three
		// years shown, the length is 3.
		data.totalFindsYearly = new Integer[data.endeJahrMV - data.startJahrMV + 1];
		data.totalDaysYearly = new Integer[data.endeJahrMV - data.startJahrMV + 1];
		data.dCachesPerCacheday = new Double[data.endeJahrMV - data.startJahrMV + 1];
		data.dCachesPerDay = new Double[data.endeJahrMV - data.startJahrMV + 1];
		data.dCachesPerWeek = new Double[data.endeJahrMV - data.startJahrMV + 1];
		data.dCachesPerMonth = new Double[data.endeJahrMV - data.startJahrMV + 1];
		

		try {
			Map<Integer, Integer> findsPerYear = persistence.getFindCountPerYear(username);
			Map<Integer, Integer> cacheDaysPerYear = persistence.getCacheDayCountPerYear(username);
			
		    // Years are copied into a list so the loop can walk them from the last position to the
		    // first; the chart lists are filled in that order.
		    List<Integer> list = new ArrayList<Integer>(findsPerYear.keySet());

		    for (int i = list.size()-1; i >= 0 ; i--) {
		    	Integer year = list.get(i);
		    	
				// Years outside the clamped range are skipped entirely, so they get no chart and
				// no array slot.
				if (year >= data.startJahrMV && year <= data.endeJahrMV) {
					Map<Integer, Integer> findsPerMonth = persistence.getFindCountPerMonthByYear(username, year);
					Map<Integer, Integer> cacheDaysPerMonth = persistence.getCacheDayCountPerMonthByYear(username, year);
					
		    		// The yearly totals come from the per-year maps; the rate divisions below
		    		// unbox them, so each shown year needs an entry in both findsPerYear and
		    		// cacheDaysPerYear.
		    		data.totalFindsYearly[year - data.startJahrMV] = findsPerYear.get(year);
		    		data.totalDaysYearly[year - data.startJahrMV] = cacheDaysPerYear.get(year);
			    	
			    	// Fresh arrays per year keep one chart's dataset from sharing values with
			    	// another.
			    	finds = new Integer[12];				
			    	cacheDays =  new Integer[12];				
			    	for (Integer j = 0; j < 12; j++) {
			    		// Months absent from the map count as 0, giving every chart all twelve
			    		// categories.
			    		finds[j] = findsPerMonth.containsKey(j+1) ? findsPerMonth.get(j+1) : 0;
						if (finds[j] > maxFinds) {
							maxFinds = finds[j];
						}
			    		cacheDays[j] = cacheDaysPerMonth.containsKey(j+1) ? cacheDaysPerMonth.get(j+1) : 0;
			    	}
			    	
					// Start of the year at midnight; the next constructor gives the start of the
					// following year, so the span covers exactly one calendar year.
					DateTime startDate = new DateTime(year, 1, 1, 0, 0, 0, 0);
					// exclusive end: start of the following year
					DateTime endDate = new DateTime(year + 1, 1, 1, 0, 0, 0, 0);
			    	// Finds per cache day use floating-point division, so a year with 0 cache days
			    	// yields NaN or Infinity rather than an exception.
			    	data.dCachesPerCacheday[year - data.startJahrMV] = (double)data.totalFindsYearly[year - data.startJahrMV] / data.totalDaysYearly[year - data.startJahrMV];
			    	// The divisor is 365, or 366 in a leap year, since daysBetween counts whole
			    	// days between the two midnights.
			    	data.dCachesPerDay[year - data.startJahrMV] = (double)data.totalFindsYearly[year - data.startJahrMV] / Days.daysBetween(startDate.withTimeAtStartOfDay(), endDate.withTimeAtStartOfDay()).getDays();
			    	// weeksBetween counts whole weeks only, so both 365 and 366 days give 52.
			    	data.dCachesPerWeek[year - data.startJahrMV] = (double)data.totalFindsYearly[year - data.startJahrMV] / Weeks.weeksBetween(startDate.withTimeAtStartOfDay(), endDate.withTimeAtStartOfDay()).getWeeks();
			    	// The month span is always 12, making this the yearly total divided by twelve.
			    	data.dCachesPerMonth[year - data.startJahrMV] = (double)data.totalFindsYearly[year - data.startJahrMV] / Months.monthsBetween(startDate.withTimeAtStartOfDay(), endDate.withTimeAtStartOfDay()).getMonths();

		    		// Two series per month category: "Caches" is series 0 and "Cachetage" is
		    		// series 1, matching the paint indices set on the renderer.
		    		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		
					for (int j = 0; j<finds.length; j++) {
						dataset.addValue(finds[j], "Caches", month[j]);
						dataset.addValue(cacheDays[j], "Cachetage", month[j]);
					}
					
					
					BarRenderer myRenderer = new CsgBarRenderer();
					
					// Colours come from six-digit hex properties; prefixing "#" lets
					// Integer.decode parse them, e.g. "000066" becomes 0x000066.
					myRenderer.setSeriesPaint(0, new Color(Integer.decode("#" + properties.getProperty("BarColor", "000066")).intValue()));
					myRenderer.setSeriesPaint(1, new Color(Integer.decode("#" + properties.getProperty("BarCDColor", "ff6600")).intValue()));
					// A negative item margin makes the two bars of a month overlap instead of
					// standing apart.
					myRenderer.setItemMargin(-0.4);
					myRenderer.setMaximumBarWidth(0.07);
					myRenderer.setShadowVisible(true);
			
					NumberAxis myNumberAxis = new NumberAxis();
					
					CategoryAxis myCatAxis = new CategoryAxis();
					// Raises the axis top above the highest bar to leave room for the value
					// labels; with pageWidth 800 the factor is 1.25, so a peak of 40 gives an
					// upper bound of 50.
					myNumberAxis.setUpperBound(maxFinds * (1D + 200D/Double.valueOf(data.pageWidth)));
					myNumberAxis.setAxisLinePaint(new Color(Integer.decode("#" + properties.getProperty("GrafikFGColor", "000000")).intValue()));
					myNumberAxis.setTickLabelPaint(new Color(Integer.decode("#" + properties.getProperty("GrafikFGColor", "000000")).intValue()));
					myNumberAxis.setTickMarkPaint(new Color(Integer.decode("#" + properties.getProperty("GrafikFGColor", "000000")).intValue()));	
					myNumberAxis.setTickLabelFont(new Font("Arial", java.awt.Font.BOLD, data.fontSize));
					myCatAxis.setTickLabelFont(new Font("Arial", java.awt.Font.BOLD, data.fontSize));				
					myCatAxis.setAxisLinePaint(new Color(Integer.decode("#" + properties.getProperty("GrafikFGColor", "000000")).intValue()));
					myCatAxis.setLabelPaint(new Color(Integer.decode("#" + properties.getProperty("GrafikFGColor", "000000")).intValue()));
					myCatAxis.setTickLabelPaint(new Color(Integer.decode("#" + properties.getProperty("GrafikFGColor", "000000")).intValue()));
					myCatAxis.setTickMarkPaint(new Color(Integer.decode("#" + properties.getProperty("GrafikFGColor", "000000")).intValue()));
					
					CategoryPlot myPlot = new CategoryPlot(dataset, myCatAxis, myNumberAxis, myRenderer);

					// Item labels show whole numbers with grouping, e.g. 1234 as "1,234" under a
					// locale that groups with commas.
					DecimalFormat decimalFormat = new DecimalFormat("##,###");

					// In the "{2}" pattern the placeholder is the data value, so each bar is
					// labelled with its count only.
					myRenderer.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator("{2}", decimalFormat));
					myRenderer.setBaseItemLabelFont(new Font("Arial", java.awt.Font.BOLD, data.fontSize));
					myRenderer.setSeriesItemLabelPaint(0, new Color(Integer.decode("#" + properties.getProperty("BarColor", "000066")).intValue()));
					myRenderer.setSeriesItemLabelPaint(1, new Color(Integer.decode("#" + properties.getProperty("BarCDColor", "ff6600")).intValue()));
					myRenderer.setBaseItemLabelsVisible(true);
					myRenderer.setBaseItemLabelsVisible(true);

					JFreeChart chart = new JFreeChart(myPlot);
					chart.setAntiAlias(true);
					// Vertical gradient from GrafikBGColorStart at the top to GrafikBGColorStop at
					// y equal to the narrow chart's height, shared by the plot and chart
					// backgrounds.
					GradientPaint myPaint = new GradientPaint(0F, 0F,	new Color(Integer.decode("#" + properties.getProperty("GrafikBGColorStart", "99ff99")).intValue()), 0F, ((Integer.valueOf(data.pageWidth) - 200) / 3), new Color(Integer.decode("#" + properties.getProperty("GrafikBGColorStop", "ffffff")).intValue()));
					myPlot.setBackgroundPaint(myPaint);
					chart.setBackgroundPaint(myPaint);
					chart.setBorderVisible(true);
					
					// The chart title is just the year number.
					TextTitle chartTitle = new TextTitle(year.toString());
					chartTitle.setFont(new Font("Arial", java.awt.Font.PLAIN, 14));
					chartTitle.setPaint(new Color(Integer.decode("#" + properties.getProperty("GrafikFGColor", "000000")).intValue()));
					chart.setTitle(chartTitle);
					
					chart.getLegend().setItemPaint(new Color(Integer.decode("#" + properties.getProperty("GrafikFGColor", "000000")).intValue()));
		
					// The narrow chart is pageWidth - 200 wide and a third of that high, e.g. 600
					// by 200 for pageWidth 800; the wide one is full width, 800 by 266 with
					// integer division.
					data.monthlyChart.add(new ImageIcon(chart.createBufferedImage(Integer.valueOf(data.pageWidth) - 200, (Integer.valueOf(data.pageWidth) - 200) / 3)));
					data.monthlyChart2.add(new ImageIcon(chart.createBufferedImage(Integer.valueOf(data.pageWidth), Integer.valueOf(data.pageWidth) / 3)));

					// The same chart is rendered again to PNG bytes for the HTML output.
					ByteArrayOutputStream myStream = new ByteArrayOutputStream();
					ByteArrayOutputStream myStream2 = new ByteArrayOutputStream();
					try {
						ImageIO.write(chart.createBufferedImage(Integer.valueOf(data.pageWidth) - 200, (Integer.valueOf(data.pageWidth) - 200) / 3), "png", myStream);
						ImageIO.write(chart.createBufferedImage(Integer.valueOf(data.pageWidth), Integer.valueOf(data.pageWidth) / 3), "png", myStream2);
					} catch (IOException ex) {
						ErrorMsg.show(700, ex);
					}
					// The byte arrays are appended even after an IOException, keeping each PNG
					// list the same length and order as its ImageIcon list.
					data.monthlyGraph.add(myStream.toByteArray());
					data.monthlyGraph2.add(myStream2.toByteArray());
				}
		    }
		    
		} catch (SQLException ex) {
			LOGGER.error("Database not readable",ex);
			ErrorMsg.show(100, ex);
		}  
	}

	/**
	 * Adds one block per shown year to panel, newest year first.
	 */
	@Override
	/**
	 * Generates GUI layout for displaying this paragraph
	 */
	
	public void generate(StatisticData data, JPanel panel) {
		// The property defaults to "true"; only the text "true", ignoring case, selects the
		// side-table layout.
		if (Boolean.parseBoolean(properties.getProperty("MonatsverteilungTabelleRechts", "true"))) {
			for (Integer i = data.endeJahrMV; i >= data.startJahrMV; i--) {
				// für jedes Jahr machen
				JPanel monatsVerteilung = new JPanel();
				monatsVerteilung.setLayout(new MyFlowLayout(FlowLayout.CENTER, 20, 0));
				
				// The index simplifies to endeJahrMV - i, so the newest year reads position 0;
				// this matches build only when the chart lists were appended newest first, with
				// one entry per shown year.
				ImageIcon grafik = data.monthlyChart.get(data.endeJahrMV - data.startJahrMV - i + data.startJahrMV);
				JLabel imageLabel = new JLabel(grafik);
	
				monatsVerteilung.add(imageLabel);
				monatsVerteilung.setOpaque(false);
		
				// Entry 0 uses the header colours and entry 1 the table colours, one per table
				// column.
				FormatData[] format = {
						new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 2, stdFont.deriveFont(11F), true),
						new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 4, stdFont.deriveFont(Font.BOLD, 11F), true)
					};
				 
				// Six label/value rows; the rates are formatted with two decimals, e.g. 1.5
				// becomes "1.50" under a locale using a period.
				JComponent[][] tableData = { 
						{ new JLabel("Cachetage"), new JLabel(data.totalDaysYearly[i - data.startJahrMV].toString()) } ,
						{ new JLabel("Caches gesamt"), new JLabel(data.totalFindsYearly[i - data.startJahrMV].toString()) } ,
						{ new JLabel("Caches pro Cachetag"), new JLabel(new DecimalFormat("#,###,###,##0.00").format(data.dCachesPerCacheday[i - data.startJahrMV])) } ,
						{ new JLabel("Caches pro Tag"), new JLabel(new DecimalFormat("#,###,###,##0.00").format(data.dCachesPerDay[i - data.startJahrMV])) } ,
						{ new JLabel("Caches pro Woche"), new JLabel(new DecimalFormat("#,###,###,##0.00").format(data.dCachesPerWeek[i - data.startJahrMV])) } ,
						{ new JLabel("Caches pro Monat"), new JLabel(new DecimalFormat("#,###,###,##0.00").format(data.dCachesPerMonth[i - data.startJahrMV])) } 
						};
		
				// Every row gets the same format array, so formatting varies by column, not by
				// row.
				FormatData[][] fd = new FormatData[7][2];
				for (int j = 0; j < fd.length; j++) {
					fd[j] = format;
				}
				Integer[] columnWidth = {0,0};
				JTable tMonatsVerteilung = createAndFillTable(tableData, fd, columnWidth);
	
				monatsVerteilung.add(tMonatsVerteilung);
				// The extra 200 pixels of width match the 200 subtracted from pageWidth for the
				// narrow chart, so each block spans pageWidth.
				monatsVerteilung.setMaximumSize(new Dimension((grafik.getIconWidth() + 200), (grafik.getIconHeight() + 50)));
				monatsVerteilung.setMinimumSize(new Dimension((grafik.getIconWidth() + 200), (grafik.getIconHeight() + 50)));
				panel.add(monatsVerteilung);      	  	 
				panel.add(new JLabel(" "));
			}
		} else {
			for (Integer i = data.endeJahrMV; i >= data.startJahrMV; i--) {
				// Same newest-first lookup as in the other branch, on the full-width chart list.
				ImageIcon grafik = data.monthlyChart2.get(data.endeJahrMV - data.startJahrMV - (i - data.startJahrMV));
				JLabel imageLabel = new JLabel(grafik);
	
				// Six entries alternating header and table colours, matching the label/value pairs
				// across the six columns.
				FormatData[] format = {
						new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 2, stdFont.deriveFont(11F), true),
						new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 4, stdFont.deriveFont(Font.BOLD, 11F), true),
						new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 2, stdFont.deriveFont(11F), true),
						new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 4, stdFont.deriveFont(Font.BOLD, 11F), true),
						new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 2, stdFont.deriveFont(11F), true),
						new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 4, stdFont.deriveFont(Font.BOLD, 11F), true)
					};
				 
				// Two rows of three label/value pairs; the trailing space on each value pads it
				// from the next label.
				JComponent[][] tableData = { 
						{ new JLabel("Cachetage"), new JLabel(data.totalDaysYearly[i - data.startJahrMV].toString() + " "), new JLabel("Caches gesamt"), new JLabel(data.totalFindsYearly[i - data.startJahrMV].toString() + " "), new JLabel("Caches pro Cachetag"), new JLabel(new DecimalFormat("#,###,###,##0.00").format(data.dCachesPerCacheday[i - data.startJahrMV]) + " ")},
						{ new JLabel("Caches pro Tag"), new JLabel(new DecimalFormat("#,###,###,##0.00").format(data.dCachesPerDay[i - data.startJahrMV]) + " "), new JLabel("Caches pro Woche"), new JLabel(new DecimalFormat("#,###,###,##0.00").format(data.dCachesPerWeek[i - data.startJahrMV]) + " "), new JLabel("Caches pro Monat"), new JLabel(new DecimalFormat("#,###,###,##0.00").format(data.dCachesPerMonth[i - data.startJahrMV]) + " ")}
						};
		
				FormatData[][] fd = new FormatData[7][2];
				for (int j = 0; j < fd.length; j++) {
					fd[j] = format;
				}
				// Six columns, one width entry each.
				Integer[] columnWidth = {0,0,0,0,0,0};
				JTable tMonatsVerteilung = createAndFillTable(tableData, fd, columnWidth);
	
				imageLabel.setAlignmentX(Component.CENTER_ALIGNMENT);			
				panel.add(imageLabel);      	  	 
				panel.add(new JLabel(" "));
				panel.add(tMonatsVerteilung);      	  	 
				panel.add(new JLabel(" "));
			}
		}
	}

	/**
	 * Produces the same two layouts as HTML, embedding each year's PNG bytes as a base64 data URI
	 * and building table cells through tabHeaderZelle and tabDatenZelle.
	 */
	@Override
	/**
	 * Generates the HTML code for printing this paragraph
	 */
	
	public String generateHTML(StatisticData data) {
		String html = "";
			
		if (Boolean.parseBoolean(properties.getProperty("MonatsverteilungTabelleRechts", "true"))) {
			// The wrapper is pageWidth pixels wide; each narrow image is 200 narrower, leaving
			// room for the right-floated table.
			html += "<div style='float: left; width: " + data.pageWidth + "px'>";
			for (Integer i = data.endeJahrMV; i >= data.startJahrMV; i--) {
				// Position endeJahrMV - i in monthlyGraph holds the newest year at 0, as in
				// generate.
				html += "<img alt='Ihr Browser kann diese Grafik nicht anzeigen' src='data:image/png;\n\r" + 
									"base64," + Base64.encodeBase64String(data.monthlyGraph.get(data.endeJahrMV - data.startJahrMV - (i - data.startJahrMV))) + "'>" +
										"<table style='float: right'>" +
											"<tr>" + tabHeaderZelle("&nbsp;Cachetage&nbsp;","left") + tabDatenZelle(data.totalDaysYearly[i - data.startJahrMV].toString(),"right") + "</tr>" +
											"<tr>" + tabHeaderZelle("&nbsp;Caches gesamt&nbsp;","left") + tabDatenZelle(data.totalFindsYearly[i - data.startJahrMV].toString(),"right") + "</tr>" +
											"<tr>" + tabHeaderZelle("&nbsp;Caches pro Cachetag&nbsp;","left") + tabDatenZelle(new DecimalFormat("#,###,###,##0.00").format(data.dCachesPerCacheday[i - data.startJahrMV]),"right") + "</tr>" +
											"<tr>" + tabHeaderZelle("&nbsp;Caches pro Tag&nbsp;","left") + tabDatenZelle(new DecimalFormat("#,###,###,##0.00").format(data.dCachesPerDay[i - data.startJahrMV]),"right") + "</tr>" +
											"<tr>" + tabHeaderZelle("&nbsp;Caches pro Woche&nbsp;","left") + tabDatenZelle(new DecimalFormat("#,###,###,##0.00").format(data.dCachesPerWeek[i - data.startJahrMV]),"right") + "</tr>" +
											"<tr>" + tabHeaderZelle("&nbsp;Caches pro Monat&nbsp;","left") + tabDatenZelle(new DecimalFormat("#,###,###,##0.00").format(data.dCachesPerMonth[i - data.startJahrMV]),"right") + "</tr>" +
										"</table>" +
										"<br/><br/>";
			}
			// The clear:both paragraph ends the float so later content starts below the last
			// table.
			html += "</div><p style='clear:both' />";
		} else {
			// Wide variant: full-width image from monthlyGraph2 with a two-row, six-pair table
			// underneath.
			for (Integer i = data.endeJahrMV; i >= data.startJahrMV; i--) {
				html += "<img alt='Ihr Browser kann diese Grafik nicht anzeigen' src='data:image/png;\n\r" + 
									"base64," + Base64.encodeBase64String(data.monthlyGraph2.get(data.endeJahrMV - data.startJahrMV - (i - data.startJahrMV))) + "'>" +
										"<p><table>" +
										"<tr>" + tabHeaderZelle("&nbsp;Cachetage&nbsp;","left") + tabDatenZelle(data.totalDaysYearly[i - data.startJahrMV].toString(),"right") + 
										tabHeaderZelle("&nbsp;Caches gesamt&nbsp;","left") + tabDatenZelle(data.totalFindsYearly[i - data.startJahrMV].toString(),"right") + 
										tabHeaderZelle("&nbsp;Caches pro Cachetag&nbsp;","left") + tabDatenZelle(new DecimalFormat("#,###,###,##0.00").format(data.dCachesPerCacheday[i - data.startJahrMV]),"right") + 
										"</tr><tr>" + 
										tabHeaderZelle("&nbsp;Caches pro Tag&nbsp;","left") + tabDatenZelle(new DecimalFormat("#,###,###,##0.00").format(data.dCachesPerDay[i - data.startJahrMV]),"right") + 
										tabHeaderZelle("&nbsp;Caches pro Woche&nbsp;","left") + tabDatenZelle(new DecimalFormat("#,###,###,##0.00").format(data.dCachesPerWeek[i - data.startJahrMV]),"right") + 
										tabHeaderZelle("&nbsp;Caches pro Monat&nbsp;","left") + tabDatenZelle(new DecimalFormat("#,###,###,##0.00").format(data.dCachesPerMonth[i - data.startJahrMV]),"right") + 
										"</tr>" +
										"</table>" +
										"<br/><br/>";
			}
			// Closes the section the same way as the other branch, although no float is opened
			// here.
			html += "<p style='clear:both' />";
		}
		return html;
	}
}
