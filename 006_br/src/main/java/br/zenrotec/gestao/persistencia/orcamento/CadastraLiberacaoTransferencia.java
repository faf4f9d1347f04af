/*
 * Records a stock transfer release between two branches. addliberaTransferencia takes the next
 * request number for the company and branch, stamps the release as not cancelled with the current
 * date, and inserts the header into EST_PROD_REQ_TRANSF_LIB. It then passes the same object and
 * connection holder to CadastraLiberacaoTransferenciaItens. The item rows read cdReq from the
 * object, so the number has to be set on lib before the items are written.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.LiberacaoTransferencia;
import br.zenrotec.orcamento.entidade.Resultado;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class CadastraLiberacaoTransferencia extends ObjetoDAO {
    String msg = "Não foi possível {acao}";

    public CadastraLiberacaoTransferencia(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Returns an empty Resultado on success. Errors from the header insert, from the items, or
     * from the stock updates surface only as RetornoException.
     */
    public Resultado addliberaTransferencia(LiberacaoTransferencia lib)
            throws RetornoException {

        PreparedStatement ptmt = null;
        ResultSet rs = null;
        try {
            Connection con = conexao.getConexaoPrincipal();

            // The number is computed before the insert, as the current maximum plus one.
            int cdReq = getNextLibTransferencia(lib.getCdEmp(), lib.getCdFilial());

            lib.setCdReq(cdReq);
            // 0 marks the release as not cancelled.
            lib.setStsCancel(0);
            lib.setDtCad(new Date());

            StringBuffer sql = null;
            sql = new StringBuffer();
            sql.append(" INSERT INTO EST_PROD_REQ_TRANSF_LIB(CD_EMP,CD_FILIAL,CD_REQ,CD_FILIAL_DEST,CD_USU,DT_CAD,STS_CANCEL) ");
            sql.append(" VALUES(?,?,?,?,?,?,?)");

            ptmt = con.prepareStatement(sql.toString());

            ptmt.setInt(1, lib.getCdEmp());
            ptmt.setInt(2, lib.getCdFilial());
            ptmt.setInt(3, lib.getCdReq());
            ptmt.setInt(4, lib.getCdFilialDest());
            ptmt.setInt(5, lib.getCdUsu());
            ptmt.setDate(6, super.toSqlDate(lib.getDtCad()));
            ptmt.setInt(7, lib.getStsCancel());

            ptmt.execute();

            CadastraLiberacaoTransferenciaItens transItens = new CadastraLiberacaoTransferenciaItens(conexao);
            transItens.addliberaTransferenciaIens(lib);

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "adicionar liberação transferência"), e);
        } finally {
            super.fecharCursores(rs, ptmt);
        }

        return new Resultado();

    }

    /**
     * COALESCE turns an empty company and branch into 2, so the first release there gets 3. If the
     * current maximum is 7, the result is 8.
     */
    private int getNextLibTransferencia(int cdEmp, int cdFilial) throws RetornoException {
        PreparedStatement ptmt = null;
        ResultSet rs = null;
        try {
            Connection conPrinc = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT COALESCE(MAX(CD_REQ),2) FROM EST_PROD_REQ_TRANSF_LIB WHERE CD_EMP=? AND CD_FILIAL=?");
            ptmt = conPrinc.prepareStatement(sql.toString());
            ptmt.setInt(1, cdEmp);
            ptmt.setInt(2, cdFilial);
            rs = ptmt.executeQuery();
            // An aggregate query returns one row, so the fallback of 0, which would give 1, is not
            // reached in practice.
            int proxCod = 0;
            if (rs.next()) {
                proxCod = rs.getInt(1);
            }

            proxCod = proxCod + 1;

            return proxCod;
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obeter próximo registro para liberação de transferência"), e);
        } finally {
            super.fecharCursores(rs, ptmt);
        }
    }

}
