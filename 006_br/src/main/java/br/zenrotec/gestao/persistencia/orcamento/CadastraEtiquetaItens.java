/*
 * Maps and writes the item rows of a label requisition. setObjetoEtiquetaItens advances the cursor
 * once and delegates to setObjetoEtiquetaItemAtual, which CadastraEtiqueta also calls inside its
 * own loop. InserirOrcItens adds one batched insert into EST_PROD_REQ_ETQ_CPL for each item left
 * in the iterator.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.EtiquetaItens;
import br.zenrotec.orcamento.entidade.EtiquetaProduto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

public class CadastraEtiquetaItens extends ObjetoDAO {

    public CadastraEtiquetaItens(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Reads only the first row; returns null when the result is empty.
     */
    public EtiquetaItens setObjetoEtiquetaItens(ResultSet rs) throws SQLException {
        EtiquetaItens Ei = null;
        if (rs.next()) {
            Ei = setObjetoEtiquetaItemAtual(rs);
        }

        return Ei;
    }

    /**
     * Monta o item a partir da linha atual do resultado, sem avançar o cursor.
     */
    public EtiquetaItens setObjetoEtiquetaItemAtual(ResultSet rs) throws SQLException {
        // The result must contain CD_EMP, CD_PROD, CD_REQ, QT_IT, DS_PROD and DS_UN; CD_PROD is
        // read twice, once for the item and once for its product.
        EtiquetaItens Ei = new EtiquetaItens();
        Ei.setCdEmp(rs.getInt("CD_EMP"));
        Ei.setCdProd(rs.getInt("CD_PROD"));
        Ei.setCdReq(rs.getInt("CD_REQ"));
        Ei.setQtIt(rs.getInt("QT_IT"));

        EtiquetaProduto produto = new EtiquetaProduto();

        produto.setCdProd(rs.getInt("CD_PROD"));
        produto.setDsProd(rs.getString("DS_PROD"));
        produto.setDsUn(rs.getString("DS_UN"));

        Ei.setEtqProduto(produto);

        return Ei;
    }

    /**
     * Consumes the iterator and sets cdReq on every item in place before binding. All rows go in
     * one executeBatch, and true is returned once it completes; an iterator with no items adds
     * nothing to the batch.
     */
    public Boolean InserirOrcItens(Iterator<EtiquetaItens> iterItensEtiqueta, int cdReq) throws Exception {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {

            Connection conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" INSERT INTO EST_PROD_REQ_ETQ_CPL (CD_EMP,CD_REQ,CD_PROD,QT_IT) ");
            sql.append(" VALUES(?,?,?,?) ");

            ps = conn.prepareStatement(sql.toString());


            while (iterItensEtiqueta.hasNext()) {
                EtiquetaItens oItem = iterItensEtiqueta.next();
                oItem.setCdReq(cdReq);

                ps.setInt(1, oItem.getCdEmp());
                ps.setInt(2, oItem.getCdReq());
                ps.setInt(3, oItem.getCdProd());
                // The quantity is narrowed to int before binding.
                ps.setInt(4, (int) oItem.getQtIt());

                ps.addBatch();
            }

            ps.executeBatch();
            return true;
        } catch (SQLException ex) {
            throw new RetornoException("Não foi possível cadastrar requisição de etiquetas (itens)", ex);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }
}
