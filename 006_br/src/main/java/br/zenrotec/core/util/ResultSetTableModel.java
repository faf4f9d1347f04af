/*
 * Walks a JDBC ResultSet once in the constructor, reading every column of every row into an Object
 * array sized by the metadata column count; an SQLException is printed and the object is still
 * built.
 */
package br.zenrotec.core.util;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;

public class ResultSetTableModel {

    private ResultSet rs;
    private ResultSetMetaData rsmd;

    protected ArrayList cache;

    public ResultSetTableModel(ResultSet rs) {
        try {
            this.rsmd = rs.getMetaData();

            // Create a list to cache the data
            cache = new ArrayList();

            // Read our data from the database
            while (rs.next()) {
                Object[] row = new Object[rsmd.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    // JDBC columns are numbered from 1, hence i + 1 for the 0-based array slot.
                    row[i] = rs.getObject(i + 1);
                }
            }
        } catch (SQLException e) {
            System.out.println("Error " + e);
        }
    }
}
