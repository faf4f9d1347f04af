/*
 * Shows how many of a user's cache days had one find, two finds and so on, as a JFreeChart image.
 * build loads the cache days, counts how many days share each find count and draws either a bar
 * chart or a 3D pie chart, depending on the properties. It then keeps the result twice: as a
 * base64 PNG data URI for the HTML page and as a JLabel for the Swing panel. generate and
 * generateHTML only return what build stored.
 */
package csg.statistic;

import csg.datamodel.CacheDay;
import csg.datamodel.StatisticData;
import csg.presentation.CsgBarRenderer;
import csg.presentation.CustomLabelGenerator;
import csg.statistic.annotations.StatisticParagraph;
import csg.util.ErrorMsg;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.codec.binary.Base64;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.CategoryToPieDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.ui.RectangleEdge;
import org.jfree.util.TableOrder;

@StatisticParagraph(name = "Verteilung Funde pro Cachetag")
public class CachesPerDayDistribution extends AbstractStatisticParagraph {

    @Override
	public void build(final StatisticData data) {
		// The largest number of days that share one find count; it sets the top of the bar chart's
		// value axis.
		Integer maxFinds = 0;
		final DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		try {
			final List<CacheDay> cacheDayList = persistence.getCacheDays(properties.getProperty("Username"));
			// The first entry's count sets the array size, so the list must come with the largest
			// find count first. Each count from 1 up to that maximum gets the slot count - 1.
			Integer maxFindsPerDay = cacheDayList.get(0).getFindCount();
			Integer[] findArray = new Integer[maxFindsPerDay];
			for (int i = 0; i < findArray.length; i++) findArray[i] = 0;
			// For example, days with 3, 1 and 1 finds give findArray [2, 0, 1] and maxFinds 2.
			for (CacheDay cacheDay : cacheDayList) {
				Integer count = cacheDay.getFindCount();
				findArray[count - 1] = findArray[count - 1] + 1;
				maxFinds = (findArray[count - 1] > maxFinds ? findArray[count - 1] : maxFinds);
			}
			for (Integer i = 0; i < findArray.length; i++) {
				// The categories are the find counts 1 to n, including counts that no day had,
				// which get zero.
				dataset.addValue(findArray[i], "Caches", Integer.valueOf(i + 1));
			}
		} catch (final SQLException ex) {
			LOGGER.error(ex);
			ErrorMsg.show(100, ex);
			// After a database error no chart is made and the chart fields in data are not set by
			// this call.
			return;
		}

		BarRenderer barRenderer;
		JFreeChart chart;
		// A bar chart is used if this paragraph asks for one explicitly, or if the general bar
		// setting and the use of the general config are both "true". Because both default to
		// "true", a bar chart is drawn unless the properties say otherwise.
		if (properties.getProperty("CachesProTagverteilungBarChart", "false").contentEquals("true")
				|| (properties.getProperty("BarChartGeneral", "true").contentEquals("true")
				        && properties.getProperty("CachesProTagverteilungUseGeneralConfig", "true").contentEquals("true"))) {
			barRenderer = new CsgBarRenderer();
			// Setting custom series colors
			barRenderer.setSeriesPaint(0, new java.awt.Color(Integer.decode("#"+properties.getProperty("BarColor", "000066"))));
			
			// Setting general bar settings
			barRenderer.setItemMargin(-0.4);
			barRenderer.setMaximumBarWidth(0.07d);
			barRenderer.setShadowVisible(true);

			// Setting up axes
			final NumberAxis numberAxis = new NumberAxis();
			final CategoryAxis categoryAxis = new CategoryAxis();
			// Extra room above the tallest bar for its value label, shrinking as the page gets
			// wider. For example, a page width of 800 gives 1.25 times maxFinds.
			numberAxis.setUpperBound(maxFinds * (1.0 + 200.0 / Double.valueOf(data.pageWidth)));
			numberAxis.setAxisLinePaint(new java.awt.Color(Integer.decode("#"+properties.getProperty("GrafikFGColor", "000000"))));
			numberAxis.setTickLabelPaint(new java.awt.Color(Integer.decode("#"+properties.getProperty("GrafikFGColor", "000000"))));
			numberAxis.setTickMarkPaint(new java.awt.Color(Integer.decode("#"+properties.getProperty("GrafikFGColor", "000000"))));
			categoryAxis.setAxisLinePaint(new java.awt.Color(Integer.decode("#"+properties.getProperty("GrafikFGColor", "000000"))));
			categoryAxis.setLabelPaint(new java.awt.Color(Integer.decode("#"+properties.getProperty("GrafikFGColor", "000000"))));
			categoryAxis.setTickLabelPaint(new java.awt.Color(Integer.decode("#"+properties.getProperty("GrafikFGColor", "000000"))));
			categoryAxis.setTickMarkPaint(new java.awt.Color(Integer.decode("#"+properties.getProperty("GrafikFGColor", "000000"))));
		
			final CategoryPlot categoryPlot = new CategoryPlot(dataset, categoryAxis, numberAxis, barRenderer);
			// Number format
			final DecimalFormat decimalFormat = new DecimalFormat("##,###");
			
			// Setting up number labels above bars
			barRenderer.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator("{2}", decimalFormat));
			barRenderer.setBaseItemLabelFont(new Font("Arial", Font.BOLD, 10));
			barRenderer.setSeriesItemLabelPaint(0, new java.awt.Color(Integer.decode("#"+properties.getProperty("BarColor", "000066"))));
			barRenderer.setSeriesItemLabelPaint(1, new java.awt.Color(Integer.decode("#"+properties.getProperty("BarCDColor", "ff6600"))));			
			barRenderer.setBaseItemLabelsVisible(true);
			barRenderer.setBaseItemLabelsVisible(true);
			
			// Creating chart itself
			chart = new JFreeChart(categoryPlot);
			chart.setAntiAlias(true);
			// The gradient runs vertically from the top down to (pageWidth - 200) / 3.
			final GradientPaint dataAreaGradient = new GradientPaint(0, 0, new java.awt.Color(Integer.decode("#"+properties.getProperty("GrafikBGColorStart", "99ff99"))), 0,
					((Integer.valueOf(data.pageWidth) - 200) / 3), new java.awt.Color(Integer.decode("#"
					+properties.getProperty("GrafikBGColorStop", "ffffff"))));
			categoryPlot.setBackgroundPaint(dataAreaGradient);
			chart.setBackgroundPaint(dataAreaGradient);
			chart.setBorderVisible(true);
			// There is only the single "Caches" series, so the legend is hidden.
			chart.getLegend().setVisible(false);
		}
		else {
			// Row 0 is the single "Caches" row, so each find count becomes one slice.
			final PieDataset pieDataset = new CategoryToPieDataset(dataset, TableOrder.BY_ROW, 0);
			final PiePlot piePlot = new PiePlot3D(pieDataset);
			piePlot.setStartAngle(0.0D);
			// Zero values are skipped, so find counts no day had get no slice.
			piePlot.setIgnoreZeroValues(true);
			chart = new JFreeChart(piePlot);
			chart.setAntiAlias(true);
			final GradientPaint gradient = new GradientPaint(0, 0, new java.awt.Color(Integer.decode("#"+properties.getProperty("GrafikBGColorStart", "99ff99"))), 0,
					((Integer.valueOf(data.pageWidth) - 200) / 3), new java.awt.Color(Integer.decode("#"
					+properties.getProperty("GrafikBGColorStop", "ffffff"))));
			piePlot.setBackgroundPaint(gradient);
			piePlot.setLabelGenerator(new CustomLabelGenerator());
			chart.setBackgroundPaint(gradient);
			chart.setBorderVisible(true);
			chart.getLegend().setItemPaint(new java.awt.Color(Integer.decode("#"+properties.getProperty("GrafikFGColor", "000000"))));
			chart.getLegend().setPosition(RectangleEdge.RIGHT);
		}

