/*
 * Reads and writes rows of the Tele_Turno table through the principal connection of the IConexao
 * passed to the constructor. TurnoByHoras finds the shift whose start and end times enclose a
 * given time of day, and hands the cursor to setObjetoTurno, which maps one row or throws.
 * addTurno and uptTurno write all four columns from a Turno, and isTurno checks whether a code
 * exists. Each method wraps SQLException in a RetornoException built from the msg template and
 * closes its cursors in finally through the inherited fecharCursores.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.Turno;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class TurnoDAO extends ObjetoDAO{
	/**
	 * Each catch block replaces {acao} with the action that failed, so "selecionar turno" gives
	 * "Não foi possível selecionar turno".
	 */
	String msg = "Não foi possível {acao}";
	public TurnoDAO(IConexao c) throws RetornoException {
		super(c);
	}
	public Turno TurnoByHoras(Date hora) throws RetornoException {
		ResultSet rs = null;
		PreparedStatement st = null;
		try {
			Connection con = this.conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();

			// Only the time of day is kept. A Date at 14:05:30 on any day becomes "14:05:30", so
			// the day part of hora never affects the match.
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			String q = sdf.format(hora);

			sb.append(" select CD_TURNO,HR_INICIO,DR_FIM,OBS_TURNO ");
			sb.append(" from Tele_Turno ");
			// CONVERT style 108 renders both stored columns as fixed eight-character hh:mi:ss
			// text, so the comparison is between strings of the same form. BETWEEN includes both
			// bounds. For a shift from 08:00:00 to 12:00:00, "09:15:00" and "12:00:00" match,
			// while "14:05:30" does not.
			sb.append(" where '" + q + "' between CONVERT(varchar(8), hr_inicio, 108) and CONVERT(varchar(8), dr_fim, 108) ");

			st = con.prepareStatement(sb.toString());			
			rs = st.executeQuery();

			return setObjetoTurno(rs);
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "selecionar turno"), e);
		} finally {
			super.fecharCursores(rs, st);
		}
	}
	/**
	 * Only the first row is read, so if several shifts enclose the time, the one the database
	 * returns first wins. An empty cursor throws RetornoException instead of returning null. That
	 * exception is not an SQLException, so TurnoByHoras passes it on unchanged rather than
	 * rewrapping it.
	 */
	private Turno setObjetoTurno(ResultSet rs) throws SQLException, RetornoException {
		Turno turno = null;
		if (rs.next()) {
			turno = new Turno();
			turno.setCdTurno(rs.getInt("CD_TURNO"));
			// Both timestamps are read with this one calendar, so both are interpreted in the
			// JVM's default time zone.
			GregorianCalendar cal = new GregorianCalendar();
			turno.setHrInicio(rs.getTimestamp("HR_INICIO",cal));			
			turno.setDrFim(rs.getTimestamp("DR_FIM",cal));
			turno.setObsTurno(rs.getString("OBS_TURNO"));
			
		} else {
			throw new RetornoException("Turno não configurado.");
		}
		return turno;
	}
	/**
	 * Inserts with the code the caller already set on obj; no key is generated here. It returns a
	 * Resultado marked as successful. A duplicate code or any other database error surfaces as
	 * RetornoException.
	 */
	public ResultadoEM addTurno(Turno obj) throws RetornoException {
		ResultadoEM retorno = null;
		ResultSet rs = null;
		PreparedStatement st = null;
		try {
			Connection con = this.conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();
			sb.append(" insert into Tele_Turno(CD_TURNO,HR_INICIO,DR_FIM,OBS_TURNO) ");
			sb.append(" values ");
			sb.append(" (?,?,?,?) ");
			st = con.prepareStatement(sb.toString());

			st.setInt(1, obj.getCdTurno());
			st.setTimestamp(2, super.toTimestamp(obj.getHrInicio()));
			st.setTimestamp(3, super.toTimestamp(obj.getDrFim()));
			st.setString(4, obj.getObsTurno());
			
			st.execute();
			
			retorno = new Resultado();
			((Resultado) retorno).setSucesso(true);
			return retorno;
			
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "dicionar turno"), e);
		} finally {
			super.fecharCursores(rs, st);
		}
	}
	/**
	 * The row is found by obj's code. Parameters 1 and 5 bind the same value, so the code is
	 * rewritten with itself. The affected-row count is not checked, so success is reported even
	 * when no row has that code.
	 */
	public ResultadoEM uptTurno(Turno obj) throws RetornoException {
		ResultadoEM retorno = null;
		ResultSet rs = null;
		PreparedStatement st = null;
		try {
			Connection con = this.conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();

			sb.append(" UPDATE Tele_Turno ");
			sb.append(" set ");
			sb.append(" CD_TURNO = ? , ");
			sb.append(" HR_INICIO = ? , ");
			sb.append(" DR_FIM = ? , ");
			sb.append(" OBS_TURNO = ?  ");
			sb.append(" where CD_TURNO = ? ");
						
			st = con.prepareStatement(sb.toString());
			st.setInt(1, obj.getCdTurno());
			st.setTimestamp(2, super.toTimestamp(obj.getHrInicio()));
			st.setTimestamp(3, super.toTimestamp(obj.getDrFim()));
			st.setString(4, obj.getObsTurno());
			st.setInt(5, obj.getCdTurno());
			
			st.execute();
			
			retorno = new Resultado();
			
			((Resultado) retorno).setSucesso(true);
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "alterar turno"), e);
		} finally {
			super.fecharCursores(rs, st);
		}
		return retorno;
	}
	/**
	 * Returns true when at least one row has the code. rs.next() is evaluated before finally
	 * closes the cursor.
	 */
	public boolean isTurno(int cdTurno) throws RetornoException {
		ResultSet rs = null;
		PreparedStatement st = null;
		try {
			Connection con = this.conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();
			sb.append(" select CD_TURNO ");
			sb.append(" from Tele_Turno ");
			sb.append(" where cd_turno = ? ");

			st = con.prepareStatement(sb.toString());
			st.setInt(1, cdTurno);

			rs = st.executeQuery();			
			return rs.next();
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "validar turno"), e);
		} finally {
			super.fecharCursores(rs, st);
		}
	}
	
}
