/*
 * Maps each change model object to the ChangeOp class that forecasts it, and builds that class by
 * reflection. Two static blocks run once when the class loads: one fills a list of change types
 * that support rollback, the other calls register for each supported EClass. register keys opMap
 * by the EClass's simple name and also records the reverse mapping and a list of op classes.
 * createOrNull looks up the change's EClass name and calls the op's public ChangeInterrogator
 * constructor, returning null when nothing is registered or construction fails; create turns that
 * null into a NoOp. All of this state is static and shared by every instance.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;
import com.dradedex.xml.ns.appdba.AppdbaPackage;
import com.dradedex.xml.ns.storedlogic.StoredlogicPackage;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates the correct ChangeOp given the ChangeInterrogator for a particular change.
 */
class OpFactory {

    private static final Logger logger = LoggerFactory.getLogger(OpFactory.class);

    /**
     * Never returns null: an unmapped change, or one whose op cannot be built, yields a NoOp made
     * from the same interrogator and change, so callers can treat every change the same way.
     */
    public ChangeOp create(EObject change, ChangeInterrogator interrogator) {
        ChangeOp op = createOrNull(change, interrogator);
        if (op == null) {
            op = new NoOp(interrogator, change);
        }
        return op;
    }

    /**
     * The only constructor signature looked up by reflection, so each registered op class needs a
     * public constructor taking exactly one ChangeInterrogator; a constructor declared with a
     * subtype or with extra arguments is not found.
     */
    private static Class<?> parameterTypes = ChangeInterrogator.class;
    /**
     * Keyed by the EClass's simple name rather than the EClass itself, so two EClasses with the
     * same name would share one entry, and the later registration would replace the earlier one.
     */
    static Map<String, Class<? extends ChangeOp>> opMap = new HashMap<>();
    /**
     * Reverse lookup from op class to EClass; an op class registered for several EClasses keeps
     * only the last, e.g. NoImpactInForecastOp ends up mapped to the drop-check-constraint EClass
     * because that registration runs after its other three.
     */
    private static Map<Class<? extends ChangeOp>, EClass> changeTypeMap = new HashMap<>();

    /**
     * A list, not a set: it gains one entry per register call, so NoImpactInForecastOp appears in
     * it four times.
     */
    private static Collection<Class<? extends ChangeOp>> opTypes = Lists.newArrayList();

    /**
     * Updates all three collections together so the forward map, reverse map and type list stay in
     * step.
     */
    static void register(EClass eCls, Class<? extends ChangeOp> opClass) {
        opMap.put(eCls.getName(), opClass);
        changeTypeMap.put(opClass, eCls);
        opTypes.add(opClass);
    }

    /**
     * Lookup uses the name of the change's own runtime EClass, so a change whose EClass is a
     * subtype of a registered one is not matched unless its own name is registered too.
     */
    static ChangeOp createOrNull(EObject change, ChangeInterrogator interrogator) {
        EClass eClass = change.eClass();
        String eClassName = eClass.getName();
        Class<? extends ChangeOp> clsOrNull = opMap.get(eClassName);

        if (clsOrNull != null) {
            try {
                // Each call builds a new op; any reflective failure is caught below, including an
                // exception thrown inside the op's constructor, such as a failed cast of the
                // interrogator's change.
                ChangeOp op = clsOrNull.getConstructor(parameterTypes).newInstance(interrogator);
                return op;
            } catch (Exception ex) {
                // After a construction failure, control also falls through to the warning below,
                // so such a change logs two entries and returns null.
                logProblemWithInterrogator(change, ex);
            }
        }
        logger.warn("Do not know what operation a " + change + " maps to.");
        return null;
    }

    private static void logProblemWithInterrogator(EObject change, Exception ex) {
        logger.warn("Problem creating changeop for " + change + ". EClass name: " + change.eClass().getName(), ex);
    }

    /**
     * Filled with sixteen changelog EClasses by the first static block; createOrNull does not
     * consult it.
     */
    static List<EClass> changesThatSupportRollback = Lists.newArrayList();

