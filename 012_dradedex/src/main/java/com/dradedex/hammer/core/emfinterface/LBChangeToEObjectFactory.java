/*
 * Maps Liquibase change classes to the interrogator classes that describe them, and builds
 * interrogators on demand. A static initializer fills a list of rollback-capable change classes
 * and, through register, three lookups: change class to interrogator class, interrogator class
 * back to change class, and a list of every interrogator class registered. create asks
 * createOrNull to look up the change's exact runtime class and to call that interrogator's single
 * Object constructor reflectively, passing the EMF model object. If that yields null, create falls
 * back to a NoopInterrogator around the change. The other static methods query these lookups.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.liquibase.ext.appdba.autogrant.change.AutoPermissionForObjectsChange;
import com.dradedex.liquibase.ext.appdba.autosynonym.change.AutoSynonymForObjectsChange;
import com.dradedex.liquibase.ext.appdba.edbplus.change.EdbplusChange;
import com.dradedex.liquibase.ext.appdba.markunused.change.MarkUnsedChange;
import com.dradedex.liquibase.ext.appdba.partition.change.AddFileGroupChange;
import com.dradedex.liquibase.ext.appdba.partition.change.CreatePartitionFunctionChange;
import com.dradedex.liquibase.ext.appdba.partition.change.CreatePartitionSchemeChange;
import com.dradedex.liquibase.ext.appdba.psql.change.PsqlChange;
import com.dradedex.liquibase.ext.appdba.rawsql.change.RawSQLChangeAppDBA;
import com.dradedex.liquibase.ext.appdba.sqlcmd.change.SqlcmdChange;
import com.dradedex.liquibase.ext.appdba.sqlfile.change.SQLFileChangeAppDBA;
import com.dradedex.liquibase.ext.appdba.sqlplus.change.SqlplusChange;
import com.dradedex.liquibase.ext.appdba.ssispkg.change.SsisPkgChange;
import com.dradedex.liquibase.ext.appdba.ssisproject.change.SsisProjectChange;
import com.dradedex.liquibase.ext.appdba.storageoptions.change.AddColumnChangeAppDBA;
import com.dradedex.liquibase.ext.appdba.storageoptions.change.AddPrimaryKeyChangeAppDBA;
import com.dradedex.liquibase.ext.appdba.storageoptions.change.AddUniqueConstraintChangeAppDBA;
import com.dradedex.liquibase.ext.appdba.storageoptions.change.CreateIndexChangeAppDBA;
import com.dradedex.liquibase.ext.appdba.storageoptions.change.CreateTableChangeAppDBA;
import com.dradedex.liquibase.ext.appdba.storageoptions.change.DropTableChangeAppDBA;
import com.dradedex.liquibase.ext.appdba.synonym.change.CreateSynonymChange;
import com.dradedex.liquibase.ext.appdba.synonym.change.DropSynonymChange;
import com.dradedex.liquibase.ext.appdba.view.change.CreateViewChangeAppDBA;
import com.dradedex.liquibase.ext.storedlogic.checkconstraint.change.AddCheckConstraintChange;
import com.dradedex.liquibase.ext.storedlogic.checkconstraint.change.DisableCheckConstraintChange;
import com.dradedex.liquibase.ext.storedlogic.checkconstraint.change.DropCheckConstraintChange;
import com.dradedex.liquibase.ext.storedlogic.checkconstraint.change.EnableCheckConstraintChange;
import com.dradedex.liquibase.ext.storedlogic.databasepackage.change.CreatePackageBodyChange;
import com.dradedex.liquibase.ext.storedlogic.databasepackage.change.CreatePackageChange;
import com.dradedex.liquibase.ext.storedlogic.databasepackage.change.DropPackageBodyChange;
import com.dradedex.liquibase.ext.storedlogic.databasepackage.change.DropPackageChange;
import com.dradedex.liquibase.ext.storedlogic.function.change.CreateFunctionChange;
import com.dradedex.liquibase.ext.storedlogic.function.change.DropFunctionChange;
import com.dradedex.liquibase.ext.storedlogic.trigger.change.CreateTriggerChange;
import com.dradedex.liquibase.ext.storedlogic.trigger.change.DisableTriggerChange;
import com.dradedex.liquibase.ext.storedlogic.trigger.change.DropTriggerChange;
import com.dradedex.liquibase.ext.storedlogic.trigger.change.EnableTriggerChange;
import com.dradedex.liquibase.ext.storedlogic.trigger.change.RenameTriggerChange;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import liquibase.change.Change;
import liquibase.change.core.AddAutoIncrementChange;
import liquibase.change.core.AddColumnChange;
import liquibase.change.core.AddDefaultValueChange;
import liquibase.change.core.AddForeignKeyConstraintChange;
import liquibase.change.core.AddLookupTableChange;
import liquibase.change.core.AddNotNullConstraintChange;
import liquibase.change.core.AddPrimaryKeyChange;
import liquibase.change.core.AddUniqueConstraintChange;
import liquibase.change.core.AlterSequenceChange;
import liquibase.change.core.CreateIndexChange;
import liquibase.change.core.CreateProcedureChange;
import liquibase.change.core.CreateSequenceChange;
import liquibase.change.core.CreateTableChange;
import liquibase.change.core.CreateViewChange;
import liquibase.change.core.DeleteDataChange;
import liquibase.change.core.DropAllForeignKeyConstraintsChange;
import liquibase.change.core.DropColumnChange;
import liquibase.change.core.DropDefaultValueChange;
import liquibase.change.core.DropForeignKeyConstraintChange;
import liquibase.change.core.DropIndexChange;
import liquibase.change.core.DropNotNullConstraintChange;
import liquibase.change.core.DropPrimaryKeyChange;
import liquibase.change.core.DropProcedureChange;
import liquibase.change.core.DropSequenceChange;
import liquibase.change.core.DropTableChange;
import liquibase.change.core.DropUniqueConstraintChange;
import liquibase.change.core.DropViewChange;
import liquibase.change.core.ExecuteShellCommandChange;
import liquibase.change.core.InsertDataChange;
import liquibase.change.core.LoadDataChange;
import liquibase.change.core.LoadUpdateDataChange;
import liquibase.change.core.MergeColumnChange;
import liquibase.change.core.ModifyDataTypeChange;
import liquibase.change.core.OutputChange;
import liquibase.change.core.RenameColumnChange;
import liquibase.change.core.RenameTableChange;
import liquibase.change.core.RenameViewChange;
import liquibase.change.core.SQLFileChange;
import liquibase.change.core.SetColumnRemarksChange;
import liquibase.change.core.SetTableRemarksChange;
import liquibase.change.core.StopChange;
import liquibase.change.core.TagDatabaseChange;
import liquibase.change.core.UpdateDataChange;
import liquibase.change.custom.CustomChangeWrapper;

import org.eclipse.emf.ecore.EObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only static state and methods, so the static initializer below has filled every lookup
 * before the first call to create or any query method runs.
 */
