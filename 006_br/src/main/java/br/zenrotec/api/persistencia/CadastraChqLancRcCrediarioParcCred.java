/*
 * Stores, lists and deletes rows of CHQ_LANC_RC_CREDIARIO_PARC_CRED. Each row ties a launch code
 * (CD_CHQ_LANC) of a company, branch and year to a contract CD_CTR and its credit entry
 * CD_CTR_CRED. consultar searches by contract and credit entry and maps the rows through
 * setObjeto, while remover deletes by the launch's key. Every SQLException is wrapped in
 * BaixaFaturaException with a message naming the operation.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.AbstractDao;
import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.orcamento.entidade.fatura.ChqLancRcCrediarioParcCred;
import br.zenrotec.api.util.Utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CadastraChqLancRcCrediarioParcCred extends AbstractDao {
	
	public CadastraChqLancRcCrediarioParcCred(Connection conexao) {
		super(conexao);
	}

	/**
	 * Binds the six fields in column order and returns true once the row is written.
	 */
	public boolean cadastrar(ChqLancRcCrediarioParcCred chqLanc) throws BaixaFaturaException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		StringBuffer sql = null;
		try {
			sql = new StringBuffer();
			sql.append("INSERT INTO CHQ_LANC_RC_CREDIARIO_PARC_CRED ");
			sql.append("(CD_EMP,CD_FILIAL,ANO,CD_CHQ_LANC,CD_CTR,CD_CTR_CRED) ");
			sql.append("VALUES\t(?,?,?,?,?,?)");
			
			stmt = super.conexao.prepareStatement(sql.toString());
			stmt.setInt(1, chqLanc.getCdEmp());
			stmt.setInt(2, chqLanc.getCdFilial());
			stmt.setInt(3, chqLanc.getAno());
			stmt.setInt(4, chqLanc.getCdChqLanc());
			stmt.setInt(5, chqLanc.getCdCtr());
			stmt.setInt(6, chqLanc.getCdCtrCred());
			
			stmt.execute();
			
			return true;
		} catch (SQLException e) {
			throw new BaixaFaturaException("Erro ao cadastrar lançamento de crédito de parcela de crédito: " + Utils.getStringErroSQLException(e), e);
		} finally {
			super.fecharCursores(rs, stmt);
		}
	
	}
	
	/**
	 * Filters only on CD_CTR and CD_CTR_CRED, so matching rows of any company, branch or year are
	 * all returned.
	 */
	public List<ChqLancRcCrediarioParcCred> consultar(int cdCtr, int cdCtrCred) throws BaixaFaturaException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		StringBuffer sql = null;
		try {
			sql = new StringBuffer();
			sql.append("SELECT * FROM CHQ_LANC_RC_CREDIARIO_PARC_CRED ");
			sql.append("WHERE CD_CTR = ? and CD_CTR_CRED = ? ");
			
			stmt = super.conexao.prepareStatement(sql.toString());
			stmt.setInt(1, cdCtr);
			stmt.setInt(2, cdCtrCred);
			
			return this.setObjeto(stmt.executeQuery());
		} catch (SQLException e) {
			throw new BaixaFaturaException("Erro ao consultar lançamento de crédito de parcela de crédito: " + Utils.getStringErroSQLException(e), e);
		} finally {
			super.fecharCursores(rs, stmt);
		}
	
	}
	
	/**
	 * Builds one entity per row, reading columns by name. An empty result gives an empty list.
	 */
	private List<ChqLancRcCrediarioParcCred> setObjeto(ResultSet rs) throws SQLException {
		List<ChqLancRcCrediarioParcCred> retorno = new ArrayList<ChqLancRcCrediarioParcCred>();
		while(rs.next()){
			ChqLancRcCrediarioParcCred chqLancRcCrediarioParcCred = new ChqLancRcCrediarioParcCred();
			chqLancRcCrediarioParcCred.setAno(rs.getInt("ANO"));
			chqLancRcCrediarioParcCred.setCdChqLanc(rs.getInt("CD_CHQ_LANC"));
			chqLancRcCrediarioParcCred.setCdCtr(rs.getInt("CD_CTR"));
			chqLancRcCrediarioParcCred.setCdCtrCred(rs.getInt("CD_CTR_CRED"));
			chqLancRcCrediarioParcCred.setCdEmp(rs.getInt("CD_EMP"));
			chqLancRcCrediarioParcCred.setCdFilial(rs.getInt("CD_FILIAL"));
			retorno.add(chqLancRcCrediarioParcCred);
		}
		return retorno;
	}
	
	/**
	 * The arguments come in the order company, year, launch, branch, which differs from the column
	 * order of the insert. Swapping ano and cdFilial at a call site would delete the wrong rows or
	 * none.
	 */
	public void remover(int cdEmp,int ano,int cdChqLanc,int cdFilial) throws BaixaFaturaException{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		StringBuffer sql = null;
		try {
			sql = new StringBuffer();
			sql.append("DELETE FROM CHQ_LANC_RC_CREDIARIO_PARC_CRED ");
			sql.append("WHERE  CD_EMP = ? and ANO = ? AND CD_CHQ_LANC = ? AND CD_FILIAL = ? ");
			
			stmt = super.conexao.prepareStatement(sql.toString());
			stmt.setInt(1, cdEmp);
			stmt.setInt(2, ano);
			stmt.setInt(3, cdChqLanc);
			stmt.setInt(4, cdFilial);
			stmt.execute();
		} catch (SQLException e) {
			throw new BaixaFaturaException("Erro ao remover lançamento de crédito de parcela de crédito: " + Utils.getStringErroSQLException(e), e);
		} finally {
			super.fecharCursores(rs, stmt);
		}
	}

}
