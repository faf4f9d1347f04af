/*
 * Finds the products that share a CD_PRINC_ATIVOS code with a given product, for one enterprise
 * and branch, and returns them as ProdutoPrincAtivo objects. getProdutoSimilar builds and runs the
 * parameterized query. It then calls setObjetoProdutoPrincAtivo on the same ResultSet, once per
 * row, until it returns null. Any SQLException is wrapped in a RetornoException whose text comes
 * from the msg template.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.ProdutoPrincAtivo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CadastraProdutoPrincAtivo extends ObjetoDAO {
    
      
    /**
     * Message template for errors; each catch block swaps {acao} for the action that failed.
     */
    String msg = "Não foi possível {acao}";
    
    public CadastraProdutoPrincAtivo(IConexao conexao) throws RetornoException{
        super(conexao);
    }


    /**
     * Returns every other product linked to cdPrincAtivos for cdEmp, with its stock at cdFilial,
     * limited to STS_PROD = 0. The result is empty, not null, when nothing matches. cdProd is the
     * third argument but binds to the fourth placeholder.
     */
    public Iterator<ProdutoPrincAtivo> getProdutoSimilar(int cdEmp,int cdFilial,int cdProd, int cdPrincAtivos) throws RetornoException {
        Connection conPrice = null;
        Connection conPriceLog = null;
        PreparedStatement sql = null;
        ResultSet rs = null;

        try{
            conPrice = conexao.getConexaoPrincipal();
            StringBuffer sb = new StringBuffer();
            
            sb.append(" SELECT EST_PROD_PRINC_ATIVOS_EST_PROD.CD_PROD, EST_PROD.DS_PROD, EST_PROD_CPL.QT_EST ");
            sb.append(" FROM EST_PROD_PRINC_ATIVOS_EST_PROD  ");
            sb.append(" INNER JOIN EST_PROD ON  EST_PROD_PRINC_ATIVOS_EST_PROD.CD_EMP = EST_PROD.CD_EMP AND EST_PROD_PRINC_ATIVOS_EST_PROD.CD_PROD = EST_PROD.CD_PROD   ");
            sb.append(" INNER JOIN EST_PROD_CPL ON  EST_PROD.CD_EMP = EST_PROD_CPL.CD_EMP AND  EST_PROD.CD_PROD = EST_PROD_CPL.CD_PROD  ");
            sb.append(" WHERE EST_PROD_PRINC_ATIVOS_EST_PROD.CD_EMP = ? ");
            sb.append(" AND EST_PROD_CPL.CD_FILIAL = ? ");
            sb.append(" AND EST_PROD_PRINC_ATIVOS_EST_PROD.CD_PRINC_ATIVOS = ? ");
            // Leaves the reference product out, so it never appears among its own similar
            // products.
            sb.append(" AND EST_PROD_PRINC_ATIVOS_EST_PROD.CD_PROD <> ? ");
            sb.append(" AND EST_PROD.STS_PROD=0  ");
            // Highest stock comes first and ties are ordered by description. Stock 30, 30 and 5
            // with names B, A and C gives A, B, C.
            sb.append(" ORDER BY EST_PROD_CPL.QT_EST DESC,EST_PROD.DS_PROD ");

            sql = conPrice.prepareStatement(sb.toString());
            
            sql.setInt(1,cdEmp);
            sql.setInt(2,cdFilial);
            sql.setInt(3,cdPrincAtivos);
            sql.setInt(4,cdProd);
            rs = sql.executeQuery();

            List<ProdutoPrincAtivo> lsProduto = new ArrayList<ProdutoPrincAtivo>();            

            // A second DAO on the same conexao exists only to reach the row mapper, which reads
            // the shared rs.
            CadastraProdutoPrincAtivo dtoPrice = new CadastraProdutoPrincAtivo(conexao);

            // setObjetoProdutoPrincAtivo avança o cursor e devolve null ao fim
            ProdutoPrincAtivo produto;
            while((produto = dtoPrice.setObjetoProdutoPrincAtivo(rs)) != null){
                lsProduto.add(produto);
            }
            
            // The list is filled before finally hands rs and sql to fecharCursores, so the
            // iterator never touches the ResultSet.
            return lsProduto.iterator();

        }
        catch(SQLException e){
            throw new RetornoException(msg.replace("{acao}","obter produtos similares"),e);
        }
        finally{
            super.fecharCursores(rs,sql);
        }
    }

    /**
     * Advances the cursor one row per call. Column labels must match the SELECT list.
     */
    public ProdutoPrincAtivo setObjetoProdutoPrincAtivo(ResultSet rs) throws SQLException{
        ProdutoPrincAtivo dto = null;
        if (rs.next()) {
            dto = new ProdutoPrincAtivo();
            dto.setCdProd(rs.getInt("CD_PROD"));
            dto.setDsProd(rs.getString("DS_PROD"));
            dto.setQtEst(rs.getInt("QT_EST"));
            
        }
        return dto;
    }

}
