/*
 * Static helpers called from rule files: logging, reading SQL text from EMF change objects,
 * stripping SQL comments, running commands and tablespace lookups. A project's resources are held
 * in one static field, set by the rule runners before execution, and getText and
 * getProjectDirectory resolve file paths against it. getText prefers an external file named by a
 * path feature and caches its contents into the object's mixed text, so later calls read the
 * inline text instead.
 */
package com.dradedex.hammer.core.forecast.rules;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.extensions.DBOperations;
import com.dradedex.hammer.core.rules.CommandExec;
import com.dradedex.hammer.core.rules.ProjectResources;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.dbutils.ResultSetHandler;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.FeatureMapUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("rawtypes")
public class RuleFunctions {

	/**
	 * Static and so shared by all runners and threads; it is null until setProjectResources is
	 * called, which getProjectDirectory requires.
	 */
	private static ProjectResources resources;
	private static final Logger logger = LoggerFactory.getLogger(RuleFunctions.class);

	public static void setProjectResources(ProjectResources resourcesArg) {
		resources = resourcesArg;
	}

	public static File getProjectDirectory() {
		return resources.getProjectDirectory();
	}

	public static void log(String message, Object... parameters) {
		String formattedMessage = String.format(message, parameters);
		logger.info(formattedMessage);
	}
	
	public static String getText(final EObject eObject, boolean stripComments) {
		final String text = getText(eObject);
		return stripComments(text, stripComments);
	}
	
	public static String stripComments(final String text, final boolean stripComments) {
		if (!stripComments) {
			return text;
		}
		String textCopy = text;
		String stripCommentsRegex = "(--.*)|(((\\/\\*)+?[\\w\\W]+?(\\*\\/)+))";
		Pattern pattern = Pattern.compile(stripCommentsRegex);
		Matcher matcher = pattern.matcher(text);

		while ( matcher.find() ) {
			String comments = matcher.group(); 
	        textCopy = textCopy.replace(comments, "");
		}
		return textCopy;
	}

	public static String getText(EObject eObject) {
		if (eObject == null) {
			return null;
		}

		EClass eClass = eObject.eClass();

		EStructuralFeature esf = eClass.getEStructuralFeature("path");
		// A set path takes precedence over inline text; an empty path yields null without falling
		// back to mixed content.
		if (esf != null && eObject.eIsSet(esf)) {
			String path = (String) eObject.eGet(esf);
			if (StringUtils.isEmpty(path)) {
				return null;
			}
			// read from path
			File externalFile = null;
			File absolutePath = new File(path);
			// A path that exists as given, absolute or relative to the working directory, is read
			// directly; otherwise it is resolved under the resources path when resources are set.
			if (absolutePath.exists()) {
				externalFile = absolutePath;
			} else if (resources != null) {
				externalFile = new File(resources.getResourcesPath(), path);
			}
			String contents;
			try {
				contents = CoreUtil.readFileToString(externalFile);

				// store the contents as mixed content so the file
				// doesn't have to be read again

				EStructuralFeature mixedEsf = eClass.getEStructuralFeature("mixed");
				// Replacing the mixed content and unsetting path makes the next call take the
				// inline branch instead of rereading the file; without a mixed feature the path
				// stays set.
				if (mixedEsf != null) {
					FeatureMap fmap = (FeatureMap)eObject.eGet(mixedEsf);
					fmap.clear();
					FeatureMapUtil.addText(fmap, contents);
					// -- now that we populate the mixed element, we can unset the path
					eObject.eUnset(esf);
				}

				return contents;
			} catch (IOException e) {
				String formattedMessage = String.format("Unable to read file from path %s", externalFile.getAbsolutePath());
				logger.info(formattedMessage);
			}

			return null;

		}

		return getInlineText(eObject);

	}

	public static List sysExec(List<String> parameters) {
		return (List) CommandExec.sysExec(parameters);
	}

