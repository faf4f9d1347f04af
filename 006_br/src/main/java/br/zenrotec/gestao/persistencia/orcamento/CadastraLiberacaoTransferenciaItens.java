/*
 * Inserts the item rows of a transfer release and moves stock for each item. Each item is queued
 * into a batch insert for EST_PROD_REQ_TRANSF_LIB_ITENS. Within the same loop, a negative-quantity
 * TransfEstoque is applied immediately through CadastraTransfEstoque.alterar. As a result, every
 * stock change runs before the batched item rows are sent.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.LiberacaoTransferencia;
import br.zenrotec.orcamento.entidade.LiberacaoTransferenciaItens;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.TransfEstoque;
import br.zenrotec.orcamento.entidade.TransfEstoqueProdutos;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CadastraLiberacaoTransferenciaItens extends ObjetoDAO {
    String msg = "Não foi possívels {acao}";

    public CadastraLiberacaoTransferenciaItens(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Relies on lib.getCdReq() having been set by the caller, since all item rows share the
     * header's company, branch and request number.
     */
    public Resultado addliberaTransferenciaIens(LiberacaoTransferencia lib)
            throws RetornoException {

        PreparedStatement ptmt = null;
        ResultSet rs = null;
        try {
            Connection con = conexao.getConexaoPrincipal();

            StringBuffer sql = null;

            sql = new StringBuffer();
            sql.append(" INSERT INTO EST_PROD_REQ_TRANSF_LIB_ITENS (CD_EMP,CD_FILIAL,CD_REQ,CD_PROD,QT_PROD) ");
            sql.append(" VALUES(?,?,?,?,?) ");

            ptmt = con.prepareStatement(sql.toString());

            for(LiberacaoTransferenciaItens item: lib.getItens()){
                ptmt.setInt(1, lib.getCdEmp());
                ptmt.setInt(2, lib.getCdFilial());
                ptmt.setInt(3, lib.getCdReq());
                ptmt.setInt(4, item.getCdProd());
                // The cast drops any fractional part, so a quantity of 2.7 is stored as 2.
                ptmt.setInt(5, (int) item.getQtProd());

                ptmt.addBatch();

                //da baixa no estoque
                TransfEstoqueProdutos tfProd = new TransfEstoqueProdutos();
                tfProd.setCdProd(item.getCdProd());

                TransfEstoque tfEst = new TransfEstoque();
                tfEst.setCdEmp(lib.getCdEmp());
                // The movement is booked on the destination branch, with the release's own branch
                // recorded as the origin of the product.
                tfEst.setCdFilial(lib.getCdFilialDest());
                tfEst.setCdFilialOrigProd(lib.getCdFilial());
                tfEst.setProduto(tfProd);
                // The cast is applied before negating, so 5 becomes -5 and 2.7 becomes -2. The
                // negative sign is what reduces the stock.
                tfEst.setQtProd((int) item.getQtProd()*-1);

                CadastraTransfEstoque it = new CadastraTransfEstoque(conexao);
                it.alterar(tfEst);

            }
            // The queued inserts are sent only here, after the stock changes for all items have
            // already run. An empty item list sends an empty batch.
            ptmt.executeBatch();

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "liberar transferência itens"), e);
        } finally {
            super.fecharCursores(rs, ptmt);
        }

        return new Resultado();
    }
}
