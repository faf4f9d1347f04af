/*
 * Flags that an order's invoice or loyalty card is to be sent, by keeping one row per order code
 * in TELE_ORC_ENVIA_NOTA or TELE_ORC_ENVIA_CARTAO_FIDELIDADE. Each add method first calls the
 * matching delete for the same code and then inserts, so repeated calls leave one row instead of
 * duplicates. Every method returns a Resultado, which the return types show is a ResultadoEM, and
 * wraps any SQLException in a RetornoException whose message names the action.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.orcamento.entidade.Resultado;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A classe faz a modelagem do DAO das tabelas TELE_ORC_ENVIA_NOTA e TELE_ORC_ENVIA_CARTAO_FIDELIDADE, responsavel para controle de envio de nota e de cartão.
 */
public class OrcEnviaDAO extends ObjetoDAO
{
	String msg = "Não foi possível {acao}";

	public OrcEnviaDAO(IConexao conexao) throws RetornoException
	{
		super(conexao);
	}

	public ResultadoEM addOrcEnviaNota(int cdOrc) throws RetornoException
	{
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Connection conn = null;

		try
		{
			// Clearing first makes the call repeatable: a second call for order 42 deletes the
			// earlier row and inserts it again. The delete and the insert run as two separate
			// statements.
			delOrcEnviaNota(cdOrc);
			conn = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();

			/* BD */
			sql.append(" insert into TELE_ORC_ENVIA_NOTA (CD_ORC) ");
			sql.append(" values (?) ");

			pstmt = conn.prepareStatement(sql.toString());

			pstmt.setInt(1, cdOrc);

			pstmt.execute();

			Resultado r = new Resultado(true);
			return r;

		}
		catch (SQLException e)
		{
			throw new RetornoException(msg.replace("{acao}", "adicionar envio de nota"), e);
		}
		finally
		{
			// Passes the statement to the inherited cleanup on every exit path; rs is never
			// assigned in this method.
			super.fecharCursores(rs, pstmt);
		}
	}

	public ResultadoEM addOrcEnviaCartao(int cdOrc) throws RetornoException
	{
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Connection conn = null;

		try
		{
			// Same delete-then-insert sequence as the invoice method, applied to the card table.
			delOrcEnviaCartao(cdOrc);
			conn = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();

			/* BD */
			sql.append(" insert into TELE_ORC_ENVIA_CARTAO_FIDELIDADE (CD_ORC) ");
			sql.append(" values (?) ");

			pstmt = conn.prepareStatement(sql.toString());

			pstmt.setInt(1, cdOrc);

			pstmt.execute();

			Resultado r = new Resultado(true);
			return r;

		}
		catch (SQLException e)
		{
			throw new RetornoException(msg.replace("{acao}", "adicionar envio de cartão"), e);
		}
		finally
		{
			super.fecharCursores(rs, pstmt);
		}
	}

	/**
	 * Public, so callers can also cancel an invoice send on its own. Deleting when no row exists
	 * for the code is not an error and still reports success.
	 */
	public ResultadoEM delOrcEnviaNota(int cdOrc) throws RetornoException
	{
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Connection conn = null;

		try
		{
			conn = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();

			sql.append(" DELETE FROM TELE_ORC_ENVIA_NOTA WHERE CD_ORC = ? ");

			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setInt(1, cdOrc);
			pstmt.execute();

			Resultado r = new Resultado(true);
			return r;
		}
		catch (SQLException e)
		{
			throw new RetornoException(msg.replace("{acao}", "apagar envio de nota"), e);
		}
		finally
		{
			super.fecharCursores(rs, pstmt);
		}
	}

	/**
	 * Private, so within this class only addOrcEnviaCartao calls it, to clear any earlier card row
	 * before inserting.
	 */
	private ResultadoEM delOrcEnviaCartao(int cdOrc) throws RetornoException
	{
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Connection conn = null;

		try
		{
			conn = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();

			sql.append("DELETE FROM TELE_ORC_ENVIA_CARTAO_FIDELIDADE WHERE CD_ORC = ? ");

			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setInt(1, cdOrc);
			pstmt.execute();

			Resultado r = new Resultado(true);
			return r;
		}
		catch (SQLException e)
		{
			throw new RetornoException(msg.replace("{acao}", "apagar envio de cartão"), e);
		}
		finally
		{
			super.fecharCursores(rs, pstmt);
		}
	}
}
