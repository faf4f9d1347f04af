/*
 * Sorts the user's finds into five difficulty classes by each cache's difficulty and terrain
 * ratings. The counts are then shown either as a bar chart, with an HTML bar chart plus a Swing
 * table of percentage bars, or as a 3D pie chart rendered to PNG. The choice depends on the same
 * property test in build and generate, so both must see the same settings. build stores everything
 * on StatisticData; generate adds the Swing view to a panel, and generateHTML returns either the
 * bar-chart markup or an inline base64 image.
 */
package csg.statistic;

import csg.datamodel.FindVO;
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
import java.util.ArrayList;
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

@StatisticParagraph(name = "Verteilung nach Gesamtschwierigkeit")
public class OverallDifficultyDistribution extends AbstractStatisticParagraph
{	
	@Override
	public void build(final StatisticData statisticData)
	{
		// die[k] counts finds in class k, where the index follows the label order below: 0 leicht,
		// 1 normal, 2 schwer, 3 extrem, 4 hcc.
		final Integer die[] = { 0, 0, 0, 0, 0 };
		
		// The labels hold &amp; for HTML. The Swing table and pie chart turn it back into a plain
		// & before display.
		List<String> schwierigkeit = new ArrayList<String>() {
			private static final long serialVersionUID = 8822726071362911539L;

			{
			add("leicht (D&amp;T < 2)");
			add("normal (D/T > 1.5)");
			add("schwer (D*T > 7 & D/T > 3)");
			add("extrem (D*T > 13 & D/T = 5)");
			add("hcc (D&amp;T > 4)");
		}};
		
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		
		try
		{
			List<FindVO> findsList = persistence.getFindsByUsernameOrderedByFindDate(properties.getProperty("Username"), -1);
			for (FindVO find : findsList)
			{
				Double difficulty = find.getGeocache().getDifficulty();
				Double terrain = find.getGeocache().getTerrain();
				// The chain is tested hardest class first, and each find is counted once, in the
				// first class it matches. For example, D4.5/T4.5 is hcc, D3/T5 is extrem, D2.5/T3
				// is schwer (product 7.5), D2/T1 is normal, and D1.5/T1.5 reaches the last test
				// and counts as leicht.
				if(difficulty > 4 && terrain > 4)
				{
					// HCC
					die[4] = die[4] + 1;
				}
				else if(difficulty * terrain > 13 || difficulty == 5 || terrain == 5)
				{
					// Extrem
					die[3] = die[3] + 1;				
				}
				else if(difficulty * terrain > 7 || difficulty > 3 || terrain > 3)
				{
					// Schwer
					die[2] = die[2] + 1;
				}
				else if(difficulty > 1.5 || terrain > 1.5)
				{
					// Normal
					die[1] = die[1] + 1;
				}
				else if(difficulty < 2 && terrain < 2)
				{
					// Leicht
					die[0] = die[0] + 1;
				}
			}
		}
		catch (SQLException e)
		{
			// After a database error the counts stay as far as they got, and the chart below is
			// still built from them.
			LOGGER.error(e);
			ErrorMsg.show(100,e);
		}

		// -------------- Barchart ----------------------------
		if (properties.getProperty("SchwierigkeitsverteilungBarChart", "false").contentEquals("true") || (properties.getProperty("BarChartGeneral", "true").contentEquals("true") && properties.getProperty("SchwierigkeitsverteilungUseGeneralConfig", "true").contentEquals("true")))
		{
			// The bar view is chosen when it is switched on directly, or when the general bar
			// setting is on and this paragraph follows the general config. generate repeats this
			// exact test to decide what to read.
			HTMLBarChart difficultyChart = new HTMLBarChart("Schwierigkeit", schwierigkeit, Arrays.asList(die),
					statisticData.tabHeaderStyle, statisticData.tableStyle, Integer.parseInt(statisticData.pageWidth),
					"#" + properties.getProperty("BarColor", "000066"));

			// This HTML markup is what generateHTML returns in bar mode.
			statisticData.difficultyViewChart = difficultyChart.generate();

			// -------------- Tabelle ----------------------------
			Integer rows = die.length + 1;
			// There is one header row plus one row per class.
			statisticData.difficultyViewTableData = new JComponent[rows][4];
			JComponent[] tempLabel0 = { new JLabel("Schwierigkeit"), new JLabel("Anzahl"), new JLabel("%"), new JLabel("") };
			statisticData.difficultyViewTableData[0] = tempLabel0;

			statisticData.difficultyViewFormatData = new FormatData[rows][4];
			FormatData[] tempFormat0 = { new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), JLabel.CENTER, JLabel.LEFT, stdFont.deriveFont(11.0f), true),
												  new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), JLabel.CENTER, JLabel.CENTER, stdFont.deriveFont(11.0f), true),
												  new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), JLabel.CENTER, JLabel.CENTER, stdFont.deriveFont(11.0f), true),
												  new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), JLabel.CENTER, JLabel.CENTER, stdFont.deriveFont(11.0f), true) };
			statisticData.difficultyViewFormatData[0] = tempFormat0;
			
			// The first three widths are 0, and the bar column width comes from the chart's
			// computed maximum bar size.
			statisticData.difficultyViewTableColumnWidth = new Integer[] {0, 0, 0, difficultyChart.getCalculatedMaxSize()};
			
			for(int i = 0; i < schwierigkeit.size(); i++)
			{
				// The third column is the share of the total, e.g. 10 of 50 gives 20.0. The fourth
				// is the bar length scaled so the largest class fills the max size: with counts 10
				// and 40 and max size 200, the lengths are 50 and 200. The length is stored as
				// label text and parsed back in generate.
				JComponent[] tempLabel = { new JLabel(schwierigkeit.get(i).replace("&amp;", "&")), new JLabel(die[i].toString()), new JLabel(new DecimalFormat("#,###,###,##0.0").format(((float)die[i] / (float)difficultyChart.getCalculatedSum() * 100))), new JLabel(Integer.decode((new DecimalFormat("0").format(((float)die[i] / (float)difficultyChart.getCalculatedMaxValue()) * (float)difficultyChart.getCalculatedMaxSize()))).toString())};
				statisticData.difficultyViewTableData[i + 1] = tempLabel;
				
				FormatData[] tempFormat1 = { new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), JLabel.CENTER, JLabel.LEFT, stdFont.deriveFont(11.0f), true),
													new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), JLabel.CENTER, JLabel.CENTER, stdFont.deriveFont(11.0f), true),
													new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), JLabel.CENTER, JLabel.CENTER, stdFont.deriveFont(11.0f), true),
													new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), JLabel.CENTER, JLabel.CENTER, stdFont.deriveFont(11.0f), true) };
				
				statisticData.difficultyViewFormatData[i + 1] = tempFormat1;
			}			
		}
		else
		{
			// -------------- Chart -------------------------

			for(int i = 0; i < die.length; i++)
			{
				// All values go under one row key with one column per class. CategoryToPieDataset
				// (BY_ROW, row 0) then turns that row into pie slices.
				dataset.addValue(die[i], "Entfernung", schwierigkeit.get(i).replace("&amp;", "&"));
			}

			PieDataset pieDataset = new CategoryToPieDataset(dataset, TableOrder.BY_ROW, 0);

			PiePlot piePlot = new PiePlot3D(pieDataset);
			piePlot.setStartAngle(0);
			// Classes with a count of 0 get no slice.
			piePlot.setIgnoreZeroValues(true);

			JFreeChart pieChart = new JFreeChart(piePlot);

			pieChart.setAntiAlias(true);

			// The gradient runs vertically from y=0 to (pageWidth - 200) / 3, e.g. 200 for a page
			// width of 800.
			GradientPaint gradient = new GradientPaint(0, 0, new Color(Integer.decode("#" + properties.getProperty("GrafikBGColorStart", "99ff99"))), 0, ((Integer.valueOf(statisticData.pageWidth) - 200) / 3), new Color(Integer.decode("#" + properties.getProperty("GrafikBGColorStop", "ffffff"))));

			piePlot.setBackgroundPaint(gradient);
			piePlot.setLabelGenerator(new CustomLabelGenerator());

			pieChart.setBackgroundPaint(gradient);
			pieChart.setBorderVisible(true);
			pieChart.getLegend().setItemPaint(new Color(Integer.decode("#" + properties.getProperty("GrafikFGColor", "000000"))));
			pieChart.getLegend().setPosition(RectangleEdge.RIGHT);

			ByteArrayOutputStream myStream = new ByteArrayOutputStream();
			try
			{
				// The image is pageWidth wide and a third as high, using integer division, so 800
				// gives 800×266.
				ImageIO.write(pieChart.createBufferedImage(Integer.valueOf(statisticData.pageWidth), (Integer.valueOf(statisticData.pageWidth) / 3)), "png", myStream);
			}
			catch (IOException e)
			{
				LOGGER.error(e);
				ErrorMsg.show(700,e);
			}
			
			
			// The PNG bytes are embedded as a base64 data URI, so the HTML needs no separate image
			// file.
			statisticData.difficultyViewChart = "<img alt='Ihr Browser kann diese Grafik nicht anzeigen' src='data:image/png;\n\rbase64," + Base64.encodeBase64String(myStream.toByteArray()) + "'>";

			// The chart is rendered a second time at the same size for the Swing view.
			statisticData.difficultyViewGraph = new JLabel(new ImageIcon(pieChart.createBufferedImage(Integer.valueOf(statisticData.pageWidth), Integer.valueOf(statisticData.pageWidth) / 3)));
			statisticData.difficultyViewGraph.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		}
	}

	@Override
	public void generate(StatisticData statisticData, JPanel panel)
	{
		if (properties.getProperty("SchwierigkeitsverteilungBarChart", "false").contentEquals("true") || (properties.getProperty("BarChartGeneral", "true").contentEquals("true") && properties.getProperty("SchwierigkeitsverteilungUseGeneralConfig", "true").contentEquals("true")))
		{
			for(int i = 1; i < statisticData.difficultyViewTableData.length; i++)
			{
				// The text lengths are swapped for PercentageBar components only while the table
				// is built, because the table needs bar components in that column.
				statisticData.difficultyViewTableData[i][3] = new PercentageBar(Integer.decode(((JLabel)statisticData.difficultyViewTableData[i][3]).getText()));
			}
			panel.add(createAndFillTable(statisticData.difficultyViewTableData, statisticData.difficultyViewFormatData, statisticData.difficultyViewTableColumnWidth));
			for(int i = 1; i < statisticData.difficultyViewTableData.length; i++)
			{
				// The JLabels are put back afterwards, because the cast above expects JLabels when
				// generate runs again.
				statisticData.difficultyViewTableData[i][3] = new JLabel(((PercentageBar)statisticData.difficultyViewTableData[i][3]).getLength().toString());
			}
		}
		else
		{
			// Pie mode shows the image label prepared in build.
			panel.add(statisticData.difficultyViewGraph);
		}

	}

	@Override
	public String generateHTML(StatisticData statisticData)
	{
		return statisticData.difficultyViewChart;
	}
}
