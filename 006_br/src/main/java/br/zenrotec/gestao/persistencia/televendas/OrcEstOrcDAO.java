/*
 * Keeps the link between a televendas order and a budget in Tele_Orc_Est_Orc, using CD_ORC_EST_ORC
 * as the row code. To add a link, the code gets the largest existing code plus one from
 * getNextOrcEstOrc, stores it on the caller's OrcEstOrc, binds the four columns and returns that
 * code. Reading runs a select over the table and maps the first row through setObjetoOrcestorc,
 * which gives null when there are no rows. Every method converts an SQLException into a
 * RetornoException built from the shared message template.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.OrcEstOrc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class OrcEstOrcDAO extends ObjetoDAO
{
	String msg = "Não foi possível {acao}";

	public OrcEstOrcDAO(IConexao conexao) throws RetornoException
	{
		super(conexao);
	}

	public OrcEstOrc OrcestorcById() throws RetornoException
	{
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Connection conn = null;

		try
		{
			conn = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();

			/* Query */
			sql.append(" select CD_ORC_EST_ORC,CD_ORC,CD_EMP,CD_FILIAL ");
			sql.append(" from Tele_Orc_Est_Orc ");

			pstmt = conn.prepareStatement(sql.toString());
			rs = pstmt.executeQuery();

			// The mapper reads at most one row, so when the select returns several rows, only the
			// first one the database yields is used.
			return setObjetoOrcestorc(rs);
		}
		catch (SQLException e)
		{
			throw new RetornoException(msg.replace("{acao}", "obter vínculo televendas e orcamento"), e);

		}
		finally
		{
			super.fecharCursores(rs, pstmt);
		}

	}

	/**
	 * Advances the cursor itself, so the caller must pass a ResultSet that is still positioned
	 * before its first row. Returns null when the result is empty.
	 */
	public OrcEstOrc setObjetoOrcestorc(ResultSet rs) throws SQLException
	{
		OrcEstOrc registro = null;
		while (rs.next())
		{
			registro = new OrcEstOrc();
			registro.setCdOrcEstOrc(rs.getInt("CD_ORC_EST_ORC"));
			registro.setCdOrc(rs.getInt("CD_ORC"));
			registro.setCdEmp(rs.getInt("CD_EMP"));
			registro.setCdFilial(rs.getInt("CD_FILIAL"));

			// Stops after one row; any later rows are ignored.
			break;
		}
		return registro;
	}

	public int addOrcestorc(OrcEstOrc orcestorc) throws RetornoException
	{
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Connection conn = null;

		try
		{
			conn = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();

			/* BD */
			sql.append(" insert into Tele_Orc_Est_Orc(CD_ORC_EST_ORC,CD_ORC,CD_EMP,CD_FILIAL) ");
			sql.append(" values ");
			sql.append(" (?,?,?,?) ");
			pstmt = conn.prepareStatement(sql.toString());

			// The key is fetched after the insert is prepared and written into the caller's object
			// before binding; e.g. with codes 1 to 7 present, the new row gets 8. If the insert
			// then fails, the object keeps the new code.
			int cdOrcestorc = getNextOrcEstOrc();
			orcestorc.setCdOrcEstOrc(cdOrcestorc);

			pstmt.setInt(1, orcestorc.getCdOrcEstOrc());
			pstmt.setInt(2, orcestorc.getCdOrc());
			pstmt.setInt(3, orcestorc.getCdEmp());
			pstmt.setInt(4, orcestorc.getCdFilial());

			pstmt.execute();

			return orcestorc.getCdOrcEstOrc();

		}
		catch (SQLException e)
		{
			throw new RetornoException(msg.replace("{acao}", "adicionar vínculo de orçamento com teleorc"), e);

		}
		finally
		{
			super.fecharCursores(rs, pstmt);
		}
	}

	public ResultadoEM uptOrcestorc(OrcEstOrc orcestorc) throws RetornoException
	{
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Connection conn = null;

		try
		{
			conn = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();

			/* BD */
			sql.append(" UPDATE Tele_Orc_Est_Orc ");
			sql.append(" set ");
			sql.append(" CD_ORC_EST_ORC = ? , ");
			sql.append(" CD_ORC = ? , ");
			sql.append(" CD_EMP = ? , ");
			sql.append(" CD_FILIAL = ?  ");
			sql.append(" where  ");
			pstmt = conn.prepareStatement(sql.toString());

			// Parameters 1-4 follow the same column order as the SET list.
			pstmt.setInt(1, orcestorc.getCdOrcEstOrc());
			pstmt.setInt(2, orcestorc.getCdOrc());
			pstmt.setInt(3, orcestorc.getCdEmp());
			pstmt.setInt(4, orcestorc.getCdFilial());

			rs = pstmt.executeQuery();
			Resultado r = new Resultado(true);
			return r;

		}
		catch (SQLException e)
		{
			throw new RetornoException(msg.replace("{acao}", "alterar vínculo televendas e orçamento"), e);

		}
		finally
		{
			super.fecharCursores(rs, pstmt);
		}
	}

	private int getNextOrcEstOrc() throws RetornoException
	{
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Connection conn = null;

		try
		{
			conn = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();

			sql.append(" SELECT MAX(CD_ORC_EST_ORC)+1 FROM TELE_ORC_EST_ORC ");

			pstmt = conn.prepareStatement(sql.toString());

			rs = pstmt.executeQuery();

			// Reads the single MAX+1 value from the first row; 1 is used only when the query
			// returns no row at all.
			return rs.next() ? rs.getInt(1) : 1;

		}
		catch (SQLException e)
		{
			throw new RetornoException(msg.replace("{acao}", "obter próximo registro"), e);
		}
		finally
		{
			super.fecharCursores(rs, pstmt);
		}
	}
}
