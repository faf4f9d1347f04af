/*
 * Helper that turns column-level primary-key flags into a model constraint.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.PkConstraint;
import com.dradedex.hammer.dbsim.service.model.PkConstraintImpl;
import com.dradedex.hammer.dbsim.util.EMFUtil;

import org.eclipse.emf.common.util.EList;
import org.liquibase.xml.ns.dbchangelog.ColumnType;
import org.liquibase.xml.ns.dbchangelog.ConstraintsType;

public class ConstraintUtil {
	
	/**
	 * Build a PkConstraint if any of the given columns are the pk.
	 */
	static PkConstraint buildPkConstraint(EList<ColumnType> emfColumns, String tableName) {
		// Only the first column whose constraints mark it as primary key is used. For example,
		// columns id (pk) and code (pk) yield a constraint on id alone. A column without
		// constraints is passed over.
		for (ColumnType colType : emfColumns) {
			ConstraintsType cons = colType.getConstraints();
			if (cons != null && EMFUtil.isTrue(cons.getPrimaryKey()) ) {
				return new PkConstraintImpl(cons.getPrimaryKeyName(), tableName, colType.getName(), null);
			}
		}
		return null;
	}	

}