	private static String getInlineText(EObject eObject) {
		String text = null;
		EClass eClass = eObject.eClass();
		EStructuralFeature esf = eClass.getEStructuralFeature("mixed");
		if (esf != null && eObject.eIsSet(esf)) {
			FeatureMap fmap;
			fmap = (FeatureMap) eObject.eGet(esf);
			// Only the first feature map entry is considered, and only when it is text with a
			// non-null value.
			FeatureMap.Entry textEntry = (FeatureMap.Entry) fmap.get(0);
			if (FeatureMapUtil.isText(textEntry) && textEntry.getValue() != null) {
				text = (String) textEntry.getValue();
			}
			return text;
		}
		return null;
	}
	
	public static class TablespaceFunctions {
		
		/**
		 * Collects the word after each "tablespace " keyword, recursing on the rest of the string.
		 * E.g. TABLESPACE users STORAGE(x) tablespace "Idx" gives USERS, uppercased because
		 * unquoted, and Idx, with quotes removed and case kept. Null or empty input gives an empty
		 * set.
		 */
		public static Set<String> findAllTablespacesRecursivelly(String storageOptionsInfo) {
			if (storageOptionsInfo != null && !storageOptionsInfo.isEmpty()) {
				Set<String> tablespaceSet = new HashSet<String>();
				String storageOptionsInfoCopy = storageOptionsInfo.toLowerCase();
				if (!storageOptionsInfoCopy.contains("tablespace ")) {
					return tablespaceSet;
				}
				
				int tablespaceIndex = storageOptionsInfoCopy.indexOf("tablespace ") + "tablespace ".length();
				String storageOptionsInfoSubstring = storageOptionsInfo.substring(tablespaceIndex,storageOptionsInfo.length());
				storageOptionsInfoSubstring = storageOptionsInfoSubstring.trim();
				
				String tablespaceString = storageOptionsInfoSubstring.contains(" ") ? storageOptionsInfoSubstring.substring(0, storageOptionsInfoSubstring.indexOf(" ")) : storageOptionsInfoSubstring;
				tablespaceString = tablespaceString.trim();
				
				tablespaceString = tablespaceString.contains("\"") ? tablespaceString.replaceAll("\"", "") : tablespaceString.toUpperCase(); //If not quoted, we save it in uppercase, if quoted, this is used as is.
				tablespaceSet.add(tablespaceString);
				
				tablespaceSet.addAll(findAllTablespacesRecursivelly(storageOptionsInfoSubstring));
				return tablespaceSet;
			}
			return new HashSet<String>();
		}
		
		public static String readFileContentBy(String path) throws IOException {
			File rootProjectDirectory = RuleFunctions.getProjectDirectory();
			// Files are read from the Resources folder under the project directory and decoded
			// with the platform default charset.
			File resourcesDirectory = new File(rootProjectDirectory, "Resources");
			File file = new File(resourcesDirectory, path);
			byte[] encoded = Files.readAllBytes(Paths.get(file.getPath()));
			return new String(encoded, Charset.defaultCharset());
		}
		
		public static List<String> getTablespaceNames(DatabaseDef dbDef, DBOperations operations) {
			try {
				ResultSetHandler<Object> resultSetHandler = new ResultSetHandler<Object>() {

					@Override
					public List<String> handle(ResultSet resultSet) throws SQLException {
						List<String> result = new ArrayList<>();
						while (resultSet.next()) {
							result.add(resultSet.getString(1));
						}
						return result;
					}

				};
				// Queries the Oracle DBA_TABLESPACES view; any exception is logged and an empty
				// list returned instead.
				return (List) operations.executeSQL(dbDef, "select distinct TABLESPACE_NAME from DBA_TABLESPACES", resultSetHandler);
			} catch (Exception exception) {
				logger.error("Tablespaces can not be fetched due to db error", exception);
			}

			return new ArrayList<>();
		}
		
	} 
	

}
