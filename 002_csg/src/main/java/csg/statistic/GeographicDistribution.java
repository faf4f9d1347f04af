/*
 * Builds the geographic-distribution section of the statistics. Each find of the configured user
 * is sorted into one of eight 45-degree compass sectors by its bearing from the home position
 * valid on its visit date, and for each sector the count, the mean distance and the largest
 * distance are collected. These three series become spider-web charts that share one gradient
 * background. The charts are rendered twice: once as PNG bytes embedded in an HTML fragment, and
 * once as images in a Swing panel. Both results are stored in the StatisticData, so build must run
 * before generate or generateHTML, which only hand out what build stored.
 */
package csg.statistic;

import csg.datamodel.FindVO;
import csg.datamodel.HomePosition;
import csg.datamodel.StatisticData;
import csg.statistic.annotations.StatisticParagraph;
import csg.util.ErrorMsg;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GradientPaint;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.codec.binary.Base64;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.SpiderWebPlot;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Der Abschnitt Geographische Verteilung
 */
@StatisticParagraph(name = "Geographische Verteilung")
public class GeographicDistribution extends AbstractStatisticParagraph {

	/**
	 * Fills data.geographicView and data.geographicViewPanel. A database failure is logged and
	 * reported through ErrorMsg, and the charts are then still drawn from the zero-filled arrays.
	 * data.home must hold at least one entry, because its first entry is read before any find is
	 * examined.
	 */
	@Override
	public void build(StatisticData data) {

		// Per-sector sums of distance, turned into means after the loop. Index 0 is north, and the
		// indices run clockwise through NO, O, SO, S, SW, W and NW.
		Double[] averageDistance = new Double[] { 0d, 0d, 0d, 0d, 0d, 0d, 0d, 0d };

		// Largest distance per sector. Because it starts at 0, a sector without finds shows 0.
		Double[] maxDistance = new Double[] { 0d, 0d, 0d, 0d, 0d, 0d, 0d, 0d };

		// Find count per sector, which is also the divisor for the means. Indices 0 to 7 match the
		// sectors.
		Integer[] values = new Integer[] { 0, 0, 0, 0, 0, 0, 0, 0, 0 };

		DefaultCategoryDataset cacheCountDataset = new DefaultCategoryDataset();

		DefaultCategoryDataset avgDistanceDataset = new DefaultCategoryDataset();

		DefaultCategoryDataset maxDistanceDataset = new DefaultCategoryDataset();

		try {
			List<FindVO> findList = persistence.getFindsByUsernameOrdered(properties.getProperty("Username"));
			// Fallback home for a find whose visit date no entry includes. The variable is not
			// reset per find, so an unmatched find keeps the home chosen for the previous find,
			// which is the first entry only until some find matches.
			HomePosition home = data.home.get(0);
			for (FindVO find : findList) {
				// Wähle den passenden Home-Wert aus
				for (HomePosition homePos : data.home) {
					// When several entries include the date, the last one in data.home wins,
					// because the loop does not stop at the first match.
					if (homePos.includes(find.getFoundLog().getVisitDate()))
						home = homePos;
				}
				// Bearing from home to the cache, compared below in degrees against sectors
				// centred on the eight compass points.
				double direction = home.getWayPoint().getBearing(find.getGeocache().getWaypoint());
				double distance = home.getWayPoint().getDistance(find.getGeocache().getWaypoint());
				// North wraps around 0, hence the OR: 350 and 10 both land in index 0, while 100
				// lands in index 2. Each later range is half-open, so exactly 22.5 goes to NO, not
				// N. A NaN bearing fails every test, and that find is left out of all three
				// series.
				if (direction >= 337.5 || direction < 22.5) {
					values[0] += 1;
					averageDistance[0] += distance;
					// Running maximum. An equal distance keeps the stored value.
					maxDistance[0] = distance > maxDistance[0] ? distance : maxDistance[0];
				} else if (direction >= 22.5 && direction < 67.5) {
					values[1] += 1;
					averageDistance[1] += distance;
					maxDistance[1] = distance > maxDistance[1] ? distance : maxDistance[1];
				} else if (direction >= 67.5 && direction < 112.5) {
					values[2] += 1;
					averageDistance[2] += distance;
					maxDistance[2] = distance > maxDistance[2] ? distance : maxDistance[2];
				} else if (direction >= 112.5 && direction < 157.5) {
					values[3] += 1;
					averageDistance[3] += distance;
					maxDistance[3] = distance > maxDistance[3] ? distance : maxDistance[3];
				} else if (direction >= 157.5 && direction < 202.5) {
					values[4] += 1;
					averageDistance[4] += distance;
					maxDistance[4] = distance > maxDistance[4] ? distance : maxDistance[4];
				} else if (direction >= 202.5 && direction < 247.5) {
					values[5] += 1;
					averageDistance[5] += distance;
					maxDistance[5] = distance > maxDistance[5] ? distance : maxDistance[5];
				} else if (direction >= 247.5 && direction < 292.5) {
					values[6] += 1;
					averageDistance[6] += distance;
					maxDistance[6] = distance > maxDistance[6] ? distance : maxDistance[6];
				} else if (direction >= 292.5 && direction < 337.5) {
					values[7] += 1;
					averageDistance[7] += distance;
					maxDistance[7] = distance > maxDistance[7] ? distance : maxDistance[7];
				}

			}
			// Turns sums into means. For a sector without finds this computes 0.0 / 0, which gives
			// NaN rather than an exception, because the Double operand makes it floating-point
			// division. The loop sits inside the try, so after a database failure the means stay
			// 0.
			for (int i = 0; i < averageDistance.length; i++) {
				averageDistance[i] = averageDistance[i] / values[i];
			}
		} catch (SQLException e) {
			LOGGER.error(e);
			// The error is not rethrown, so the method carries on with whatever the arrays hold at
			// this point.
			ErrorMsg.show(100, e);
		}

		// Erstelle Diagramme
		DecimalFormat distanceFormat = new DecimalFormat("#");
		// Each category label carries its value, e.g. N (3) for three finds to the north. The
		// compass prefix keeps the labels distinct even when two sectors have equal values, which
		// matters because the dataset keys its values by row and column label.
		cacheCountDataset.addValue(values[0], "Anzahl", "N (" + values[0] + ")");
		cacheCountDataset.addValue(values[1], "Anzahl", "NO (" + values[1] + ")");
		cacheCountDataset.addValue(values[2], "Anzahl", "O (" + values[2] + ")");
		cacheCountDataset.addValue(values[3], "Anzahl", "SO (" + values[3] + ")");
		cacheCountDataset.addValue(values[4], "Anzahl", "S (" + values[4] + ")");
		cacheCountDataset.addValue(values[5], "Anzahl", "SW (" + values[5] + ")");
		cacheCountDataset.addValue(values[6], "Anzahl", "W (" + values[6] + ")");
		cacheCountDataset.addValue(values[7], "Anzahl", "NW (" + values[7] + ")");

		// The # pattern prints whole numbers with half-even rounding, so 12.5 shows as 12 and 13.5
		// as 14. The plotted value keeps its fraction.
		maxDistanceDataset.addValue(maxDistance[0], "Distanz", "N (" + distanceFormat.format(maxDistance[0]) + " km)");
		maxDistanceDataset.addValue(maxDistance[1], "Distanz", "NO (" + distanceFormat.format(maxDistance[1]) + " km)");
		maxDistanceDataset.addValue(maxDistance[2], "Distanz", "O (" + distanceFormat.format(maxDistance[2]) + " km)");
		maxDistanceDataset.addValue(maxDistance[3], "Distanz", "SO (" + distanceFormat.format(maxDistance[3]) + " km)");
		maxDistanceDataset.addValue(maxDistance[4], "Distanz", "S (" + distanceFormat.format(maxDistance[4]) + " km)");
		maxDistanceDataset.addValue(maxDistance[5], "Distanz", "SW (" + distanceFormat.format(maxDistance[5]) + " km)");
		maxDistanceDataset.addValue(maxDistance[6], "Distanz", "W (" + distanceFormat.format(maxDistance[6]) + " km)");
		maxDistanceDataset.addValue(maxDistance[7], "Distanz", "NW (" + distanceFormat.format(maxDistance[7]) + " km)");

		// A sector without finds carries NaN here, from the division above, both as the plotted
		// value and inside the label text.
		avgDistanceDataset.addValue(averageDistance[0], "Distanz",
				"N (" + distanceFormat.format(averageDistance[0]) + " km)");
		avgDistanceDataset.addValue(averageDistance[1], "Distanz",
				"NO (" + distanceFormat.format(averageDistance[1]) + " km)");
		avgDistanceDataset.addValue(averageDistance[2], "Distanz",
				"O (" + distanceFormat.format(averageDistance[2]) + " km)");
		avgDistanceDataset.addValue(averageDistance[3], "Distanz",
				"SO (" + distanceFormat.format(averageDistance[3]) + " km)");
		avgDistanceDataset.addValue(averageDistance[4], "Distanz",
				"S (" + distanceFormat.format(averageDistance[4]) + " km)");
		avgDistanceDataset.addValue(averageDistance[5], "Distanz",
				"SW (" + distanceFormat.format(averageDistance[5]) + " km)");
		avgDistanceDataset.addValue(averageDistance[6], "Distanz",
				"W (" + distanceFormat.format(averageDistance[6]) + " km)");
		avgDistanceDataset.addValue(averageDistance[7], "Distanz",
				"NW (" + distanceFormat.format(averageDistance[7]) + " km)");

		// Categories are drawn in the order they were added, with N first, so a start angle of 90
		// degrees puts north at the top.
		SpiderWebPlot cacheCountPlot = new SpiderWebPlot(cacheCountDataset);
		cacheCountPlot.setStartAngle(90); // Rotiere Grafik
		SpiderWebPlot maxDistancePlot = new SpiderWebPlot(maxDistanceDataset);
		maxDistancePlot.setStartAngle(90);
		SpiderWebPlot avgDistancePlot = new SpiderWebPlot(avgDistanceDataset);
		avgDistancePlot.setStartAngle(90);

		// Erstelle Verlauf
		JFreeChart cacheCountChart = new JFreeChart(cacheCountPlot);
		cacheCountChart.setAntiAlias(true);
		cacheCountChart.getLegend().setVisible(false);
		cacheCountChart.setTitle("nach Anzahl Funde");
		cacheCountChart.getTitle().setFont(new Font("Arial", 0, 12));

		// A single vertical gradient runs from GrafikBGColorStart at the top to GrafikBGColorStop
		// at y = (pageWidth - 200) / 3, and all three plots and charts share it. For a page width
		// of 800 it ends at 200 px, above the 266 px image height, and the area below takes the
		// stop colour. Colour properties are hex digits without #, so a malformed value makes
		// Integer.decode throw NumberFormatException.
		GradientPaint gradient = new GradientPaint(0, 0,
				new Color(Integer.decode("#" + properties.getProperty("GrafikBGColorStart", "99ff99"))), 0,
				(Integer.valueOf(data.pageWidth) - 200) / 3,
				new Color(Integer.decode("#" + properties.getProperty("GrafikBGColorStop", "ffffff"))));
		cacheCountPlot.setBackgroundPaint(gradient);
		// The count chart uses BarColor, while both distance charts use BarCDColor.
		cacheCountPlot.setSeriesPaint(new Color(Integer.decode("#" + properties.getProperty("BarColor", "000066"))));
		cacheCountChart.setBackgroundPaint(gradient);
		cacheCountChart.setBorderVisible(true);

		JFreeChart maxDistanceChart = new JFreeChart(maxDistancePlot);
		maxDistanceChart.setAntiAlias(true);
		maxDistanceChart.getLegend().setVisible(false);
		maxDistanceChart.setTitle("nach maximaler Entfernung");
		maxDistanceChart.getTitle().setFont(new Font("Arial", 0, 12));
		maxDistancePlot.setBackgroundPaint(gradient);
		maxDistancePlot.setSeriesPaint(new Color(Integer.decode("#" + properties.getProperty("BarCDColor", "ff6600"))));
		maxDistanceChart.setBackgroundPaint(gradient);
		maxDistanceChart.setBorderVisible(true);

		JFreeChart avgDistanceChart = new JFreeChart(avgDistancePlot);
		avgDistanceChart.setAntiAlias(true);
		avgDistanceChart.getLegend().setVisible(false);
		avgDistanceChart.setTitle("nach durchschnittlicher Entfernung");
		avgDistanceChart.getTitle().setFont(new Font("Arial", 0, 12));
		avgDistancePlot.setBackgroundPaint(gradient);
		avgDistancePlot.setSeriesPaint(new Color(Integer.decode("#" + properties.getProperty("BarCDColor", "ff6600"))));
		avgDistanceChart.setBackgroundPaint(gradient);
		avgDistanceChart.setBorderVisible(true);

		// Each chart gets a fresh stream so the three PNGs are not concatenated. On an
		// IOException, whatever was written so far is taken and embedded as it is.
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		try {
			// The image is half the page width wide and a third of it high, using integer
			// division: 800 gives 400 x 266. pageWidth must be integer text.
			ImageIO.write(cacheCountChart.createBufferedImage(Integer.valueOf(data.pageWidth) / 2, Integer.valueOf(data.pageWidth) / 3), "png",
					byteArrayOutputStream);
		} catch (IOException ex) {
			LOGGER.error(ex);
			ErrorMsg.show(700, ex);
		}
		byte[] cacheCountChartData = byteArrayOutputStream.toByteArray();
		byteArrayOutputStream = new ByteArrayOutputStream();
		try {
			ImageIO.write(maxDistanceChart.createBufferedImage(Integer.valueOf(data.pageWidth) / 2, Integer.valueOf(data.pageWidth) / 3), "png",
					byteArrayOutputStream);
		} catch (IOException ex) {
			LOGGER.error(ex);
			ErrorMsg.show(700, ex);
		}
		byte[] maxDistanceChartData = byteArrayOutputStream.toByteArray();
		byteArrayOutputStream = new ByteArrayOutputStream();
		try {
			ImageIO.write(avgDistanceChart.createBufferedImage(Integer.valueOf(data.pageWidth) / 2, Integer.valueOf(data.pageWidth) / 3), "png",
					byteArrayOutputStream);
		} catch (IOException ex) {
			LOGGER.error(ex);
			ErrorMsg.show(700, ex);
		}
		// In the HTML below, the count chart stands alone on top. Then a div as wide as the page
		// holds the maximum chart floated left with the mean chart beside it, and a final
		// paragraph clears the float.
		byte[] avgDistanceChartData = byteArrayOutputStream.toByteArray();

		// HTML
		data.geographicView = "<img alt='Ihr Browser kann diese Grafik nicht anzeigen' " + "src='data:image/png;" + '\n' + '\r' + "base64,"
				+ Base64.encodeBase64String(cacheCountChartData) + "'><p>" + "<div style='width: " + data.pageWidth + "px'>"
				+ "<img style ='float: left;'  alt='Ihr Browser kann diese Grafik nicht anzeigen' " + "src='data:image/png;" + '\n' + '\r'
				+ "base64," + Base64.encodeBase64String(maxDistanceChartData) + "'>"
				+ "<img alt='Ihr Browser kann diese Grafik nicht anzeigen' " + "src='data:image/png;" + '\n' + '\r' + "base64,"
				+ Base64.encodeBase64String(avgDistanceChartData) + "'></div><p style='clear: both'>";

		// Panel
		data.geographicViewPanel = new JPanel();
		// Vertical layout: the count chart is centred on top, a blank label acts as spacer, and
		// then comes a centred row with the maximum and mean charts 10 px apart. The charts are
		// rendered again at the same size here rather than reusing the PNG bytes.
		data.geographicViewPanel.setLayout(new BoxLayout(data.geographicViewPanel, BoxLayout.PAGE_AXIS));
		JPanel helpPanel = new JPanel();
		// Transparent, like the outer panel, so the parent's background shows around the charts.
		helpPanel.setOpaque(false);
		helpPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 0));
		helpPanel.add(new JLabel(new ImageIcon(maxDistanceChart.createBufferedImage(Integer.valueOf(data.pageWidth) / 2, Integer.valueOf(data.pageWidth) / 3))));
		helpPanel.add(new JLabel(new ImageIcon(avgDistanceChart.createBufferedImage(Integer.valueOf(data.pageWidth) / 2, Integer.valueOf(data.pageWidth) / 3))));
		JLabel cacheCountLabel = new JLabel(new ImageIcon(cacheCountChart.createBufferedImage(Integer.valueOf(data.pageWidth) / 2, Integer.valueOf(data.pageWidth) / 3)));
		cacheCountLabel.setAlignmentX(JComponent.CENTER_ALIGNMENT);
		data.geographicViewPanel.add(cacheCountLabel);
		data.geographicViewPanel.add(new JLabel(" "));
		data.geographicViewPanel.add(helpPanel);
		data.geographicViewPanel.setOpaque(false);
	}

	/**
	 * Adds the panel stored by build, so build must have run first on the same data.
	 */
	@Override
	public void generate(StatisticData data, JPanel panel) {
		panel.add(data.geographicViewPanel);
	}

	/**
	 * Returns the HTML fragment stored by build.
	 */
	@Override
	public String generateHTML(StatisticData data) {
		return data.geographicView;
	}
}
