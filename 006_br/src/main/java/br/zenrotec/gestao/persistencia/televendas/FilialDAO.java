/*
 * Lists PRC_FILIAL branches with STS_FILIAL = 0: either all of them, or only those whose
 * PBM_CREDENCIAL row for a given PBM type has complete login data but incomplete FTP data. Both
 * queries select the same four columns, so one private mapper turns either result set into Filial
 * objects. Cursors are closed in finally, and SQLException becomes RetornoException.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.Filial;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FilialDAO extends ObjetoDAO
{

	public FilialDAO(IConexao conexao) throws RetornoException
	{
		super(conexao);
	}
	
	/**
	 * Returns every branch with STS_FILIAL = 0 in database order; if none match, the result is an
	 * empty list.
	 */
	@SuppressWarnings("resource")
	public List<Filial> getListaFilial() throws RetornoException
	{
		Connection conn = null;
		StringBuilder sql = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try
		{
			conn = conexao.getConexaoPrincipal();
			sql = new StringBuilder();
			
			sql.append("SELECT CD_EMP, ");
			sql.append("       CD_FILIAL, ");
			sql.append("       RZ_FILIAL, ");
			sql.append("       CGC ");
			sql.append("FROM   PRC_FILIAL ");
			sql.append("WHERE  STS_FILIAL = 0");
			
			ps = conn.prepareStatement(sql.toString());
			rs = ps.executeQuery();
			
			return getListaFilial(rs);
			
		}
		catch (SQLException e)
		{
			throw new RetornoException("Não foi possível {acao}".replace("{acao}","consultar lista de Filiais"), e);
		}
		finally
		{
			super.fecharCursores(rs, ps);
		}
	}
	
	/**
	 * Keeps branches whose credential for cdTpPbm has non-empty USUARIO, SENHA and CODIGO_LOJA but
	 * at least one null or empty FTP field. For example, all PBM data filled and only PORTA_FTP
	 * empty matches, while every FTP field filled does not. Branches with no credential row drop
	 * out, because the WHERE tests require PC columns to be non-null.
	 */
	public List<Filial> getListaFilialSemDadosPbmCredencialFtp(int cdTpPbm) throws RetornoException
	{
		Connection conn = null;
		StringBuilder sql = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try
		{
			conn = conexao.getConexaoPrincipal();
			sql = new StringBuilder();
			
			sql.append("SELECT PF.CD_EMP, ");
			sql.append("       PF.CD_FILIAL, ");
			sql.append("       PF.RZ_FILIAL, ");
			sql.append("       PF.CGC ");
			sql.append("FROM   PRC_FILIAL PF");
			sql.append("       LEFT JOIN PBM_CREDENCIAL PC");
			sql.append("        ON PF.CD_EMP = PC.CD_EMP ");
			sql.append("        AND PF.CD_FILIAL = PC.CD_FILIAL ");
			sql.append("WHERE  PF.STS_FILIAL = 0");
			//Validação dados PBM
			sql.append("       AND PC.CD_TP_PBM = ?");
			sql.append("       AND PC.USUARIO IS NOT NULL AND PC.USUARIO <> ''");
			sql.append("       AND PC.SENHA IS NOT NULL AND PC.SENHA <> ''");
			sql.append("       AND PC.CODIGO_LOJA IS NOT NULL AND PC.CODIGO_LOJA <> ''");
			//Validação dados FTP
			sql.append("       AND (");
			sql.append("       PC.USUARIO_FTP IS NULL OR PC.USUARIO_FTP = ''");
			sql.append("       OR PC.SENHA_FTP IS NULL OR PC.SENHA_FTP = ''");
			sql.append("       OR PC.PASTA_FTP IS NULL OR PC.PASTA_FTP = ''");
			sql.append("       OR PC.PORTA_FTP IS NULL OR PC.PORTA_FTP = ''");
			sql.append("       OR PC.ENDERECO_FTP IS NULL OR PC.ENDERECO_FTP = '');");
			
			ps = conn.prepareStatement(sql.toString());
			ps.setInt(1, cdTpPbm);
			rs = ps.executeQuery();
			
			return getListaFilial(rs);
			
		}
		catch (SQLException e)
		{
			throw new RetornoException("Não foi possível {acao}".replace("{acao}","consultar lista de Filiais"), e);
		}
		finally
		{
			super.fecharCursores(rs, ps);
		}
	}

	/**
	 * Overload shared by both queries; CGC is stored through setCnpj, and a NULL CD_EMP or
	 * CD_FILIAL becomes 0 through getInt.
	 */
	private List<Filial> getListaFilial(ResultSet rs) throws SQLException
	{
		List<Filial> lista = new ArrayList<>();
		Filial f = null;
		
		while (rs.next())
		{
			f = new Filial();
			f.setCdEmp(rs.getInt("CD_EMP"));
			f.setCdFilial(rs.getInt("CD_FILIAL"));
			f.setRzFilial(rs.getString("RZ_FILIAL"));
			f.setCnpj(rs.getString("CGC"));
			lista.add(f);
		}
		
		return lista;
	}

}
