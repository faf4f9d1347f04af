/*
 * Runs the statistic as a background task in three passes over the section names chosen in the
 * properties. calculate fills one shared StatisticData through each section class. build turns
 * that data into a Swing preview panel, and buildHTML joins an HTML page into data.statistik.
 * Section classes are found by scanning the csg.statistic package for the StatisticParagraph
 * annotation and are looked up by the annotation's name, with a new instance made in every pass.
 * When the task finishes, the preview goes into the given panel and the whole StatisticData is
 * serialized to statistik.csg, which load reads back to rebuild the preview without recalculating.
 */
package csg.statistic;

import csg.CsgView;
import csg.datamodel.HomePosition;
import csg.datamodel.StatisticData;
import csg.persistence.Persistence;
import csg.statistic.annotations.StatisticParagraph;
import csg.tasks.AbstractCsgTask;
import csg.util.PackageInspector;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.jdesktop.application.Application;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * Main class to generate the statistic
 */
public class Statistic extends AbstractCsgTask
{
	private static final Logger LOGGER = Logger.getRootLogger();
	private static final Font STD_FONT = new Font("Arial", Font.PLAIN, 14);

	/**
	 * Shared state for all passes. The constructor and calculate fill it, build and buildHTML read
	 * it, and it is written to statistik.csg or replaced from that file as a whole.
	 */
	private StatisticData data = new StatisticData();

	/**
	 * When true, the passes report progress and messages through the task; load sets it false
	 * because no task run drives that path.
	 */
	private Boolean hasGUI;
	/**
	 * Preview panel; it is recreated by every build call and then added to statPanel.
	 */
	private JPanel panel;
	private JPanel statPanel;
	/**
	 * Progress counters: chapterToDo holds three steps per section, and each of the three passes
	 * advances chapterDone once per section.
	 */
	private Integer chapterDone = 0;
	private Integer chapterToDo = 0;
	private JComponent parent;
	/**
	 * Maps a StatisticParagraph annotation name to its class; a second class with the same name
	 * replaces the first, since put overwrites.
	 */
	private final Map<String, Class<?>> statisticClasses = new HashMap<>();

	/**
	 * Constructor that only registers the statistic classes.
	 * 
	 * @param appInstance
	 */
	public Statistic(Application appInstance)
	{
		// Only fills statisticClasses. parent and statPanel stay null here, and doInBackground and
		// finished use both, so load, which takes its panel as an argument, is the part that works
		// with this constructor.
		super(appInstance);

		PackageInspector packageInspector = new PackageInspector("csg.statistic");

		try
		{
			// Scan failures are only logged, which leaves the map partial or empty; every pass
			// then skips sections without a class and logs a warning.
			for (Class<?> clazz : packageInspector.getClasses())
			{
				if (clazz.isAnnotationPresent(StatisticParagraph.class))
				{
					statisticClasses.put(clazz.getAnnotation(StatisticParagraph.class).name(), clazz);
				}
			}
		}
		catch (ClassNotFoundException e)
		{
			LOGGER.error("Statsticclasses not found", e);
		}
		catch (IOException e)
		{
			LOGGER.error("Opening classfiles failed", e);
		}

	}