		final ByteArrayOutputStream fos = new ByteArrayOutputStream();
		try {
			// The image is as wide as the page and one third as high.
			ImageIO.write(chart.createBufferedImage(Integer.valueOf(data.pageWidth), Integer.valueOf(data.pageWidth) / 3), "png", fos);
		} catch (final IOException ex1) {
			LOGGER.error(ex1);
			// After a write error the stream may be empty or incomplete, yet the HTML image tag is
			// still built from its bytes.
			ErrorMsg.show(700, ex1);
		}
		data.cachesPerDayChart =
				"<img alt='Ihr Browser kann diese Grafik nicht anzeigen' src='data:image/png;\n\rbase64,"
				+ Base64.encodeBase64String(
				fos.toByteArray()) + "'>";
		// A second image of the same size is rendered for the Swing view.
		data.cachesPerDayGraph = new JLabel(new ImageIcon(chart.createBufferedImage(Integer.valueOf(data.pageWidth), Integer.valueOf(data.pageWidth) / 3)));
		data.cachesPerDayGraph.setAlignmentX(0.5f);
	}

	@Override
	public void generate(final StatisticData data, final JPanel panel) {
		// Adds the label that build set. If build failed at the database step, the field was not
		// set by that run.
		panel.add(data.cachesPerDayGraph);
	}

	@Override
	public String generateHTML(final StatisticData data) {
		return data.cachesPerDayChart;
	}
}
