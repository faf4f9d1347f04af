/*
 * Builds and edits Liquibase changelog EMF models for script deployment. A lowercase file-type key
 * picks a change object in createEObjectForType, setChangeAttributes fills its features from a
 * map, and addEObjectToChangeSet attaches it to the matching list of a change set. Change sets and
 * includes are made from ChangeSetAttributes with a creation stamp and a version strategy, and
 * version numbers are derived per origin file path and name. Callers must pass the same file-type
 * key to createEObjectForType, addEObjectToChangeSet and then
 * createObjectExistPreconditionIfNeeded, because the last one reads the first drop entry the
 * second one added. The insertion helpers count positions in the order
 * EMFUtil.gatherAllContainerObjects returns.
 */
package com.dradedex.hammer.core.lbmodel;

import com.dradedex.hammer.core.container.DradedexChangelogContainer;
import com.dradedex.hammer.core.rollback.ChangeSetAndRollbackUtils.ChangeSetIncludeContainer;
import com.dradedex.hammer.dbsim.util.EMFUtil;
import com.dradedex.hammer.model.persistence.DbChangelogUtil;
import com.dradedex.liquibase.ext.storedlogic.precondition.ObjectExistsPrecondition;
import com.dradedex.xml.ns.appdba.AppdbaFactory;
import com.dradedex.xml.ns.appdba.ClpPlusType;
import com.dradedex.xml.ns.appdba.CreateSynonymType;
import com.dradedex.xml.ns.appdba.EdbplusType;
import com.dradedex.xml.ns.appdba.PsqlType;
import com.dradedex.xml.ns.appdba.SqlCmdType;
import com.dradedex.xml.ns.appdba.SqlPlusType;
import com.dradedex.xml.ns.appdba.SsisPkgType;
import com.dradedex.xml.ns.appdba.SsisProjectType;
import com.dradedex.xml.ns.storedlogic.CreateFunctionType;
import com.dradedex.xml.ns.storedlogic.CreatePackageBodyType;
import com.dradedex.xml.ns.storedlogic.CreatePackageType;
import com.dradedex.xml.ns.storedlogic.CreateTriggerType;
import com.dradedex.xml.ns.storedlogic.DisableTriggerType;
import com.dradedex.xml.ns.storedlogic.DropFunctionType;
import com.dradedex.xml.ns.storedlogic.DropPackageBodyType;
import com.dradedex.xml.ns.storedlogic.DropPackageType;
import com.dradedex.xml.ns.storedlogic.DropTriggerType;
import com.dradedex.xml.ns.storedlogic.EnableTriggerType;
import com.dradedex.xml.ns.storedlogic.PreconditionObjectExists;
import com.dradedex.xml.ns.storedlogic.StoredlogicFactory;
import com.google.common.collect.Lists;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.CleanupPreconditionAppDBAType;
import org.liquibase.xml.ns.dbchangelog.CreateProcedureType;
import org.liquibase.xml.ns.dbchangelog.CreateViewType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogFactory;
import org.liquibase.xml.ns.dbchangelog.DropProcedureType;
import org.liquibase.xml.ns.dbchangelog.DropViewType;
import org.liquibase.xml.ns.dbchangelog.IncludeType;
import org.liquibase.xml.ns.dbchangelog.OnChangeLogPreconditionOnSqlOutput;
import org.liquibase.xml.ns.dbchangelog.OnChangeSetPreconditionErrorOrFail;
import org.liquibase.xml.ns.dbchangelog.PreConditionsType;
import org.liquibase.xml.ns.dbchangelog.SqlFileType;
import org.liquibase.xml.ns.dbchangelog.VersionStrategy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EmfChangeSetUtils {

	/**
	 * Shared by every static method and assigned once in the static block below.
	 */
	private static Logger logger;

	static {
		logger = LoggerFactory.getLogger(EmfChangeSetUtils.class);
	}

	/**
	 * Stamp for the created attribute: date, hours and minutes, then a numeric zone offset such as
	 * "+0100". createChangeSet and createIncludeType share this one instance.
	 */
	public static final DateFormat CREATED_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mmZ");

	/**
	 * EMF feature name that receives the script path; change types without this feature are left
	 * without it.
	 */
	private static final String PATH = "path";

	/**
	 * Lowercase file-type keys; createEObjectForType and addEObjectToChangeSet compare the
	 * caller's lowercased value against them.
	 */
	public static final String VIEW = "view";

	private static final String SSIS = "ssis";

	private static final String SSISPROJECT = "ssis_project";

	public static final String TRIGGER = "trigger";

	/**
	 * Holds capitals, so both dispatch methods compare it with equalsIgnoreCase against the
	 * lowercased input; "TriggerEnable" becomes "triggerenable" and still matches.
	 */
	private static final String TRIGGER_ENABLE = "triggerEnable";

	private static final String TRIGGER_DISABLE = "triggerDisable";

	public static final String PACKAGEBODY = "packagebody";

	public static final String PACKAGE = "package";

	public static final String FUNCTION = "function";

	public static final String PROCEDURE = "procedure";

	private static final String EDBPLUS = "edbplus";

	private static final String SQLCMD = "sqlcmd";

	private static final String SQLPLUS = "sqlplus";

	private static final String CLPPLUS = "clpplus";

	private static final String PSQL = "psql";

	private static final String SQLFILE = "sqlfile";

	/**
	 * Placed in front of the base keys below, giving keys such as "drop_package" and "drop_view".
	 */
	public static final String DROP_SUFFIX_NAME = "drop_";

	private static final String DROP_PACKAGE = DROP_SUFFIX_NAME.concat(PACKAGE);

	private static final String DROP_PACKAGEBODY = DROP_SUFFIX_NAME.concat(PACKAGEBODY);

	private static final String DROP_PROCEDURE = DROP_SUFFIX_NAME.concat(PROCEDURE);

	private static final String DROP_FUNCTION = DROP_SUFFIX_NAME.concat(FUNCTION);

	private static final String DROP_VIEW = DROP_SUFFIX_NAME.concat(VIEW);

	private static final String DROP_TRIGGER = DROP_SUFFIX_NAME.concat(TRIGGER);

	/**
	 * Works in place on the change set's synonym list: synonyms with isPrivate false get
	 * replaceIfExists true, and private ones stay unchanged.
	 */
	public static void addReplaceIfExistsAttributeToPublicSynonyms(ChangeSetType newChangeSet) {
		List<CreateSynonymType> synonyms = newChangeSet.getCreateSynonym();
		synonyms.stream().filter(synonym -> !synonym.isPrivate()).forEach(s -> {
			s.setReplaceIfExists(true);
		});
	}

	/**
	 * Sets a preconditions block whose only test is the cleanup precondition, with onError and
	 * onFail CONTINUE and onSqlOutput TEST, and stamps the version. Any preconditions the change
	 * set already held are replaced. createIncludeType calls this for negative versions.
	 */
	public static void addPreconditions(ChangeSetType newChangeSet, int version) {
		CleanupPreconditionAppDBAType cleanup = DbchangelogFactory.eINSTANCE.createCleanupPreconditionAppDBAType();
		PreConditionsType preConditions = DbchangelogFactory.eINSTANCE.createPreConditionsType();
		preConditions.setOnError(OnChangeSetPreconditionErrorOrFail.CONTINUE);
		preConditions.setOnFail(OnChangeSetPreconditionErrorOrFail.CONTINUE);
		preConditions.setOnSqlOutput(OnChangeLogPreconditionOnSqlOutput.TEST);
		preConditions.setCleanup(cleanup);
		newChangeSet.setPreConditions(preConditions);
		newChangeSet.setVersion(version);
		logger.debug("Adding dradedex:cleanup precondition to change set " + newChangeSet.getId() + "::"
				+ newChangeSet.getAuthor());
	}

	/**
	 * Scans only the changelog's direct change sets and returns the first with the same author and
	 * id, or null if none. StringUtils.equals treats two null ids or authors as equal.
	 */
	@SuppressWarnings("unchecked")
	public static ChangeSetType findOriginalChangeSet(DatabaseChangeLogType changeLog, ChangeSetType changeSetToMatch) {
		ChangeSetType changeSet;
		changeSet = null;
		List<ChangeSetType> changeSets = changeLog.getChangeSet();
		for (ChangeSetType aChangeSet : changeSets) {
			if (StringUtils.equals(aChangeSet.getAuthor(), changeSetToMatch.getAuthor())
					&& StringUtils.equals(aChangeSet.getId(), changeSetToMatch.getId())) {
				changeSet = aChangeSet;
				break;
			}
		}
		return changeSet;
	}

	/**
	 * Counts containers until one matches lastMatch by id and author, starting from 1, so the
	 * result is the position just after the match. With the match third in the list the result is
	 * 3; with no match it is the list size plus one. Version is not compared here.
	 */
	public static int determineInsertionIndex(DatabaseChangeLogType changelog, DradedexChangelogContainer lastMatch) {
		int insertionIndex = 1;

		Collection<DradedexChangelogContainer> list = EMFUtil.gatherAllContainerObjects(changelog);
		// Iterate over the objects in the model
		for (DradedexChangelogContainer container : list) {
			if (container.getId().equals(lastMatch.getId()) && container.getAuthor().equals(lastMatch.getAuthor())) {
				break;
			}
			insertionIndex++;
		}
		return insertionIndex;
	}

	/**
	 * Like determineInsertionIndex but counts from 0 and also requires equal versions, so the
	 * result is the match's own position: third in the list gives 2, and no match gives the list
	 * size.
	 */
	public static int determineInsertionIndexForPrepend(DatabaseChangeLogType changelog, DradedexChangelogContainer lastMatch) {
		int insertionIndex = 0;

		Collection<DradedexChangelogContainer> list = EMFUtil.gatherAllContainerObjects(changelog);
		// Iterate over the objects in the model
		for (DradedexChangelogContainer container : list) {
			if (container.getId().equals(lastMatch.getId()) && container.getAuthor().equals(lastMatch.getAuthor())
					&& container.getVersion() == lastMatch.getVersion()) {
				break;
			}
			insertionIndex++;
		}
		return insertionIndex;
	}

	/**
	 * Returns null, after logging, when the key is unknown. An object whose attributes were only
	 * partly set is still returned; the failure shows only as a warning.
	 */
	public static EObject createEObjectForType(Map<String, Object> changeAttributes, String fileType, String scriptPath) {
		EObject eObject = null;
		// Lowercasing lets "SQLPLUS" or "SqlPlus" select the same branch as "sqlplus".
		String toLower = fileType.toLowerCase();
		if (SQLFILE.equals(toLower)) {
			eObject = DbchangelogFactory.eINSTANCE.createSqlFileType();
		} else if (SQLPLUS.equals(toLower)) {
			eObject = AppdbaFactory.eINSTANCE.createSqlPlusType();
		} else if (SQLCMD.equals(toLower)) {
			eObject = AppdbaFactory.eINSTANCE.createSqlCmdType();
		} else if (EDBPLUS.equals(toLower)) {
			eObject = AppdbaFactory.eINSTANCE.createEdbplusType();
		} else if (CLPPLUS.equals(toLower)) {
			eObject = AppdbaFactory.eINSTANCE.createClpPlusType();
		} else if (PSQL.equals(toLower)) {
			eObject = AppdbaFactory.eINSTANCE.createPsqlType();
		} else if (PROCEDURE.equals(toLower)) {
			eObject = DbchangelogFactory.eINSTANCE.createCreateProcedureType();
		} else if (DROP_PROCEDURE.equals(toLower)) {
			eObject = DbchangelogFactory.eINSTANCE.createDropProcedureType();
		} else if (FUNCTION.equals(toLower)) {
			eObject = StoredlogicFactory.eINSTANCE.createCreateFunctionType();
		} else if (DROP_FUNCTION.equals(toLower)) {
			eObject = StoredlogicFactory.eINSTANCE.createDropFunctionType();
		} else if (PACKAGE.equals(toLower)) {
			eObject = StoredlogicFactory.eINSTANCE.createCreatePackageType();
		} else if (DROP_PACKAGE.equals(toLower)) {
			eObject = StoredlogicFactory.eINSTANCE.createDropPackageType();
		} else if (PACKAGEBODY.equals(toLower)) {
			eObject = StoredlogicFactory.eINSTANCE.createCreatePackageBodyType();
		} else if (DROP_PACKAGEBODY.equals(toLower)) {
			eObject = StoredlogicFactory.eINSTANCE.createDropPackageBodyType();
		} else if (TRIGGER.equals(toLower)) {
			eObject = StoredlogicFactory.eINSTANCE.createCreateTriggerType();
		} else if (DROP_TRIGGER.equals(toLower)) {
			eObject = StoredlogicFactory.eINSTANCE.createDropTriggerType();
		} else if (TRIGGER_ENABLE.equalsIgnoreCase(toLower)) {
			eObject = StoredlogicFactory.eINSTANCE.createEnableTriggerType();
		} else if (TRIGGER_DISABLE.equalsIgnoreCase(toLower)) {
			eObject = StoredlogicFactory.eINSTANCE.createDisableTriggerType();
		} else if (VIEW.equals(toLower)) {
			eObject = DbchangelogFactory.eINSTANCE.createCreateViewType();
		} else if (DROP_VIEW.equals(toLower)) {
			eObject = DbchangelogFactory.eINSTANCE.createDropViewType();
		} else if (SSIS.equals(toLower)) {
			eObject = AppdbaFactory.eINSTANCE.createSsisPkgType();
		} else if (SSISPROJECT.equals(toLower)) {
			eObject = AppdbaFactory.eINSTANCE.createSsisProjectType();
		}

		// Unknown keys end here, before setChangeAttributes is asked to fill a null object.
		if (null == eObject) {
			logger.error("Unable to create EObject for '" + toLower + "'");
			return null;
		}

		// Set all of the attributes provided by the users. This should include the
		// attribute path to the source file
		boolean allSet = setChangeAttributes(changeAttributes, scriptPath, eObject);
		if (!allSet) {
			logger.warn("Unable to set all EMF attributes for the object " + eObject);
		}
		return eObject;
	}

	/**
	 * Only drop keys act; all other keys leave the change set unchanged. The drop object must
	 * already be in the change set (addEObjectToChangeSet with the same key), since each branch
	 * reads element 0 of the drop list.
	 */
	public static void createObjectExistPreconditionIfNeeded(ChangeSetType changeSetType, String fileType) {
		String toLower = fileType.toLowerCase();

		if (DROP_PROCEDURE.equals(toLower)) {
			// Takes the first drop procedure only; further entries in the list get no
			// precondition.
			DropProcedureType dropProcedureType = (DropProcedureType) changeSetType.getDropProcedure().get(0);
			createObjectExistPreconditionIfNeeded(changeSetType, dropProcedureType.getCatalogName(),
					dropProcedureType.getSchemaName(), dropProcedureType.getProcedureName(),
					ObjectExistsPrecondition.ObjectType.PROCEDURE);

		} else if (DROP_FUNCTION.equals(toLower)) {
			DropFunctionType dropFunctionType = (DropFunctionType) changeSetType.getDropFunction().get(0);
			createObjectExistPreconditionIfNeeded(changeSetType, dropFunctionType.getCatalogName(),
					dropFunctionType.getSchemaName(), dropFunctionType.getFunctionName(),
					ObjectExistsPrecondition.ObjectType.FUNCTION);

		} else if (DROP_PACKAGE.equals(toLower)) {
			DropPackageType dropPackageType = (DropPackageType) changeSetType.getDropPackage().get(0);
			createObjectExistPreconditionIfNeeded(changeSetType, dropPackageType.getCatalogName(),
					dropPackageType.getSchemaName(), dropPackageType.getPackageName(),
					ObjectExistsPrecondition.ObjectType.PACKAGE);

		} else if (DROP_PACKAGEBODY.equals(toLower)) {
			DropPackageBodyType dropPackageBodyType = (DropPackageBodyType) changeSetType.getDropPackageBody().get(0);
			createObjectExistPreconditionIfNeeded(changeSetType, dropPackageBodyType.getCatalogName(),
					dropPackageBodyType.getSchemaName(), dropPackageBodyType.getPackageBodyName(),
					ObjectExistsPrecondition.ObjectType.PACKAGE_BODY);

		} else if (DROP_TRIGGER.equals(toLower)) {
			DropTriggerType dropTriggerType = (DropTriggerType) changeSetType.getDropTrigger().get(0);
			createObjectExistPreconditionIfNeeded(changeSetType, dropTriggerType.getCatalogName(),
					dropTriggerType.getSchemaName(), dropTriggerType.getTriggerName(),
					ObjectExistsPrecondition.ObjectType.TRIGGER);

		} else if (DROP_VIEW.equals(toLower)) {
			DropViewType dropViewType = (DropViewType) changeSetType.getDropView().get(0);
			createObjectExistPreconditionIfNeeded(changeSetType, dropViewType.getCatalogName(),
					dropViewType.getSchemaName(), dropViewType.getViewName(), ObjectExistsPrecondition.ObjectType.VIEW);

		}
	}

	/**
	 * Builds an objectExists precondition from the drop target's catalog, schema and name and
	 * makes it the change set's only preconditions block. Any block set earlier, such as the
	 * cleanup one from addPreconditions, is replaced.
	 */
	private static void createObjectExistPreconditionIfNeeded(ChangeSetType changeSetType, String catalogName,
			String schemaName, String objectName, ObjectExistsPrecondition.ObjectType objectType) {
		PreConditionsType preConditionsType = DbchangelogFactory.eINSTANCE.createPreConditionsType();
		PreconditionObjectExists preconditionObjectExists = StoredlogicFactory.eINSTANCE
				.createPreconditionObjectExists();
		preconditionObjectExists.setObjectType(objectType.toString());
		preconditionObjectExists.setCatalogName(catalogName);
		preconditionObjectExists.setSchemaName(schemaName);
		preconditionObjectExists.setObjectName(objectName);
		preConditionsType.setObjectExists(preconditionObjectExists);
		// MARKRAN makes Liquibase mark the change set as run, instead of failing, when the object
		// to drop is absent.
		preConditionsType.setOnFail(OnChangeSetPreconditionErrorOrFail.MARKRAN);
		changeSetType.setPreConditions(preConditionsType);
	}

	/**
	 * Returns false when any map key names no feature on the object's EClass. Other keys are still
	 * applied, so a false result can come with a partly filled object. Null values are only logged
	 * and do not make the result false.
	 */
	public static boolean setChangeAttributes(Map<String, Object> changeAttributes, String scriptPath, EObject eObject) {
		boolean allSet = true;
		EClass eClass = eObject.eClass();

		// Handle path optional parameters first
		EStructuralFeature pathFeature = eClass.getEStructuralFeature(PATH);
		// Set before the map loop, so a "path" entry in the map overrides scriptPath.
		if (null != pathFeature) {
			eObject.eSet(pathFeature, scriptPath);
		}

		for (Entry<String, Object> entry : changeAttributes.entrySet()) {
			EStructuralFeature feature = eClass.getEStructuralFeature(entry.getKey());
			// An unknown key is recorded in allSet and the loop moves on to the next entry.
			if (null == feature) {
				logger.error("Unable to locate EMF feature '" + entry.getKey() + "'");
				allSet = false;
			} else {
				Object valueObj = entry.getValue();
				// Leaves the feature at its current value.
				if (valueObj == null) {
					logger.info("No value set for attribute '" + entry.getKey() + "'");
				} else if (valueObj instanceof String) {
					String value = (String) valueObj;
					// Strings aimed at a feature that is not an attribute, such as a reference,
					// are skipped without changing allSet.
					if (feature instanceof EAttribute) {
						EAttribute eAttribute = (EAttribute) feature;
						// BooleanUtils.toBoolean gives true for words such as "true", "yes" or
						// "on" in any case, and false for anything else.
						if (isBooleanType(eAttribute)) {
							boolean boolValue = BooleanUtils.toBoolean(value);
							eObject.eSet(feature, boolValue);
						} else if (eAttribute.getEAttributeType() instanceof EEnum) {
							// Enum literals are looked up by name after uppercasing, so "markRan"
							// is looked up as "MARKRAN".
							EEnumLiteral eEnumLiteral = ((EEnum) eAttribute.getEAttributeType())
									.getEEnumLiteral(value.toUpperCase());
							eObject.eSet(feature, eEnumLiteral.getInstance());
						} else {
							// set the String value as is
							eObject.eSet(feature, value);
						}
					}
				} else if (valueObj instanceof EObjectValueSetter) {
					// let the object figure out what needs to be done
					EObjectValueSetter eObjectValueSetter = (EObjectValueSetter) valueObj;
					// The setter gets the whole object rather than the feature, so it can write
					// any features it needs.
					eObjectValueSetter.setValue(eObject);
				} else {
					// Non String types are set as is
					eObject.eSet(feature, valueObj);
				}
			}
		}
		return allSet;
	}

	private static boolean isStringType(EAttribute attribute) {
		return attribute.getEAttributeType().getInstanceClassName().equals("java.lang.String");
	}

	/**
	 * Covers both the boxed Boolean and the primitive boolean instance class names.
	 */
	private static boolean isBooleanType(EAttribute attribute) {
		String className = attribute.getEAttributeType().getInstanceClassName();
		return className.equals("java.lang.Boolean") || className.equals("boolean") ? true : false;
	}

	/**
	 * Id, author and labels are always copied, even when null; context, checksum and origin path
	 * and name are copied only when not blank. The created stamp is taken at the moment of the
	 * call.
	 */
	public static ChangeSetType createChangeSet(ChangeSetAttributes changeSetAttributes) {

		ChangeSetType newChangeSet = DbchangelogFactory.eINSTANCE.createChangeSetType();

		newChangeSet.setId(changeSetAttributes.id);
		newChangeSet.setAuthor(changeSetAttributes.author);
		newChangeSet.setLabels(changeSetAttributes.labels);

		if (StringUtils.isNotBlank(changeSetAttributes.context)) {
			newChangeSet.setContext(changeSetAttributes.context);
		}
		if (StringUtils.isNotBlank(changeSetAttributes.scriptChecksum)) {
			newChangeSet.setScriptChecksum(changeSetAttributes.scriptChecksum);
		}
		if (StringUtils.isNotBlank(changeSetAttributes.origFilePath)) {
			newChangeSet.setOrigFilePath(changeSetAttributes.origFilePath);
		}
		if (StringUtils.isNotBlank(changeSetAttributes.origFileName)) {
			newChangeSet.setOrigFileName(changeSetAttributes.origFileName);
		}
		VersionStrategy versionStrategy = getVersionStrategy(changeSetAttributes.versionStrategy);

		newChangeSet.setVersionStrategy(versionStrategy);
		// A version of 0 leaves the feature unset. Elsewhere in this class 0 means "no version",
		// and such entries are skipped when versions are matched or counted.
		if (changeSetAttributes.getVersion() != 0) {
			// if we set version to 0 then we might as well just not set it
			newChangeSet.setVersion(changeSetAttributes.getVersion());
		}
		newChangeSet.setCreated(CREATED_DATE_FORMAT.format(new Date()));
		// A null Boolean leaves rerunnable unset instead of writing false.
		if (changeSetAttributes.getRerunnable() != null) {// Boolean object
			newChangeSet.setRerunnable(changeSetAttributes.getRerunnable());
		}

		return newChangeSet;
	}

	/**
	 * Builds an include entry like createChangeSet and also rewrites the included changelog file
	 * on disk. Every change set in that file gets the caller's origin path and name, the version
	 * strategy and the version. On a load or save error it logs and returns null, and the file may
	 * be left unchanged.
	 */
	public static IncludeType createIncludeType(ChangeSetAttributes changeSetAttributes, int version,
			String relativeIncludeFilePath, File resourcesDir) {

		IncludeType includeType = DbchangelogFactory.eINSTANCE.createIncludeType();

		includeType.setFile(relativeIncludeFilePath);
		includeType.setId(changeSetAttributes.id);
		includeType.setAuthor(changeSetAttributes.author);
		includeType.setLabels(changeSetAttributes.labels);

		if (StringUtils.isNotBlank(changeSetAttributes.context)) {
			includeType.setContext(changeSetAttributes.context);
		}
		if (StringUtils.isNotBlank(changeSetAttributes.scriptChecksum)) {
			includeType.setScriptChecksum(changeSetAttributes.scriptChecksum);
		}
		if (StringUtils.isNotBlank(changeSetAttributes.origFilePath)) {
			includeType.setOrigFilePath(changeSetAttributes.origFilePath);
		}
		if (StringUtils.isNotBlank(changeSetAttributes.origFileName)) {
			includeType.setOrigFileName(changeSetAttributes.origFileName);
		}

		VersionStrategy versionStrategy = getVersionStrategy(changeSetAttributes.versionStrategy);

		includeType.setVersionStrategy(versionStrategy);
		includeType.setCreated(CREATED_DATE_FORMAT.format(new Date()));
		if (changeSetAttributes.getRerunnable() != null) {// Boolean object
			includeType.setRerunnable(changeSetAttributes.getRerunnable());
		}
		// relativeToChangelogFile is false while the file itself is read from resourcesDir joined
		// with the relative path, so the stored path is meant to resolve from that resources root.
		includeType.setRelativeToChangelogFile(Boolean.FALSE);
		includeType.setVersion(version);
		DatabaseChangeLogType changelog = null;
		File includeFile = new File(resourcesDir, relativeIncludeFilePath);
		try {
			changelog = DbChangelogUtil.loadChangelog(includeFile);
			@SuppressWarnings("unchecked")
			List<ChangeSetType> changeSets = changelog.getChangeSet();
			for (ChangeSetType changeSet : changeSets) {
				changeSet.setOrigFilePath(changeSetAttributes.origFilePath);
				changeSet.setOrigFileName(changeSetAttributes.origFileName);
				// Zero and positive versions are copied as they are. Negative versions go through
				// addPreconditions, which stores the version and also replaces each change set's
				// preconditions with the cleanup block.
				if (version >= 0) {
					changeSet.setVersion(version);
				} else {
					// negative version: add the cleanup preconditions along with the version
					addPreconditions(changeSet, version);
				}
				changeSet.setVersionStrategy(versionStrategy);
			}
			DbChangelogUtil.saveAndFormatChangelog(changelog, includeFile);
			return includeType;
		} catch (Exception e) {
			// changelog is still null only when loading threw; otherwise the failure came after
			// loading, during the updates or the save.
			if (changelog == null) {
				logger.error("Error creating IncludeType object, unable to load included changelog '"
						+ includeFile.getAbsolutePath() + "' " + e.getMessage());
			} else {
				logger.error("Error creating IncludeType object, unable to save included changelog '"
						+ includeFile.getAbsolutePath() + "'");
			}
		}
		return null;
	}

	/**
	 * Collects map values that come from the same origin file path and name as searchContainer.
	 * Entries with version 0 are skipped, map keys are ignored, and searchContainer itself is
	 * included if it sits in the map with a version other than 0.
	 */
	public static List<ChangeSetIncludeContainer> findMatchingContainersFromMap(
			Map<String, ChangeSetIncludeContainer> changeLogMap, ChangeSetIncludeContainer searchContainer) {
		List<ChangeSetIncludeContainer> matchingList = Lists.newArrayList();

		// The include's origin fields take priority over the change set's whenever an include is
		// present; the same rule is applied to each entry in the loop.
		String origFilePath = (searchContainer.include != null) ? searchContainer.include.getOrigFilePath()
				: searchContainer.changeSet.getOrigFilePath();
		String origFileName = (searchContainer.include != null) ? searchContainer.include.getOrigFileName()
				: searchContainer.changeSet.getOrigFileName();
		for (Entry<String, ChangeSetIncludeContainer> containerEntry : changeLogMap.entrySet()) {
			ChangeSetIncludeContainer container = containerEntry.getValue();
			String entryOrigFilePath = null;
			String entryOrigFileName = null;

			if (container.include != null) {
				// A zero version marks an unversioned entry, which never takes part in matching.
				if (container.include.getVersion() == 0) {
					continue;
				} else {
					entryOrigFilePath = container.include.getOrigFilePath();
					entryOrigFileName = container.include.getOrigFileName();
				}
			} else {
				if (container.changeSet.getVersion() == 0) {
					continue;
				} else {
					entryOrigFilePath = container.changeSet.getOrigFilePath();
					entryOrigFileName = container.changeSet.getOrigFileName();
				}
			}
			if (StringUtils.equals(entryOrigFilePath, origFilePath)
					&& StringUtils.equals(entryOrigFileName, origFileName)) {
				matchingList.add(container);
			}
		}
		return matchingList;
	}

	/**
	 * Returns one more than the highest version among containers from the same origin path and
	 * name. For matching versions 2 and 5, plus a 7 from another file, the result is 6; with no
	 * match it is 1. Zero versions are skipped, and negative versions never beat the starting 0.
	 */
	public static int calcContainerVersion(DatabaseChangeLogType changelog, String origFilePath, String origFileName) {
		int highestVersion = 0;

		Collection<DradedexChangelogContainer> containers = EMFUtil.gatherAllContainerObjects(changelog);
		for (DradedexChangelogContainer container : containers) {
			// Skip containers without a version
			if (container.getVersion() == 0) {
				continue;
			}

			if (!StringUtils.equals(container.getOrigFilePath(), origFilePath)
					|| !StringUtils.equals(container.getOrigFileName(), origFileName)) {
				continue;
			}
			int version = container.getVersion();
			// Find the highest version number
			if (version > highestVersion) {
				highestVersion = container.getVersion();
			}
		}
		// the next version follows the highest one found
		highestVersion++;
		return highestVersion;
	}

	/**
	 * Null and any unrecognised text give DEPLOY_ALL. DEPLOY_LATEST is chosen when the input
	 * equals that enum literal once underscores are removed from both and case is ignored, so
	 * spellings that differ only in underscores or case match.
	 */
	public static VersionStrategy getVersionStrategy(String versionStrategyString) {
		if (versionStrategyString == null) {
			return VersionStrategy.DEPLOY_ALL;
		}

		VersionStrategy versionStrategy = VersionStrategy.DEPLOY_ALL;

		String actualCompareString = VersionStrategy.DEPLOY_LATEST.getLiteral();
		actualCompareString = actualCompareString.replaceAll("_", "");
		versionStrategyString = versionStrategyString.replaceAll("_", "");
		if (StringUtils.equalsIgnoreCase(versionStrategyString, actualCompareString)) {
			versionStrategy = VersionStrategy.DEPLOY_LATEST;
		}
		return versionStrategy;
	}

	/**
	 * Counts only the changelog's direct change sets whose runAlways value EMFUtil.isTrue accepts.
	 */
	public static int countAlwaysRunSets(DatabaseChangeLogType changelog) {
		int count = 0;
		@SuppressWarnings("unchecked")
		List<ChangeSetType> changesets = changelog.getChangeSet();
		for (ChangeSetType changeset : changesets) {
			if (EMFUtil.isTrue(changeset.getRunAlways())) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Overwrites runAlways on every direct change set, including ones that had it unset.
	 */
	public static void setAlwaysRunSets(DatabaseChangeLogType changelog, boolean flag) {
		@SuppressWarnings("unchecked")
		List<ChangeSetType> changesets = changelog.getChangeSet();
		for (ChangeSetType changeset : changesets) {
			changeset.setRunAlways(flag);
		}
	}

	/**
	 * Overwrites runOnChange on every direct change set in the changelog.
	 */
	public static void setRunOnChangeSets(DatabaseChangeLogType changelog, boolean flag) {
		@SuppressWarnings("unchecked")
		List<ChangeSetType> changesets = changelog.getChangeSet();
		for (ChangeSetType changeset : changesets) {
			changeset.setRunOnChange(flag);
		}
	}

	/**
	 * Does nothing when either container is null.
	 */
	public static void insertContainerBefore(DatabaseChangeLogType changelog, DradedexChangelogContainer containerToInsertBefore,
			DradedexChangelogContainer newContainerToInsert) {
		if (containerToInsertBefore == null || newContainerToInsert == null) {
			return;
		}
		// The prepend index is the existing container's own position, matched by id, author and
		// version, so inserting there places the new container just ahead of it.
		int insertionIndex = EmfChangeSetUtils.determineInsertionIndexForPrepend(changelog, containerToInsertBefore);

		newContainerToInsert.insertNewContainer(changelog, insertionIndex);
	}

	/**
	 * The cast in each branch assumes eObject came from createEObjectForType with the same key; an
	 * unknown key adds nothing and reports nothing.
	 */
	public static void addEObjectToChangeSet(ChangeSetType changeSet, String fileType, EObject eObject) {

		String toLower = fileType.toLowerCase();
		if (SQLFILE.equals(toLower)) {
			changeSet.getSqlFile().add((SqlFileType) eObject);
		} else if (SQLPLUS.equals(toLower)) {
			changeSet.getSqlplus().add((SqlPlusType) eObject);
		} else if (SQLCMD.equals(toLower)) {
			changeSet.getSqlcmd().add((SqlCmdType) eObject);
		} else if (EDBPLUS.equals(toLower)) {
			changeSet.getEdbplus().add((EdbplusType) eObject);
		} else if (CLPPLUS.equals(toLower)) {
			changeSet.getClpplus().add((ClpPlusType) eObject);
		} else if (PSQL.equals(toLower)) {
			changeSet.getPsql().add((PsqlType) eObject);
		} else if (PROCEDURE.equals(toLower)) {
			changeSet.getCreateProcedure().add((CreateProcedureType) eObject);
		} else if (DROP_PROCEDURE.equals(toLower)) {
			changeSet.getDropProcedure().add((DropProcedureType) eObject);
		} else if (FUNCTION.equals(toLower)) {
			changeSet.getCreateFunction().add((CreateFunctionType) eObject);
		} else if (DROP_FUNCTION.equals(toLower)) {
			changeSet.getDropFunction().add((DropFunctionType) eObject);
		} else if (PACKAGE.equals(toLower)) {
			changeSet.getCreatePackage().add((CreatePackageType) eObject);
		} else if (DROP_PACKAGE.equals(toLower)) {
			changeSet.getDropPackage().add((DropPackageType) eObject);
		} else if (PACKAGEBODY.equals(toLower)) {
			changeSet.getCreatePackageBody().add((CreatePackageBodyType) eObject);
		} else if (DROP_PACKAGEBODY.equals(toLower)) {
			changeSet.getDropPackageBody().add((DropPackageBodyType) eObject);
		} else if (TRIGGER.equals(toLower)) {
			changeSet.getCreateTrigger().add((CreateTriggerType) eObject);
		} else if (DROP_TRIGGER.equals(toLower)) {
			changeSet.getDropTrigger().add((DropTriggerType) eObject);
		} else if (TRIGGER_ENABLE.equalsIgnoreCase(toLower)) {
			changeSet.getEnableTrigger().add((EnableTriggerType) eObject);
		} else if (TRIGGER_DISABLE.equalsIgnoreCase(toLower)) {
			changeSet.getDisableTrigger().add((DisableTriggerType) eObject);
		} else if (VIEW.equals(toLower)) {
			changeSet.getCreateView().add((CreateViewType) eObject);
		} else if (DROP_VIEW.equals(toLower)) {
			changeSet.getDropView().add((DropViewType) eObject);
		} else if (SSIS.equals(toLower)) {
			changeSet.getSsisPkg().add((SsisPkgType) eObject);
		} else if (SSISPROJECT.equals(toLower)) {
			changeSet.getSsisProject().add((SsisProjectType) eObject);
		}

	}
}
