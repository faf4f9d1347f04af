/*
 * Links a Liquibase changeset to one parsed change value, optionally with the originally parsed
 * object and a list of parser error messages. The references are final, but the error list itself
 * can still be modified.
 */
package com.dradedex.hammer.dbsim.api;

import com.dradedex.dbsim.model.DbSimMessage;

import java.util.ArrayList;
import java.util.List;

import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.PreConditionsType;

public class Pair {

    private final ChangeSetType changeset;
    private final Object entryValue;
    private final Object originalParsedChange;
    private final List<DbSimMessage> parserErrorMessages;

    /**
     * Leaves originalParsedChange null and starts an empty, modifiable error list.
     */
    public Pair(ChangeSetType changeSet, Object value) {
        this.changeset = changeSet;
        this.entryValue = value;
        this.originalParsedChange = null;
        this.parserErrorMessages = new ArrayList<>();
    }

    public Pair(ChangeSetType changeSet, Object value, Object originalParsedObject) {
        this.changeset = changeSet;
        this.entryValue = value;
        this.originalParsedChange = originalParsedObject;
        this.parserErrorMessages = new ArrayList<>();
    }
    

    /**
     * Stores the given list itself, so the caller and this Pair share it; a null list makes
     * getParserErrorMessages return null.
     */
    public Pair(ChangeSetType changeSet, Object value, Object originalParsedObject, List<DbSimMessage> parserErrorMessages) {
        this.changeset = changeSet;
        this.entryValue = value;
        this.originalParsedChange = originalParsedObject;
        this.parserErrorMessages = parserErrorMessages;
    }

    public Object getEntryValue() {
        return entryValue;
    }

    public ChangeSetType getChangeSet() {
        return changeset;
    }
    
    /**
     * True only when the changeset exists, has a negative version and its preconditions have a
     * non-null cleanup; a missing link gives false. For example, version -1 with a cleanup gives
     * true, and version 0 gives false.
     */
    public boolean isPartOfDradedexPrecondition() {
    	if (changeset != null) {
    		if (changeset.getVersion() < 0) {
    			PreConditionsType precondition = changeset.getPreConditions();
    			if (precondition != null) {
    				if (precondition.getCleanup() != null) {
    					return true;
    				} else {
    					return false;
    				}
    			} else {
    				return false;
    			}
    		} else {
    			return false;
			}
    	} else {
    		return false;
		}
    }

    public List<DbSimMessage> getParserErrorMessages() {
        return parserErrorMessages;
    }
    
    /**
     * Produces "Pair: " + changeset + "::" + entryValue, and prints a null part as "null".
     */
    @Override
    public String toString() {
    	return new StringBuilder("Pair: ")
    			.append(changeset).append("::").append(entryValue)
    			.toString();
    }
}
