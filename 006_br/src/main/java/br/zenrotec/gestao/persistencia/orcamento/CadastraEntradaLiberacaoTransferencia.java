/*
 * Records one released-transfer entry in EST_PROD_REQ_TRANSF_LIB_ITENS_ENT_EST_PROD_IMP, linking
 * company, requisition, product and import code to an origin and a destination branch. The caller
 * supplies a filled EntradaLiberacaoTransferencia; the insert runs on the main connection and a
 * SQLException is rethrown as RetornoException.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.EntradaLiberacaoTransferencia;
import br.zenrotec.orcamento.entidade.Resultado;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CadastraEntradaLiberacaoTransferencia extends ObjetoDAO {

    public CadastraEntradaLiberacaoTransferencia(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Every Resultado returned is marked successful, because it is built only after execute
     * finishes; failures throw instead of returning a false result.
     */
    public Resultado AddEntradaLiberacaoTransferencia(EntradaLiberacaoTransferencia entrada) throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            Connection conn = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();


            sql.append(" INSERT INTO EST_PROD_REQ_TRANSF_LIB_ITENS_ENT_EST_PROD_IMP  ");
            sql.append("(CD_EMP,CD_FILIAL_ORIG,CD_REQ,CD_PROD,CD_IMP,CD_FILIAL_DEST) ");
            sql.append(" VALUES(?,?,?,?,?,?) ");

            ps = conn.prepareStatement(sql.toString());

            // Placeholders bind in the order of the INSERT column list, so changing that list
            // requires moving these indexes with it.
            ps.setInt(1, entrada.getCdEmp());
            ps.setInt(2, entrada.getCdFilialDest());
            ps.setInt(3, entrada.getCdReq());
            ps.setInt(4, entrada.getCdProd());
            ps.setInt(5, entrada.getCdImp());
            ps.setInt(6, entrada.getCdFilialOrig());

            ps.execute();

            Resultado r = new Resultado();
            r.setSucesso(true);

            return r;
        } catch (SQLException e) {
            throw new RetornoException("Não foi possível adicionar entrada liberação de transferência", e);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

}