	/**
	 * Main constructor.
	 * 
	 * @param appInstance
	 * @param prop
	 * Properties with propriate information.
	 * @param hasGui
	 * if GUI exists
	 * @param statPanel
	 * JPanel for preview
	 * @param parent
	 * parent Component
	 */
	public Statistic(Application appInstance, Properties prop, Boolean hasGui, JPanel statPanel, JComponent parent)
	{
		super(appInstance, parent);

		/*
		 * Read all classes for statistic-paragraphs
		 */
		PackageInspector packageInspector = new PackageInspector("csg.statistic");
		try
		{
			for (Class<?> clazz : packageInspector.getClasses())
			{
				if (clazz.isAnnotationPresent(StatisticParagraph.class))
				{
					statisticClasses.put(clazz.getAnnotation(StatisticParagraph.class).name(), clazz);
				}
			}
		}
		catch (ClassNotFoundException e)
		{
			LOGGER.error("Statsticclasses not found", e);
		}
		catch (IOException e)
		{
			LOGGER.error("Statsticclasses not found", e);
		}

		this.parent = parent;
		this.statPanel = statPanel;
		data.propApp = prop;
		try
		{
			// On a database failure the list gets one default HomePosition, so later code still
			// finds at least one entry.
			data.home = Persistence.getInstance().getHomesList();
		}
		catch (SQLException e)
		{
			LOGGER.error("Retrieving homepositions failed", e);
			data.home = new ArrayList<HomePosition>();
			data.home.add(new HomePosition());
		}
		hasGUI = hasGui;

		/*
		 * Read all needed information for statistic-generation from Properties
		 */
		data.totPageWidth = data.propApp.getProperty("PageWidth", "600");
		// Page widths under 700 pixels switch to font size 8; the default width of 600 does too.
		if (Integer.parseInt(data.totPageWidth) < 700)
			data.fontSize = 8;
		// Integer division comes before the multiplication, so the width is cut to whole hundreds
		// first: 600 with a margin of 10 gives 6 * 90 = 540, and 650 also gives 540.
		data.pageWidth = Integer.valueOf(Integer.parseInt(data.totPageWidth) / 100 * (100 - Integer.parseInt(data.propApp.getProperty("PageMargin", "10")))).toString();
		// Reads the Implementation-Version from the jar manifest; when none is set, the footer
		// shows no version.
		if (CsgView.class.getPackage().getImplementationVersion() == null)
			data.csgVersion = "";
		else
			data.csgVersion = new StringBuilder("ver. ").append(CsgView.class.getPackage().getImplementationVersion()).toString();
		data.username = data.propApp.getProperty("Username");
		// The chosen section names come from one colon-separated property, for example "A:B" gives
		// two sections. The property must be present because split is called on its value, and
		// each name must equal an annotation name to get a class.
		data.statistikAbschnitte = data.propApp.getProperty("gewaehlteStatistikAbschnitte").split(":");
		// Inline CSS shared by the table cells of the sections; the cell border uses the page
		// background colour, which defaults to ecffec.
		data.tableStyle = new StringBuilder("vertical-align:middle; font-size: 8pt; color: #")
				.append(data.propApp.getProperty("TableFGColor", "000000"))
				.append("; background: #")
				.append(data.propApp.getProperty("TableBGColor", "7acc8b"))
				.append("; border-style: solid; border-width: 1px; border-color: #")
				.append(data.propApp.getProperty("PageBGColor", "ecffec")).toString();
		data.tabHeaderStyle = new StringBuilder("font-size: 8pt; color: #")
				.append(data.propApp.getProperty("TabHeaderFGColor", "000000"))
				.append("; background: #")
				.append(data.propApp.getProperty("TabHeaderBGColor", "7acc8b"))
				.append("; border-style: solid; border-width: 1px; border-color: #")
				.append(data.propApp.getProperty("PageBGColor", "ecffec")).toString();

	}

	@Override
	protected Object doInBackground()
	{
		// parent must be set, so this task needs the five-argument constructor.
		parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		// Three progress steps per section, one per pass; with four sections the bar runs to 12.
		chapterToDo = data.statistikAbschnitte.length * 3; // 1 calculation, 1
															// build, 1 buildHTML
		this.setTaskProgress(0, 0, chapterToDo);
		// hasGUI is set to true here whatever the constructor received, so all three passes below
		// report progress.
		hasGUI = true;
		if (hasGUI)
		{
			this.setMessage("Berechne statistische Daten: ");
		}

		// The order matters, because build and buildHTML only read what calculate stored in data.
		this.calculate();

		this.build();

		this.buildHTML();
		return null;
	}

	@Override
	protected void finished()
	{
		// Replaces whatever statPanel showed with the panel made by build.
		statPanel.removeAll();
		statPanel.setLayout(new BoxLayout(statPanel, BoxLayout.Y_AXIS));
		statPanel.add(panel);
		statPanel.validate();
		/*
		 * write statistik to file
		 */
		ObjectOutputStream outputStream;
		try
		{
			// Writes all of data to statistik.csg in the working directory; a write failure is
			// only logged, and the task still finishes.
			outputStream = new ObjectOutputStream(new FileOutputStream("statistik.csg"));
			outputStream.writeObject(data);
			outputStream.close();
			LOGGER.info("Statistic saved to statistik.csg");
		}
		catch (IOException e)
		{
			LOGGER.error("Failed writing file statistik.csg", e);
		}
		super.finished();
	}