    /**
     * Returns null for an op class that was never registered; for one registered several times,
     * returns the last EClass recorded.
     */
    public static EClass getEClassOfTypeForOp(Class<? extends ChangeOp> changeOpClass) {
        return changeTypeMap.get(changeOpClass);
    }

    /**
     * Returns the backing list itself rather than a copy, so it may hold the duplicates described
     * on opTypes.
     */
    public static Collection<Class<? extends ChangeOp>> getOpTypes() {
        return opTypes;
    }

    /**
     * containsValue scans every map value, so its cost grows with the number of registrations.
     */
    public static boolean isRegistered(Class<? extends ChangeOp> changeOpClass) {
        return opMap.containsValue(changeOpClass);
    }

    static {
        // Static initializers run in source order, so this block fills its list before
        // registration begins; both blocks need the collections declared above to exist already,
        // and placing them above those declarations would make them hit a null collection.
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

    //We do the registration here:
    static {
        DbchangelogPackage changelogPkg = DbchangelogPackage.eINSTANCE;
        StoredlogicPackage slPkg = StoredlogicPackage.eINSTANCE;
        AppdbaPackage appdbaPkg = AppdbaPackage.eINSTANCE;

        //Must be unique -> eClass must be unique
        register(changelogPkg.getAddColumnType(), AddColumnOp.class);
        register(changelogPkg.getRenameColumnType(), RenameColumnOp.class);
        register(changelogPkg.getDropColumnType(), DropColumnOp.class);
        register(changelogPkg.getSetTableRemarksType(), SetTableRemarksOp.class);
        register(changelogPkg.getSetColumnRemarksType(), SetColumnRemarksOp.class);
        register(changelogPkg.getAlterSequenceType(), AlterSequenceOp.class);
        register(changelogPkg.getCommentType(), CommentOp.class);
        register(changelogPkg.getOutputType(), OutputOp.class);
        register(changelogPkg.getCreateTableType(), CreateTableOp.class);
        register(changelogPkg.getRenameTableType(), RenameTableOp.class);
        register(changelogPkg.getDropTableType(), DropTableOp.class);
        register(changelogPkg.getCreateViewType(), CreateViewOp.class);
        register(changelogPkg.getRenameViewType(), RenameViewOp.class);
        register(changelogPkg.getDropViewType(), DropViewOp.class);
        register(changelogPkg.getMergeColumnsType(), MergeColumnsOp.class);
        register(changelogPkg.getCreateProcedureType(), CreateProcedureOp.class);
        register(changelogPkg.getDropProcedureType(), DropProcedureOp.class);
        // Several change kinds share NoImpactInForecastOp, which is why the reverse map and the
        // type list behave as noted on their fields.
        register(changelogPkg.getValidCheckSumType(), NoImpactInForecastOp.class);

        register(slPkg.getCreateFunctionType(), CreateFunctionOp.class);
        register(slPkg.getDropFunctionType(), DropFunctionOp.class);
        register(slPkg.getCreatePackageType(), CreatePackageOp.class);
        register(slPkg.getDropPackageType(), DropPackageOp.class);
        register(slPkg.getCreatePackageBodyType(), CreatePackageBodyOp.class);
        register(slPkg.getDropPackageBodyType(), DropPackageBodyOp.class);
        register(slPkg.getCreateTriggerType(), CreateTriggerOp.class);
        register(slPkg.getDropTriggerType(), DropTriggerOp.class);
        register(slPkg.getRenameTriggerType(), RenameTriggerOp.class);
        register(slPkg.getEnableTriggerType(), EnableTriggerOp.class);
        register(slPkg.getDisableTriggerType(), DisableTriggerOp.class);
        register(slPkg.getDisableCheckConstraintType(), NoImpactInForecastOp.class);
        register(slPkg.getEnableCheckConstraintType(), NoImpactInForecastOp.class);

        register(slPkg.getDropCheckConstraintType(), NoImpactInForecastOp.class);

        register(changelogPkg.getModifyDataTypeType(), ModifyDatatypeOp.class);
        register(changelogPkg.getAddLookupTableType(), AddLookupTableOp.class);
        register(changelogPkg.getAddNotNullConstraintType(), AddNotNullConstraintOp.class);
        register(changelogPkg.getDropNotNullConstraintType(), DropNotNullOp.class);
        register(changelogPkg.getAddUniqueConstraintType(), AddUniqueConstraintOp.class);
        register(changelogPkg.getDropUniqueConstraintType(), DropUniqueConstraintOp.class);
        register(changelogPkg.getCreateSequenceType(), CreateSequenceOp.class);
        register(changelogPkg.getDropSequenceType(), DropSequenceOp.class);
        register(changelogPkg.getAddAutoIncrementType(), AddAutoIncrementOp.class);
        register(changelogPkg.getAddDefaultValueType(), AddDefaultValueOp.class);
        register(changelogPkg.getDropDefaultValueType(), DropDefaultValueOp.class);
        register(changelogPkg.getAddForeignKeyConstraintType(), AddForeignKeyConstraintOp.class);
        register(changelogPkg.getDropForeignKeyConstraintType(), DropForeignKeyConstraintOp.class);
        register(changelogPkg.getDropAllForeignKeyConstraintsType(), DropAllForeignKeyConstraintsOp.class);

        register(changelogPkg.getAddPrimaryKeyType(), AddPrimaryKeyOp.class);
        register(changelogPkg.getDropPrimaryKeyType(), DropPrimaryKeyOp.class);

        register(slPkg.getAddCheckConstraintType(), AddCheckConstraintOp.class);

        register(changelogPkg.getInsertType(), InsertOp.class);
        register(changelogPkg.getLoadDataType(), LoadDataOp.class);
        register(changelogPkg.getLoadUpdateDataType(), LoadUpdateOp.class);
        register(changelogPkg.getUpdateType(), UpdateOp.class);
        register(changelogPkg.getDeleteType(), DeleteOp.class);
        register(changelogPkg.getTagDatabaseType(), TagDatabaseOp.class);
        register(changelogPkg.getStopType(), StopOp.class);

        register(changelogPkg.getPreConditionsType(), PreConditionsOp.class);
        register(changelogPkg.getCreateIndexType(), CreateIndexOp.class);
        register(changelogPkg.getDropIndexType(), DropIndexOp.class);
        register(changelogPkg.getModifySqlType(), ModifySqlOp.class);
        register(changelogPkg.getSqlType(), SqlOp.class);

        register(changelogPkg.getSqlFileType(), SqlFileOp.class);
        register(changelogPkg.getCustomChangeType(), CustomChangeOp.class);
        register(changelogPkg.getExecuteCommandType(), ExecuteCommandOp.class);

        //appdba
        register(appdbaPkg.getCreatePartitionFunctionType(), CreatePartitionFunctionOp.class);
        register(appdbaPkg.getCreatePartitionSchemeType(), CreatePartitionSchemeOp.class);
        register(appdbaPkg.getCreateSynonymType(), CreateSynonymOp.class);
        register(appdbaPkg.getDropSynonymType(), DropSynonymOp.class);
        register(appdbaPkg.getSqlPlusType(), SqlPlusOp.class);
        register(appdbaPkg.getSqlCmdType(), SqlCmdOp.class);
        register(appdbaPkg.getEdbplusType(), EdbplusOp.class);
        register(appdbaPkg.getClpPlusType(), ClpPlusOp.class);
        register(appdbaPkg.getPsqlType(), PsqlOp.class);
        register(appdbaPkg.getAutoPermissionForObjectsType(), AutoPermissionForObjectsOp.class);
        register(appdbaPkg.getAutoSynonymForObjectsType(), AutoSynonymForObjectsOp.class);
        register(appdbaPkg.getMarkUnusedType(), MarkColumnUnusedOp.class);
        register(appdbaPkg.getSsisPkgType(), SsisPackageOp.class);
        register(appdbaPkg.getSsisProjectType(), SsisProjectOp.class);
        register(appdbaPkg.getAddFileGroupType(), AddFileGroupOp.class);

    }
}
