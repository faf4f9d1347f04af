/*
 * Records, reads and deletes links between a payment and credit entries in table
 * RC_PGTO_PDV_RC_CREDIARIO_PARC_CRED. Each row is the triple CD_CTR_PGTO, CD_CTR, CD_CTR_CRED.
 * cadastrar batch-inserts one row per RcCrediarioParcCred under a given payment code. consultar
 * returns the rows of one payment as RcPgtoPdvRcCrediarioParcCred objects through setObjeto, and
 * remover deletes the row that matches all three keys. All of them run on the constructor's
 * connection and turn SQLException into BaixaFaturaException.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.AbstractDao;
import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.api.entidade.RcCrediarioParcCred;
import br.zenrotec.api.entidade.RcPgtoPdvRcCrediarioParcCred;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CadastraRcPgtoPdvRcCrediarioParcCred extends AbstractDao {

    public CadastraRcPgtoPdvRcCrediarioParcCred(Connection conexao) {
        super(conexao);
    }

    /**
     * Realizar o cadastro dos lançamentos de credito na tabela "RC_PGTO_PDV_RC_CREDIARIO_PARC_CRED"
     *
     * @param creditoParcList                  {@link List}<{@link RcCrediarioParcCred}>
     * @param cdCtr                            Código do Pagamento
     * @throws br.zenrotec.api.BaixaFaturaException
     * @return {@code true} após executar o lote de inserções
     */
    public boolean cadastrar(List<RcCrediarioParcCred> creditoParcList, int cdCtr) throws BaixaFaturaException {

        PreparedStatement pstmt = null;
        ResultSet res = null;

        try {

            StringBuffer sql = new StringBuffer();
            sql.append("INSERT INTO RC_PGTO_PDV_RC_CREDIARIO_PARC_CRED  ");
            sql.append("(CD_CTR_PGTO,CD_CTR,CD_CTR_CRED) ");
            sql.append("VALUES	(?,?,?)");

            pstmt = this.conexao.prepareStatement(sql.toString());

            // An empty list adds no rows, so executeBatch runs with nothing to insert and the
            // method still returns true.
            for (RcCrediarioParcCred credito : creditoParcList) {
                // The cdCtr argument fills CD_CTR_PGTO, not CD_CTR; CD_CTR comes from each credit
                // entry. For example, cdCtr 50 with entries (7,3) and (8,4) inserts the rows
                // (50,7,3) and (50,8,4).
                pstmt.setInt(1, cdCtr);
                pstmt.setInt(2, credito.getCdCtr());
                pstmt.setInt(3, credito.getCdCtrCred());

                pstmt.addBatch();
            }

            pstmt.executeBatch();

            return true;

        } catch (SQLException e) {
            throw new BaixaFaturaException("Erro ao cadastrar lançamento de crédito [RC_PGTO_PDV_RC_CREDIARIO_PARC_CRED]."
                    + br.zenrotec.api.util.Utils.getStringErroSQLException(e), e);
        } finally {
            super.fecharCursores(res, pstmt);
        }

    }

    /**
     * Fetches every link stored under one payment code, or an empty list if there are none. The
     * mapper reads only the three key columns by name, so any other columns returned by SELECT *
     * are ignored.
     */
    public List<RcPgtoPdvRcCrediarioParcCred> consultar(int codPgt) throws BaixaFaturaException {
        PreparedStatement pstmt = null;
        ResultSet res = null;

        try {

            StringBuffer sql = new StringBuffer();
            sql.append("SELECT * FROM RC_PGTO_PDV_RC_CREDIARIO_PARC_CRED ");
            sql.append("WHERE CD_CTR_PGTO = ? ");

            pstmt = this.conexao.prepareStatement(sql.toString());

            pstmt.setInt(1, codPgt);

            res = pstmt.executeQuery();

            return setObjeto(res);

        } catch (SQLException e) {
            throw new BaixaFaturaException("Erro ao capturar lançamento de crédito."
                    + br.zenrotec.api.util.Utils.getStringErroSQLException(e), e);
        } finally {
            super.fecharCursores(res, pstmt);
        }
    }

    /**
     * Deletes the link identified by all three keys together. A DELETE that matches no row
     * succeeds with nothing removed, and the result of execute is not examined.
     */
    public void remover(int cdCtrPgto,int cdCtr , int cdCtrCred) throws BaixaFaturaException {
        PreparedStatement pstmt = null;
        ResultSet res = null;

        try {

            StringBuffer sqlRemParc = new StringBuffer();
            StringBuffer sql = new StringBuffer();

            sql.append("DELETE RC_PGTO_PDV_RC_CREDIARIO_PARC_CRED ");
            sql.append(" WHERE CD_CTR_PGTO = ? AND CD_CTR = ? AND CD_CTR_CRED = ? ");
            pstmt = this.conexao.prepareStatement(sql.toString());

            pstmt.setInt(1, cdCtrPgto);
            pstmt.setInt(2, cdCtr);
            pstmt.setInt(3, cdCtrCred);

            pstmt.execute();

        } catch (SQLException e) {
            throw new BaixaFaturaException("Erro ao remover lançamento de crédito."
                    + br.zenrotec.api.util.Utils.getStringErroSQLException(e), e);
        } finally {
            super.fecharCursores(res, pstmt);
        }
    }

    /**
     * Builds one RcPgtoPdvRcCrediarioParcCred per row, and the CD_CTR column is stored through
     * setCdCrt.
     */
    private List<RcPgtoPdvRcCrediarioParcCred> setObjeto(ResultSet REs) throws SQLException {
        RcPgtoPdvRcCrediarioParcCred rcCrediarioParcCred;
        List<RcPgtoPdvRcCrediarioParcCred> listRcCrediarioParcCred = new ArrayList<>();

        while (REs.next()) {
            rcCrediarioParcCred = new RcPgtoPdvRcCrediarioParcCred();

            rcCrediarioParcCred.setCdCtrPgto(REs.getInt("CD_CTR_PGTO"));
            rcCrediarioParcCred.setCdCrt(REs.getInt("CD_CTR"));
            rcCrediarioParcCred.setCdCtrCred(REs.getInt("CD_CTR_CRED"));

            listRcCrediarioParcCred.add(rcCrediarioParcCred);
        }

        return listRcCrediarioParcCred;
    }
}