public class LBChangeToEObjectFactory {
	/**
	 * Shared by the static initializer and createOrNull, so registration failures and interrogator
	 * construction failures are logged rather than thrown.
	 */
	private static final Logger logger = LoggerFactory.getLogger(LBChangeToEObjectFactory.class);
	
	/**
	 * Returns an interrogator for the change.  If there is not an interrogator implementation
	 * registered for the change, a {@link NoopInterrogator} wrapping the change will be
	 * returned.
	 */
	public static ChangeInterrogator create( final Change change, final EObject modelObject ) {
		// createOrNull returns null in two cases: when no interrogator class is registered for the
		// change's exact class, and when building the registered one throws. Either case falls
		// through to the fallback below.
		ChangeInterrogator wrapper = createOrNull(change, modelObject);
		if ( wrapper != null ) {
			return wrapper;
		}
		// The fallback is built from the Liquibase change itself, whereas a registered
		// interrogator is built from the model object.
		return new NoopInterrogator(change);
	}
	
	// Interrogators are built through their single Object-argument constructor
	private static final Class<?> parameterTypes = Object.class;
	
	/**
	 * An instanceof test, so a null argument yields false rather than an exception.
	 */
	public static boolean isNoopInterrogator(final ChangeInterrogator interrogator) {
		return interrogator instanceof NoopInterrogator;
	}
	
