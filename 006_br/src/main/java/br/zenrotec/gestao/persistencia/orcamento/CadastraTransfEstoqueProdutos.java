/*
 * Loads one active product's stock at a branch, with its sales unit description and curve sigla,
 * into a TransfEstoqueProdutos. getTransfEstoqueProdutosById binds the enterprise, branch, product
 * and a set of product types chosen by tipo. setObjetoTransfEstoqueProdutos then maps the first
 * row. SQL errors are wrapped in RetornoException, even though the method declares Exception.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.TransfEstoqueProdutos;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CadastraTransfEstoqueProdutos extends ObjetoDAO {
    
      
    String msg = "Não foi possível {acao}";
    
    public CadastraTransfEstoqueProdutos(IConexao conexao) throws RetornoException{
        super(conexao);
    }

    /**
     * Returns null when nothing matches. The inner joins also drop a product that lacks a unit or
     * sigla row.
     */
    public TransfEstoqueProdutos getTransfEstoqueProdutosById(int cdEmp, int cdFilial, int cdProd, int tipo) throws Exception {
        Connection conPrice = null;        
        PreparedStatement sql = null;
        ResultSet rs = null;

        try{
            conPrice = conexao.getConexaoPrincipal();
            StringBuffer sb = new StringBuffer();

            sb.append(" SELECT ");
            sb.append("EST_PROD_CPL.CD_PROD, ");
            sb.append("EST_PROD.DS_PROD, ");
            sb.append("EST_PROD.FLAG_PRODUTO_CONTROLADO, ");
            sb.append("EST_PROD_CPL.QT_EST, ");
            sb.append("EST_PROD_UN_MED.DS_UN, ");
            sb.append("EST_PROD_CURVA_SIGLA.DS_SIGLA ");
            sb.append(" FROM EST_PROD ");
            sb.append(" INNER JOIN EST_PROD_CPL ON ");
            sb.append("EST_PROD.CD_EMP = EST_PROD_CPL.CD_EMP AND ");
            sb.append("EST_PROD.CD_PROD = EST_PROD_CPL.CD_PROD ");
            sb.append(" INNER JOIN EST_PROD_UN_MED ON ");
            sb.append(" EST_PROD.CD_EMP = EST_PROD_UN_MED.CD_EMP AND ");
            // The unit is matched through the product's sales unit code CD_UN_VD against
            // CD_CTR_UN.
            sb.append(" EST_PROD.CD_UN_VD = EST_PROD_UN_MED.CD_CTR_UN ");
            sb.append(" INNER JOIN EST_PROD_CURVA_SIGLA ON ");
            sb.append("EST_PROD_CPL.CD_EMP = EST_PROD_CURVA_SIGLA.CD_EMP AND ");
            sb.append("EST_PROD_CPL.CD_SIGLA = EST_PROD_CURVA_SIGLA.CD_SIGLA ");
            sb.append(" WHERE ");
            sb.append("EST_PROD_CPL.CD_EMP = ? AND ");
            sb.append("EST_PROD_CPL.CD_FILIAL = ? AND ");
            sb.append("EST_PROD_CPL.CD_PROD = ? AND ");
            // The IN list always has three placeholders, so each branch below must bind all three.
            sb.append("EST_PROD_CPL.TP_PROD IN (?,?,?) ");
            sb.append("AND EST_PROD.STS_PROD = 0 ");

            sql = conPrice.prepareStatement(sb.toString());
            
            sql.setInt(1, cdEmp);
            sql.setInt(2, cdFilial);            
            sql.setInt(3, cdProd);            
            // tipo 0 aceita os tipos de produto 0, 8 e 9; os demais apenas o tipo 7
            if(tipo == 0){
                sql.setInt(4, 0);
                sql.setInt(5, 8);
                sql.setInt(6, 9);
            }else{
                // Repeating 7 in all three slots makes the IN list act as a plain equality test.
                sql.setInt(4, 7);
                sql.setInt(5, 7);
                sql.setInt(6, 7);
            }
            
            rs = sql.executeQuery();            

            return setObjetoTransfEstoqueProdutos(rs);
        }
        catch(SQLException e){
            throw new RetornoException(msg.replace("{acao}","obter produto transferência"),e);
        }
        finally{
            super.fecharCursores(rs,sql);
        }
    }

    /**
     * Reads only the first row. The flag column is read with getBoolean into controlado.
     */
    public TransfEstoqueProdutos setObjetoTransfEstoqueProdutos(ResultSet rs) throws SQLException{
        TransfEstoqueProdutos dto = null;
        if (rs.next()) {
            dto = new TransfEstoqueProdutos();
            dto.setCdProd(rs.getInt("CD_PROD"));
            dto.setDsProd(rs.getString("DS_PROD"));
            dto.setDsSigla(rs.getString("DS_SIGLA"));
            dto.setDsUn(rs.getString("DS_UN"));
            dto.setQtEst(rs.getDouble("QT_EST"));            
            dto.setControlado(rs.getBoolean("FLAG_PRODUTO_CONTROLADO"));            
            
        }
        return dto;
    }
}
