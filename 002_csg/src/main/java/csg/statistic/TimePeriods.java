/*
 * Finds, for each milestone count of finds, the shortest span of calendar days in which that many
 * finds in a row were logged, and stores the result in StatisticData in three forms. build does
 * all the work: it loads the user's finds, makes the list of milestones and slides a window over
 * the find dates for each one. It then adds one row per milestone to the HTML table string and to
 * the parallel label and format lists. generate and generateHTML only read what build stored, so
 * build has to run first.
 */
package csg.statistic;

import csg.datamodel.FindVO;
import csg.datamodel.StatisticData;
import csg.presentation.FormatData;
import csg.statistic.annotations.StatisticParagraph;
import csg.util.ErrorMsg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * Class to generate part of the statistic 'Benoetigte Zeitspanne fuer Funde'.
 */
@StatisticParagraph(name = "Benötigte Zeitspanne für Funde")
public class TimePeriods extends AbstractStatisticParagraph
{
	private static final String COLOR_PREFIX = "#";

	/**
	 * calculation for 'Benoetigte Zeitspanne fuer Funde'.
	 * Not on EDT.
	 */
	@Override
	public void build(StatisticData data)
	{
		Integer minDays = Integer.MAX_VALUE;
		List<Integer> period = new ArrayList<>();
		List<DateTime> finds = new ArrayList<>();

		// Clearing first keeps rows from an earlier run out of the table. The header row then goes
		// to index 0 of both lists, which generate reads in step.
		data.timePeriodTableData.clear();
		data.timePeriodFormatData.clear();

		FormatData headerFormat =
				new FormatData(new StringBuilder(COLOR_PREFIX).append(properties.getProperty("TabHeaderFGColor", "000000"))
						.toString(), new StringBuilder(COLOR_PREFIX)
						.append(properties.getProperty("TabHeaderBGColor", "7acc8b")).toString(), 0, 0,
						stdFont.deriveFont(11.0f), true);
		data.timePeriodFormatData.add(new FormatData[] { headerFormat, headerFormat, headerFormat, headerFormat });
		data.timePeriodTableData.add(new JComponent[] {
				new JLabel("Anzahl"),
				new JLabel("Abstand (Tage)"),
				new JLabel("von"),
				new JLabel("bis")
		});

		// Column widths in pixels for the preview, the same widths as in the HTML header below.
		data.timePeriodTableColumnWidth = new Integer[] { 50, 100, 100, 100 };
		data.timePeriodHTML =
				new StringBuilder("<br><br><table align='center' style='width: ")
						.append(data.pageWidth)
						.append("px'><tr>")
						.append("<td style='width: 50px;")
						.append(data.tabHeaderStyle)
						.append("; text-align: center'>Anzahl</td>")
						.append("<td style='width: 100px;")
						.append(data.tabHeaderStyle)
						.append("; text-align: center'>Abstand (Tage)</td>")
						.append("<td style='width: 100px;")
						.append(data.tabHeaderStyle)
						.append("; text-align: center'>von</td>")
						.append("<td style='width: 100px;")
						.append(data.tabHeaderStyle)
						.append("; text-align: center'>bis</td></tr>").toString();

		try
		{
			List<FindVO> findList = this.persistence.getFindsByUsernameOrderedByFindDate(properties.getProperty("Username"), -1);
			for (FindVO find : findList)
			{
				// Only the visit dates are kept; the window arithmetic below treats this list as
				// being in date order.
				finds.add(find.getFoundLog().getVisitDate());
			}

			/*
			 * Prescribe fixed numbers of founded caches
			 */
			period.add(Integer.valueOf(10));
			period.add(Integer.valueOf(20));
			period.add(Integer.valueOf(25));
			period.add(Integer.valueOf(50));
			for (int i = 0; i < finds.size() / 100; i++)
			{
				period.add(Integer.valueOf((i + 1) * 100));
			}

			/*
			 * Initialize row for calculation
			 */

			FormatData cellFormat =
					new FormatData(new StringBuilder(COLOR_PREFIX).append(properties.getProperty("TableFGColor", "000000")).toString(), new StringBuilder(
							COLOR_PREFIX).append(properties.getProperty("TableBGColor", "7acc8b")).toString(), 0, 0, stdFont.deriveFont(11.0f), true);
			FormatData[] rowFormat = new FormatData[] { cellFormat, cellFormat, cellFormat, cellFormat };

			/*
			 * calculate duration for founding specific number of caches
			 */
			DateTime dayFrom = null;
			DateTime dayTo = null;
			DateTime day;

			// The loop stops at the first milestone larger than the number of finds, so with 15
			// finds only the row for 10 appears.
			for (Integer i = 0; i < period.size() && finds.size() >= period.get(i); i++)
			{
				/*
				 * Reset values for new calculation
				 */
				dayFrom = null;
				dayTo = null;
				minDays = Integer.MAX_VALUE;

				/*
				 * Find duration between every period caches
				 */
				for (Integer z = period.get(i); z < finds.size(); z++)
				{
					/*
					 * Calculate the duration between founding period caches
					 */
					day = finds.get(z - period.get(i) + 1); // first of the period finds ending at z
					// Days are compared at the start of each day, so the time of day does not
					// count; the strict less-than keeps the earliest window on ties.
					if (Days.daysBetween(day.withTimeAtStartOfDay(), finds.get(z).withTimeAtStartOfDay()).getDays() < minDays)
					{
						minDays = Days.daysBetween(day.withTimeAtStartOfDay(), finds.get(z).withTimeAtStartOfDay()).getDays();
						dayFrom = day;
						dayTo = finds.get(z);
					}
				}
				// When the milestone equals the find count, the inner loop does not run and
				// dayFrom and dayTo stay null, so the whole list is used instead. Here days are
				// whole 24-hour spans of 86400000 ms each.
				if (period.get(i) == finds.size())
				{
					/*
					 * Unique case if only as many caches can be shown as found
					 */
					dayFrom = finds.get(0);
					dayTo = finds.get(finds.size() - 1);
					minDays = Long.valueOf((dayTo.getMillis() - dayFrom.getMillis()) / 86400000).intValue();
				}

				/*
				 * Fill calculated data in html-String
				 */
				data.timePeriodHTML +=
						new StringBuilder("<tr><td style='").append(data.tableStyle).append("; text-align: center'>")
								.append(period.get(i).toString()).append("</td><td style='").append(data.tableStyle)
								.append("; text-align: center'>").append(minDays.toString())
								.append("</td><td style='").append(data.tableStyle)
								.append("; text-align: center'>")
								.append(dayFrom.toString("dd.MM.yyyy")).append("</td><td style='")
								.append(data.tableStyle).append("; text-align: center'>")
								.append(dayTo.toString("dd.MM.yyyy")).append("</td>")
								.toString();

				/*
				 * Fill calculated data in table
				 */
				data.timePeriodTableData.add(new JComponent[] {
						new JLabel(period.get(i).toString()),
						new JLabel(minDays.toString()),
						new JLabel(dayFrom.toString("dd.MM.yyyy")),
						new JLabel(dayTo.toString("dd.MM.yyyy"))
				});
				// All data rows share one rowFormat array.
				data.timePeriodFormatData.add(rowFormat);

			}
			data.timePeriodHTML += new StringBuilder("</tr></table>").toString();

		}
		catch (SQLException ex)
		{
			// A database error is logged and shown, and the lists then hold only the header row.
			LOGGER.error(ex);
			ErrorMsg.show(100, ex);
		}
	}

	/**
	 * Draw the JTable.
	 */
	@Override
	public void generate(StatisticData data, JPanel panel)
	{
		// Four columns, one for each of the four cells in a stored row; label row i is paired with
		// format row i.
		JTable timePeriodTable = this.createEmptyTable(4);
		for (int i = 0; i < data.timePeriodTableData.size(); i++)
		{
			this.addRow(timePeriodTable, data.timePeriodTableData.get(i), data.timePeriodFormatData.get(i), data.timePeriodTableColumnWidth);
		}
		timePeriodTable.setRowHeight(20);
		panel.add(timePeriodTable);
	}

	/**
	 * Draw String for HTML-Page.
	 * Not on EDT.
	 */
	@Override
	public String generateHTML(StatisticData data)
	{
		return data.timePeriodHTML;
	}
}
