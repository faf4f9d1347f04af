/*
 * Static helpers for Liquibase changes held as EMF models: they tell standard Liquibase changes
 * from extension ones, pick the names in a collection that match a change's object name or
 * signature, and decide whether stored-logic SQL is a create-or-replace. getStoredLogicText
 * supplies the SQL for that check, taking the change's inline text or else reading the file named
 * by its path attribute.
 */
package com.dradedex.hammer.dbsim.util;

import com.dradedex.db.forecastmodel.DBType;
import com.dradedex.dbsim.model.DbModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import liquibase.change.AbstractChange;
import liquibase.change.Change;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StoredLogicUtils {

    private static final Logger logger = LoggerFactory.getLogger(StoredLogicUtils.class);
    
	/**
	 * The pattern is lowercase, so callers lowercase the SQL first; "replace" must be followed by
	 * whitespace, and because find() is used the phrase may come after leading text.
	 */
	private static Pattern PATTERN_CREATE_OR_REPLACE = Pattern.compile("\\s*create[\\n\\r\\s]+or[\\n\\r\\s]+replace[\\n\\r\\s].*");
    
	/**
	 * An AbstractChange counts as standard only when its serialized namespace is the standard
	 * Liquibase changelog namespace; any other Change type counts as standard.
	 */
	@SuppressWarnings("unchecked")
	public static boolean changeIsStandardLiquibase(Change change) {
		return !(change instanceof AbstractChange) || isLiquibaseStandardChangelogNamespace(change.getSerializedObjectNamespace());
	}

	public static boolean isLiquibaseStandardChangelogNamespace(String objectNamespace) {
		return "http://www.liquibase.org/xml/ns/dbchangelog".equals(objectNamespace);
	}
	
	public static Collection<String> findMatch(String changeName, Collection<String> objects) {
		// the predicated collection rejects every object that does not match the change name
		Collection<String> listOfObjects = CollectionUtils.predicatedCollection(new ArrayList<String>(), object -> {
			// Names equal ignoring case are accepted at once.
			if (((String)object).toLowerCase().equals(changeName.toLowerCase())) {
				return true;
			} else if (changeName.contains("(")) {
				String changeArguments = changeName.substring(changeName.indexOf("("),changeName.indexOf(")")+1);
				String objectArguments = object.toString().substring(object.toString().indexOf("("),object.toString().indexOf(")")+1);
				String changeMethodName = changeName.substring(0, changeName.indexOf("(")).trim();
				String objectMethodName = object.toString().substring(0, object.toString().indexOf("(")).trim();
				if (changeMethodName.trim().toLowerCase().equals(objectMethodName.toLowerCase().trim())) {
					String[] splitChangeArguments = changeArguments.split(",");
					String[] splitObjectArguments = objectArguments.split(",");
					if (splitChangeArguments.length == splitObjectArguments.length){
						return true;
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else {
				// Objects are grouped by the text before "(", and a bare name matches only when
				// exactly one object has it: with "proc(int)" and "proc(varchar)" both present,
				// "proc" matches neither. This lookup is case-sensitive.
				Map<String,List<String>> methodNameSignatureMap = objects.stream().collect(Collectors.groupingBy(s1 -> {
					if (s1.contains("(")) {
						return s1.substring(0,s1.indexOf("("));
					} else {
						return s1;
					}
				}));
				List<String> methods = methodNameSignatureMap.get(changeName);
				if (methods != null) {
					if (methods.size() == 1) {
						return true;
					} else {
						return false;
					}
				} else {
					return false;
				}
			}
		});
		// A rejected name makes add throw IllegalArgumentException, so the catch is what filters
		// out non-matches.
		for(String string : objects) {
			try {
				listOfObjects.add(string);
			} catch (IllegalArgumentException e) {
				// swallow this exception caused by the predicate in the above assignment statement
			}
		}
		return listOfObjects;
	}
	
	/**
	 * A set replaceIfExists attribute decides the result; otherwise the SQL is scanned only for
	 * Oracle, DB2 or a DBMS name containing Postgres, and a null model gives false.
	 */
	public static boolean isCreateOrReplace(DbModel dbModel, EObject change) throws IOException {
		EStructuralFeature replaceIfExists = change.eClass().getEStructuralFeature("replaceIfExists");
		if (replaceIfExists != null && change.eIsSet(replaceIfExists)) {
			boolean b = (Boolean)change.eGet(replaceIfExists);
			return b;
		}
		String sqlQueryRawText = getStoredLogicText(dbModel, change);
		String dbms = null;
		if (dbModel != null) dbms = dbModel.getDbms();
		if (DBType.ORACLE.getName().equalsIgnoreCase(dbms) || DBType.DB2.getName().equalsIgnoreCase(dbms) || (dbms != null && dbms.toLowerCase().contains(DBType.POSTGRES.getName().toLowerCase()))) {
			boolean b = PATTERN_CREATE_OR_REPLACE.matcher(sqlQueryRawText.toLowerCase()).find();
			return b;
		}
		return false;
	}

	/**
	 * Without replaceIfExists set, this returns false.
	 */
	public static boolean isCreateOrReplace(EObject change) {
		EStructuralFeature replaceIfExists = change.eClass().getEStructuralFeature("replaceIfExists");
		if (replaceIfExists != null && change.eIsSet(replaceIfExists)) {
			boolean b = (Boolean)change.eGet(replaceIfExists);
			return b;
		}
		return false;
	}

	/**
	 * Text comes from the first entry of a "mixed" feature map, or else from a "value" attribute,
	 * and is "" if neither feature exists; empty text falls back to the "path" file.
	 */
	public static String getStoredLogicText(DbModel model, EObject change) throws IOException {
		/*
		 * FIXME: In a sane world, streaming out the sql would make more sense than a potentially huge ramstore to String
		 */
		String text = null;
		EStructuralFeature esf = change.eClass().getEStructuralFeature("mixed");
		if (esf == null) {
			esf = change.eClass().getEStructuralFeature("value");
			if (esf == null) {
				return "";
			}
			text = (String)change.eGet(esf);
		} else {
			FeatureMap fm = (FeatureMap)change.eGet(esf);
			if (fm.size() != 0) {
				text = (String)((FeatureMap.Entry)fm.get(0)).getValue();
			}
		}
		if (StringUtils.isEmpty(text)) {
			EStructuralFeature pathFeature = change.eClass().getEStructuralFeature("path");
			if (pathFeature == null) {
				logger.warn(change.eClass() + ": the value for the 'path' attribute is null...skipping");
				return "";
			}

			File resourcesPath = null;
			String path = (String)change.eGet(pathFeature);
			// The model's resources directory wins; otherwise the file is looked for under
			// Resources, one level above the changelog's directory.
			if(model != null && model.getResourcesPath() != null) {
				resourcesPath = new File(model.getResourcesPath(), path);
			}
			else {
				EObject container = change.eContainer();
				if (container == null) {
					logger.warn(change.eClass() + ": the change container is null...skipping");
					return "";
				}
				// Assumes the change sits in a change set that sits in the changelog.
				DatabaseChangeLogType changelog = (DatabaseChangeLogType)change.eContainer().eContainer();
				try {
					String filePath = EMFUtil.calculateFilePathFromChangelog(changelog);
					File parent = new File(filePath).getParentFile();
					resourcesPath = new File(parent, "../Resources/"+path);
				}
				catch(Exception e) {
					logger.warn("Unable to locate path to stored logic resource: " + e.getMessage());
					return "";
				}
			}
			// A read failure here propagates as IOException instead of being logged.
			text = FileUtils.readFileToString(resourcesPath);
		}
		return text;
	}
}
