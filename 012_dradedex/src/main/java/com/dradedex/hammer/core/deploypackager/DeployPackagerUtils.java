/*
 * Reads and writes lists of PackagerItem as JSON manifest files through Jackson, and loads a
 * project's deployPackager.properties file from the project directory. getDeployPackagerProperty
 * wraps getDeployPackagerProperties and turns any failure into null. getDeployPackagerProperties
 * instead rethrows load failures as a RuntimeException whose message is reformatted for display.
 */
package com.dradedex.hammer.core.deploypackager;

import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

public class DeployPackagerUtils
{	
	public static List<PackagerItem> readJsonFile(String manifestName)
			    throws JsonParseException,
			           JsonMappingException,
			           IOException
	{
		ObjectMapper mapper = new ObjectMapper();
		// The anonymous TypeReference keeps the generic element type, so Jackson builds
		// PackagerItem objects rather than plain maps; order is skipped because its accessors
		// carry @JsonIgnore.
		List<PackagerItem> items =
				mapper.readValue(new File(manifestName), new TypeReference<List<PackagerItem>>() {
				});

		return items;
	}

	public static void writeJsonFile(List<PackagerItem> items, String filename)
			    throws JsonGenerationException,
			           JsonMappingException,
			           IOException
	{
		ObjectMapper mapper = new ObjectMapper();
		// INDENT_OUTPUT pretty-prints the manifest so it stays readable; the target file is
		// overwritten.
		mapper.enable(SerializationFeature.INDENT_OUTPUT);
		mapper.writeValue(new File(filename), items);
	}

	public static String getDeployPackagerProperty(Project project,
	                                               String propertyName)
	{
		// Every exception is swallowed here, including the null-project check, so a missing
		// project, file or key all give null.
		try {
			Properties properties = getDeployPackagerProperties(project);
			return properties.getProperty(propertyName);
		} catch (Exception e) {
			return null;
		}
	}
	
	public static Properties getDeployPackagerProperties(Project project)
	{
		if (project == null) {
			throw new IllegalArgumentException("Project cannot be null");
		}
		
		Properties properties = new Properties();
		
		try {
			File projectDir = ProjectStructure.getProjectDir(project);
			File propertiesFile = new File(projectDir, "deployPackager.properties");
			
			// try-with-resources closes the stream even when load throws.
			try (FileInputStream inStream = new FileInputStream(propertiesFile)) {
				properties.load(inStream);
				return properties;
			}
		} catch (IOException | IllegalArgumentException e) {
        	String errorMessage = e.getMessage();
        	
        	if (errorMessage != null) {
        		// Start each parenthesized part of the message on its own line
        		errorMessage = errorMessage.replaceAll("\\(", "\n\\(");
        	}
        	
        	String message = "Unable to load deployPackager.properties file:\n" + errorMessage;
        	
    		if ((e.getMessage() != null) && (e.getMessage().contains("Malformed \\uxxxx encoding"))) {
    			message += "\nPlease ensure that if paths or other property values use '\\' that they are doubled like 'C:\\\\Users\\\\username'";
    		}
    		
    		throw new RuntimeException(message, e);
		}
	}
}