	/**
	 * Method to load the last saved statistic from File.
	 * No connections to external data required.
	 * 
	 * @param statPanel
	 */
	public void load(JPanel statPanel)
	{
		ObjectInputStream outputStream;
		try
		{
			// Reading replaces the whole data object, so properties, colours and the section list
			// come from the file, not from the current settings.
			FileInputStream file = new FileInputStream("statistik.csg");
			outputStream = new ObjectInputStream(file);
			data = new StatisticData();

			/*
			 * Read all values from file
			 */
			data = (StatisticData) outputStream.readObject();

			/*
			 * because jtables are not saved, the preview panel is rebuilt
			 */
			hasGUI = false;
			// The preview is rebuilt from the stored values without recalculating. Progress calls
			// are skipped because hasGUI was just set false.
			this.build();
			statPanel.removeAll();
			statPanel.setLayout(new BoxLayout(statPanel, BoxLayout.Y_AXIS));
			statPanel.add(panel);
			statPanel.validate();
			outputStream.close();

		}
		catch (FileNotFoundException e)
		{
			// A missing file only logs a warning and leaves statPanel unchanged.
			LOGGER.warn("Loading statistik.csg failed. File statistik.csg not found ", e);
		}
		catch (IOException e)
		{
			LOGGER.error("Loading statistik.csg failed with IO-Error", e);
		}
		catch (ClassNotFoundException e)
		{
			LOGGER.error("Loading statistik.csg failed. Wron content.", e);
		}
	}

	public String getHTML()
	{
		// Holds the page only after buildHTML has run or load has read a saved statistic.
		return data.statistik;
	}

	/*
	 * Auxilarry method to create jlabel in the preview tab
	 */
	private void addNewText(String text, Font font)
	{
		// Adds a centred label followed by an empty label that acts as a blank line; build must
		// already have created panel.
		JLabel newLabel = new JLabel(text);
		newLabel.setFont(font);
		newLabel.setHorizontalAlignment(JLabel.CENTER);
		newLabel.setMinimumSize(new Dimension(panel.getWidth(), (int) newLabel.getHeight()));
		newLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		panel.add(newLabel);
		panel.add(new JLabel(" "));
	}

	/*
	 * Auxilarry method to generate horizontal ruler in preview tab
	 */
	private void addHorizontalRuler()
	{
		// The ruler is three quarters of the content width, so 540 gives 405 pixels; the HTML
		// rules use the same factor.
		Integer length = (int) (Integer.valueOf(data.pageWidth) * 0.75);
		JSeparator newSeparator = new JSeparator();
		newSeparator.setAlignmentX(Component.CENTER_ALIGNMENT);
		newSeparator.setMinimumSize(new Dimension(length, 50));
		newSeparator.setMaximumSize(new Dimension(length, 50));
		panel.add(new JLabel(" "));
		panel.add(newSeparator);
		panel.add(new JLabel(" "));
	}

	/**
	 * Method to calculate all data needed for establishing the statistic-pages.
	 * Not on EDT.
	 */
	public void calculate()
	{
		// The header is built first so its data exists before any section runs; each section then
		// gets a new instance whose build writes its results into data.
		DateTime start = new DateTime();
		LOGGER.info("Calculation of statistics started");
		Header header = new Header();
		header.build(data);

		/*
		 * Calculate every single paragraph
		 */
		AbstractStatisticParagraph statisticParagraph;

		int index = 1;
		Integer percentage;
		for (String paragraph : data.statistikAbschnitte)
		{
			// Without a GUI, progress goes to the console as a percentage that backspaces
			// overwrite in place.
			if (hasGUI)
			{
				this.setTaskProgress(++chapterDone, 0, chapterToDo);
				this.setMessage(new StringBuilder("Berechne statistische Daten: ").append(paragraph).toString());
			}
			else
			{
				// Percent of sections started, rounded: the first of three gives round(33.3) = 33.
				// Three backspaces are always printed, plus one for two digits and one more for
				// 100.
				percentage = Math.round((float) (index++) / (float) data.statistikAbschnitte.length * 100.0f);
				System.out.print("\b\b\b");
				if (percentage > 9)
					System.out.print("\b");
				if (percentage > 99)
					System.out.print("\b");
				System.out.print(new StringBuilder(percentage.toString()).append(" %").toString());
			}
			try
			{
				if (statisticClasses.containsKey(paragraph))
				{
					LOGGER.info(new StringBuilder("Starting calculation of paragraph ").append(paragraph).toString());
					// newInstance needs an accessible no-argument constructor; if it fails, the
					// error is logged, that section is skipped and the loop goes on.
					statisticParagraph = (AbstractStatisticParagraph) statisticClasses.get(paragraph).newInstance();
					statisticParagraph.build(data);
					LOGGER.info(new StringBuilder("Statisticparagraph ").append(paragraph).append(" calculated.").toString());
				}
				else
				{
					LOGGER.warn(new StringBuilder("Class for statisticparagraph ").append(paragraph).append(" not found").toString());
				}
			}
			catch (IllegalAccessException e)
			{
				LOGGER.error("Access to statisticclass denied", e);
			}
			catch (InstantiationException e)
			{
				LOGGER.error("Access to statisticclass denied", e);
			}
		}
		// Stores the calculation time so the footers of build and buildHTML can add it to their
		// own elapsed time.
		data.duration = new DateTime().getMillis() - start.getMillis();
	}

