/*
 * Reports Liquibase snapshot progress to a JobMonitor. willSnapshot adds one unit of work before
 * each object is read, and finishedSnapshot tallies each finished object by its type name and
 * rewrites the monitor's subtask with every running count. Objects whose own name or first
 * container's name starts with DATABASECHANGELOG are not counted. On Oracle, indexes that share a
 * name with a primary key or unique constraint are counted at most once overall, whichever of the
 * two arrives first. The counts map and the first non-empty default schema name stay readable
 * after the run.
 */
package com.dradedex.hammer.core.listener;

import com.dradedex.hammer.core.JobMonitor;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;

import liquibase.database.Database;
import liquibase.database.core.OracleDatabase;
import liquibase.snapshot.SnapshotListener;
import liquibase.structure.DatabaseObject;

import org.apache.commons.lang3.StringUtils;

public class DradedexSnapshotListener implements SnapshotListener {

	private static final String UNIQUE_CONSTRAINT = "uniqueConstraint";

	private static final String PRIMARY_KEY = "primaryKey";

	private static final String INDEX = "index";

	private JobMonitor monitor;

	/**
	 * Running count per object type name; a linked map keeps types in first-seen order in the
	 * message. The live map is returned by getObjectTypeMap.
	 */
	private Map<String, Integer> objectTypeMap = Maps.newLinkedHashMap();

	/**
	 * This set and the two below are filled only on Oracle and match objects by name alone.
	 */
	private Set<String> primaryKeySet = Sets.newLinkedHashSet();

	private Set<String> indicesSet = Sets.newLinkedHashSet();

	private Set<String> uniqueConstraintsSet = Sets.newLinkedHashSet();

	private final static String liquibaseTableString = "DATABASECHANGELOG";

	/**
	 * Holds the first non-empty schema name seen by addCountsToMessage; later names never replace
	 * it.
	 */
	private String defaultSchemaName;

	public DradedexSnapshotListener(JobMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public void finishedSnapshot(DatabaseObject example, DatabaseObject snapshot, Database database) {
		if (snapshot == null || monitor == null) {
			return;
		}

		String containingName = null;

		DatabaseObject[] containing = snapshot.getContainingObjects();
		if (containing != null && containing.length > 0) {
			// this next check avoids a NPE since there is a case where null
			// can be returned for the first containing object
			if (containing[0] == null) {
				return;
			}
			// Only the first container's name is used, both for the DATABASECHANGELOG check and
			// nowhere else.
			containingName = containing[0].getName();
		}

		String objectName = snapshot.getName();

		// avoid counting objects created by liquibase
		if ((objectName != null && objectName.startsWith(liquibaseTableString))
				|| (containingName != null && containingName.startsWith(liquibaseTableString))) {
			return;
		}

		String objectTypeName = snapshot.getObjectTypeName();

		// A true result means the index is already covered by a constraint, so it is neither
		// counted nor given work.
		if (database instanceof OracleDatabase && handleOracleIndices(objectName, objectTypeName)) {
			return;
		}

		StringBuilder detailsMessageBuilder = new StringBuilder("");

		String schemaNames = database.getDefaultSchemaName();
		
		// The message is rebuilt from scratch, listing every type seen so far, e.g. "PUBLIC.Table
		// : 3    " then "PUBLIC.Column : 12   " on separate lines.
		addCountsToMessage(objectTypeName, schemaNames, detailsMessageBuilder);
		monitor.setSubTask(detailsMessageBuilder.toString());
		// Each finished object adds one unit on top of the unit added in willSnapshot.
		monitor.incrementWork(1);
	}

	/**
	 * Returns true only for an index whose name was already recorded as a primary key or unique
	 * constraint. Constraints return false and are counted, and if an index of the same name was
	 * counted earlier its tally is lowered, so either arrival order yields one entry.
	 */
	private boolean handleOracleIndices(String objectName, String objectTypeName) {
		// handle oracle indices to not fill percentages
		if (INDEX.equals(objectTypeName)) {
			indicesSet.add(objectName);
			if (primaryKeySet.contains(objectName) || uniqueConstraintsSet.contains(objectName)) {
				return true;// we have added to the index list but we are skip
							// updating this index
			}
		} else if (PRIMARY_KEY.equals(objectTypeName)) {
			primaryKeySet.add(objectName);
			decrementIndexCount(objectName);
		} else if (UNIQUE_CONSTRAINT.equals((objectTypeName))) {
			uniqueConstraintsSet.add(objectName);
			decrementIndexCount(objectName);
		}
		return false;
	}

	/**
	 * Lowers the index tally only when the name was seen as an index and a tally exists. Example:
	 * index PK_ORDERS counted (Index 1), then primary key PK_ORDERS arrives, Index becomes 0 and
	 * PrimaryKey 1.
	 */
	public void decrementIndexCount(String objectName) {
		if (indicesSet.contains(objectName)) {
			Integer objectCount = objectTypeMap.get(INDEX);
			if (objectCount != null) {
				objectCount -= 1;
				objectTypeMap.put(INDEX, objectCount);
			}
		}
	}

	private void addCountsToMessage(String objectTypeName, String schemaName, StringBuilder detailsMessageBuilder) {
		Integer objectCount = objectTypeMap.get(objectTypeName);
		if (objectCount != null) {
			objectCount = objectCount + 1;
		} else {
			objectCount = 1;
		}
		objectTypeMap.put(objectTypeName, objectCount);
		
		for (Map.Entry<String, Integer> entry : objectTypeMap.entrySet()) {
			String typeName = entry.getKey();
			objectCount = entry.getValue();
			if (!StringUtils.isEmpty(schemaName)) {
				detailsMessageBuilder.append(schemaName).append(".");
				if (defaultSchemaName == null) {
					defaultSchemaName = schemaName;
				}
			}
			// capitalize turns "primaryKey" into "PrimaryKey"; %-5d left-justifies the count in
			// five characters.
			detailsMessageBuilder.append(StringUtils.capitalize(typeName)).append(" : ")
					.append(String.format("%-5d", objectCount)).append("\n");
		}
	}

	@Override
	public void willSnapshot(DatabaseObject snapshot, Database database) {
		String name = snapshot.getName();
		if (name == null) {
			name = "";
		}
		String objectTypeName = snapshot.getObjectTypeName();
		if(monitor == null)
			return;
		
		// Every object about to be read adds one unit of work, even those later skipped in
		// finishedSnapshot.
		monitor.incrementWork(1);
		if ("schema".equals(objectTypeName)) {
			// sleeping here so the status message doesn't change too fast to
			// update
			try {
				// An interrupt ends the pause early and is ignored.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
		}

	}

    public String getDefaultSchemaName() {
        return defaultSchemaName;
    }
    
    /**
     * Returns the live map, so callers see later counts and their changes affect this listener.
     */
    public Map<String, Integer> getObjectTypeMap(){
    	return this.objectTypeMap;
        
    }

}
