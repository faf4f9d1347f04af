/*
 * Maintains links in RC_CRED_BC_LANC between a credit entry, keyed by company, branch, debit title
 * and entry number, and bank entries identified by CD_BC_LANC. cadastrar adds one link, remover
 * deletes the links matching all five key values, and consultar lists the bank entries linked to
 * one credit entry. consultar rebuilds each link object from the caller's key plus the bank code
 * read from the row. SQL errors are rethrown as BaixaFaturaException, and cursors are closed in
 * finally.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.AbstractDao;
import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.api.entidade.RcCredBcLanc;
import br.zenrotec.api.entidade.RcPgtoPdvCrCred;
import br.zenrotec.api.util.Utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CadastraRcCredBcLanc extends AbstractDao {

    public CadastraRcCredBcLanc(Connection conexao){
        super(conexao);
    }

    /**
     * Returns true on success; a failing insert throws instead, so false is never returned.
     */
    public boolean cadastrar(RcCredBcLanc lanc) throws BaixaFaturaException {

        PreparedStatement ps = null;
        ResultSet rs = null;
        try {

            StringBuffer sql = new StringBuffer();
            sql.append("INSERT RC_CRED_BC_LANC(CD_EMP,CD_FILIAL,CD_RC_DEB,CD_DP_LANC,CD_BC_LANC)");
            sql.append("VALUES (?,?,?,?,?)");
            ps = super.conexao.prepareStatement(sql.toString());

            ps.setInt(1, lanc.getCdEmp());
            ps.setInt(2, lanc.getCdFilial());
            ps.setInt(3, lanc.getCdRcDeb());
            ps.setInt(4, lanc.getCdDpLanc());
            ps.setInt(5, lanc.getCdBcLanc());

            ps.execute();
            return true;
        }
        catch(SQLException e){
            throw new BaixaFaturaException("Erro ao cadastrar lançamento bancário de lançamento de crédito: " + Utils.getStringErroSQLException(e), e);
        }
        finally {
            super.fecharCursores(rs,ps);
        }
    }

    /**
     * Deletes by the full five-column key, so only links to that bank entry are removed; other
     * bank links of the same credit entry stay.
     */
    public void remover(RcCredBcLanc lanc) throws BaixaFaturaException {

        PreparedStatement ps = null;
        ResultSet rs = null;
        try {

            StringBuffer sql = new StringBuffer();
            sql.append("DELETE FROM RC_CRED_BC_LANC ");
            sql.append("WHERE  CD_EMP = ? ");
            sql.append("AND CD_FILIAL = ? ");
            sql.append("AND CD_RC_DEB = ? ");
            sql.append("AND CD_DP_LANC = ? ");
            sql.append("AND CD_BC_LANC = ?");
            ps = super.conexao.prepareStatement(sql.toString());
            ps.setInt(1, lanc.getCdEmp());
            ps.setInt(2, lanc.getCdFilial());
            ps.setInt(3, lanc.getCdRcDeb());
            ps.setInt(4, lanc.getCdDpLanc());
            ps.setInt(5, lanc.getCdBcLanc());

            ps.execute();
        }
        catch(SQLException e){
            throw new BaixaFaturaException("Erro ao remover lançamento bancário de lançamento de crédito: " + Utils.getStringErroSQLException(e), e);
        }
        finally {
            super.fecharCursores(rs,ps);
        }

    }

    /**
     * Selects only CD_BC_LANC and returns an empty list, not null, when the credit entry has no
     * bank links.
     */
    public List<RcCredBcLanc> consultar(RcPgtoPdvCrCred lanc) throws BaixaFaturaException {

        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            StringBuffer query = new StringBuffer();
            query.append("SELECT CD_BC_LANC ");
            query.append("  FROM RC_CRED_BC_LANC ");
            query.append(" WHERE CD_EMP = ? AND CD_FILIAL = ? AND CD_RC_DEB = ? AND CD_DP_LANC = ? ");

            stmt = this.conexao.prepareStatement(query.toString());
            stmt.setInt(1, lanc.getCdEmp());
            stmt.setInt(2, lanc.getCdFilial());
            stmt.setInt(3, lanc.getCdRcDeb());
            stmt.setInt(4, lanc.getCdDpLanc());

            rs = stmt.executeQuery();
            return this.getListRcCredBcLanc(rs, lanc);
        }
        catch(SQLException e){
            throw new BaixaFaturaException("Erro ao capturar lançamento bancário de lançamento de crédito: " + Utils.getStringErroSQLException(e), e);
        }   
        finally {
            super.fecharCursores(rs,stmt);
        }
    }


    /**
     * Reads rs to the end and builds one RcCredBcLanc per row. Company, branch, debit and entry
     * number are copied from lanc rather than read from the row, which matches because the query
     * filtered on exactly those values.
     */
    private List<RcCredBcLanc> getListRcCredBcLanc(ResultSet rs, RcPgtoPdvCrCred lanc) throws SQLException {

        List<RcCredBcLanc> list = new ArrayList<RcCredBcLanc>();

        while (rs.next()){

            RcCredBcLanc credBcLanc = new RcCredBcLanc();
            credBcLanc.setCdEmp(lanc.getCdEmp());
            credBcLanc.setCdDpLanc(lanc.getCdDpLanc());
            credBcLanc.setCdBcLanc(rs.getInt("CD_BC_LANC"));
            credBcLanc.setCdFilial(lanc.getCdFilial());
            credBcLanc.setCdRcDeb(lanc.getCdRcDeb());

            list.add(credBcLanc);
        }
        return list;
    }

}
