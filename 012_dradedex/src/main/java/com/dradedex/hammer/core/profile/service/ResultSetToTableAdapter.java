/*
 * Turns the current row of a JDBC ResultSet into a new model object made by DbprofileFactory,
 * reading columns by label. The caller positions the cursor first, since none of these methods
 * advance it.
 */
package com.dradedex.hammer.core.profile.service;

import com.dradedex.db.dbprofile.DbprofileFactory;
import com.dradedex.db.dbprofile.MaterializedView;
import com.dradedex.db.dbprofile.Table;
import com.dradedex.db.dbprofile.View;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Utility class to create EMF objects
 * from JDBC ResultSet objects.
 */
class ResultSetToTableAdapter {
	
	/**
	 * Reads the column labels found in DatabaseMetaData.getTables rows. A result without one of
	 * them makes getString throw SQLException.
	 */
	static Table adapt(ResultSet rs) throws SQLException {
		Table t = DbprofileFactory.eINSTANCE.createTable();
		t.setName( rs.getString("TABLE_NAME") );
		t.setSchemaName( rs.getString("TABLE_SCHEM") );
		t.setCatalogName( rs.getString("TABLE_CAT") );
		
		t.setType( rs.getString("TABLE_TYPE") );
		t.setRemarks( rs.getString("REMARKS") );

		return t;
	}
	
	/**
	 * Views and materialized views copy only the name, so their schema, catalog and remarks stay
	 * unset.
	 */
	static View adaptToView(ResultSet rs) throws SQLException {
		View v = DbprofileFactory.eINSTANCE.createView();
		v.setName( rs.getString("TABLE_NAME") );
		return v;
	}

	static MaterializedView adaptToMaterializedView(ResultSet rs) throws SQLException {
		MaterializedView v = DbprofileFactory.eINSTANCE.createMaterializedView();
		v.setName( rs.getString("TABLE_NAME") );
		return v;
	}

}