	/**
	 * Keys are exact change classes, and several keys can point at one interrogator class:
	 * AddColumnChange and AddColumnChangeAppDBA both map to AddColumnInterrogator. Read by
	 * createOrNull and isQuickDeployRegistered.
	 */
	public static final Map<Class<? extends Change>, Class<? extends ChangeInterrogator>> interrogatorMap = new HashMap<Class<? extends Change>, Class<? extends ChangeInterrogator>>();  
	/**
	 * Reverse of interrogatorMap with one entry per interrogator class; when an interrogator is
	 * registered for several change classes, each register call overwrites the entry, so the last
	 * registration wins.
	 */
	private static final Map<Class<? extends ChangeInterrogator>, Class<? extends Change>> changeTypeMap = new HashMap<Class<? extends ChangeInterrogator>, Class<? extends Change>>();
	/**
	 * Appended on every register call with no duplicate check, so an interrogator registered for
	 * two change classes appears twice, in registration order.
	 */
	private static final Collection<Class<? extends ChangeInterrogator>> interrogatorTypes = Lists.newArrayList();
	
	/**
	 * Filled with 19 exact change classes in the first try block of the static initializer, mixing
	 * Liquibase core changes with AppDBA variants such as CreateTableChangeAppDBA.
	 */
	public static final List<Class<? extends Change>> changesThatSupportRollback = Lists.newArrayList();
	
