/*
 * Saves requested transfer quantities in EST_PROD_REQ_TRANSF_SLD, keyed by enterprise, branch,
 * origin branch and product. incluir walks the given items. For each, GetQtdTransProduto checks
 * whether a row with that key exists. If not, an INSERT is queued in a JDBC batch. If so, alterar
 * overwrites QT_PROD at once on its own statement. The batch runs only after the iterator is
 * exhausted.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.TransfEstoque;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

public class CadastraTransfEstoque extends ObjetoDAO {
    
      
    String msg = "Não foi possível {acao}";
    
    public CadastraTransfEstoque(IConexao conexao) throws RetornoException{
        super(conexao);
    }


    /**
     * Returns true when at least one row has the item's key. The stored QT_PROD value is not read.
     */
    private boolean GetQtdTransProduto(TransfEstoque obj) throws RetornoException {
        Connection conPrice = null;
        PreparedStatement sql = null;
        ResultSet rs = null;

        try{
            conPrice = conexao.getConexaoPrincipal();
            StringBuffer sb = new StringBuffer();
            sb.append(" SELECT QT_PROD ");
            sb.append(" FROM EST_PROD_REQ_TRANSF_SLD ");
            sb.append(" WHERE CD_EMP =? AND CD_FILIAL=? AND CD_FILIAL_ORIG_PROD=? AND CD_PROD=? ");
            sql = conPrice.prepareStatement(sb.toString());

            sql.setInt(1,obj.getCdEmp());
            sql.setInt(2,obj.getCdFilial());
            sql.setInt(3,obj.getCdFilialOrigProd());
            sql.setInt(4,obj.getProduto().getCdProd());
            rs = sql.executeQuery();
            if(!rs.next()){
                return false;
            }
        }

        catch(SQLException e){
            throw new RetornoException(msg.replace("{acao}","obter transferência produto"),e);
        }
        finally{
            super.fecharCursores(rs,sql);
        }
        return true;
    }

    /**
     * Updates run as soon as they are met, while inserts wait for executeBatch at the end. Two
     * items with the same key in one call both get queued as inserts, because the check reads the
     * table and the batch has not run yet. Returns 1 whenever no exception is thrown, whatever the
     * row counts.
     */
    public int incluir(Iterator<TransfEstoque> iterator) throws RetornoException {
        Connection con = null;
        PreparedStatement sql = null;
        ResultSet rs = null;

        try {

            con = conexao.getConexaoPrincipal();
            StringBuffer sb = new StringBuffer();
            
            sb.append(" INSERT INTO EST_PROD_REQ_TRANSF_SLD(CD_EMP,CD_FILIAL,CD_FILIAL_ORIG_PROD,CD_PROD,QT_PROD) ");
            sb.append(" VALUES (?,?,?,?,?) ");
            
            sql = con.prepareStatement(sb.toString());
            while(iterator.hasNext()){                
                TransfEstoque obj = iterator.next();
                if(!GetQtdTransProduto(obj)){
                    sql.setInt(1,obj.getCdEmp());
                    sql.setInt(2,obj.getCdFilial());
                    sql.setInt(3,obj.getCdFilialOrigProd());
                    sql.setInt(4,obj.getProduto().getCdProd());
                    sql.setInt(5,obj.getQtProd());
                    sql.addBatch();
                }
                else{
                    // The quantity is replaced, not added to the stored one. A stored 10 followed
                    // by an item with 4 leaves 4.
                    alterar(obj);
                }
            }
            sql.executeBatch();
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}","incluir transferência"), e);
        } finally {
            super.fecharCursores(rs,sql);
        }
        return 1;
    }

    
    /**
     * Sets QT_PROD for the item's key and returns the affected row count, 0 when no such row
     * exists. The quantity binds first, then the four key columns in key order.
     */
    public int alterar(TransfEstoque obj) throws RetornoException {
        Connection con = null;
        PreparedStatement sql = null;
        ResultSet rs = null;

        try {
            con = conexao.getConexaoPrincipal();
            StringBuffer sb = new StringBuffer();
            
            sb.append(" UPDATE EST_PROD_REQ_TRANSF_SLD ");
            sb.append(" SET QT_PROD = ?");
            sb.append(" WHERE CD_EMP = ? AND CD_FILIAL= ? AND CD_FILIAL_ORIG_PROD= ? AND CD_PROD= ? ");

            sql = con.prepareStatement(sb.toString());

            sql.setInt(1, obj.getQtProd());
            sql.setInt(2, obj.getCdEmp());
            sql.setInt(3, obj.getCdFilial());
            sql.setInt(4, obj.getCdFilialOrigProd());
            sql.setInt(5, obj.getProduto().getCdProd());

            return sql.executeUpdate();

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}","alterar transferência de estoque"), e);
        } finally {
            super.fecharCursores(rs,sql);
        }
    }
}
