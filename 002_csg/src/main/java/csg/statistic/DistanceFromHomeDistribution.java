/*
 * Counts a user's finds by the distance from each cache to the home position valid on its visit
 * date, in ten fixed bands. It then renders those counts as either an HTML bar chart with a
 * matching Swing table, or a 3D pie chart image. The build step fills the StatisticData fields for
 * both outputs, and generate and generateHTML only read them back. Both build and generate
 * evaluate the same three properties to choose bar or pie, so generate finds the fields that build
 * filled.
 */
package csg.statistic;

import csg.datamodel.FindVO;
import csg.datamodel.HomePosition;
import csg.datamodel.StatisticData;
import csg.presentation.CustomLabelGenerator;
import csg.presentation.FormatData;
import csg.presentation.HTMLBarChart;
import csg.presentation.PercentageBar;
import csg.statistic.annotations.StatisticParagraph;
import csg.util.ErrorMsg;

import java.awt.Color;
import java.awt.GradientPaint;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.codec.binary.Base64;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.data.category.CategoryToPieDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.ui.RectangleEdge;
import org.jfree.util.TableOrder;

/**
 * Berechnet und erzeugt die Statistik über die Häufigkeit der Entfernung des Caches zum konfigurierten Ort an dem
 * der Cacher Daheim ist (Zuhause). <br> Die Statistik wird auf Wunsch als Balken- oder Tortendiagramm dargestellt.
 * 
 */

@StatisticParagraph(name="Verteilung nach Entfernung von Zuhause")
public class DistanceFromHomeDistribution extends AbstractStatisticParagraph {
	/**
	 * Band labels whose index matches the finds counters in build and the row order of the table
	 * and charts; the ten entries also fix the table height of eleven rows (header plus ten).
	 */
	private static final String[] DISTANCES = { "< 10km", "10-20km", "20-30km", "30-40km", "40-50km", "50-100km",
		"100-200km", "200-500km", "500-1000km", "> 1000km" };

	@Override
    public void build(StatisticData data) {
        Integer[] finds = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

        try {
            // If the query throws, the counters stay at their current values (all zero if nothing
            // was read yet), and a chart is still built from them below.
            List<FindVO> findList = persistence.getFindsByUsernameOrdered(properties.getProperty("Username"));

            // Starts from the first home position, and this variable is not reset between finds.
            // If no position covers a visit date, the position chosen for the previous find is
            // kept.
            HomePosition home = data.home.get(0);
            for (FindVO find : findList) {
                // use the last home position that is valid at the visit date
            	for (HomePosition homePos : data.home) {
            		// Every position is checked without a break, so when several cover the date,
            		// the last one in the list wins.
            		if (homePos.includes(find.getFoundLog().getVisitDate())) {
            			home = homePos;
            		}
            	}
                double distance = find.getGeocache().getWaypoint().getDistance(home.getWayPoint());
                // Upper bounds are inclusive: a distance of exactly 10 falls into finds[0], 10.5
                // into finds[1], and exactly 1000 into finds[8]. Anything that passes no test,
                // including negative values or NaN, lands in the else branch.
                if (distance > 1000) {
                    finds[9]++;
                } else if (distance > 500 && distance <= 1000) {
                    finds[8]++;
                } else if (distance > 200 && distance <= 500) {
                    finds[7]++;
                } else if (distance > 100 && distance <= 200) {
                    finds[6]++;
                } else if (distance > 50 && distance <= 100) {
                    finds[5]++;
                } else if (distance > 40 && distance <= 50) {
                    finds[4]++;
                } else if (distance > 30 && distance <= 40) {
                    finds[3]++;
                } else if (distance > 20 && distance <= 30) {
                    finds[2]++;
                } else if (distance > 10 && distance <= 20) {
                    finds[1]++;
                } else {
                    finds[0]++;
                }
            }
        } catch (SQLException ex) {
            LOGGER.error(ex);
            // Shows error code 100; execution continues so that a chart is still produced.
            ErrorMsg.show(100, ex);
        }
        // Bar chart if the section's own flag is "true", or if both the general bar-chart flag and
        // the use-general-config flag are "true". Both of these default to "true", so the bar
        // chart is the default.
        if (properties.getProperty("EntfernungsverteilungBarChart", "false").contentEquals("true") ||
        		(properties.getProperty("BarChartGeneral", "true").contentEquals("true") && 
        				(properties.getProperty("EntfernungsverteilungUseGeneralConfig", "true").contentEquals("true")))) {
        	generateBarChart(finds, data);
        } else {
            generatePieChart(finds, data);
        }
    }