	static {
		/******************************************************************
		 *    This is a list of changes that support rollbacks            *
		 ******************************************************************/
		try {
			// This block has its own try, so a failure while loading any class named here cuts
			// short only the rest of this list, and the interrogator registrations below still
			// run.
			changesThatSupportRollback.add(AddColumnChange.class);
			changesThatSupportRollback.add(AddColumnChangeAppDBA.class);
			changesThatSupportRollback.add(AddDefaultValueChange.class);
			changesThatSupportRollback.add(AddForeignKeyConstraintChange.class);
			changesThatSupportRollback.add(AddLookupTableChange.class);
			changesThatSupportRollback.add(AddNotNullConstraintChange.class);
			changesThatSupportRollback.add(AddPrimaryKeyChange.class);
			changesThatSupportRollback.add(AddUniqueConstraintChange.class);
			changesThatSupportRollback.add(CreateIndexChange.class);
			changesThatSupportRollback.add(CreateIndexChangeAppDBA.class);
			changesThatSupportRollback.add(CreateSequenceChange.class);
			changesThatSupportRollback.add(CreateTableChange.class);
			changesThatSupportRollback.add(CreateTableChangeAppDBA.class);
			changesThatSupportRollback.add(CreateViewChange.class);
			changesThatSupportRollback.add(DropNotNullConstraintChange.class);
			changesThatSupportRollback.add(RenameColumnChange.class);
			changesThatSupportRollback.add(RenameTableChange.class);
			changesThatSupportRollback.add(RenameViewChange.class);
			changesThatSupportRollback.add(TagDatabaseChange.class);
		}
		catch (Throwable t) {
			logger.error("error creating list of changes that support rollback", t);
		}
		
		// Registrations run in order inside one try. If a class fails to load or register throws
		// partway, the entries already made stay and the later ones are skipped; catching
		// Throwable lets the class finish initializing with a partial registry.
		try {
			register(AddColumnChange.class, AddColumnInterrogator.class);
			// Two change classes sharing one interrogator: after this line changeTypeMap maps
			// AddColumnInterrogator to AddColumnChangeAppDBA, replacing the AddColumnChange entry
			// from the line above.
			register(AddColumnChangeAppDBA.class, AddColumnInterrogator.class);
			register(RenameColumnChange.class, RenameColumnInterrogator.class);
			register(DropColumnChange.class, DropColumnInterrogator.class);

			register(SetTableRemarksChange.class, SetTableRemarksInterrogator.class);
			register(SetColumnRemarksChange.class, SetColumnRemarksInterrogator.class);
			register(AlterSequenceChange.class, AlterSequenceInterrogator.class);
			register(OutputChange.class, OutputInterrogator.class);
			register(CreateTableChange.class, CreateTableInterrogator.class);
			register(CreateTableChangeAppDBA.class, CreateTableInterrogator.class);
			register(RenameTableChange.class, RenameTableInterrogator.class);
			register(DropTableChange.class, DropTableInterrogator.class); 
			register(DropTableChangeAppDBA.class, DropTableInterrogator.class);

			register(CreateViewChange.class, CreateViewInterrogator.class);
			register(CreateViewChangeAppDBA.class, CreateViewInterrogator.class);
			register(RenameViewChange.class, RenameViewInterrogator.class);
			register(DropViewChange.class, DropViewInterrogator.class);

			register(MergeColumnChange.class, MergeColumnsInterrogator.class);
			register(AddLookupTableChange.class, AddLookupTableInterrogator.class);

			register(AddNotNullConstraintChange.class, AddNotNullConstraintInterrogator.class);
			register(DropNotNullConstraintChange.class, DropNotNullInterrogator.class);

			register(AddUniqueConstraintChange.class, AddUniqueConstraintInterrogator.class);
			register(AddUniqueConstraintChangeAppDBA.class, AddUniqueConstraintInterrogator.class);
			register(DropUniqueConstraintChange.class, DropUniqueConstraintInterrogator.class);
			register(CreateSequenceChange.class, CreateSequenceInterrogator.class);
			register(DropSequenceChange.class, DropSequenceInterrogator.class);

			register(AddAutoIncrementChange.class, AddAutoIncrementInterrogator.class);

			register(AddDefaultValueChange.class, AddDefaultValueInterrogator.class);
			register(DropDefaultValueChange.class, DropDefaultValueInterrogator.class);
			register(AddForeignKeyConstraintChange.class, AddForeignKeyConstraintInterrogator.class);
			register(DropForeignKeyConstraintChange.class, DropForeignKeyConstraintInterrogator.class);
			register(DropAllForeignKeyConstraintsChange.class, DropAllForeignKeyConstraintsInterrogator.class);

			register(AddPrimaryKeyChange.class, AddPrimaryKeyInterrogator.class);
			register(DropPrimaryKeyChange.class, DropPrimaryKeyInterrogator.class);

			register(InsertDataChange.class, InsertInterrogator.class);
			register(LoadDataChange.class, LoadDataInterrogator.class);
			register(LoadUpdateDataChange.class, LoadUpdateInterrogator.class);
			register(UpdateDataChange.class, UpdateInterrogator.class);
			register(DeleteDataChange.class, DeleteInterrogator.class);
			
			register(TagDatabaseChange.class, TagDatabaseInterrogator.class);
			register(StopChange.class, StopInterrogator.class);

			register(CreateIndexChange.class, CreateIndexInterrogator.class);
			register(CreateIndexChangeAppDBA.class, CreateIndexInterrogator.class);
			register(DropIndexChange.class, DropIndexInterrogator.class);

			register(CreateProcedureChange.class, CreateProcedureInterrogator.class);
			register(DropProcedureChange.class, DropProcedureInterrogator.class);

			register(CreateFunctionChange.class, CreateFunctionInterrogator.class);
			register(DropFunctionChange.class, DropFunctionInterrogator.class);

			register(CreatePackageChange.class, CreatePackageInterrogator.class);
			register(DropPackageChange.class, DropPackageInterrogator.class);

			register(CreatePackageBodyChange.class, CreatePackageBodyInterrogator.class);
			register(DropPackageBodyChange.class, DropPackageBodyInterrogator.class);

			register(CreateTriggerChange.class, CreateTriggerInterrogator.class);
			register(DropTriggerChange.class, DropTriggerInterrogator.class);
			register(DisableTriggerChange.class, DisableTriggerInterrogator.class);
			register(EnableTriggerChange.class, EnableTriggerInterrogator.class);
			register(RenameTriggerChange.class, RenameTriggerInterrogator.class);

			register(AddCheckConstraintChange.class, AddCheckConstraintInterrogator.class);
			register(DisableCheckConstraintChange.class, DisableCheckConstraintInterrogator.class);
			register(EnableCheckConstraintChange.class, EnableCheckConstraintInterrogator.class);
			register(DropCheckConstraintChange.class, DropCheckConstraintInterrogator.class);
			
			register(ModifyDataTypeChange.class, ModifyDatatypeInterrogator.class);

			//AppDBA -------------------------------------------------
			register(AddPrimaryKeyChangeAppDBA.class, AddPrimaryKeyInterrogator.class);
			register(CreatePartitionFunctionChange.class, CreatePartitionFunctionInterrogator.class);
			register(CreatePartitionSchemeChange.class, CreatePartitionSchemeInterrogator.class);

			register(CreateSynonymChange.class, CreateSynonymInterrogator.class);
			register(DropSynonymChange.class, DropSynonymInterrogator.class);
			
			register(SqlplusChange.class, SqlPlusInterrogator.class);
			register(SqlcmdChange.class, SqlCmdInterrogator.class);
			register(EdbplusChange.class, EdbplusInterrogator.class);
			register(PsqlChange.class, PsqlInterrogator.class);
			
			register(AutoPermissionForObjectsChange.class, AutoPermissionForObjectsInterrogator.class);
			register(AutoSynonymForObjectsChange.class, AutoSynonymForObjectsInterrogator.class);
			
			register(MarkUnsedChange.class, MarkColumnUnusedInterrogator.class);
			register(AddFileGroupChange.class, AddFileGroupInterrogator.class);
			register(RawSQLChangeAppDBA.class, SqlInterrogator.class);
			register(SQLFileChange.class, SqlFileInterrogator.class);
            // Registered after SQLFileChange, so changeTypeMap maps SqlFileInterrogator to this
            // class, while both change classes still get SqlFileInterrogator from create.
            register(SQLFileChangeAppDBA.class, SqlFileInterrogator.class);
			// The key is the wrapper class, so every change that reaches create as a
			// CustomChangeWrapper instance gets a CustomChangeInterrogator.
			register(CustomChangeWrapper.class, CustomChangeInterrogator.class);
			register(ExecuteShellCommandChange.class, ExecuteCommandInterrogator.class);
			register(SsisPkgChange.class, SsisPackageInterrogator.class);
			register(SsisProjectChange.class, SsisProjectInterrogator.class);
		}
		catch (Throwable t) {
			logger.error("error registering interrogators", t);
		}
	}
	
