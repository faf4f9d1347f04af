/*
 * Maps change types from the Liquibase changelog, stored-logic and app-DBA EMF packages to SimOp
 * classes, and instantiates the matching class for a change. Static initializers fill SIM_OP_MAP
 * once at class load, keyed by EClass name. create() looks up a change's EClass name and builds
 * the SimOp reflectively through its public one-argument Object constructor. It falls back to
 * NoSimOp when no class is registered or construction fails. A separate list records the change
 * types that support rollback.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.xml.ns.appdba.AppdbaPackage;
import com.dradedex.xml.ns.storedlogic.StoredlogicPackage;
import com.google.common.collect.Lists;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimOpFactory {
	private static final Logger logger = LoggerFactory.getLogger(SimOpFactory.class);
	/**
	 * Keys are EClass names, not EClass objects, so same-named types from two packages share one
	 * entry and a later register() call replaces the earlier class. Declared before the static
	 * blocks so the map exists when they run.
	 */
	private static final Map<String, Class<? extends SimOp>> SIM_OP_MAP = new HashMap<>();
	/**
	 * Holds EClass objects rather than names, unlike SIM_OP_MAP; the first static block fills it.
	 */
	static List<EClass> changesThatSupportRollback = Lists.newArrayList();

	static {
		// Uses the changelog package singleton, so the entries are the same EClass instances that
		// changes of these types report from eClass().
		DbchangelogPackage pkg = DbchangelogPackage.eINSTANCE;
		changesThatSupportRollback.add(pkg.getAddColumnType());
		changesThatSupportRollback.add(pkg.getAddDefaultValueType());
		changesThatSupportRollback.add(pkg.getAddForeignKeyConstraintType());
		changesThatSupportRollback.add(pkg.getAddLookupTableType());
		changesThatSupportRollback.add(pkg.getAddNotNullConstraintType());
		changesThatSupportRollback.add(pkg.getAddPrimaryKeyType());
		changesThatSupportRollback.add(pkg.getAddUniqueConstraintType());
		changesThatSupportRollback.add(pkg.getCreateIndexType());
		changesThatSupportRollback.add(pkg.getCreateSequenceType());
		changesThatSupportRollback.add(pkg.getCreateTableType());
		changesThatSupportRollback.add(pkg.getCreateViewType());
		changesThatSupportRollback.add(pkg.getDropNotNullConstraintType());
		changesThatSupportRollback.add(pkg.getRenameColumnType());
		changesThatSupportRollback.add(pkg.getRenameTableType());
		changesThatSupportRollback.add(pkg.getRenameViewType());
		changesThatSupportRollback.add(pkg.getTagDatabaseType());
	}

	static {
		// Static blocks run in textual order at class load, so the rollback list is filled before
		// this registration. Within this block the calls run in the order below, and that order
		// decides the winner whenever two of them register the same EClass name.
		DbchangelogPackage dbchangelogPackage = DbchangelogPackage.eINSTANCE;
		StoredlogicPackage storedlogicPackage = StoredlogicPackage.eINSTANCE;
		AppdbaPackage appdbaPackage = AppdbaPackage.eINSTANCE;

		structuralChangesRegistration(dbchangelogPackage);

		dataQualityChangesRegistration(dbchangelogPackage);

		referentialIntegrityChangesRegistration(dbchangelogPackage);

		nonRefactoringChangesRegistration(dbchangelogPackage);
		architecturalChangesRegistration(dbchangelogPackage);
		customRefactoringsChangesRefactoring(dbchangelogPackage);
		storedLogicChangesRegistration(storedlogicPackage);
		appDbaChangesRegistration(appdbaPackage);
	}

	/**
	 * Never returns null: an unregistered change, or one whose SimOp cannot be constructed, yields
	 * a NoSimOp wrapping the change, so callers can call run() on the result unconditionally.
	 */
	public static SimOp create(EObject change) {
		SimOp wrapper = createOrNull(change);
		return wrapper != null ? wrapper : new NoSimOp(change);
	}

	/**
	 * Registers changes that run SQL or commands; SQL files go to SqlFileSimOp, which extends
	 * ParsedSqlFileSimOp.
	 */
	private static void customRefactoringsChangesRefactoring(DbchangelogPackage dbchangelogPackage) {
		register(dbchangelogPackage.getModifySqlType(), ModifySqlSimOp.class);
		register(dbchangelogPackage.getCustomChangeType(), CustomChangeSimOp.class);
		register(dbchangelogPackage.getExecuteCommandType(), ExecuteCommandSimOp.class);
		register(dbchangelogPackage.getSqlFileType(), SqlFileSimOp.class);
		register(dbchangelogPackage.getSqlType(), SqlSimOp.class);
	}

	private static void architecturalChangesRegistration(DbchangelogPackage pkg) {
		register(pkg.getCreateIndexType(), CreateIndexSimOp.class);
		register(pkg.getDropIndexType(), DropIndexSimOp.class);
	}

	/**
	 * Data changes, tags, stops and precondition blocks are mapped too, so each gets its own SimOp
	 * rather than NoSimOp.
	 */
	private static void nonRefactoringChangesRegistration(DbchangelogPackage dbchangelogPackage) {
		register(dbchangelogPackage.getInsertType(), InsertSimOp.class);
		register(dbchangelogPackage.getLoadDataType(), LoadDataSimOp.class);
		register(dbchangelogPackage.getLoadUpdateDataType(), LoadUpdateSimOp.class);
		register(dbchangelogPackage.getUpdateType(), UpdateSimOp.class);
		register(dbchangelogPackage.getDeleteType(), DeleteSimOp.class);
		register(dbchangelogPackage.getTagDatabaseType(), TagDatabaseSimOp.class);
		register(dbchangelogPackage.getStopType(), StopSimOp.class);
		register(dbchangelogPackage.getPreConditionsType(), PreConditionsSimOp.class);
	}

	private static void referentialIntegrityChangesRegistration(DbchangelogPackage dbchangelogPackage) {
		register(dbchangelogPackage.getAddForeignKeyConstraintType(), AddForeignKeyConstraintSimOp.class);
		register(dbchangelogPackage.getDropForeignKeyConstraintType(), DropForeignKeyConstraintSimOp.class);
		register(dbchangelogPackage.getDropAllForeignKeyConstraintsType(), DropAllForeignKeyConstraintsSimOp.class);
		register(dbchangelogPackage.getAddPrimaryKeyType(), AddPrimaryKeySimOp.class);
		register(dbchangelogPackage.getDropPrimaryKeyType(), DropPrimaryKeySimOp.class);
	}

	private static void dataQualityChangesRegistration(DbchangelogPackage dbchangelogPackage) {
		register(dbchangelogPackage.getAddLookupTableType(), AddLookupTableSimOp.class);
		register(dbchangelogPackage.getAddNotNullConstraintType(), AddNotNullConstraintSimOp.class);
		register(dbchangelogPackage.getDropNotNullConstraintType(), DropNotNullConstraintSimOp.class);
		register(dbchangelogPackage.getAddUniqueConstraintType(), AddUniqueConstraintSimOp.class);
		register(dbchangelogPackage.getDropUniqueConstraintType(), DropUniqueConstraintSimOp.class);
		register(dbchangelogPackage.getCreateSequenceType(), CreateSequenceSimOp.class);
		register(dbchangelogPackage.getDropSequenceType(), DropSequenceSimOp.class);
		register(dbchangelogPackage.getAddAutoIncrementType(), AddAutoIncrementSimOp.class);
		register(dbchangelogPackage.getAddDefaultValueType(), AddDefaultValueSimOp.class);
		register(dbchangelogPackage.getDropDefaultValueType(), DropDefaultValueSimOp.class);
	}

	/**
	 * Registered first of all the groups, so a same-named EClass registered by a later group would
	 * replace these entries.
	 */
	private static void structuralChangesRegistration(DbchangelogPackage dbchangelogPackage) {
		register(dbchangelogPackage.getAddColumnType(), AddColumnSimOp.class);
		register(dbchangelogPackage.getRenameColumnType(), RenameColumnSimOp.class);
		register(dbchangelogPackage.getDropColumnType(), DropColumnSimOp.class);
		register(dbchangelogPackage.getSetTableRemarksType(), SetTableRemarksSimOp.class);
		register(dbchangelogPackage.getSetColumnRemarksType(), SetColumnRemarksSimOp.class);
		register(dbchangelogPackage.getAlterSequenceType(), AlterSequenceSimOp.class);
		register(dbchangelogPackage.getCommentType(), CommentSimOp.class);
		register(dbchangelogPackage.getOutputType(), OutputSimOp.class);
		register(dbchangelogPackage.getCreateTableType(), CreateTableSimOp.class);
		register(dbchangelogPackage.getRenameTableType(), RenameTableSimOp.class);
		register(dbchangelogPackage.getDropTableType(), DropTableSimOp.class);
		register(dbchangelogPackage.getCreateViewType(), CreateViewSimOp.class);
		register(dbchangelogPackage.getRenameViewType(), RenameViewSimOp.class);
		register(dbchangelogPackage.getDropViewType(), DropViewSimOp.class);
		register(dbchangelogPackage.getMergeColumnsType(), MergeColumnsSimOp.class);
		register(dbchangelogPackage.getCreateProcedureType(), CreateProcedureSimOp.class);
		register(dbchangelogPackage.getDropProcedureType(), DropProcedureSimOp.class);
		register(dbchangelogPackage.getModifyDataTypeType(), ModifyDatatypeSimOp.class);
	}

	/**
	 * Stored-logic types come from a different EMF package than the changelog types, but they are
	 * still keyed only by EClass name.
	 */
	private static void storedLogicChangesRegistration(StoredlogicPackage storedlogicPackage) {
		register(storedlogicPackage.getCreateFunctionType(), CreateFunctionSimOp.class);
		register(storedlogicPackage.getDropFunctionType(), DropFunctionSimOp.class);
		register(storedlogicPackage.getCreatePackageType(), CreatePackageSimOp.class);
		register(storedlogicPackage.getDropPackageType(), DropPackageSimOp.class);
		register(storedlogicPackage.getCreatePackageBodyType(), CreatePackageBodySimOp.class);
		register(storedlogicPackage.getDropPackageBodyType(), DropPackageBodySimOp.class);
		register(storedlogicPackage.getCreateTriggerType(), CreateTriggerSimOp.class);
		register(storedlogicPackage.getDropTriggerType(), DropTriggerSimOp.class);
		register(storedlogicPackage.getRenameTriggerType(), RenameTriggerSimOp.class);
		register(storedlogicPackage.getEnableTriggerType(), EnableTriggerSimOp.class);
		register(storedlogicPackage.getDisableTriggerType(), DisableTriggerSimOp.class);
		register(storedlogicPackage.getAddCheckConstraintType(), AddCheckConstraintSimOp.class);
		register(storedlogicPackage.getDisableCheckConstraintType(), DisableCheckConstraintSimOp.class);
		register(storedlogicPackage.getEnableCheckConstraintType(), EnableCheckConstraintSimOp.class);
		register(storedlogicPackage.getDropCheckConstraintType(), DropCheckConstraintSimOp.class);
		register(storedlogicPackage.getDisableTriggerType(), DisableTriggerSimOp.class);
	}

	/**
	 * Registered last, so these entries win over any same-named EClass from the earlier groups.
	 */
	private static void appDbaChangesRegistration(AppdbaPackage appDbaPkg) {
		register(appDbaPkg.getCreatePartitionFunctionType(), CreatePartitionFunctionSimOp.class);
		register(appDbaPkg.getCreatePartitionSchemeType(), CreatePartitionSchemeSimOp.class);
		register(appDbaPkg.getCreateSynonymType(), CreateSynonymSimOp.class);
		register(appDbaPkg.getDropSynonymType(), DropSynonymSimOp.class);
		register(appDbaPkg.getSqlPlusType(), SqlPlusSimOp.class);
		register(appDbaPkg.getSqlCmdType(), SqlCmdSimOp.class);
		register(appDbaPkg.getEdbplusType(), EdbplusSimOp.class);
		register(appDbaPkg.getClpPlusType(), ClpPlusSimOp.class);
		register(appDbaPkg.getPsqlType(), PsqlSimOp.class);
		register(appDbaPkg.getAutoPermissionForObjectsType(), AutoPermissionForObjectsSimOp.class);
		register(appDbaPkg.getAutoSynonymForObjectsType(), AutoSynonymForObjectsSimOp.class);
		register(appDbaPkg.getMarkUnusedType(), MarkColumnUnusedSimOp.class);
		register(appDbaPkg.getSsisPkgType(), SsisPackageSimOp.class);
		register(appDbaPkg.getSsisProjectType(), SsisProjectSimOp.class);
		register(appDbaPkg.getMarkUnusedType(), MarkColumnUnusedSimOp.class);
		register(appDbaPkg.getAddFileGroupType(), AddFileGroupSimOp.class);
	}

	/**
	 * Stores only the EClass name; HashMap.put replaces any class already registered under that
	 * name.
	 */
	private static void register(EClass eCls, Class<? extends SimOp> simOpClass) {
		SIM_OP_MAP.put(eCls.getName(), simOpClass);
	}

	private static SimOp createOrNull(EObject change) {

		// The registered classes must declare a public constructor taking exactly Object, because
		// getConstructor matches that parameter type and finds public constructors only.
		Class<?> objectClass = Object.class;
		final EClass cls = change.eClass();

		final String eClassName = cls.getName();
		final Class<? extends SimOp> clsOrNull = SIM_OP_MAP.get(eClassName); // lookup in the registry
		if (clsOrNull != null) {
			try {
				// The constructor receives the raw EObject; a SimOp constructor that casts it to
				// another type throws, which lands in the catch below.
				SimOp simOp = (SimOp) clsOrNull.getConstructor(objectClass).newInstance(change);
				return simOp;
			} catch (Exception ex) {
				logger.warn(
						"Problem creating SimOp for " + change + ". EClass name: " + change.eClass().getName(), ex);
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Takes an EClass name, matching the map's keys.
	 */
	static boolean isRegistered(String name) {
		return SIM_OP_MAP.containsKey(name);
	}

	/**
	 * Scans all registered values, so the cost grows with the number of registrations.
	 */
	static boolean isRegistered(Class<? extends SimOp> simopClass) {
		return SIM_OP_MAP.containsValue(simopClass);
	}
}