	/**
	 * Method to build the preview panel in GUI.
	 */
	public void build()
	{
		// Colours come from data.propApp, so a loaded statistic keeps the colours it was saved
		// with.
		DateTime start = new DateTime();
		/*
		 * create panel with colors from properties
		 */
		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		if (hasGUI)
			this.setMessage("Erstelle Statistikvorschau: ");
		// Integer.decode reads the "#" prefix as hex; a property value that is not hex makes
		// decode throw.
		panel.setForeground(new Color(Integer.decode(new StringBuilder("#").append(data.propApp.getProperty("TableFGColor", "000000")).toString())));
		panel.setBackground(new Color(Integer.decode(new StringBuilder("#").append(data.propApp.getProperty("PageBGColor", "ecffec")).toString())));
		panel.setAlignmentX(Component.CENTER_ALIGNMENT);
		Header header = new Header();
		header.generate(data, panel);

		AbstractStatisticParagraph statisticParagraph;
		for (String paragraph : data.statistikAbschnitte)
		{
			// Every section, including one without a class, gets a ruler and a title.
			this.addHorizontalRuler();
			// The free-text section shows the title from TitelEigenerAbschnitt instead of its
			// section name; the match ignores case.
			if (paragraph.equalsIgnoreCase("Individueller Text"))
			{
				this.addNewText(data.propApp.getProperty("TitelEigenerAbschnitt", "Individueller Text"), STD_FONT.deriveFont(Font.BOLD));
			}
			else
			{
				this.addNewText(paragraph, STD_FONT.deriveFont(Font.BOLD));

			}
			if (hasGUI)
			{
				this.setTaskProgress(++chapterDone, 0, chapterToDo);
				this.setMessage(new StringBuilder("Erstelle Statistikvorschau: ").append(paragraph).toString());
			}
			try
			{
				if (statisticClasses.containsKey(paragraph))
				{
					LOGGER.info(new StringBuilder("Starting generation of preview for paragraph ").append(paragraph).toString());
					statisticParagraph = (AbstractStatisticParagraph) statisticClasses.get(paragraph).newInstance();
					statisticParagraph.generate(data, panel);
					LOGGER.info(new StringBuilder("Preview for statisticparagraph ").append(paragraph).append(" generated.").toString());
				}
				else
				{
					LOGGER.warn(new StringBuilder("Class for statisticparagraph ").append(paragraph).append(" not found").toString());
				}

			}
			catch (InstantiationException e)
			{
				// statisticClasses.get is not null here, because this catch is only reached after
				// containsKey succeeded.
				LOGGER.error(new StringBuilder("Access to statisticclass ").append(statisticClasses.get(paragraph).toString()).append(" denied").toString(), e);
			}
			catch (IllegalAccessException e)
			{
				LOGGER.error(new StringBuilder("Access to statisticclass ").append(statisticClasses.get(paragraph).toString()).append(" denied").toString(), e);
			}

		}
		DateTime ende = new DateTime();

		addHorizontalRuler();
		// Footer: the build date as d. MMMM yyyy, then the time of this build plus the stored
		// calculation time, printed as mm:ss.SSS.
		this.addNewText(
				new StringBuilder("Statistik erstellt mit csg ")
						.append(data.csgVersion)
						.append(" am ")
						.append(DateTimeFormat.forPattern("d. MMMM yyyy").print(ende))
						.append(" in ")
						.append(DateTimeFormat.forPattern("mm:ss.SSS").print(ende.getMillis() - start.getMillis()
								+ data.duration))
						.append(" min.").toString(), STD_FONT.deriveFont(10.0f));
		this.addNewText("Download csg at http://www.csg-download.example", STD_FONT.deriveFont(10.0f));

	}

