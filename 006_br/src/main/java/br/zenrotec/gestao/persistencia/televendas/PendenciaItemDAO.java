/*
 * Stores and reads the action entries of a televendas pendency in Tele_Pendencia_Item, each joined
 * to its action type description. Reads run a query keyed by the pendency code and pass the
 * ResultSet to setObjetoPendenciaitem, which turns each row into a PendenciaItem. Before
 * inserting, addPendenciaitem fills in the date and a new item code, the code coming from
 * nextPendenciaItem. Every method takes the main connection from the inherited conexao, wraps
 * SQLException in RetornoException and closes its statement in finally through fecharCursores.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.Pendencia;
import br.zenrotec.orcamento.entidade.televendas.PendenciaItem;
import br.zenrotec.orcamento.entidade.televendas.TipoPendenciaAcao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class PendenciaItemDAO extends ObjetoDAO  {
	
	/**
	 * Message template in which each method swaps {acao} for the failed action, so a failed insert
	 * reports "Não foi possível adicionar pendência (itens)".
	 */
	String msg = "Não foi possível {acao}";
	
	public PendenciaItemDAO(IConexao conexao) throws RetornoException
	{
		super(conexao);
	}
	
	/**
	 * Returns every item of the given pendency, or an empty list when it has none; the inner join
	 * leaves out any item whose CD_TIPO_ACAO has no row in TELE_TIPO_PENDENCIA_ACAO.
	 */
	public List<PendenciaItem> PendenciaitemByPendencia(int cdPendencia) throws RetornoException
	{	
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try
		{
			Connection cnn = conexao.getConexaoPrincipal();

			StringBuffer sqlPendenciaitem = new StringBuffer();
			sqlPendenciaitem.append(" select CD_PENDENCIA_ITEM,CD_PENDENCIA,A.CD_TIPO_ACAO,CD_USU,DS_ACAO,DT_HR,DS_TIPO_ACAO ");
			sqlPendenciaitem.append(" from Tele_Pendencia_Item A ");
			sqlPendenciaitem.append(" inner join TELE_TIPO_PENDENCIA_ACAO B ON A.CD_TIPO_ACAO = B.CD_TIPO_ACAO ");
			sqlPendenciaitem.append(" where CD_PENDENCIA = ? ");

			pstm = cnn.prepareStatement(sqlPendenciaitem.toString());
			pstm.setInt(1, cdPendencia);

			rs = pstm.executeQuery();
			
			// Mapping must finish here inside try, since finally hands rs to fecharCursores.
			List<PendenciaItem> listaPendenciaitem = setObjetoPendenciaitem(rs);
			
			return listaPendenciaitem;
		}
		catch (SQLException e)
		{
			throw new RetornoException(msg.replace("{acao}", "obter item de pendência"), e);
		}
		finally
		{
			super.fecharCursores(rs, pstm);
		}
		
	}

	/**
	 * Walks the cursor to its end, building one item per row. The linked Pendencia and Usuario
	 * hold only their codes, and the action type holds only its code and description, so callers
	 * needing more must load them elsewhere. It is public, so any query selecting these seven
	 * columns can reuse it.
	 */
	public List<PendenciaItem> setObjetoPendenciaitem(ResultSet rs)	throws SQLException 
	{
		List<PendenciaItem> listaPendenciaitem = new ArrayList<PendenciaItem>();
		while (rs.next())
		{
			PendenciaItem pendenciaItem  = new PendenciaItem();
            Usuario        usuario       = new Usuario();
            usuario.setCdUsu(rs.getInt("CD_USU"));
            TipoPendenciaAcao tipo = new TipoPendenciaAcao();
            tipo.setCdTipoAcao(rs.getInt("CD_TIPO_ACAO"));
            tipo.setDsTipoAcao(rs.getString("DS_TIPO_ACAO"));
            
            Pendencia pendencia = new Pendencia();
            pendencia.setCdPendencia(rs.getInt("CD_PENDENCIA"));
            
            pendenciaItem.setPendencia(pendencia);
			pendenciaItem.setCdPendenciaItem(rs.getInt("CD_PENDENCIA_ITEM"));
			pendenciaItem.setTipoPendenciaAcao(tipo);
			pendenciaItem.setUsuario(usuario);
			pendenciaItem.setDsAcao(rs.getString("DS_ACAO"));
			// DT_HR is read with a fresh GregorianCalendar in the JVM's default time zone, which
			// the driver uses to build the timestamp when the column carries no zone.
			pendenciaItem.setDtHr(rs.getTimestamp("DT_HR", new GregorianCalendar()));
			
			listaPendenciaitem.add(pendenciaItem);
		}
		return listaPendenciaitem;
	}	
	
	/**
	 * Inserts the item and changes the argument: its DtHr is replaced by getDateDBTIME's value and
	 * its code by nextPendenciaItem's, so the caller sees both after return. Pendencia,
	 * TipoPendenciaAcao and Usuario must be set, or the getter chains throw NullPointerException.
	 * Success always returns Resultado(true); failures arrive as RetornoException.
	 */
	public ResultadoEM addPendenciaitem(PendenciaItem pendenciaitem) throws RetornoException
	{
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try
		{
			Connection cnn = conexao.getConexaoPrincipal();
			pendenciaitem.setDtHr(super.getDateDBTIME());
			StringBuffer sqlAdd = new StringBuffer();
			sqlAdd.append(" insert into Tele_Pendencia_Item(CD_PENDENCIA_ITEM,CD_PENDENCIA,CD_TIPO_ACAO,CD_USU,DS_ACAO,DT_HR) ");
			sqlAdd.append(" values ");
			sqlAdd.append(" (?,?,?,?,?,?) ");
			pstm = cnn.prepareStatement(sqlAdd.toString());
			// The code comes from a separate query run just before binding; it reads MAX + 1, so
			// with items up to 41 the new item gets 42.
			pendenciaitem.setCdPendenciaItem(nextPendenciaItem());
			pstm.setInt(1, pendenciaitem.getCdPendenciaItem());
			pstm.setInt(2, pendenciaitem.getPendencia().getCdPendencia());
			pstm.setInt(3, pendenciaitem.getTipoPendenciaAcao().getCdTipoAcao());
			pstm.setInt(4, pendenciaitem.getUsuario().getCdUsu());
			pstm.setString(5, pendenciaitem.getDsAcao());
			pstm.setTimestamp(6, super.toTimestamp(pendenciaitem.getDtHr()));
			pstm.execute();
			return new Resultado(true);
		}
		catch (SQLException e)
		{
			throw new RetornoException(msg.replace("{acao}", "adicionar pendência (itens)"), e);
		}
		finally
		{
			super.fecharCursores(rs, pstm);
		}
	}
	
	/**
	 * Binds all six columns from the item, including its own code and DtHr, and returns
	 * Resultado(true) once execute returns.
	 */
	public ResultadoEM uptPendenciaitem(PendenciaItem pendenciaitem) throws RetornoException
	{
		 PreparedStatement pstm = null;
	     ResultSet rs = null;
	    	try
	        {
	            Connection cnn = conexao.getConexaoPrincipal();
	            
	            StringBuffer sqlUpdate = new StringBuffer();
	            sqlUpdate.append(" UPDATE Tele_Pendencia_Item ");
	            sqlUpdate.append(" set ");
                sqlUpdate.append(" CD_PENDENCIA_ITEM = ? , ");
                sqlUpdate.append(" CD_PENDENCIA = ? , ");
                sqlUpdate.append(" CD_TIPO_ACAO = ? , ");
                sqlUpdate.append(" CD_USU = ? , ");
                sqlUpdate.append(" DS_ACAO = ? , ");
                sqlUpdate.append(" DT_HR = ?  ");
                sqlUpdate.append(" where  ");
                
	            pstm = cnn.prepareStatement(sqlUpdate.toString());
	            pstm.setInt(1, pendenciaitem.getCdPendenciaItem());
	            pstm.setInt(2, pendenciaitem.getPendencia().getCdPendencia());
	            pstm.setInt(3, pendenciaitem.getTipoPendenciaAcao().getCdTipoAcao());
	            pstm.setInt(4, pendenciaitem.getUsuario().getCdUsu());
	            pstm.setString(5, pendenciaitem.getDsAcao());
	            pstm.setTimestamp(6, super.toTimestamp(pendenciaitem.getDtHr()));

	            pstm.execute();

	            return new Resultado(true);
	        }
	        catch (SQLException e)
	        {
	            throw new RetornoException( msg.replace("{acao}", "alterar dados da pendência (itens)"), e);
	        }
	        finally
	        {
	            super.fecharCursores(rs, pstm);
	        }
	
	}	
	
	/**
	 * Computes the next item code as one more than the largest CD_PENDENCIA_ITEM in the table.
	 */
	public int nextPendenciaItem() throws RetornoException
	{
		// 1 when the query returns no row
		int ProxReg = 1;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try
		{
			Connection cnn = conexao.getConexaoPrincipal();
			StringBuffer sqlNext = new StringBuffer();
			sqlNext.append(" select MAX(CD_PENDENCIA_ITEM)+1 'CD_PENDENCIA_ITEM' ");
			sqlNext.append(" from Tele_Pendencia_Item ");
			pstm = cnn.prepareStatement(sqlNext.toString());
			rs = pstm.executeQuery();
			if (rs.next())
			{
				// Column 1 is the MAX+1 alias; a largest code of 7 yields 8.
				ProxReg = rs.getInt(1);
			}
		}
		catch (SQLException e)
		{
			throw new RetornoException(msg.replace("{acao}", "obter próximo registro"), e);
		}
		finally
		{
			super.fecharCursores(rs, pstm);
		}
		
		return ProxReg;
	}
	
	
}
