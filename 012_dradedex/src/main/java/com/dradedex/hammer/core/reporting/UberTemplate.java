package com.dradedex.hammer.core.reporting;

import com.dradedex.db.forecastmodel.util.ForecastModelUtil;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.utils.DradedexDateUtils;
import com.dradedex.hammer.core.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generic report template that renders a single bean through a Velocity template.
 */
public class UberTemplate {

	private static final Logger logger = LoggerFactory.getLogger(UberTemplate.class);
		
    /**
     * Velocity's file loader path key; project template paths are appended to it.
     */
    private static final String velocityFilePathKey = "file.resource.loader.path";
    private String name;
    private String templateFileName;
    private String reportFileName;

	/**
	 * @param name Key to use in ${} in velocity template
     * @param templateFileName
     * @param reportFileName
	 */
	public UberTemplate(String name, String templateFileName, String reportFileName) {
	    this.name = name;
        this.templateFileName = templateFileName;
        this.reportFileName = reportFileName;
	}
	
	/**
	 * @return the short name of this template
	 */
	public String getName() {
		return this.name;
	}
	
	/**
	 * @return the template path for the velocity template engine, built as name/templateFileName.
	 * The path uses forward slashes (/) on all platforms, even on Windows where the File.separator is a backslash (\).
	 */
	private String getTemplatePathForVelocity() {
		// Always forward slashes, since Velocity resource names are not file system paths.
		return name+"/"+this.templateFileName;
	}

	/**
	 * @param relativeTemplatePath is really a resource path, which uses forward slashes.
	 * @return the URL of that resource, or null if not found
	 * @throws IOException
	 */
	public URL getURL(String relativeTemplatePath) throws IOException {
		// Class.getResource resolves a path without a leading slash against this class's package,
		// and one with a leading slash from the class path root.
		URL resource = getClass().getResource(relativeTemplatePath);
		if (resource != null) {
            return resource;
		}
		return null;
	}

    /**
     * Convenience method that uses an empty properties object.
     */
    public File generate(File targetFolder, String beanName, Object bean) throws IOException {
        return generate(targetFolder, new Properties(), beanName, bean);
    }

    public File generate(File targetFolder, Properties props, String beanName, Object bean) throws IOException {
        // The report file is overwritten if it exists; the folder must already exist or opening
        // the stream fails.
        File reportFile = new File(targetFolder, this.reportFileName);
        writeReport(getTemplatePathForVelocity(), beanName, bean, props, reportFile);
        return reportFile;
    }

	/**
	 * @param templateName
	 * @param beanName
	 * @param bean
	 * @param props
	 * @param reportFile
	 * @throws IOException
	 */
	private void writeReport(String templateName, String beanName, Object bean, Properties props, File reportFile) throws IOException {

		Writer writer = null;

		try {
			writer = new OutputStreamWriter(new FileOutputStream(reportFile), CoreUtil.DRADEDEX_ENCODING);
            generate(beanName, bean, props, writer, templateName);
        }
		finally {
			// Closes the writer even when rendering throws, so the file handle is released; close
			// errors are ignored.
			IOUtils.closeQuietly(writer);
		}
	}

	/**
	 * @param name
	 * @param bean
	 * @param projectProperties
	 * @param writer
	 * @param velocityTemplateName
	 * @throws IOException
	 */
	private void generate(String name, Object bean, Properties projectProperties, Writer writer, String velocityTemplateName) throws IOException {

        // A new engine is built for each report so the project's template paths apply to this
        // render only.
        VelocityEngine ve = initializeVelocity(projectProperties);
		VelocityContext context = new VelocityContext();
		// Project properties go in first, so a property with the same key as the bean or a helper
		// class is overwritten by it.
		load(context, projectProperties);
		context.put(name, bean);

        // The helper classes are exposed so templates can call their static methods.
        context.put("ReportUtils", ReportUtils.class); // from hammer
		context.put("ForecastModelUtil", ForecastModelUtil.class);
		context.put("StringUtils", StringUtils.class);
		context.put("DateUtils", DradedexDateUtils.class); // from Hammer

        try {
            Template t = ve.getTemplate(velocityTemplateName);
			t.merge(context, writer);
		}
		catch (ResourceNotFoundException e) {
            logger.error("Unable to generate {} report, because report template was not found.",  name);
            logger.error("Exception was ", e);
            logger.error("projectProperties is {}", projectProperties);
			// The original exception is rethrown after logging, so callers still see the failure.
			throw e;
		} catch (ParseErrorException e) {
			logger.error("Unable to generate {} report, because report template was not parsable.",  name);
			logger.error("Exception was ", e);
			throw e;
		}
	}

    /**
     * @param context
     * @param projectProperties
     */
    private void load(VelocityContext context, Properties projectProperties) {
        for(Map.Entry<Object, Object> entry: projectProperties.entrySet()) {
        	context.put(entry.getKey().toString(), entry.getValue());
        }
    }

    /**
	 * @throws IOException
	 */
	private VelocityEngine initializeVelocity(Properties projectProperties) throws IOException {
		VelocityEngine ve = new VelocityEngine();
        Properties velocityProps = velocityProps(projectProperties);

        logger.debug("Initializing Velocity with properties {}", velocityProps);

        // Must be set before init so Velocity logs through the SLF4J sink from the start.
        ve.addProperty("runtime.log.logsystem", new DradedexLogChute());
		ve.init(velocityProps);
		return ve;
	}

	/**
	 * @return the velocity configuration, with the project's template paths added to the file loader path
	 * @throws IOException 
	 */
	private Properties velocityProps(Properties projectProperties) throws IOException {
		Properties props = new Properties();

		// Explicitly call ReportUtils.class.getResourceAsStream so it loads from Hammer class path 
		InputStream stream = ReportUtils.class.getResourceAsStream("ReportVelocityConfig.properties");

		try {
			props.load(stream);

            // Get paths from report.template.paths of project properties
            String additionalPaths = projectProperties.getProperty(ReportUtils.REPORT_TEMPLATE_PATHS);
			
			// Tack on ",path1,path2" to the file.resource.loader.path property
			String oldPath = props.getProperty(velocityFilePathKey);
			// Extra paths are appended after the configured ones, so templates in the built-in
			// folders win on name clashes.
			String newPath = additionalPaths != null ? oldPath+","+additionalPaths : oldPath;
			props.put(velocityFilePathKey, newPath);
			return props;	
			
		} finally {
			// The stream is closed even when loading fails; if the config resource is missing,
			// load throws before this and close throws again.
			stream.close();
		}
	}
	
}