	/**
	 * Method to build the HTML-Page.
	 * Not on EDT.
	 * 
	 * @return String containing the html-statistic
	 */
	public String buildHTML()
	{
		// The outer div uses the full page width, while the rules and the footer use the reduced
		// content width.
		DateTime start = new DateTime();
		if (hasGUI)
		{
			this.setMessage("Erstelle HTML: ");
		}
		data.statistik = new StringBuilder("<div align='center' style='font-family: Arial; width: ")
				.append(data.totPageWidth)
				.append("px; background:#")
				.append(data.propApp.getProperty("PageBGColor", "ecffec"))
				.append("'>")
				.toString();
		Header header = new Header();
		data.statistik += header.generateHTML(data);
		for (String paragraph : data.statistikAbschnitte)
		{
			if (hasGUI)
			{
				// Clamped so the count never passes chapterToDo, even if the earlier passes
				// already advanced it.
				chapterDone = chapterDone + 1 > chapterToDo ? chapterToDo : chapterDone + 1;
				this.setTaskProgress(chapterDone, 0, chapterToDo);
				this.setMessage(new StringBuilder("Erstelle HTML: ").append(paragraph).toString());
			}
			if (paragraph.equalsIgnoreCase("Individueller Text"))
			{
				// Titles are HTML-escaped because they come from properties or section names.
				data.statistik += new StringBuilder("<br><br><hr style='width: ")
						.append(Integer.toString((int) (Integer.valueOf(data.pageWidth) * 0.75)))
						.append("px; text-align:center'>")
						.append("<div align='center' style='font-weight: bold; background: #")
						.append(data.propApp.getProperty("PageBGColor", "ecffec"))
						.append("; color: #")
						.append(data.propApp.getProperty("HeaderFGColor", "000000"))
						.append("'><span>")
						.append(StringEscapeUtils.escapeHtml4(data.propApp.getProperty("TitelEigenerAbschnitt", "Individueller Text")))
						.append("</span></div><br>")
						.toString();
			}
			else
			{
				data.statistik += new StringBuilder("<br><br><hr style='width: ")
						.append(Integer.toString((int) (Integer.valueOf(data.pageWidth) * 0.75)))
						.append("px; text-align:center'>")
						.append("<div align='center' style='font-weight: bold; background: #")
						.append(data.propApp.getProperty("PageBGColor", "ecffec"))
						.append("; color: #")
						.append(data.propApp.getProperty("HeaderFGColor", "000000"))
						.append("'><span>")
						.append(StringEscapeUtils.escapeHtml4(paragraph))
						.append("</span></div><br>").toString();
			}
			try
			{
				if (statisticClasses.containsKey(paragraph))
				{
					LOGGER.info(new StringBuilder("Starting generation of html for paragraph ").append(paragraph)
							.toString());
					AbstractStatisticParagraph statisticParagraph = (AbstractStatisticParagraph) statisticClasses.get(
							paragraph).newInstance();
					// Each section returns its HTML string; TimePeriods returns text it built
					// during calculate.
					data.statistik += statisticParagraph.generateHTML(data);
					LOGGER.info(new StringBuilder("HTML for statisticparagraph ").append(paragraph).append(" generated.").toString());
				}
				else
				{
					LOGGER.warn(new StringBuilder("Class for statisticparagraph ").append(paragraph).append(" not found").toString());
				}
			}
			catch (InstantiationException e)
			{
				LOGGER.error(new StringBuilder("Instantiation of class ").append(statisticClasses.get(paragraph).toString()).append(" failed").toString(), e);
			}
			catch (IllegalAccessException e)
			{
				LOGGER.error(new StringBuilder("Access to statisticclass ").append(statisticClasses.get(paragraph).toString()).append(" denied").toString(), e);
			}

		}
		DateTime ende = new DateTime();
		// Footer with a ruler, version, date and total time, the same as build's footer, and it
		// closes the inner and outer divs.
		data.statistik +=
				new StringBuilder("<br><br><hr style='width: ")
						.append(Integer.toString((int) (Integer.valueOf(data.pageWidth) * 0.75)))
						.append("px; text-align:center'>")
						.append("<br><div style='font-size:8pt; width: ")
						.append(data.pageWidth)
						.append("px;text-align: center; color: #")
						.append(data.propApp.getProperty("HeaderFGColor", "000000"))
						.append("'>Statistik erstellt mit csg ")
						.append(data.csgVersion)
						.append(" am ")
						.append(StringEscapeUtils.escapeHtml4(DateTimeFormat.forPattern("d. MMMM yyyy").print(ende)))
						.append(" in ")
						.append(DateTimeFormat.forPattern("mm:ss.SSS")
								.print(ende.toInstant().getMillis() - start.toInstant().getMillis() + data.duration))
						.append(" min.<br>")
						.append("Download csg at <a href='http://www.csg-download.example/' target='_blank'>http://www.csg-download.example</a><br>")
						.append("<a href='http://www.geocaching.com'>Geocaching.com</a> icons copyright 2009 Groundspeak Inc. Used with permission. <br>")
						.append("Landkarten von wikipedia.org")
						.append("</div></div>").toString();

		return data.statistik;
	}
}
