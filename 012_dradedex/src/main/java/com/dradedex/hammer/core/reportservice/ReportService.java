package com.dradedex.hammer.core.reportservice;

import com.dradedex.hammer.core.reporting.ReportException;

import java.io.File;
import java.io.IOException;

/**
 * Contract for rendering a bean into a report file; callers must supply an existing or creatable
 * report folder, since implementations resolve paths against it.
 */
public interface ReportService {
  /**
   * Constructs report based on provided parameters
   * 
   * @param reportFolder the folder in which the report will be stored. It is
   *                     required, not optional.
   * @param reportName   the name if the report to create
   * @param beanName     the name of the bean to create report about
   * @param bean         the object on which base the report will be created.
   * @return the html file representing the content of the bean pretty-printed
   * @throws IOException
   * @throws ReportException
   */
  public File report(File reportFolder, String reportName, String beanName, Object bean)
      throws IOException, ReportException;
}
