/*
 * Reads and writes rows of TELE_TIPO_PENDENCIA and maps each row onto a TipoPendencia with its
 * code, description and active flag. The two list queries share the public row mapper
 * setObjetoTipopendencia, and the lookup by code uses a private single-object mapper. Inserts take
 * their code from the inherited getNextKeyTable before writing. Every method wraps an SQLException
 * in a RetornoException and hands its result set and statement to fecharCursores in a finally
 * block, so this runs whether the query succeeds or fails.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.TipoPendencia;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TipoPendenciaDAO extends ObjetoDAO {

	/**
	 * Message template whose {acao} placeholder each method replaces with the failed action; for
	 * example, "obter tipos de pendência" gives "Não foi possível obter tipos de pendência".
	 */
	String msg = "Não foi possível {acao}";

	public TipoPendenciaDAO(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * Returns only rows whose ATIVO equals 1. An empty table, or one with no active rows, yields
	 * an empty list rather than null.
	 */
	public List<TipoPendencia> getTipopendencia() throws RetornoException {
		Connection conexaoPrincipal = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			conexaoPrincipal = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			sql.append(" select CD_PENDENCIA,DS_PENDENCIA,ATIVO ");
			sql.append(" from Tele_Tipo_Pendencia where ATIVO = 1 ");

			pstmt = conexaoPrincipal.prepareStatement(sql.toString());
			rs = pstmt.executeQuery();

			return this.setObjetoTipopendencia(rs);
		} catch (SQLException e) {
			throw new RetornoException(
					this.msg.replace("{acao}", "obter tipos de pendência"), e);
		} finally {
			super.fecharCursores(rs, pstmt);
		}
	}

	/**
	 * Advances the cursor from its current position to the end and builds one TipoPendencia per
	 * row, so callers must pass a result set that has not been read yet. ATIVO is read with
	 * getBoolean, which under JDBC turns a numeric 1 into true and 0 into false.
	 */
	public List<TipoPendencia> setObjetoTipopendencia(ResultSet rs) throws SQLException {
		List<TipoPendencia> listaTpPendenciaAll = new ArrayList<TipoPendencia>();

		while(rs.next()){
			TipoPendencia ca = new TipoPendencia();
			ca.setCdPendencia(rs.getInt("CD_PENDENCIA"));
			ca.setDsPendencia(rs.getString("DS_PENDENCIA"));
			ca.setAtivo(rs.getBoolean("ATIVO"));
			listaTpPendenciaAll.add(ca);
		}
		return listaTpPendenciaAll;
	}
	
	/**
	 * Uses the same columns and mapper as getTipopendencia but has no ATIVO filter, so inactive
	 * types are returned too.
	 */
	public List<TipoPendencia> getTipoPendenciaAll() throws RetornoException {
		Connection conexaoPrincipal = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			conexaoPrincipal = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			sql.append(" select CD_PENDENCIA,DS_PENDENCIA,ATIVO ");
			sql.append(" from Tele_Tipo_Pendencia ");
			
			pstmt = conexaoPrincipal.prepareStatement(sql.toString());
			rs = pstmt.executeQuery();
			
			return this.setObjetoTipopendencia(rs);
		} catch (SQLException e) {
			throw new RetornoException(
					this.msg.replace("{acao}", "obter tipos de pendência"), e);
		} finally {
			super.fecharCursores(rs, pstmt);
		}
	}
	
	/**
	 * Looks up one type by code. When no row matches, the result is a new TipoPendencia whose
	 * setters were never called, not null.
	 */
	public TipoPendencia getTipoPendenciaId(int cdPendencia) throws RetornoException {
		Connection conexaoPrincipal = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			conexaoPrincipal = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT * FROM TELE_TIPO_PENDENCIA WHERE CD_PENDENCIA = ? ");
			
			pstmt = conexaoPrincipal.prepareStatement(sql.toString());
			pstmt.setInt(1, cdPendencia);
			rs = pstmt.executeQuery();
			
			return this.setObjetoTipoPendenciaId(rs);
		} catch (SQLException e) {
			throw new RetornoException(
					this.msg.replace("{acao}", "obter tipo de pendência disponíveis"), e);
		} finally {
			super.fecharCursores(rs, pstmt);
		}
	}

	/**
	 * Copies every row onto the same object, so if several rows come back the last one wins. ATIVO
	 * counts as true only when it equals exactly 1, so a stored 2 maps to false.
	 */
	private TipoPendencia setObjetoTipoPendenciaId(ResultSet rs) throws SQLException {
		TipoPendencia ca = new TipoPendencia();

        while(rs.next()){
        	ca.setCdPendencia(rs.getInt("CD_PENDENCIA"));
			ca.setDsPendencia(rs.getString("DS_PENDENCIA"));
			ca.setAtivo(rs.getInt("ATIVO") == 1 ? true : false );
        }
        return ca;
	}

	public int addTipoPendencia(TipoPendencia TipoPendencia) throws RetornoException {

		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			StringBuilder sql = new StringBuilder();
			
			// The new code is written onto the argument before the INSERT runs, so the caller's
			// object carries it even if the statement then fails.
			TipoPendencia.setCdPendencia(getNextKeyTable("TELE_TIPO_PENDENCIA").intValue());

			// prepara a inserção do tipo de pendência na tabela
			sql.append("INSERT INTO TELE_TIPO_PENDENCIA (CD_PENDENCIA, DS_PENDENCIA, ATIVO) VALUES (?, ?, ?) ");

			// Prepares the statement on the inherited conPrincipal field, whereas the other
			// methods get their connection from conexao.getConexaoPrincipal().
			pstmt = this.conPrincipal.prepareStatement(sql.toString());
			pstmt.setInt(1, TipoPendencia.getCdPendencia());
			pstmt.setString(2, TipoPendencia.getDsPendencia());
			pstmt.setBoolean(3, TipoPendencia.isAtivo());
			
			// executa o comando SQL
			pstmt.execute();	

			// Returns the same code that was bound as CD_PENDENCIA in the inserted row.
			return TipoPendencia.getCdPendencia();

		} catch (SQLException e) {
			throw new RetornoException(String.format("%s - Erro na execuÃ§Ã£o do comando sql, "
					+ "verifique next() para ver excessÃ£o", "TELE_TIPO_PENDENCIA"), e);

		} finally {
			super.fecharCursores(rs, pstmt);
		}
	}

	/**
	 * Overwrites the description and active flag of the row with the argument's code. Success is
	 * set without checking the update count, so a code that matches no row still returns a
	 * successful ResultadoEM.
	 */
	public ResultadoEM uptTipoPendencia(TipoPendencia TipoPendencia) throws RetornoException {
	
		Connection conexaoPrincipal = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			conexaoPrincipal = conexao.getConexaoPrincipal();

			// Update TELE_TIPO_PENDENCIA
			StringBuffer sql = new StringBuffer();
			sql.append(" UPDATE TELE_TIPO_PENDENCIA SET DS_PENDENCIA = ?, ATIVO = ? WHERE CD_PENDENCIA = ?");

			pstmt = conexaoPrincipal.prepareStatement(sql.toString());
			pstmt.setString(1, TipoPendencia.getDsPendencia());
			pstmt.setBoolean(2, TipoPendencia.isAtivo());
			pstmt.setInt(3, TipoPendencia.getCdPendencia());

			// Executa o comando sql
			pstmt.execute();

			ResultadoEM resultado = new Resultado();
			resultado.setSucesso(true);
			return resultado;

		} catch (SQLException e) {
			throw new RetornoException(this.msg.replace("{acao}",
					"alterar tipo de pendência"), e);
		} finally {
			super.fecharCursores(rs, pstmt);
		}
	}
}
