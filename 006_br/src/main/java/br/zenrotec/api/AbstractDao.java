/*
 * Base class for data-access objects that share one JDBC connection passed in at construction.
 * Subclasses use it to close cursors quietly, convert java.util dates to SQL types, and read the
 * database's current date or timestamp, falling back to the local clock on failure. getDBToLong
 * turns the timestamp into a day-count serial.
 */
package br.zenrotec.api;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;

public class AbstractDao {

	protected Connection conexao;

	public AbstractDao(Connection conexao) {
		this.conexao = conexao;
	}

	/**
	 * Closes the result set before its statement. An exception from the first close skips the
	 * second, and all SQL errors are swallowed.
	 */
	protected void fecharCursores(ResultSet rs, PreparedStatement ps) {
		try {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		} catch (SQLException e) {
		}
	}

	protected Date toSqlDate(java.util.Date date) {
		if (date == null) {
			return null;
		}

		return new Date(date.getTime());
	}

	protected Timestamp toTimestamp(java.util.Date date) {
		if (date == null) {
			return null;
		}

		return new Timestamp(date.getTime());
	}

	protected java.util.Date getDateDB() {
		PreparedStatement stmDataAtual = null;
		ResultSet rs = null;
		try {
			StringBuffer sql = new StringBuffer();

			sql.append("SELECT CAST(current_timestamp AS DATE) AS DATE");

			stmDataAtual = conexao.prepareStatement(sql.toString());
			rs = stmDataAtual.executeQuery();
			// The java.sql.Date is returned as is. With no row or a SQL error, the local clock is
			// used instead.
			if (rs.next()) {
				java.sql.Date date = rs.getDate(1);
				return date;
			}

			return new java.util.Date();
		} catch (SQLException erro) {
			return new java.util.Date();
		} finally {
			fecharCursores(rs, stmDataAtual);
		}
	}
	
	protected java.util.Date getDateDBTIME(){
		return getDateDBTIME(0);
	}

	protected java.util.Date getDateDBTIME(int valor) {
		PreparedStatement stmDataAtual = null;
		ResultSet rs = null;
		// Captured before the query, so both fallback paths return the same local instant.
		java.util.Date dtLocal = new java.util.Date();
		try {
			StringBuffer sql = new StringBuffer();

			sql.append("SELECT current_timestamp AS DATETIME");

			stmDataAtual = conexao.prepareStatement(sql.toString());
			stmDataAtual.setInt(1, valor);
			rs = stmDataAtual.executeQuery();
			if (rs.next()) {
				java.sql.Timestamp timestamp = rs.getTimestamp(1);

				return new java.util.Date(timestamp.getTime());
			}

			return dtLocal;
		} catch (SQLException erro) {
			return dtLocal;
		} finally {
			fecharCursores(rs, stmDataAtual);
		}
	}

	protected long getDBToLong() {
		final Calendar antiga = Calendar.getInstance();
		antiga.setTime(getDateDBTIME()); 
		antiga.set(Calendar.HOUR_OF_DAY, 0);
		antiga.set(Calendar.MINUTE, 0);
		antiga.set(Calendar.SECOND, 0);
		antiga.set(Calendar.MILLISECOND, 0);

		// Example with a UTC default zone: midnight of 2 Jan 1970 is 86400000 ms, which gives 1
		// day, and adding 25569 yields 25570.
		long milisegundosPorDia = 86400000;
		long diferencaExcel = 25569; // dias entre a data base do Excel
										// (30/12/1899) e 01/01/1970

		long t = antiga.getTime().getTime();

		// Converte para o numero de serie de data do Excel (dias inteiros)
		t = t / milisegundosPorDia;
		t = t + diferencaExcel;
		return t;
	}
}
