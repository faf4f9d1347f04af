/*
 * Logs a summary of a finished forecast and hands the forecast to the report service to produce a
 * report file. A forecast with an empty log gets one info line with its table-mod count. Otherwise
 * a warning header is followed by one warning line per message of each change impact, with markup
 * turned into quotes.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.Message;
import com.dradedex.hammer.core.reporting.ReportException;
import com.dradedex.hammer.core.reportservice.ReportService;
import com.dradedex.hammer.core.services.ServiceFactory;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractDbForecastService implements DbForecastService {

  private final Logger logger = LoggerFactory.getLogger(getClass());

  public AbstractDbForecastService() {
    super();
  }

  @Override
  public File report(Forecast forecast, File reportFolder) throws ReportException {
    if (forecast.getLog().isEmpty()) {
      String message = "Forecast for " + createContextMessage(forecast.getContexts()) + " created. It has " + forecast.getTableMods().size() + " TableMods";
      logger.info(message);
    }
    else {
      logger.warn("Forecast for " + createContextMessage(forecast.getContexts()) + " detected the following problems:");
      logChangeImpacts(forecast.getChangeImpacts());
    }
    try {
      ReportService service = ServiceFactory.INSTANCE.getReportService();

      return service.report(reportFolder, "forecast", "forecast", forecast);
    }
    catch (ReportException e) {
      throw e;
    }
    catch (Throwable t) {
      throw new ReportException("Unable to generate report ", t);
    }
  }

  private void logChangeImpacts(final EMap<String, ChangeImpact> impacts) {
    for (Iterator iterator = impacts.iterator(); iterator.hasNext();) {
      Map.Entry<String, ChangeImpact> imp = (Map.Entry<String, ChangeImpact>) iterator.next();
      ChangeImpact impact = imp.getValue();
      for (Message message : impact.getMessages()) {
        // Replaces each tag whose first character after < or <? is not p with a single quote, e.g.
        // <b>X</b> becomes 'X' while <p> stays; the change text also loses one trailing period.
        String messageString = message.getText().replaceAll("<\\??(?!p).+?>", "'");
        String changeString = impact.getChange().replaceAll("<\\??(?!p).+?>", "'").replaceAll("\\.$", "");
        // Each line reads change id, author, change text, then message.
        String outputString = String.format("%s %s : %s - %s", impact.getChangesetKey().getChangeId(), impact.getAuthor(), changeString, messageString);
        logger.warn(outputString);
      }
    }
  }

  /**
   * Null or empty contexts mean the forecast covers all contexts; otherwise dev,test, for example,
   * yields context (dev,test).
   */
  private String createContextMessage(String contexts) {
    if (StringUtils.isEmpty(contexts)) {
      return "ALL CONTEXTS";
    }
    else {
      return "context (" + contexts + ")";
    }
  }

}
