/*
 * Inserts, deletes and looks up rows of CHQ_LANC_RC_CRED. Each row links a launch code
 * (CD_CHQ_LANC) of a company, branch and year to a debit receipt (CD_RC_DEB) and a CD_DP_LANC.
 * consultar finds the rows for a RcPgtoPdvCrCred in the database's current year and hands the
 * result set to setObjeto, which maps each row to a ChqLancRcCred. Each method wraps SQLException
 * in BaixaFaturaException.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.AbstractDao;
import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.api.entidade.ChqLancRcCred;
import br.zenrotec.api.entidade.RcPgtoPdvCrCred;
import br.zenrotec.api.util.Utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CadastraChqLancRcCred extends AbstractDao {
	
	public CadastraChqLancRcCred(Connection conexao) {
		super(conexao);
	}

	/**
	 * Writes one row from the entity's fields and returns true on success. The exception is the
	 * only way a failure is reported.
	 */
	public boolean cadastrar(ChqLancRcCred chqLanc) throws BaixaFaturaException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		StringBuffer sql = null;
		try {
			
			sql = new StringBuffer();
			sql.append("INSERT INTO CHQ_LANC_RC_CRED (CD_EMP, CD_FILIAL, ANO, CD_CHQ_LANC, CD_RC_DEB, CD_DP_LANC,CD_FILIAL_RC_DEB)");
			sql.append("VALUES (?,?,?,?,?,?,?)");
			stmt = super.conexao.prepareStatement(sql.toString());
			stmt.setInt(1, chqLanc.getCdEmp());
			stmt.setInt(2, chqLanc.getCdFilial());
			stmt.setInt(3, chqLanc.getAno());
			stmt.setInt(4, chqLanc.getCdChqLanc());
			stmt.setInt(5, chqLanc.getCdRcDeb());
			stmt.setInt(6, chqLanc.getCdDpLanc());
			stmt.setInt(7, chqLanc.getCdFilialRcDeb());
			
			stmt.execute();
			
			return true;
		} catch (SQLException e) {
			throw new BaixaFaturaException("Erro ao cadastrar lançamento de crédito [CHQ_LANC_RC_CRED]: " + Utils.getStringErroSQLException(e), e);
		} finally {
			super.fecharCursores(rs, stmt);
		}
	
	}

	/**
	 * Matches only CD_EMP, CD_FILIAL, ANO and CD_CHQ_LANC, so every row of that launch code is
	 * deleted, whatever its CD_RC_DEB or CD_DP_LANC.
	 */
	public void remover(ChqLancRcCred chqLancRcCred) throws BaixaFaturaException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		StringBuffer sql = null;
		try {
			
			sql = new StringBuffer();
			sql.append("DELETE FROM CHQ_LANC_RC_CRED ");
			sql.append("WHERE  CD_EMP = ? ");
			sql.append("AND CD_FILIAL = ? ");
			sql.append("AND ANO = ? ");
			sql.append("AND CD_CHQ_LANC = ? ");
			
			stmt = super.conexao.prepareStatement(sql.toString());
			stmt.setInt(1, chqLancRcCred.getCdEmp());
			stmt.setInt(2, chqLancRcCred.getCdFilial());
			stmt.setInt(3, chqLancRcCred.getAno());
			stmt.setInt(4, chqLancRcCred.getCdChqLanc());
			
			stmt.execute();
		} catch (SQLException e) {
			throw new BaixaFaturaException("Erro ao remover lançamento de crédito: " + Utils.getStringErroSQLException(e), e);
		} finally {
			super.fecharCursores(rs, stmt);
		}
	}
	
	public List<ChqLancRcCred> consultar(RcPgtoPdvCrCred rcPgtoPdvCrCred) throws BaixaFaturaException{
        PreparedStatement stmt = null;
        ResultSet rs = null;
        StringBuffer sql = null;
        Calendar dtCons = Calendar.getInstance();
        try {
        	// The year comes from the database date, not the local clock, so the filter follows
        	// the server's calendar.
        	dtCons.setTime(super.getDateDB());
            sql = new StringBuffer();
            sql.append("SELECT * ");
            sql.append("FROM CHQ_LANC_RC_CRED ");
            sql.append("WHERE CD_EMP = ? AND CD_FILIAL_RC_DEB = ? AND CD_RC_DEB = ? AND CD_DP_LANC = ? AND ANO = ? ");
            
            stmt = super.conexao.prepareStatement(sql.toString());
            stmt.setInt(1, rcPgtoPdvCrCred.getCdEmp());
            // The entity's CD_FILIAL is matched against the CD_FILIAL_RC_DEB column, the branch of
            // the debit receipt, not against the row's CD_FILIAL column.
            stmt.setInt(2, rcPgtoPdvCrCred.getCdFilial());
			stmt.setInt(3, rcPgtoPdvCrCred.getCdRcDeb());
			stmt.setInt(4, rcPgtoPdvCrCred.getCdDpLanc());
			// Only rows of the current year are found, so a row stored with the previous year's
			// ANO is not returned.
			stmt.setInt(5, dtCons.get(Calendar.YEAR));
            
            return this.setObjeto(stmt.executeQuery());
        } catch (SQLException e) {
            throw new BaixaFaturaException("Erro ao capturar fechamento de pagamento crédito: " + Utils.getStringErroSQLException(e), e);
        } finally {
            super.fecharCursores(rs, stmt);
        }
    }
	
	/**
	 * Reads columns by name, so the column order of SELECT * does not matter. No rows gives an
	 * empty list, never null.
	 */
	private List<ChqLancRcCred> setObjeto(ResultSet rs) throws SQLException {
		List<ChqLancRcCred> retorno = new ArrayList<ChqLancRcCred>();
		while(rs.next()){
			ChqLancRcCred chqLancRcCred = new ChqLancRcCred();
			chqLancRcCred.setAno(rs.getInt("ANO"));
			chqLancRcCred.setCdChqLanc(rs.getInt("CD_CHQ_LANC"));
			chqLancRcCred.setCdDpLanc(rs.getInt("CD_DP_LANC"));
			chqLancRcCred.setCdEmp(rs.getInt("CD_EMP"));
			chqLancRcCred.setCdFilial(rs.getInt("CD_FILIAL"));
			chqLancRcCred.setCdRcDeb(rs.getInt("CD_RC_DEB"));
			chqLancRcCred.setCdFilialRcDeb(rs.getInt("CD_FILIAL_RC_DEB"));
			
			retorno.add(chqLancRcCred);
		}
		return retorno;
	}

}
