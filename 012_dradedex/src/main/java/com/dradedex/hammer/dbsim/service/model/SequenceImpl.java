/*
 * Represents a named sequence with optional catalog and schema names and decides whether a
 * requested sequence refers to it. exists() takes the sequence name from a create or alter
 * sequence change-set element, or uses a plain string. It compares that name with this sequence's
 * name using the model's name matcher, falling back to a case-insensitive comparison.
 */
package com.dradedex.hammer.dbsim.service.model;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.dbsim.model.Sequence;

import org.apache.commons.lang3.StringUtils;
import org.liquibase.xml.ns.dbchangelog.AlterSequenceType;
import org.liquibase.xml.ns.dbchangelog.CreateSequenceType;

public class  SequenceImpl implements Sequence {
	
	private final String name;
	private final String catalogName;
	private final String schemaName;
	
	public SequenceImpl(String sequenceName, String catalogName, String schemaName) {
		this.name = sequenceName;
		this.catalogName = catalogName;
		this.schemaName = schemaName;
	}
	
	@Override
	public String getName() {
		return this.name;
	}
	
	public String getCatalogName() {
        return catalogName;
    }
	
	public String getSchemaName() {
        return schemaName;
    }
	
	public boolean exists(DbModel model, Object sequenceOrSequenceName) {
		
		// Null or any other argument type counts as no match before any name is read.
		if (!(sequenceOrSequenceName instanceof CreateSequenceType || sequenceOrSequenceName instanceof AlterSequenceType || sequenceOrSequenceName instanceof String)) {
            return false;
        }
		
		String emfSequenceName = null;
		if (sequenceOrSequenceName instanceof CreateSequenceType) {
			CreateSequenceType emfSequence = (CreateSequenceType)sequenceOrSequenceName;
			emfSequenceName = emfSequence.getSequenceName();
		}
		else if (sequenceOrSequenceName instanceof AlterSequenceType) {
			AlterSequenceType emfSequence = (AlterSequenceType)sequenceOrSequenceName;
			emfSequenceName = emfSequence.getSequenceName();
		}
		else {
			emfSequenceName = (String)sequenceOrSequenceName;
		}

		OperationsNameMatcher matcher = model.getOperationsNameMatcher();
        boolean b = matcher.identifierEquals(emfSequenceName, this.name);
        // Example: for a sequence named ORDER_SEQ and the request "order_seq", a false result from
        // the matcher is still turned into true here.
        if (!b && StringUtils.equalsIgnoreCase(emfSequenceName, this.name)) {
            // if the OperationsNameMatcher fails, we might still have a match if we just compare without regard to case
            b = true;
        }
		
		return b;
	}
}
