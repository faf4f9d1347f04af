/*
 * Lists, reads, inserts, updates and deletes the telesales call scripts stored in
 * TELE_ATENDIMENTO_SCRIPT. Each public method gets the principal connection from the inherited
 * conexao, builds its SQL in a StringBuffer and binds values by position. It closes cursors in
 * finally through the inherited fecharCursores. Reads map rows into AtendimentoScript objects: a
 * list mapper for all rows, and a single-row path shared by lookup by code. Writes return a
 * ResultadoEM marked successful once the statement runs without a SQLException. A SQLException
 * becomes a RetornoException built from the msg template.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.orcamento.entidade.televendas.AtendimentoScript;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class AtendimentoScriptDAO extends ObjetoDAO {
	/**
	 * Template whose {acao} placeholder is replaced per method to build the RetornoException
	 * message.
	 */
	String msg = "Não foi possível {acao}";

	public AtendimentoScriptDAO(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * Has no WHERE clause, so every script in the table is returned. The result is an empty list
	 * when the table is empty.
	 */
	public List<AtendimentoScript> AntedimentoScriptAll() throws RetornoException {
		ResultSet rsAtendimentoScript = null;
		PreparedStatement psAtendimentoScript = null;
		try {
			Connection cm = conexao.getConexaoPrincipal();
			StringBuffer sqlAtendimentoScript = new StringBuffer();
			sqlAtendimentoScript.append(" select CD_SCRIPT,DS_NOME,SCRIPT,DT_CAD,CD_USU,DT_ULT_ALT ");
			sqlAtendimentoScript.append(" from TELE_ATENDIMENTO_SCRIPT ");
			psAtendimentoScript = cm.prepareStatement(sqlAtendimentoScript.toString());
			rsAtendimentoScript = psAtendimentoScript.executeQuery();
			return setObjetoAntedimentoScript(rsAtendimentoScript);
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter scripts de atendimento"), e);
		} finally {
			super.fecharCursores(rsAtendimentoScript, psAtendimentoScript);
		}
	}

	private List<AtendimentoScript> setObjetoAntedimentoScript(ResultSet rs) throws SQLException {
		List<AtendimentoScript> atendiScript = new ArrayList<AtendimentoScript>();
		while (rs.next()) {
			AtendimentoScript atendiScriptObj = new AtendimentoScript();
			atendiScriptObj.setCdScript(rs.getInt("CD_SCRIPT"));
			atendiScriptObj.setDsNome(rs.getString("DS_NOME"));
			atendiScriptObj.setScript(rs.getString("SCRIPT"));
			// The Calendar is passed so the JDBC driver builds each date using its time zone,
			// which is the JVM default here. The same instance serves both date columns of the
			// row.
			Calendar cal = new GregorianCalendar();
			atendiScriptObj.setDtCad(rs.getDate("DT_CAD", cal));
			atendiScriptObj.setCdUsu(rs.getInt("CD_USU"));
			atendiScriptObj.setDtUltAlt(rs.getDate("DT_ULT_ALT", cal));
			atendiScript.add(atendiScriptObj);
		}
		return atendiScript;
	}

	/**
	 * The insert sets only the name, text, registration date and user. CD_USU is the literal 1,
	 * not the entity's value, and DT_ULT_ALT is not written. CD_SCRIPT is not supplied, so the
	 * database must generate it.
	 */
	public ResultadoEM addAntedimentoScript(AtendimentoScript atendimentoScript) throws RetornoException {
		ResultSet rsAtendimentoScript = null;
		PreparedStatement psAtendimentoScript = null;
		try {
			Connection cm = conexao.getConexaoPrincipal();
			StringBuffer sqlAtendimentoScript = new StringBuffer();
			sqlAtendimentoScript.append(" insert into TELE_ATENDIMENTO_SCRIPT(DS_NOME,SCRIPT, DT_CAD, CD_USU) ");
			sqlAtendimentoScript.append(" values ");
			sqlAtendimentoScript.append(" (?,?,?,1) ");
			psAtendimentoScript = cm.prepareStatement(sqlAtendimentoScript.toString());
			psAtendimentoScript.setString(1, atendimentoScript.getDsNome());
			psAtendimentoScript.setString(2, atendimentoScript.getScript());
			// A null registration date is bound as SQL NULL of type DATE. This is needed because
			// toSqlDate is only called with a non-null date.
			if (atendimentoScript.getDtCad() == null) {
				psAtendimentoScript.setNull(3, java.sql.Types.DATE);
			} else {
				psAtendimentoScript.setDate(3, super.toSqlDate(atendimentoScript.getDtCad()));
			}
			psAtendimentoScript.execute();
			ResultadoEM r = new ResultadoEM();
			r.setSucesso(true);
			return r;
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "adicionar script de atendimento"), e);
		} finally {
			super.fecharCursores(rsAtendimentoScript, psAtendimentoScript);
		}
	}

	/**
	 * Overwrites name, text and last-change date, and sets CD_USU to the literal 1, for the row
	 * with the entity's CD_SCRIPT. DT_CAD is left untouched. If no row has that code, the update
	 * changes nothing, yet success is still returned.
	 */
	public ResultadoEM uptAntedimentoScript(AtendimentoScript atendimentoScript) throws RetornoException {
		ResultSet rsAtendimentoScript = null;
		PreparedStatement psAtendimentoScript = null;
		try {
			Connection cm = conexao.getConexaoPrincipal();
			StringBuffer sqlAtendimentoScript = new StringBuffer();
			sqlAtendimentoScript.append(" UPDATE TELE_ATENDIMENTO_SCRIPT ");
			sqlAtendimentoScript.append(" SET ");
			sqlAtendimentoScript.append(" DS_NOME = ? , ");
			sqlAtendimentoScript.append(" SCRIPT = ?  ,");
			sqlAtendimentoScript.append(" DT_ULT_ALT = ? ,");
			sqlAtendimentoScript.append(" CD_USU = 1 ");
			sqlAtendimentoScript.append(" WHERE ");
			sqlAtendimentoScript.append(" CD_SCRIPT = ? ");
			psAtendimentoScript = cm.prepareStatement(sqlAtendimentoScript.toString());
			psAtendimentoScript.setString(1, atendimentoScript.getDsNome());
			psAtendimentoScript.setString(2, atendimentoScript.getScript());
			// Same null handling as the insert: a missing last-change date is stored as SQL NULL
			// rather than converted.
			if (atendimentoScript.getDtUltAlt() == null) {
				psAtendimentoScript.setNull(3, java.sql.Types.DATE);
			} else {
				psAtendimentoScript.setDate(3, super.toSqlDate(atendimentoScript.getDtUltAlt()));
			}
			psAtendimentoScript.setInt(4, atendimentoScript.getCdScript());
			psAtendimentoScript.execute();
			ResultadoEM r = new ResultadoEM();
			r.setSucesso(true);
			return r;
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "alterar script de atendimento"), e);
		} finally {
			super.fecharCursores(rsAtendimentoScript, psAtendimentoScript);
		}
	}

	/**
	 * Looks up one script by code. The LEFT JOIN with GLB_USU keeps the script even when its user
	 * code has no matching user. The result is null when no script has the code.
	 */
	public AtendimentoScript getAntedimentoScriptId(int cdScript) throws RetornoException {
		ResultSet rs = null;
		PreparedStatement ps = null;
		try {
			Connection cm = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append(
					" SELECT A.CD_SCRIPT, A.DS_NOME, A.SCRIPT, A.CD_USU, A.DT_CAD, A.DT_ULT_ALT , B.NM_USU FROM TELE_ATENDIMENTO_SCRIPT A ");
			sql.append(" LEFT JOIN GLB_USU B ON A.CD_USU = B.CD_USU  WHERE CD_SCRIPT = ? ");
			ps = cm.prepareStatement(sql.toString());
			ps.setInt(1, cdScript);
			rs = ps.executeQuery();
			return ObjetoAntedimentoScript(rs);
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter dados do entregador"), e);
		} finally {
			super.fecharCursores(rs, ps);
		}
	}

	/**
	 * Reads at most the first row and returns null for an empty result, so callers must check for
	 * null.
	 */
	private AtendimentoScript ObjetoAntedimentoScript(ResultSet rs) throws SQLException {
		AtendimentoScript atendimentoScript = null;
		if (rs.next()) {
			atendimentoScript = setObjetoScript(rs);
		}
		return atendimentoScript;
	}

	/**
	 * Maps the current row only and does not move the cursor, so the caller must already have
	 * positioned it with next().
	 */
	private AtendimentoScript setObjetoScript(ResultSet rs) throws SQLException {
		AtendimentoScript atendimentoScript = new AtendimentoScript();
		atendimentoScript.setCdScript(rs.getInt("CD_SCRIPT"));
		atendimentoScript.setDsNome(rs.getString("DS_NOME"));
		atendimentoScript.setScript(rs.getString("SCRIPT"));
		Calendar cal = new GregorianCalendar();
		atendimentoScript.setDtCad(rs.getDate("DT_CAD", cal));
		atendimentoScript.setCdUsu(rs.getInt("CD_USU"));
		atendimentoScript.setDtUltAlt(rs.getDate("DT_ULT_ALT", cal));
		return atendimentoScript;
	}

	/**
	 * Deletes the script with the given code. Success is reported even when no row matched,
	 * because a delete of zero rows does not throw.
	 */
	public ResultadoEM excluirAntedimentoScript(int cdScript) throws RetornoException {
		ResultSet rsAtendimentoScript = null;
		PreparedStatement psAtendimentoScript = null;
		try {
			Connection cm = conexao.getConexaoPrincipal();
			StringBuffer sqlAtendimentoScript = new StringBuffer();
			sqlAtendimentoScript.append(" DELETE FROM TELE_ATENDIMENTO_SCRIPT WHERE CD_SCRIPT = ? ");
			psAtendimentoScript = cm.prepareStatement(sqlAtendimentoScript.toString());
			psAtendimentoScript.setInt(1, cdScript);
			psAtendimentoScript.execute();
			ResultadoEM r = new ResultadoEM();
			r.setSucesso(true);
			return r;
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "excluir script de atendimento"), e);
		} finally {
			super.fecharCursores(rsAtendimentoScript, psAtendimentoScript);
		}
	}
}
