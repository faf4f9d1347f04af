/*
 * Loads the repasse record of a televendas pendency from TELE_PENDENCIA_REPASSE by its pendency
 * code. PendenciaRepasseById runs the query on the main connection and passes the ResultSet to
 * setObjetoPendenciaRepasse, which builds at most one PendenciaRepasse. SQL errors become
 * RetornoException, and the statement is closed in finally.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.orcamento.entidade.televendas.PendenciaRepasse;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class PendenciaRepasseDAO extends ObjetoDAO {
	
	/**
	 * Template whose {acao} placeholder is replaced with the failed action, here "obter dados da
	 * pendência".
	 */
	String msg = "Não foi possível {acao}";
	
	   public PendenciaRepasseDAO(IConexao conexao) throws RetornoException
	    { 
		   super(conexao);
	    }
	   
	   /**
	    * Returns null when no row matches cdPendencia, so callers must check before use.
	    */
	   public PendenciaRepasse PendenciaRepasseById(int cdPendencia) throws RetornoException
	    {
	        PreparedStatement pstm = null;
	        ResultSet rs = null;
	        
	        try
	        {
	            Connection cnn = conexao.getConexaoPrincipal();
	        
	            StringBuffer sqlPendencia = new StringBuffer();
	            sqlPendencia.append(" select CD_PENDENCIA,CD_EMP,CD_FILIAL,CD_USU,DT_HR,OBS ");
	            sqlPendencia.append(" from TELE_PENDENCIA_REPASSE ");
	            sqlPendencia.append(" where CD_PENDENCIA = ? ");

	            pstm = cnn.prepareStatement(sqlPendencia.toString());
	            pstm.setInt(1, cdPendencia);
	            
	            rs = pstm.executeQuery();

	            PendenciaRepasse pendenciaRepasse = setObjetoPendenciaRepasse(rs);

	            return pendenciaRepasse;
	        }
	        catch (SQLException e)
	        {
	            throw new RetornoException(msg.replace("{acao}", "obter dados da pendência"), e);
	        }
	        finally
	        {
	            super.fecharCursores(rs, pstm);
	        }
	    }

	    /**
	     * Reads only the first row; any further rows for the same code are ignored. The user is a
	     * new Usuario holding just CD_USU, and DT_HR is read with getDate rather than
	     * getTimestamp.
	     */
	    public PendenciaRepasse setObjetoPendenciaRepasse(ResultSet rs) throws SQLException
	    {
	    	PendenciaRepasse pendenciaRepasse = null;
	        if (rs.next())
	        {
	        	pendenciaRepasse = new PendenciaRepasse();
	        	pendenciaRepasse.setCdEmp(rs.getInt("CD_EMP"));
	        	pendenciaRepasse.setCdFilial(rs.getInt("CD_FILIAL"));
	        	pendenciaRepasse.setCdPendencia(rs.getInt("CD_PENDENCIA"));
                pendenciaRepasse.setDtHr(rs.getDate("DT_HR"));
                pendenciaRepasse.setObs(rs.getString("OBS"));
                Usuario usu = new Usuario();
                usu.setCdUsu(rs.getInt("CD_USU"));
                pendenciaRepasse.setUsu(usu);
                
	        }
	        return pendenciaRepasse;
	    }  	

}
