/*
 * Maps EMF change objects to the interrogator classes that describe them and builds those
 * interrogators by reflection. A static initializer first fills a public list of change EClasses
 * that support rollback, then runs grouped registration methods that record each EClass name
 * against an interrogator class in both directions and in an ordered list. create and createOrNull
 * look up the change's EClass name and call the interrogator's public one-argument Object
 * constructor; create substitutes a NoopInterrogator when nothing is registered. The shown code
 * writes all of this static state only during class initialization, though the returned list and
 * collection stay mutable.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.xml.ns.appdba.AppdbaPackage;
import com.dradedex.xml.ns.storedlogic.StoredlogicPackage;
import com.google.common.collect.Lists;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InterrogatorFactory {
    private static final Logger logger = LoggerFactory.getLogger(InterrogatorFactory.class);

    /**
     * Never returns null: an unregistered change type gets a NoopInterrogator wrapping the change,
     * while a null change or a failed reflective construction still throws from createOrNull.
     */
    public static ChangeInterrogator create(EObject change) {
        ChangeInterrogator wrapper = createOrNull(change);
        return wrapper != null ? wrapper : new NoopInterrogator(change);
    }

    // the single parameter that ChangeInterrogator constructors take
    private final static Class<?>                                parameterTypes    = Object.class;

    // change EClass name -> interrogator class, and interrogator class -> change EClass
    private final static Map<String, Class<? extends ChangeInterrogator>> interrogatorMap   = new HashMap<>();
    /**
     * Keyed by interrogator class, so registering one interrogator for two EClasses would keep
     * only the later EClass here, though both names would map to it in interrogatorMap.
     */
    private final static Map<Class<? extends ChangeInterrogator>, EClass> changeTypeMap     = new HashMap<>();

    // registered interrogator types
    private final static Collection<Class<? extends ChangeInterrogator>> interrogatorTypes = Lists.newArrayList();
    
    /**
     * Public and mutable; the static block below adds sixteen change EClasses to it. Field
     * initializers run in textual order before that block, which is why these collections are
     * declared first: register() called earlier would meet null maps, and the resulting
     * NullPointerException would only be logged.
     */
    public static final List<EClass> changesThatSupportRollback = Lists.newArrayList();
    
    static {
        // build the list of changes that support rollback
        try {
            // Reading eINSTANCE initializes the EMF package; if that or any getter throws, the
            // list keeps only the entries added before the failure.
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
        catch (Throwable t) {
            // The error is logged and swallowed, so class initialization continues and the
            // registrations below still run.
            logger.error("could not build list of changes that support rollback", t);
        }
        // register the interrogators
        try {
            // A separate try block, so registration still runs even if building the rollback list
            // failed.
            DbchangelogPackage dbchangelogPackage = DbchangelogPackage.eINSTANCE;
            StoredlogicPackage storedlogicPackage = StoredlogicPackage.eINSTANCE;
            AppdbaPackage appDbaPkg = AppdbaPackage.eINSTANCE;

            // Structural Changes (requires access to EMF DbchangelogPackage)
            structuralChangesRegistration(dbchangelogPackage);

            // Data Quality Changes (requires access to EMF DbchangelogPackage)
            dataQualityChangesRegistration(dbchangelogPackage);

            // referential Integrity Changes (requires access to EMF DbchangelogPackage)
            referentialIntegrityChangesRegistration(dbchangelogPackage);

            // Non Refactoring Changes (requires access to EMF DbchangelogPackage)
            nonRefactoringChangesRegistration(dbchangelogPackage);

            // architectural Changes (requires access to EMF DbchangelogPackage)
            architecturalChangesRegistration(dbchangelogPackage);

            // Stored Logic Changes (requires access to EMF StoredlogicPackage)
            storedLogicChangesRegistration(storedlogicPackage);

            // AppDba Changes (requires access to EMF AppdbaPackage)
            appDbaChangesRegistration(appDbaPkg);

            // custom Refactoring Changes (requires access to EMF DbchangelogPackage)
            customRefactoringsChangesRefactoring(dbchangelogPackage);
        }
        catch (Throwable t) {
            // Registration stops at the first failing group: groups already run keep their
            // entries, later ones are missing, and their changes then fall back to
            // NoopInterrogator through create.
            logger.error("error registering interrogators", t);
        }
    }

    /**
     * Runs last in the static block, so if any earlier group throws, none of these five types gets
     * registered.
     */
    private static void customRefactoringsChangesRefactoring(DbchangelogPackage dbchangelogPackage) {
            register(dbchangelogPackage.getModifySqlType(), ModifySqlInterrogator.class);
            register(dbchangelogPackage.getCustomChangeType(), CustomChangeInterrogator.class);
            register(dbchangelogPackage.getExecuteCommandType(), ExecuteCommandInterrogator.class);
            register(dbchangelogPackage.getSqlFileType(), SqlFileInterrogator.class);
            register(dbchangelogPackage.getSqlType(), SqlInterrogator.class);
    }

    private static void architecturalChangesRegistration(DbchangelogPackage dbchangelogPackage) {
        register(dbchangelogPackage.getCreateIndexType(), CreateIndexInterrogator.class);
        register(dbchangelogPackage.getDropIndexType(), DropIndexInterrogator.class);
    }

    private static void nonRefactoringChangesRegistration(DbchangelogPackage dbchangelogPackage) {
        register(dbchangelogPackage.getInsertType(), InsertInterrogator.class);
        register(dbchangelogPackage.getLoadDataType(), LoadDataInterrogator.class);
        register(dbchangelogPackage.getLoadUpdateDataType(), LoadUpdateInterrogator.class);
        register(dbchangelogPackage.getUpdateType(), UpdateInterrogator.class);
        register(dbchangelogPackage.getDeleteType(), DeleteInterrogator.class);
        register(dbchangelogPackage.getTagDatabaseType(), TagDatabaseInterrogator.class);
        register(dbchangelogPackage.getStopType(), StopInterrogator.class);
        register(dbchangelogPackage.getPreConditionsType(), PreConditionsInterrogator.class);
    }

    private static void referentialIntegrityChangesRegistration(DbchangelogPackage dbchangelogPackage) {
        register(dbchangelogPackage.getAddForeignKeyConstraintType(), AddForeignKeyConstraintInterrogator.class);
        register(dbchangelogPackage.getDropForeignKeyConstraintType(), DropForeignKeyConstraintInterrogator.class);
        register(dbchangelogPackage.getDropAllForeignKeyConstraintsType(), DropAllForeignKeyConstraintsInterrogator.class);
        register(dbchangelogPackage.getAddPrimaryKeyType(), AddPrimaryKeyInterrogator.class);
        register(dbchangelogPackage.getDropPrimaryKeyType(), DropPrimaryKeyInterrogator.class);
    }

    private static void dataQualityChangesRegistration(DbchangelogPackage dbchangelogPackage) {
        register(dbchangelogPackage.getAddLookupTableType(), AddLookupTableInterrogator.class);
        register(dbchangelogPackage.getAddNotNullConstraintType(), AddNotNullConstraintInterrogator.class);
        register(dbchangelogPackage.getDropNotNullConstraintType(), DropNotNullInterrogator.class);
        register(dbchangelogPackage.getAddUniqueConstraintType(), AddUniqueConstraintInterrogator.class);
        register(dbchangelogPackage.getDropUniqueConstraintType(), DropUniqueConstraintInterrogator.class);
        register(dbchangelogPackage.getCreateSequenceType(), CreateSequenceInterrogator.class);
        register(dbchangelogPackage.getDropSequenceType(), DropSequenceInterrogator.class);
        register(dbchangelogPackage.getAddAutoIncrementType(), AddAutoIncrementInterrogator.class);
        register(dbchangelogPackage.getAddDefaultValueType(), AddDefaultValueInterrogator.class);
        register(dbchangelogPackage.getDropDefaultValueType(), DropDefaultValueInterrogator.class);
    }

    private static void structuralChangesRegistration(DbchangelogPackage dbchangelogPackage) {
        register(dbchangelogPackage.getAddColumnType(), AddColumnInterrogator.class);
        register(dbchangelogPackage.getRenameColumnType(), RenameColumnInterrogator.class);
        register(dbchangelogPackage.getDropColumnType(), DropColumnInterrogator.class);
        register(dbchangelogPackage.getSetTableRemarksType(), SetTableRemarksInterrogator.class);
        register(dbchangelogPackage.getSetColumnRemarksType(), SetColumnRemarksInterrogator.class);
        register(dbchangelogPackage.getAlterSequenceType(), AlterSequenceInterrogator.class);
        register(dbchangelogPackage.getCommentType(), CommentInterrogator.class);
        register(dbchangelogPackage.getCreateTableType(), CreateTableInterrogator.class);
        register(dbchangelogPackage.getRenameTableType(), RenameTableInterrogator.class);
        register(dbchangelogPackage.getDropTableType(), DropTableInterrogator.class);
        register(dbchangelogPackage.getCreateViewType(), CreateViewInterrogator.class);
        register(dbchangelogPackage.getRenameViewType(), RenameViewInterrogator.class);
        register(dbchangelogPackage.getDropViewType(), DropViewInterrogator.class);
        register(dbchangelogPackage.getMergeColumnsType(), MergeColumnsInterrogator.class);
        register(dbchangelogPackage.getCreateProcedureType(), CreateProcedureInterrogator.class);
        register(dbchangelogPackage.getDropProcedureType(), DropProcedureInterrogator.class);
        register(dbchangelogPackage.getModifyDataTypeType(), ModifyDatatypeInterrogator.class);
    }

    /**
     * Uses StoredlogicPackage, whose EClasses are registered by name into the same map as the
     * dbchangelog ones, so a name shared with an earlier group would be overwritten here.
     */
    private static void storedLogicChangesRegistration(StoredlogicPackage storedlogicPackage) {
        register(storedlogicPackage.getCreateFunctionType(), CreateFunctionInterrogator.class);
        register(storedlogicPackage.getDropFunctionType(), DropFunctionInterrogator.class);
        register(storedlogicPackage.getCreatePackageType(), CreatePackageInterrogator.class);
        register(storedlogicPackage.getDropPackageType(), DropPackageInterrogator.class);
        register(storedlogicPackage.getCreatePackageBodyType(), CreatePackageBodyInterrogator.class);
        register(storedlogicPackage.getDropPackageBodyType(), DropPackageBodyInterrogator.class);
        register(storedlogicPackage.getCreateTriggerType(), CreateTriggerInterrogator.class);
        register(storedlogicPackage.getDropTriggerType(), DropTriggerInterrogator.class);
        register(storedlogicPackage.getDisableTriggerType(), DisableTriggerInterrogator.class);
        register(storedlogicPackage.getEnableTriggerType(), EnableTriggerInterrogator.class);
        register(storedlogicPackage.getRenameTriggerType(), RenameTriggerInterrogator.class);
        register(storedlogicPackage.getAddCheckConstraintType(), AddCheckConstraintInterrogator.class);
        register(storedlogicPackage.getDisableCheckConstraintType(), DisableCheckConstraintInterrogator.class);
        register(storedlogicPackage.getEnableCheckConstraintType(), EnableCheckConstraintInterrogator.class);
        register(storedlogicPackage.getDropCheckConstraintType(), DropCheckConstraintInterrogator.class);
    }

    /**
     * Same pattern for AppdbaPackage types; registered after stored logic, so it wins any EClass
     * name clash with the groups before it but loses one to the custom group that follows.
     */
    private static void appDbaChangesRegistration(AppdbaPackage databaseAppdbaPkg) {
        register(databaseAppdbaPkg.getCreatePartitionFunctionType(), CreatePartitionFunctionInterrogator.class);
        register(databaseAppdbaPkg.getCreatePartitionSchemeType(), CreatePartitionSchemeInterrogator.class);
        register(databaseAppdbaPkg.getCreateSynonymType(), CreateSynonymInterrogator.class);
        register(databaseAppdbaPkg.getDropSynonymType(), DropSynonymInterrogator.class);
        register(databaseAppdbaPkg.getSqlPlusType(), SqlPlusInterrogator.class);
        register(databaseAppdbaPkg.getClpPlusType(), ClpPlusInterrogator.class);
        register(databaseAppdbaPkg.getSqlCmdType(), SqlCmdInterrogator.class);
        register(databaseAppdbaPkg.getEdbplusType(), EdbplusInterrogator.class);
        register(databaseAppdbaPkg.getPsqlType(), PsqlInterrogator.class);
        register(databaseAppdbaPkg.getAutoPermissionForObjectsType(), AutoPermissionForObjectsInterrogator.class);
        register(databaseAppdbaPkg.getAutoSynonymForObjectsType(), AutoSynonymForObjectsInterrogator.class);
        register(databaseAppdbaPkg.getMarkUnusedType(), MarkColumnUnusedInterrogator.class);
        register(databaseAppdbaPkg.getSsisPkgType(), SsisPackageInterrogator.class);
        register(databaseAppdbaPkg.getSsisProjectType(), SsisProjectInterrogator.class);
        register(databaseAppdbaPkg.getAddFileGroupType(), AddFileGroupInterrogator.class);
    }

    /**
     * Writes three structures that must stay consistent: the name-keyed map used by createOrNull
     * and isRegistered(String), the reverse map for getEClassOfTypeForInterrogator, and the
     * ordered list returned by getInterrogatorTypes. Only the EClass name, not its package, is
     * used as key, and the list takes a duplicate if one class is registered twice.
     */
    private static void register(EClass eCls, Class<? extends ChangeInterrogator> interrogatorClass) {
        interrogatorMap.put(eCls.getName(), interrogatorClass);
        changeTypeMap.put(interrogatorClass, eCls);
        interrogatorTypes.add(interrogatorClass);
    }

    /**
     * Package-private lookup behind create: it returns null only when the change's EClass name is
     * unregistered, and a null change fails with a NullPointerException at eClass().
     */
    static ChangeInterrogator createOrNull(EObject change) {
        EClass eClass = change.eClass();
        String eClassName = eClass.getName();
        Class<? extends ChangeInterrogator> clsOrNull = interrogatorMap.get(eClassName);
        if (clsOrNull != null) {
            try {
                // getConstructor finds only a public constructor with exactly one Object
                // parameter, so each registered interrogator must declare one. When that
                // constructor casts its argument, a mismatched change type surfaces as an
                // InvocationTargetException wrapping the ClassCastException.
                ChangeInterrogator interrogator = clsOrNull.getConstructor(parameterTypes).newInstance(change);
                return interrogator;
            }
            catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException
                    | NoSuchMethodException | SecurityException e) {
                // Every reflection failure becomes an unchecked RuntimeException naming the
                // EClass, with the original as cause, so create cannot fall back to
                // NoopInterrogator in this case.
                throw new RuntimeException(new StringBuilder("Could not create a ChangeInterrogator for change class ")
                        .append(eClassName).toString(), e);
            }
        }
        return null;
    }

    /**
     * Reverse lookup for a registered interrogator class; an unregistered class gives null.
     */
    public static EClass getEClassOfTypeForInterrogator(Class<? extends ChangeInterrogator> cls) {
        return changeTypeMap.get(cls);
    }

    /**
     * Returns the live list in registration order, not a copy, so a caller that modifies it
     * changes what later callers see.
     */
    public static Collection<Class<? extends ChangeInterrogator>> getInterrogatorTypes() {
        return interrogatorTypes;
    }

    /**
     * Checks the values of the name map by a linear scan, so it is true for any class registered
     * under at least one EClass name.
     */
    public static boolean isRegistered(Class<? extends ChangeInterrogator> interrogatorClass) {
        return interrogatorMap.containsValue(interrogatorClass);
    }

    /**
     * Takes an EClass name as produced by EClass.getName(), matching the keys written by register.
     */
    public static boolean isRegistered(String name) {
        return interrogatorMap.containsKey(name);
    }
}