	@Override
	public void generate(StatisticData data, JPanel panel) {
		// Must match the condition in build. Otherwise the table fields or distanceFromHomeGraph
		// read here were not filled.
		if (properties.getProperty("EntfernungsverteilungBarChart", "false").contentEquals("true") ||
        		(properties.getProperty("BarChartGeneral", "true").contentEquals("true") && 
        				(properties.getProperty("EntfernungsverteilungUseGeneralConfig", "true").contentEquals("true")))) {
			// Row 0 is the header. Column 3 holds the bar length as JLabel text, which is swapped
			// for a PercentageBar only while the table is being built.
			for (int i = 1; i < data.distanceFromHomeTableData.length; i++) {
				data.distanceFromHomeTableData[i][3] = 
						new PercentageBar(Integer.decode(((JLabel)data.distanceFromHomeTableData[i][3]).getText()));
			}
			panel.add(createAndFillTable(data.distanceFromHomeTableData, data.distanceFromHomeFormatData,
					data.distanceFromHomeTablecolumnWidth));
			// Restores the JLabels so that a later call of generate can decode the lengths again.
			for (int i = 1; i < data.distanceFromHomeTableData.length; i++) {
				data.distanceFromHomeTableData[i][3] = 
						new JLabel(((PercentageBar)data.distanceFromHomeTableData[i][3]).getLength().toString());
			}
		} else {
			panel.add(data.distanceFromHomeGraph);
		}
	}

    @Override
    public String generateHTML(StatisticData data) {
    	return data.distanceFromHomeViewChart;
    }

