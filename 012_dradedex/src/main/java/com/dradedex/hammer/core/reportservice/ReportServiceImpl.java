/*
 * Renders a bean into an HTML report. A template is first copied from the classpath resources into
 * the report folder, then UberTemplate generates the report, and finally the copied template's
 * directory is deleted. The copy has to happen before generate runs, and the cleanup after it. The
 * report folder's absolute path is also passed to generate as the "report.template.paths"
 * property.
 */
package com.dradedex.hammer.core.reportservice;

import com.dradedex.hammer.core.reporting.ReportException;
import com.dradedex.hammer.core.reporting.ReportUtils;
import com.dradedex.hammer.core.reporting.UberTemplate;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The {@code ReportServiceImpl} is a simple reporting service that allows
 * reporting of a java object. As it is now, it renders the provided object into
 * an HTML file.
 */
public class ReportServiceImpl implements ReportService {
  private static final Logger logger = LoggerFactory.getLogger(ReportServiceImpl.class);

  @Override
  public File report(File reportFolder, String reportName, String beanName, Object bean)
      throws IOException, ReportException {
    Properties projectProperties = new Properties();
    projectProperties.setProperty("report.template.paths", reportFolder.getAbsolutePath());
    logger.debug("Creating {} report in folder {} with templateName {} and properties {}", beanName, reportFolder,
        reportName, projectProperties);
    // For reportName "audit", the resource audit/auditReport.html under the template resource
    // folder is looked up and copied to reportFolder/audit/auditReport-template.html.
    String templateFileName = reportName + "Report.html";
    String destTemplateFileName = reportName + "Report-template.html";
    UberTemplate uberTemplate = new UberTemplate(reportName, destTemplateFileName, templateFileName);
    String resourceName = ReportUtils.TEMPLATE_RESOURCE_FOLDER + "/" + reportName + "/" + templateFileName;
    URL url = uberTemplate.getURL(resourceName);
    File templateFile = null;
    // When the resource is not found, nothing is copied and templateFile stays null, which also
    // skips the cleanup below.
    if (url != null) {
      templateFile = new File(reportFolder + "/" + reportName, destTemplateFileName);
      FileUtils.copyURLToFile(url, templateFile);
    }

    File reportFile = uberTemplate.generate(reportFolder, projectProperties, beanName, bean);
    if (templateFile != null) {
      // deleteQuietly removes the whole reportFolder/reportName directory recursively, not only
      // the template file, and ignores any failure to delete.
      File templateDir = templateFile.getParentFile();
      FileUtils.deleteQuietly(templateDir);
    }
    return reportFile;
  }

}
