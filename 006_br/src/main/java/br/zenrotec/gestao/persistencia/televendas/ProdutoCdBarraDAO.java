/*
 * Lists the barcodes registered for a product in EST_PROD_CD_BARRA. getProdutoCdBarra binds the
 * product code, runs the query on the main connection and passes the cursor to
 * setObjetoProdutoCdBarra, which maps each row. SQL errors become RetornoException, and the
 * statement is closed in finally.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.televendas.ProdutoCdBarra;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ProdutoCdBarraDAO extends ObjetoDAO {
	
	String msg = "Não foi possível {acao}";
	
	   public ProdutoCdBarraDAO(IConexao conexao) throws RetornoException
	    { 
		   super(conexao);
	    }
	   
	   /**
	    * Returns an empty list when the product has no barcode; a product with three barcodes
	    * gives three entries, each repeating cdProd.
	    */
	   public List<ProdutoCdBarra> getProdutoCdBarra(int cdProd) throws RetornoException
	    {
	        PreparedStatement pstm = null;
	        ResultSet rs = null;
	        
	        try
	        {
	            Connection cnn = conexao.getConexaoPrincipal();
	        
	            StringBuffer sqlProd = new StringBuffer();
	            sqlProd.append(" select CD_BARRA,CD_PROD ");
	            sqlProd.append(" from EST_PROD_CD_BARRA ");
	            sqlProd.append(" where CD_PROD = ? ");

	            pstm = cnn.prepareStatement(sqlProd.toString());
	            pstm.setInt(1, cdProd);
	            
	            rs = pstm.executeQuery();

	            List<ProdutoCdBarra> listaProdCdBarra = setObjetoProdutoCdBarra(rs);

	            return listaProdCdBarra;
	        }
	        catch (SQLException e)
	        {
	            throw new RetornoException(msg.replace("{acao}", "obter códigos de barra"), e);
	        }
	        finally
	        {
	            super.fecharCursores(rs, pstm);
	        }
	    }

	    /**
	     * Public mapper that consumes the cursor to its end and needs only the CD_PROD and
	     * CD_BARRA columns, so other queries selecting them can reuse it. CD_BARRA is read as a
	     * string.
	     */
	    public List<ProdutoCdBarra> setObjetoProdutoCdBarra(ResultSet rs) throws SQLException
	    {
	        List<ProdutoCdBarra> listaProdCdBarra = new ArrayList<ProdutoCdBarra>();
	        while (rs.next())
	        {
	        	ProdutoCdBarra produtoCdBarra = new ProdutoCdBarra();
	        	produtoCdBarra.setCdProd(rs.getInt("CD_PROD"));
	        	produtoCdBarra.setCdBarra(rs.getString("CD_BARRA"));

	        	listaProdCdBarra.add(produtoCdBarra);
	        }
	        return listaProdCdBarra;
	    }  	

}
