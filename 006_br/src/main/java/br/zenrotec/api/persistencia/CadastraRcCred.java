/*
 * Writes and removes credit entries in RC_CRED against a debit title, calling the
 * P_ATUALIZA_SALDO_RC_DEB procedure for that title after each insert or delete. cadastrar first
 * asks nextId for the next entry number within the company, branch and debit, stores it on the
 * entity and then inserts it, so callers can read the new number from the entity afterwards.
 * Lookup helpers return the document code and paid amount of one entry, and resolve a document
 * code from a document type, falling back to the type itself for the four types declared as
 * constants.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.AbstractDao;
import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.api.entidade.RcCred;
import br.zenrotec.api.entidade.RcCrediarioFechaPgtoRcCred;
import br.zenrotec.api.util.Utils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CadastraRcCred extends AbstractDao {

    /**
     * These document type codes are the only ones getCdDoc accepts as a fallback when GLB_DOC has
     * no document of that type.
     */
    public static final int DINHEIRO = 1;
    public static final int CHEQUE = 6;
    public static final int CARTAO = 12;
    public static final int VALE_COMPRA = 7;

    public CadastraRcCred(Connection conexao){
        super(conexao);
    }

    /**
     * Returns true on success. Any SQLException from the insert or the procedure becomes
     * BaixaFaturaException, so false is never returned.
     */
    public boolean cadastrar(RcCred lanc) throws BaixaFaturaException {

        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            
            StringBuffer sql = new StringBuffer();
            sql.append("INSERT RC_CRED ");
            sql.append("(CD_EMP,CD_FILIAL,CD_RC_DEB,CD_DP_LANC,DT_PAG,VL_PGTO,VL_JUR");
            sql.append(",VL_DESC,CD_HIST,CD_USU,HIST,CD_CNT,CD_DOC,VLR_COMIS,VLR_GLOSA) ");
            sql.append("VALUES	(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");

            ps = super.conexao.prepareStatement(sql.toString());
            // The number is assigned before parameter 4 is bound, so the inserted row and the
            // entity carry the same CD_DP_LANC.
            lanc.setCdDpLanc(this.nextId(lanc));
            ps.setInt(1, lanc.getCdEmp());
            ps.setInt(2, lanc.getCdFilial());
            ps.setInt(3, lanc.getCdRcDeb());
            ps.setInt(4, lanc.getCdDpLanc());
            ps.setDate(5, super.toSqlDate(lanc.getDtPag()));
            ps.setBigDecimal(6, lanc.getVlPgto());
            ps.setBigDecimal(7, lanc.getVlJur());
            ps.setBigDecimal(8, lanc.getVlDesc());
            ps.setInt(9, lanc.getCdHist());
            ps.setInt(10, lanc.getCdUsu());
            ps.setString(11, lanc.getHist());
            ps.setInt(12, lanc.getCdCnt());
            ps.setInt(13, lanc.getCdDoc());
            ps.setBigDecimal(14, lanc.getVlrComis());
            ps.setBigDecimal(15, lanc.getVlrGlosa());

            CallableStatement calStSaldo = conexao.prepareCall("{call P_ATUALIZA_SALDO_RC_DEB(?,?,?)};");
            calStSaldo.setInt(1, lanc.getCdEmp());
            calStSaldo.setInt(2, lanc.getCdFilial());
            calStSaldo.setInt(3, lanc.getCdRcDeb());

            // The insert runs before the procedure call, so the procedure runs once the new credit
            // row exists for this debit.
            ps.execute();
            calStSaldo.execute();
            return true;
        }
        catch(SQLException e){
            throw new BaixaFaturaException("Erro ao cadastrar lançamento de crédito [RC_CRED - P_ATUALIZA_SALDO_RC_DEB]: " + Utils.getStringErroSQLException(e), e);
        }
        finally {
            super.fecharCursores(rs,ps);
        }
    }


    /**
     * Returns a two-element array {CD_DOC, VL_PGTO} for the entry matching company, branch, debit
     * and entry number, with the document code read as a double. A missing entry yields {0, 0}.
     */
    public double[] consultarTipoDocCredito(RcCrediarioFechaPgtoRcCred lanc) throws BaixaFaturaException {

        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT CD_DOC, VL_PGTO ");
            sql.append("FROM RC_CRED ");
            sql.append("WHERE CD_EMP = ? AND CD_FILIAL = ? AND CD_RC_DEB = ? AND CD_DP_LANC = ?");

            ps = super.conexao.prepareStatement(sql.toString());
            ps.setInt(1, lanc.getCdEmp());
            ps.setInt(2, lanc.getCdFilial());
            ps.setInt(3, lanc.getCdRcDeb());
            ps.setInt(4, lanc.getCdDpLanc());

            rs = ps.executeQuery();
            return rs.next() ? new double[]{rs.getDouble("CD_DOC"), rs.getDouble("VL_PGTO")} : new double[]{0,0};
        }
        catch(SQLException e){
            throw new BaixaFaturaException("Erro ao consultar tipo de documento de crédito:" + Utils.getStringErroSQLException(e), e);
        }
        finally {
            super.fecharCursores(rs,ps);
        }

    }

    /**
     * Numbers entries per debit title: the highest CD_DP_LANC for the same company, branch and
     * debit, plus one. COALESCE turns an absent maximum into 0, so the first entry gets 1;
     * existing entries 1, 2 and 5 give 6. The value comes from a separate query before the insert.
     */
    private int nextId(RcCred lanc) throws BaixaFaturaException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try{
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT COALESCE(MAX(CD_DP_LANC),0) + 1 AS CD_DP_LANC ");
            sql.append(" FROM RC_CRED ");
            sql.append(" WHERE CD_EMP = ? AND CD_FILIAL = ? AND CD_RC_DEB = ?");

            ps = super.conexao.prepareStatement(sql.toString());
            ps.setInt(1, lanc.getCdEmp());
            ps.setInt(2, lanc.getCdFilial());
            ps.setInt(3, lanc.getCdRcDeb());

            rs = ps.executeQuery();

            return rs.next() ? rs.getInt("CD_DP_LANC") : 0;
        }
        catch(SQLException e){
            throw new BaixaFaturaException("Erro ao consultar lançamento de crédito de parcela de crédito", e);
        }
        finally {
            super.fecharCursores(rs,ps);
        }

    }

    /**
     * Deletes the entry matching all four key values, then calls the same balance procedure that
     * cadastrar uses. A key that matches no row still runs the procedure.
     */
    public void remover(int cdEmp, int cdFilial, int cdRcDeb, int cdDpLanc) throws BaixaFaturaException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try{

            StringBuffer sql = new StringBuffer();

            sql.append("DELETE FROM RC_CRED ");
            sql.append("WHERE  CD_EMP = ? ");
            sql.append("AND CD_FILIAL = ? ");
            sql.append("AND CD_RC_DEB = ? ");
            sql.append("AND CD_DP_LANC = ? ; ");

            ps = super.conexao.prepareStatement(sql.toString());
            ps.setInt(1, cdEmp);
            ps.setInt(2, cdFilial);
            ps.setInt(3, cdRcDeb);
            ps.setInt(4, cdDpLanc);

            PreparedStatement calStSaldo = conexao.prepareCall("{call P_ATUALIZA_SALDO_RC_DEB(?,?,?)};");
            calStSaldo.setInt(1, cdEmp);
            calStSaldo.setInt(2, cdFilial);
            calStSaldo.setInt(3, cdRcDeb);

            ps.execute();
            calStSaldo.execute();
        }
        catch(SQLException e){
            throw new BaixaFaturaException("Erro ao remover lançamento de crédito", e);
        }
        finally {
            super.fecharCursores(rs,ps);
        }
    }

    /**
     * Resolves a document code for a document type: the smallest CD_DOC registered in GLB_DOC for
     * tpDoc, when it is above zero. ISNULL turns the no-document case into 0, which falls through
     * to the switch.
     */
    public int getCdDoc(int tpDoc) throws BaixaFaturaException {

        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT ISNULL(MIN(CD_DOC),0) AS CD_DOC FROM GLB_DOC WHERE TP_DOC = ? ");

            ps = super.conexao.prepareStatement(sql.toString());
            ps.setInt(1, tpDoc);

            rs = ps.executeQuery();
            if(rs.next()) {

                int cdDoc = rs.getInt("CD_DOC");

                if (cdDoc > 0) {
                    return cdDoc;
                } 
            }

            // Tipos conhecidos sem documento cadastrado retornam o próprio tipo
            String descricao = "";
            // Example: tpDoc 6 with no GLB_DOC row reaches the CHEQUE case, and 6 itself is
            // returned after the finally block. tpDoc 3 with no row reaches default and throws.
            switch (tpDoc) {
                case CHEQUE:
                    descricao = "CHEQUE";
                    break;
                case DINHEIRO: {
                    descricao = "DINHEIRO";
                    break;
                }
                case VALE_COMPRA: {
                    descricao = "VALE COMPRA";
                    break;
                }
                case CARTAO: {
                    descricao = "CARTAO";
                    break;
                }
                default:
                    throw new BaixaFaturaException("Documento para tipo " + descricao + " não cadastrado");

            }
        }
        catch (SQLException e){
            throw new BaixaFaturaException("Erro ao capturar código documento lançamento de crédito", e);
        }   
        finally {
            super.fecharCursores(rs,ps);
        }
        // Reached only from the four known-type cases, since a positive code returns earlier and
        // unknown types throw.
        return tpDoc;
    }
}
