/*
 * Produces the opening summary sentence of the statistic. build() loads the user's find count, log
 * count, first log date and point total from persistence into StatisticData. generate() and
 * generateHTML() then format those fields as a Swing text component and as an HTML paragraph.
 */
package csg.statistic;

import csg.datamodel.StatisticData;
import csg.util.ErrorMsg;

import java.sql.SQLException;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringEscapeUtils;
import org.joda.time.format.DateTimeFormat;

public class Header extends AbstractStatisticParagraph {

    @Override
    public void build(StatisticData data) {
        try {
            data.foundCaches = persistence.getFoundCachesCount(properties.getProperty("Username"));
            data.writtenLogs = persistence.getFindLogsCount(properties.getProperty("Username"));
            data.startDatum = persistence.getFirstLogDate(properties.getProperty("Username"));
            // Unlike the three queries above, this sum is fetched without a user name.
            data.points = persistence.getSumMdCachingPoints();
        } catch (SQLException e) {
            LOGGER.error("Database not readable", e);
            // When a query fails, the fields not yet loaded keep their earlier values, and both
            // output methods still read them.
            ErrorMsg.show(100, e);
        }
    }

    @Override
    public void generate(StatisticData data, JPanel panel) {
        String mdCP = "</center></body></html>";
        if (properties.getProperty("mdCPinHeader", "true").equalsIgnoreCase("true")) {
            // When mdCPinHeader is true, the points are rounded to a whole number, e.g. 1234.5
            // becomes 1235, and shown on a second line.
            mdCP = new StringBuilder("(").append(Math.round(data.points.doubleValue())).append(" mdCachingPoints)").toString();
        }
        // The sentence is wrapped in html tags so that the line break and centring take effect in
        // the text component. The date is printed with the full month name.
        panel.add(newText(new StringBuilder("<html><body><center>").append(data.propApp.getProperty("Username")).append(" hat seit dem ")
                .append(StringEscapeUtils.escapeHtml4(DateTimeFormat.forPattern("d. MMMM yyyy").print(data.startDatum)))
                .append(" ingesamt ").append(data.writtenLogs).append(" Funde an ").append(data.foundCaches)
                .append(" Caches geloggt.<br>").append(mdCP).append("</center></body></html>").toString(), stdFont, panel.getWidth()));
        panel.add(new JLabel(" "));
    }

    @Override
    public String generateHTML(StatisticData data) {
        // The paragraph colour comes from HeaderFGColor. The p element is left open here and in
        // the points line below.
        String retString = new StringBuilder("<p style='color:#").append(data.propApp.getProperty("HeaderFGColor")).append("'>")
                .append(data.propApp.getProperty("Username")).append(" hat seit dem ")
                .append(StringEscapeUtils.escapeHtml4(DateTimeFormat.forPattern("d. MMMM yyyy").print(data.startDatum)))
                .append(" ingesamt ").append(data.writtenLogs).append(" Funde an ").append(data.foundCaches)
                .append(" Caches geloggt<br>").toString();
        if (properties.getProperty("mdCPinHeader", "true").equalsIgnoreCase("true")) {
            retString = retString.concat(new StringBuilder("(").append(Math.round(data.points.doubleValue())).append(" mdCachingPoints)").toString());
        }
        return retString;
    }
}
