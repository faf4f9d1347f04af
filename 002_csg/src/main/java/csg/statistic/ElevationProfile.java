/*
 * Draws the user's finds as elevation line charts, with one point per find that has a waypoint
 * elevation, plotted against a running find number. build reads the finds in the order persistence
 * returns them and cuts the series into one or more charts. Each chart is rendered twice: once as
 * a base64 PNG appended to StatisticData.elevationProfileHTML, and once as a JLabel added to the
 * StatisticData.elevationProfile panel. generate and generateHTML only hand over those two fields,
 * so build has to run first.
 */
package csg.statistic;

import csg.datamodel.FindVO;
import csg.datamodel.StatisticData;
import csg.statistic.annotations.StatisticParagraph;
import csg.util.ErrorMsg;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.codec.binary.Base64;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.DefaultXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Generates the "Hoehenprofil" Section:
 * <ul>
 * <li>A Graphic showing the elevation above sea level of all finds.</li>
 * </ul>
 */
@StatisticParagraph(name = "Höhenprofil")
public class ElevationProfile extends AbstractStatisticParagraph {

	@Override
	public void build(StatisticData data) {

		// Counts only finds that have an elevation. It starts at 1 so that it equals the x value
		// of the point just added when the split test runs.
		Integer currentCache = 1;
		try {
			Integer caches = persistence.getFoundCachesCount(properties.getProperty("Username"));
			// Used below as the y-axis ceiling, so every chart shares the same vertical scale.
			Integer maxHeight = persistence.getMaxElevationOfFinds();
			data.elevationProfile = new JPanel();
			data.elevationProfile.setLayout(new BoxLayout( data.elevationProfile, BoxLayout.PAGE_AXIS ));
			Integer cachesPerGraph;
			
			// Wenn nicht aufgeteilt werden soll --> Alle Caches in einem Diagramm
			if(properties.getProperty("HoehenprofilAufteilen", "false").equalsIgnoreCase("false")) {
				// Without splitting, the modulo test first fires when the counter reaches the
				// total found count, which gives one chart.
				cachesPerGraph = caches;
			}
			// Wenn aufgeteilt werden soll
			else {
				// With splitting, this value is the number of points per chart. For example, with
				// 100 a chart closes at points 100, 200 and so on.
				cachesPerGraph = Integer.parseInt(properties.getProperty("angezeigteJahreHoehenprofil", "1"));
			}
			
			// The collection of data for the XY-Diagram 
			XYSeries elevation = new XYSeries("");
			
			// The HTML-String
			data.elevationProfileHTML = "";
			
			
			
			//Adds all elevation data to the XYSeries
			Integer printedGraphs = 0;
			List<FindVO> findList = persistence
					.getFindsByUsernameOrdered(properties.getProperty("Username"));
			for (FindVO find : findList) {
				if(find.getGeocache().getWaypoint().getElevation() != null) {
					elevation.add(new Double(currentCache), new Double(find.getGeocache().getWaypoint().getElevation()));
					
					// A chart is emitted when the counter hits a multiple of the chart size. When
					// splitting, it is also emitted at caches-1, which flushes a last partial
					// chart.
					if(currentCache % cachesPerGraph == 0 
							|| (currentCache == (caches-1) && properties.getProperty("HoehenprofilAufteilen", "false").equalsIgnoreCase("true"))) {

						
						// Create Plot
						XYSeriesCollection myDataset = new XYSeriesCollection();
						myDataset.addSeries(elevation);
						final JFreeChart chart = ChartFactory.createXYLineChart("","Fund Nr.","Höhe (m)",
								myDataset,PlotOrientation.VERTICAL,false,false,false);
						

						// Style XYPlot
						final XYPlot xyPlot = (XYPlot) chart.getPlot();
						// Set the rendering of dots
						XYItemRenderer itemRenderer = new DefaultXYItemRenderer();
						xyPlot.setRenderer(itemRenderer);
						// Integer.decode reads "#RRGGBB" as a hexadecimal RGB integer. The same
						// pattern is used for every colour property below.
						itemRenderer.setSeriesPaint(0, 
								new Color(Integer.decode("#" + properties.getProperty("BarColor", "000066")).intValue()));
						itemRenderer.setSeriesShape(0, new Rectangle());
						
						
						//Range and Domain Axis Style
						// Choose axis of plot
						ValueAxis domainAxis = xyPlot.getDomainAxis();
						// The range axis is later fixed to 0 through maxHeight plus a tenth of it,
						// using integer division. For example, a maxHeight of 2962 gives an upper
						// bound of 3258.
						ValueAxis rangeAxis = xyPlot.getRangeAxis();
						
						// RangeAxis Style
						rangeAxis.setAxisLinePaint(
							new Color(Integer.decode("#" + properties.getProperty("GrafikFGColor", "000000")).intValue()));
						rangeAxis.setTickLabelPaint( 
							new Color(Integer.decode("#" + properties.getProperty("GrafikFGColor", "000000")).intValue()));
						rangeAxis.setTickMarkPaint(
							new Color(Integer.decode("#" + properties.getProperty("GrafikFGColor", "000000")).intValue()));
						// Range of Y-Axis
						rangeAxis.setRange(0, maxHeight+maxHeight/10);
						// DomainAxis Style
						domainAxis.setLabelPaint(
								new Color(Integer.decode("#" + properties.getProperty("GrafikFGColor", "000000")).intValue()));
						domainAxis.setTickMarksVisible(true);
						domainAxis.setTickLabelsVisible(true);
						
						
						// The x values keep counting across charts, so each split chart shows its
						// own window. With 100 per chart, the second chart (printedGraphs 1) spans
						// 101 to 200.
						if(properties.getProperty("HoehenprofilAufteilen", "false").equalsIgnoreCase("true")) {
							domainAxis.setRange(
									(printedGraphs * cachesPerGraph) + 1, 
									(printedGraphs+1) * cachesPerGraph);
						}
						
						
						chart.removeLegend();
				        chart.setAntiAlias(true);
				        // The gradient runs vertically from y 0 to (pageWidth-200)/3. For example,
				        // a pageWidth of 800 gives 200, and below that the stop colour fills the
				        // rest.
				        GradientPaint gradient = new GradientPaint(
				        		0.0f, 0.0f, new Color(Integer.decode("#" + properties.getProperty("GrafikBGColorStart", "99ff99")).intValue()), 0.0f, 
				        		(Integer.valueOf(data.pageWidth)-200)/3,  new Color(Integer.decode("#" + properties.getProperty("GrafikBGColorStop", "ffffff")).intValue()));
				        xyPlot.setBackgroundPaint(gradient);
				        chart.setBackgroundPaint(gradient);
				        chart.setBorderVisible(true);
				        
				        // Write the image to a buffer in base64 to insert it into html
				        ByteArrayOutputStream myStream = new ByteArrayOutputStream();
				        try {
				        	// The image is pageWidth wide and a third of that high, so 800 gives
				        	// 800x266.
				        	ImageIO.write(chart.createBufferedImage(Integer.valueOf(data.pageWidth), Integer.valueOf(data.pageWidth)/3), "png", myStream);
				        } 
				        catch (IOException ex) {
				        	LOGGER.error(ex);
				        	ErrorMsg.show(700, ex);
				        }
				        // The PNG bytes are inlined as a data URI, so the HTML needs no separate
				        // image file. Each chart appends another img tag.
				        data.elevationProfileHTML += "<img alt='Ihre Software kann diese Grafik nicht "
				        		+ "anzeigen. Bitte verwenden Sie eine aktuelle Version eines richtigen "
				        		+ "Webbrowser wie Mozilla Firefox, Google Chrome oder Opera.' "
				        		+ "src='data:image/png;\n\rbase64,"
				        		+ Base64.encodeBase64String(myStream.toByteArray()) + "'>";
						
						// Add the Diagram to the Swing panel
						data.elevationProfile.add(
								new JLabel(new ImageIcon(
										chart.createBufferedImage(Integer.valueOf(data.pageWidth), Integer.valueOf(data.pageWidth)/3))));
						
						
						
						data.elevationProfile.setAlignmentX(JPanel.CENTER_ALIGNMENT);
						
						// Emptying the series lets the next chart start with only its own points.
						// The dataset of the chart just rendered is no longer needed.
						elevation.clear();
						printedGraphs++;
					}
					currentCache++;
				}
			}
		} catch (SQLException ex) {
			// A query failure stops the whole build, leaving whatever charts were already
			// produced.
			ErrorMsg.show(100, ex);
		}
	}
	/**
	 * Adds the panel that build filled.
	 */
	@Override
	public void generate(StatisticData data, JPanel mainPanel) {
		mainPanel.add(data.elevationProfile);
	}
	/**
	 * Returns the concatenated img tags that build produced, which are empty if no chart was
	 * emitted.
	 */
	@Override
	public String generateHTML(StatisticData data) {
		return data.elevationProfileHTML;
	}
	
}