	/**
	 * Updates all three lookups together. Calling it again with the same change class replaces
	 * that class's interrogator in interrogatorMap but still appends another entry to
	 * interrogatorTypes.
	 */
	static void register(final Class<? extends Change> clazz, final Class<? extends ChangeInterrogator> interrogatorClass) {
		interrogatorMap.put(clazz, interrogatorClass);
		changeTypeMap.put(interrogatorClass, clazz);
		interrogatorTypes.add(interrogatorClass);
	}
	
	static ChangeInterrogator createOrNull( final Change change, final EObject modelObject ) {
		// Looks up the exact runtime class, so a subclass of a registered change gets no
		// interrogator unless it is registered itself. A null change throws NullPointerException
		// here, outside the try.
		Class<? extends ChangeInterrogator> clsOrNull = interrogatorMap.get( change.getClass() );
		if ( clsOrNull != null ) {
			try {
				// Needs a public constructor taking Object, and passes it the EMF model object
				// rather than the Liquibase change; each shown interrogator casts that object to
				// its own EMF type. The catch below handles a missing constructor and also a model
				// object of the wrong type, whose ClassCastException arrives wrapped in
				// InvocationTargetException.
				ChangeInterrogator interrogator = clsOrNull.getConstructor( parameterTypes ).newInstance(modelObject);
				return interrogator;
			}
			catch ( Exception ex ) {
				logger.error( "Problem creating interrogator for " + change + ". EClass name: " + change.getClass().getName(), ex );
				// Returning null on failure lets create substitute a NoopInterrogator instead of
				// passing the error on.
				return null;
			}
		}
		return null;
	}
	
	/**
	 * Reads the reverse map and returns the change class from the last register call for this
	 * interrogator: SqlFileInterrogator gives SQLFileChangeAppDBA. Returns null for an
	 * unregistered interrogator.
	 */
	public static Class<? extends Change> getEClassOfTypeForInterrogator(final Class<? extends ChangeInterrogator> cls) {
		return changeTypeMap.get(cls);
	}
	
	/**
	 * Returns the internal list itself, not a copy, with repeated entries for interrogators
	 * registered under more than one change class.
	 */
	public static Collection<Class<? extends ChangeInterrogator>> getInterrogatorTypes() {
		return interrogatorTypes;
	}
	
	/**
	 * Returns true if the specified interrogator class is registered for some change type.
	 */
	public static boolean isQuickDeployRegistered(Class<? extends ChangeInterrogator> interrogatorClass) {
		// containsValue scans every entry of interrogatorMap, so the cost grows with the number of
		// registrations. It answers true for an interrogator registered under any change class.
		return interrogatorMap.containsValue(interrogatorClass);
	}
}
