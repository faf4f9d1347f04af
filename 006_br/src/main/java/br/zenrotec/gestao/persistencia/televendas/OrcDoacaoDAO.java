/*
 * Writes donation details for an order to EST_ORC_DOACAO, either inserting a new row or updating
 * the entity code and amount of a row keyed by company, order and branch. Each public method
 * builds its SQL, binds the OrcDoacao fields through a private binder whose parameter order
 * matches that statement, executes it and returns a successful ResultadoEM. An SQLException
 * becomes a RetornoException.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.orcamento.entidade.televendas.OrcDoacao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A classe faz a modelagem do DAO da tabela EST_ORC_DOACAO, responsavel para persistir o detalhamento de doações da entidade OrcDoacao.
 */
public class OrcDoacaoDAO extends ObjetoDAO
{
	/**
	 * Message template: each catch replaces {acao} with the failed action, e.g. "Não foi possível
	 * adicionar doação".
	 */
	String msg = "Não foi possível {acao}";

	public OrcDoacaoDAO(IConexao conexao) throws RetornoException
	{
		super(conexao);
	}

	public ResultadoEM addDoacao(OrcDoacao doacao) throws RetornoException
	{
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Connection conn = null;

		try
		{
			StringBuffer sql = new StringBuffer();

			/* BD */
			sql.append(" INSERT INTO ");
			sql.append(" EST_ORC_DOACAO(cd_orc, cd_emp,cd_entid,vlr_doacao, cd_filial) ");
			sql.append(" VALUES ");
			sql.append(" (?,?,?,?, ?) ");

			conn = conexao.getConexaoPrincipal();
			pstmt = conn.prepareStatement(sql.toString());

			// Binds in insert order (cd_orc, cd_emp, cd_entid, vlr_doacao, cd_filial). The update
			// uses a separate binder because its placeholders run in a different order.
			setPstmtInsert(pstmt, doacao);

			pstmt.execute();

			ResultadoEM resultado = new ResultadoEM();
			resultado.setSucesso(true);

			return resultado;

		}
		catch (SQLException e)
		{
			throw new RetornoException(msg.replace("{acao}", "adicionar doação"), e);
		}
		finally
		{
			// Runs on both the success and failure paths; rs stays null because an insert opens no
			// cursor. This method does not close the connection taken from conexao.
			super.fecharCursores(rs, pstmt);
		}
	}

	public ResultadoEM uptDoacao(OrcDoacao doacao) throws RetornoException
	{
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Connection conn = null;

		try
		{
			StringBuffer sql = new StringBuffer();

			sql.append(" UPDATE ");
			sql.append(" EST_ORC_DOACAO ");
			sql.append(" set ");
			sql.append(" cd_entid = ? , ");
			sql.append(" vlr_doacao = ?  ");
			sql.append(" WHERE  ");
			sql.append(" cd_emp = ? AND ");
			sql.append(" cd_orc = ? AND ");
			sql.append(" cd_filial = ? ");

			conn = conexao.getConexaoPrincipal();
			pstmt = conn.prepareStatement(sql.toString());

			// Placeholders 1-2 are the SET values and 3-5 the WHERE key. An update that matches no
			// row still reports success.
			setPstmt(pstmt, doacao);

			pstmt.execute();

			ResultadoEM resultado = new ResultadoEM();
			resultado.setSucesso(true);

			return resultado;

		}
		catch (SQLException e)
		{
			throw new RetornoException(msg.replace("{acao}", "atualizar doação"), e);
		}
		finally
		{
			super.fecharCursores(rs, pstmt);
		}
	}

	/**
	 * Binds the entity code and amount first, then company, order and branch for the WHERE clause.
	 * Swapping these lines would write key values into the data columns.
	 */
	private void setPstmt(PreparedStatement pstmt, OrcDoacao doacao) throws SQLException
	{
		pstmt.setInt(1, doacao.getCdEntid());
		pstmt.setDouble(2, doacao.getVlrDoacao());
		pstmt.setInt(3, doacao.getCdEmp());
		pstmt.setInt(4, doacao.getCdOrc());
		pstmt.setInt(5, doacao.getCdFilial());
	}

	private void setPstmtInsert(PreparedStatement pstmt, OrcDoacao doacao) throws SQLException
	{
		pstmt.setInt(1, doacao.getCdOrc());
		pstmt.setInt(2, doacao.getCdEmp());
		pstmt.setInt(3, doacao.getCdEntid());
		pstmt.setDouble(4, doacao.getVlrDoacao());
		pstmt.setInt(5, doacao.getCdFilial());
	}
}