    /**
     * Generiert ein Balkendiagramm mit den Entfernungen.
     * 
     * @param finds Array mit den ermittelten Daten
     * @param data
     */
    private void generateBarChart(Integer[] finds, StatisticData data) {
    	List<String> distances = Arrays.asList(DISTANCES);
    	HTMLBarChart distanceChart = new HTMLBarChart ("Entfernung", distances, Arrays.asList(finds), 
        		data.tabHeaderStyle, data.tableStyle, Integer.parseInt(data.pageWidth), 
        		"#" + properties.getProperty("BarColor", "000066"));
        // The HTML output comes from HTMLBarChart; the rest of the method builds the Swing table
        // data kept alongside it.
        data.distanceFromHomeViewChart = distanceChart.generate();
        data.distanceFromHomeTableData = new JComponent[11][4];
        JComponent[] headerData = {new JLabel("Entfernung"), new JLabel("Anzahl"),
       		 new JLabel("%"), new JLabel("")};
        data.distanceFromHomeTableData[0] = headerData;
        data.distanceFromHomeFormatData = new FormatData[11][4];
        FormatData[] headerFormat = {
       		 new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), 
       				 "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 2, stdFont.deriveFont(11.0f), true),
       		 new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), 
       				 "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11.0f), true),
       		 new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), 
       				 "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11.0f), true),
       		 new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), 
       				 "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11.0f), true) };
        data.distanceFromHomeFormatData[0] = headerFormat;
        // Only the bar column gets an explicit width, equal to the longest bar the chart computed.
        Integer[] columnWidth = { 0, 0, 0, distanceChart.getCalculatedMaxSize() };
        data.distanceFromHomeTablecolumnWidth = columnWidth;
        for (int i = 0; i < DISTANCES.length; i++) {
        	// Percent is count divided by the chart's total, e.g. 3 of 12 finds gives "25.0". Bar
        	// length scales the count against the largest count, rounded to a whole number, e.g. 5
        	// with a maximum of 20 and a max size of 200 gives 50.
        	JComponent[] rowData = {
       			 new JLabel(DISTANCES[i]),
       			 new JLabel(finds[i].toString()),
       			 new JLabel(new DecimalFormat("#,###,###,##0.0").format((float)finds[i]/distanceChart.getCalculatedSum()*100)),
       			 new JLabel(Integer.decode(new DecimalFormat("0").format((float)finds[i]/(distanceChart.
       					 getCalculatedMaxValue())*distanceChart.getCalculatedMaxSize())).toString()) };
        	data.distanceFromHomeTableData[i + 1] = rowData;
        	FormatData[] rowFormat = {
           		 new FormatData("#" + properties.getProperty("TableFGColor", "000000"), 
           				 "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 2, stdFont.deriveFont(11.0f), true),
           		 new FormatData("#" + properties.getProperty("TableFGColor", "000000"), 
           				 "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11.0f), true),
           		 new FormatData("#" + properties.getProperty("TableFGColor", "000000"), 
           				 "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11.0f), true),
           		 new FormatData("#" + properties.getProperty("TableFGColor", "000000"), 
           				 "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11.0f), true) };
        	data.distanceFromHomeFormatData[i + 1] = rowFormat;
        }
    }

    /**
     * Generiert ein Kuchendiagramm mit den Entfernungen.
     * 
     * @param finds Array mit den ermittelten Daten
     * @param data
     */
    private void generatePieChart(Integer[] finds, StatisticData data) {
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        for (int i = 0; i < finds.length; i++) {
            dataset.addValue(finds[i], "Entfernung", DISTANCES[i]);
        }
        // The dataset has the single row "Entfernung", so row 0 taken by row yields one slice per
        // distance band.
        PieDataset pieDataset = new CategoryToPieDataset(dataset, TableOrder.BY_ROW, 0);
        // Create chart
		PiePlot piePlot = new PiePlot3D(pieDataset);
		piePlot.setStartAngle(0D);
		// Bands with zero finds get no slice and no label.
		piePlot.setIgnoreZeroValues(true);
		JFreeChart pieChart = new JFreeChart(piePlot);
		pieChart.setAntiAlias(true);
		// The gradient runs vertically from the start colour at y=0 to the stop colour at
		// (pageWidth-200)/3, computed in integer arithmetic. For a page width of 800 that is
		// y=200. Colours are parsed from "#rrggbb" strings by Integer.decode.
		GradientPaint gradient = new GradientPaint(0F, 0F, new Color(Integer.decode("#" + properties.getProperty("GrafikBGColorStart", "99ff99"))), 0F, (Integer.valueOf(data.pageWidth) - 200)/3, new Color(Integer.decode("#" + properties.getProperty("GrafikBGColorStop", "ffffff"))));
		piePlot.setBackgroundPaint(gradient);
		// Create Label
		CustomLabelGenerator customLabel = new CustomLabelGenerator();
		piePlot.setLabelGenerator(customLabel);
		pieChart.setBackgroundPaint(gradient);
		pieChart.setBorderVisible(true);
		pieChart.getLegend().setItemPaint(new Color(Integer.decode("#" + properties.getProperty("GrafikFGColor", "000000"))));
		pieChart.getLegend().setPosition(RectangleEdge.RIGHT);

        ByteArrayOutputStream myStream = new ByteArrayOutputStream();
        try {
            // Renders at pageWidth by pageWidth/3 pixels, e.g. 800x266, and writes the image as
            // PNG into memory.
            ImageIO.write(pieChart.createBufferedImage(Integer.valueOf(data.pageWidth), Integer.valueOf(data.pageWidth) / 3), 
           		 "png", myStream);
        } catch (IOException ex) {
            LOGGER.error(ex);
            // On failure the stream may be empty, and the img tag below is still built from
            // whatever bytes it holds.
            ErrorMsg.show(700, ex);
        }
		// Embeds the PNG as a Base64 data URI, so the HTML needs no separate image file.
		data.distanceFromHomeViewChart = "<img alt='Ihr Browser kann diese Grafik nicht anzeigen' "
				+ "src='data:image/png;\n\rbase64," + Base64.encodeBase64String(myStream.toByteArray())
				+ "'>";
		// A second rendering of the same chart for the Swing panel, centred horizontally.
		data.distanceFromHomeGraph = new JLabel(new ImageIcon(pieChart.createBufferedImage
				(Integer.valueOf(data.pageWidth), Integer.valueOf(data.pageWidth)/3)));
		data.distanceFromHomeGraph.setAlignmentX(0.5f);
    }


}
