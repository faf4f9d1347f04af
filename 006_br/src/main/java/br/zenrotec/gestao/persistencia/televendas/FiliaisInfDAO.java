/*
 * Reads, inserts and updates TELE_FILIAIS_INF rows keyed by CD_FILIAL, mapping them to and from
 * FiliaisInf. Each public method takes the main connection from the inherited conexao and runs one
 * PreparedStatement. It closes only the statement and result set in finally, and rewraps any
 * SQLException as a RetornoException whose text comes from the shared msg template.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.FiliaisInf;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FiliaisInfDAO extends ObjetoDAO
{
	/**
	 * Message template used by every method, each of which replaces {acao} with its own action,
	 * e.g. "Não foi possível atualizar dados da filial".
	 */
	String msg = "Não foi possível {acao}";
	
	public FiliaisInfDAO(IConexao conexao) throws RetornoException
	{
		super(conexao);
	}
	
	/**
	 * Returns every row of the table with no filter and no ORDER BY; an empty table yields an
	 * empty list, not null.
	 */
	public List<FiliaisInf> getFiliaisInf() throws RetornoException
	{
		Connection conn = null;
		StringBuffer sql = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try
		{
			conn = conexao.getConexaoPrincipal();
			sql = new StringBuffer();
			
			sql.append(" SELECT ");
			sql.append(" CD_FILIAL,");
			sql.append(" DS_ROTAPRAZO,");
			sql.append(" DS_SERVICOS,");
			sql.append(" DS_HORARIOLIMITE,");
			sql.append(" DS_HORARIOFUNC,");
			sql.append(" DS_HORARIOTRILHO,");
			sql.append(" DS_MAQUINETA ");
			sql.append(" FROM ");
			sql.append(" TELE_FILIAIS_INF ");
			
			ps = conn.prepareStatement(sql.toString());
			rs = ps.executeQuery();
			
			// Mapping runs inside try, before finally closes rs, so the list is complete before
			// the cursor is released; conn itself is not closed here.
			return setObjetoFiliaisInf(rs);
			
		}
		catch (SQLException e) 
		{
			throw new RetornoException(msg.replace("{acao}", "informações da filial"), e);
		}
		finally
		{
			super.fecharCursores(rs, ps);
		}
	}

	/**
	 * Builds a new FiliaisInf per row so entries share no state; getInt turns a NULL CD_FILIAL
	 * into 0, while NULL text columns stay null.
	 */
	private List<FiliaisInf> setObjetoFiliaisInf(ResultSet rs) throws SQLException 
	{
		List<FiliaisInf> fi = new ArrayList<FiliaisInf>();
		
		FiliaisInf filiais = null;
		while(rs.next())
		{
			filiais = new FiliaisInf();
			filiais.setCdFilial(rs.getInt("CD_FILIAL"));
			filiais.setDsRotaprazo(rs.getString("DS_ROTAPRAZO"));
			filiais.setDsServicos(rs.getString("DS_SERVICOS"));
			filiais.setDsHorariolimite(rs.getString("DS_HORARIOLIMITE"));
			filiais.setDsHorariofunc(rs.getString("DS_HORARIOFUNC"));
			filiais.setDsHorariotrilho(rs.getString("DS_HORARIOTRILHO"));
			filiais.setDsMaquineta(rs.getString("DS_MAQUINETA"));
			fi.add(filiais);
		}
		
		return fi;
	}
	
	/**
	 * Inserts one row with all seven columns; placeholders 1 to 7 follow the column list order, so
	 * reordering one side means reordering the other.
	 */
	public ResultadoEM addFiliaisinf(FiliaisInf filiaisnf) throws RetornoException
	{
		Connection conn = null;
		StringBuffer sql = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try 
		{
			conn = conexao.getConexaoPrincipal();
			sql = new StringBuffer();
			
			sql.append(" INSERT INTO TELE_FILIAIS_INF(CD_FILIAL,DS_ROTAPRAZO,DS_SERVICOS,DS_HORARIOLIMITE,DS_HORARIOFUNC,DS_HORARIOTRILHO,DS_MAQUINETA) ");
			sql.append(" VALUES ");
			sql.append(" (?,?,?,?,?,?,?) ");
			
			ps = conn.prepareStatement(sql.toString());
			ps.setInt(1, filiaisnf.getCdFilial());
			ps.setString(2, filiaisnf.getDsRotaprazo());
			ps.setString(3, filiaisnf.getDsServicos());
			ps.setString(4, filiaisnf.getDsHorariolimite());
			ps.setString(5, filiaisnf.getDsHorariofunc());
			ps.setString(6, filiaisnf.getDsHorariotrilho());
			ps.setString(7, filiaisnf.getDsMaquineta());
			
			ps.execute();
			
			// Success only means no SQLException was thrown; a database error reaches the caller
			// as RetornoException, never as a false result.
			Resultado r = new Resultado();
			r.setSucesso(true);
			return r;
		
		}
		catch (SQLException e) 
		{
			throw new RetornoException(msg.replace("{acao}", "adicionar informações da filial"), e);
		}
		finally
		{
			super.fecharCursores(rs, ps);
		}
	}
	
	/**
	 * Overwrites the six descriptive columns of the row whose CD_FILIAL matches; the key itself is
	 * only used to find the row and is bound as the seventh placeholder.
	 */
	public ResultadoEM uptFiliaisinf(FiliaisInf filiaisnf) throws RetornoException
	{
		Connection conn = null;
		StringBuffer sql = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try 
		{
			conn = conexao.getConexaoPrincipal();
			sql = new StringBuffer();
			
			sql.append(" UPDATE TELE_FILIAIS_INF ");
			sql.append(" SET ");
			sql.append(" DS_ROTAPRAZO = ? , ");
			sql.append(" DS_SERVICOS = ? , ");
			sql.append(" DS_HORARIOLIMITE = ? , ");
			sql.append(" DS_HORARIOFUNC = ? , ");
			sql.append(" DS_HORARIOTRILHO = ? , ");
			sql.append(" DS_MAQUINETA = ?  ");
			sql.append(" WHERE CD_FILIAL = ?");
			
			ps = conn.prepareStatement(sql.toString());
			ps.setString(1, filiaisnf.getDsRotaprazo());
			ps.setString(2, filiaisnf.getDsServicos());
			ps.setString(3, filiaisnf.getDsHorariolimite());
			ps.setString(4, filiaisnf.getDsHorariofunc());
			ps.setString(5, filiaisnf.getDsHorariotrilho());
			ps.setString(6, filiaisnf.getDsMaquineta());
			ps.setInt(7, filiaisnf.getCdFilial());
			
			ps.execute();
			
			// The affected row count is not checked, so an unknown CD_FILIAL still returns success
			// with nothing updated.
			Resultado r = new Resultado();
			r.setSucesso(true);
			return r;
		}
		catch (SQLException e)
		{
			throw new RetornoException(msg.replace("{acao}", "atualizar dados da filial"), e);
		}
		finally
		{
			super.fecharCursores(rs, ps);
		}
	}
}
