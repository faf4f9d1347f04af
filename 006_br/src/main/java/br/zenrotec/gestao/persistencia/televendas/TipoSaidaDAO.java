/*
 * Reads and writes rows of TELE_TIPO_SAIDA and maps each row onto a TipoSaida with its code,
 * description and active flag. Two list queries, one filtered to active rows and one unfiltered,
 * each use their own mapper with identical logic. The lookup by code fills a single object,
 * inserts take their code from the inherited getNextKeyTable, and updates change the description
 * and active flag. Each method turns an SQLException into a RetornoException and passes its
 * cursors to fecharCursores in a finally block.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.TipoSaida;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TipoSaidaDAO extends ObjetoDAO {

	/**
	 * Message template; each method replaces {acao} with the action that failed before wrapping
	 * the SQLException.
	 */
	String msg = "Não foi possível {acao}";

	public TipoSaidaDAO(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * Filters on ATIVO = 1, so inactive exit types never appear. No matches give an empty list,
	 * not null.
	 */
	public List<TipoSaida> getTipoSaida() throws RetornoException {
		Connection conexaoPrincipal = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			conexaoPrincipal = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			sql.append(" select CD_TIPO_SAIDA,DS_TIPO_SAIDA,ATIVO ");
			sql.append(" from TELE_TIPO_SAIDA where ATIVO = 1 ");

			pstmt = conexaoPrincipal.prepareStatement(sql.toString());
			rs = pstmt.executeQuery();

			return this.setObjetoTiposaida(rs);

		} catch (SQLException e) {
			throw new RetornoException(this.msg.replace("{acao}", "obter tipo de saída"), e);
		} finally {
			super.fecharCursores(rs, pstmt);
		}
	}

	/**
	 * Reads the cursor to its end and adds one TipoSaida per row. ATIVO is read with getBoolean,
	 * so under JDBC a stored 1 becomes true and 0 becomes false.
	 */
	public List<TipoSaida> setObjetoTiposaida(ResultSet rs) throws SQLException {
		List<TipoSaida> listaTpSaidaAll = new ArrayList<TipoSaida>();

		while(rs.next()){
			TipoSaida ca = new TipoSaida();
			ca.setCdTipoSaida(rs.getInt("CD_TIPO_SAIDA"));
			ca.setDsTipoSaida(rs.getString("DS_TIPO_SAIDA"));
			ca.setAtivo(rs.getBoolean("ATIVO"));
			listaTpSaidaAll.add(ca);
		}
		return listaTpSaidaAll;
	}
	
	/**
	 * Success is reported without reading the update count, so a code with no matching row still
	 * returns a successful result.
	 */
	public ResultadoEM uptTipoSaida(TipoSaida TipoSaida) throws RetornoException {
	
		Connection conexaoPrincipal = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			conexaoPrincipal = conexao.getConexaoPrincipal();

			// Update TELE_TIPO_SAIDA
			StringBuffer sql = new StringBuffer();
			sql.append(" UPDATE TELE_TIPO_SAIDA SET DS_TIPO_SAIDA = ?, ATIVO = ? WHERE CD_TIPO_SAIDA = ?");

			pstmt = conexaoPrincipal.prepareStatement(sql.toString());
			pstmt.setString(1, TipoSaida.getDsTipoSaida());
			pstmt.setBoolean(2, TipoSaida.isAtivo());
			pstmt.setInt(3, TipoSaida.getCdTipoSaida());

			// Executa o comando sql
			pstmt.execute();
			
			ResultadoEM resultado = new Resultado();
			resultado.setSucesso(true);
			return resultado;
			
		} catch (SQLException e) {
			throw new RetornoException(this.msg.replace("{acao}",
					"alterar forma de saída"), e);
		} finally {
			super.fecharCursores(rs, pstmt);
		}
	}
	
	/**
	 * Assigns the key to the argument first, then inserts it. The returned int is that same key,
	 * so the caller can use either the return value or the object.
	 */
	public int addTipoSaida(TipoSaida TipoSaida) throws RetornoException {

		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			StringBuilder sql = new StringBuilder();
            
			// The code comes from the inherited getNextKeyTable for TELE_TIPO_SAIDA and is set on
			// the argument even if the INSERT later fails.
			TipoSaida.setCdTipoSaida(getNextKeyTable("TELE_TIPO_SAIDA").intValue());

			// prepara a inserção do tipo de saída na tabela
			sql.append("INSERT INTO TELE_TIPO_SAIDA (CD_TIPO_SAIDA, DS_TIPO_SAIDA, ATIVO) VALUES (?, ?, ?) ");

			// Prepares the statement on the inherited conPrincipal field rather than on a
			// connection obtained from conexao as the other methods do.
			pstmt = this.conPrincipal.prepareStatement(sql.toString());
			pstmt.setInt(1, TipoSaida.getCdTipoSaida());
			pstmt.setString(2, TipoSaida.getDsTipoSaida());
			pstmt.setBoolean(3, TipoSaida.isAtivo());
			
			// executa o comando SQL
			pstmt.execute();	

			return TipoSaida.getCdTipoSaida();
			
		} catch (SQLException e) {
			throw new RetornoException(String.format("%s - Erro na execuÃ§Ã£o do comando sql, verifique next() para ver excessÃ£o", "TELE_TIPO_SAIDA"), e);

		} finally {
			super.fecharCursores(rs, pstmt);
		}

	}

	/**
	 * Delegates mapping to this class's setObjetoTipoPendenciaId, which returns a TipoSaida, so an
	 * unknown code yields an object whose setters were never called rather than null.
	 */
	public TipoSaida getTipoSaidaId(int cdTipoSaida) throws RetornoException {
		Connection conexaoPrincipal = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			conexaoPrincipal = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT * FROM TELE_TIPO_SAIDA WHERE CD_TIPO_SAIDA = ? ");
			
			pstmt = conexaoPrincipal.prepareStatement(sql.toString());
			pstmt.setInt(1, cdTipoSaida);
			rs = pstmt.executeQuery();
			
			return this.setObjetoTipoPendenciaId(rs);
		} catch (SQLException e) {
			throw new RetornoException(
					this.msg.replace("{acao}", "obter forma de saída"), e);
		} finally {
			super.fecharCursores(rs, pstmt);
		}
	}

	/**
	 * Writes each row onto the same object, so the last row wins. ATIVO is true only when it
	 * equals exactly 1.
	 */
	private TipoSaida setObjetoTipoPendenciaId(ResultSet rs) throws SQLException {
		TipoSaida ca = new TipoSaida();

        while(rs.next()){
        	ca.setCdTipoSaida(rs.getInt("CD_TIPO_SAIDA"));
			ca.setDsTipoSaida(rs.getString("DS_TIPO_SAIDA"));
			ca.setAtivo(rs.getInt("ATIVO") == 1 ? true : false );
        }
        return ca;
	}
	
	/**
	 * Same columns as getTipoSaida, but without the ATIVO filter, and it maps rows through
	 * setObjetoTipoSaida.
	 */
	public List<TipoSaida> getTipoSaidaAll() throws RetornoException {
		Connection conexaoPrincipal = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			conexaoPrincipal = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			sql.append(" select CD_TIPO_SAIDA,DS_TIPO_SAIDA,ATIVO ");
			sql.append(" from TELE_TIPO_SAIDA ");
			
			pstmt = conexaoPrincipal.prepareStatement(sql.toString());
			rs = pstmt.executeQuery();
			
			return this.setObjetoTipoSaida(rs);
		} catch (SQLException e) {
			throw new RetornoException(this.msg.replace("{acao}",
					"obter formas de pagamento"), e);
		} finally {
			super.fecharCursores(rs, pstmt);
		}
	}

	/**
	 * Maps the same three columns in the same way as setObjetoTiposaida. getTipoSaidaAll uses this
	 * one and getTipoSaida uses the other, so a change to one mapping must be repeated in the
	 * other for both lists to match.
	 */
	public List<TipoSaida> setObjetoTipoSaida(ResultSet rs) throws SQLException {
		  List<TipoSaida> listaTpsaidaAll = new ArrayList<TipoSaida>();

		  while(rs.next()){
			  TipoSaida ca = new TipoSaida();
			  ca.setCdTipoSaida(rs.getInt("CD_TIPO_SAIDA"));
			  ca.setDsTipoSaida(rs.getString("DS_TIPO_SAIDA"));
			  ca.setAtivo(rs.getBoolean("ATIVO"));
			  listaTpsaidaAll.add(ca);
		  }
		  return listaTpsaidaAll;
	}
	
}
