/*
 * Records links between an invoice's cheques and the card payment in
 * CHQ_LANC_CPL_RC_CARTAO_PROPRIO, and deletes them by a comma-separated code list. cadastrar
 * batches one row per cheque. remover builds an IN list from codes parsed by codigosCheque. Both
 * wrap any SQLException in BaixaFaturaException.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.AbstractDao;
import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.api.entidade.ChqLancCpl;
import br.zenrotec.api.entidade.Fatura;
import br.zenrotec.api.util.Utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CadastraChqLancCplRcCartaoProprio extends AbstractDao {
	
	
	public CadastraChqLancCplRcCartaoProprio(Connection conexao) {
		super(conexao);
	}

	/**
	 * Each cheque's CD_CHQ must already be assigned, as CadastraChqLancCpl.cadastrar does. The
	 * user and DT_CAD come from the first RcCred entry for every row, so that list needs at least
	 * one entry whenever there are cheques. DT_CAD here is the payment date, not the database
	 * clock used by CadastraChqLancCpl.
	 */
	public boolean cadastrar(Fatura fatura) throws BaixaFaturaException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		StringBuffer sql = null;
		try {
			sql = new StringBuffer();
			sql.append("INSERT INTO CHQ_LANC_CPL_RC_CARTAO_PROPRIO ");
			sql.append("(CD_EMP, CD_CHQ, CD_FILIAL, CD_CLI, CD_USU, DT_CAD) ");
			sql.append("VALUES\t(?, ?, ?, ?, ?, ?)");
			
			stmt = super.conexao.prepareStatement(sql.toString());
			
			for (ChqLancCpl c : fatura.getChqLancCpls()) {
				stmt.setInt(1, fatura.getCdEmp());
				stmt.setInt(2, c.getCdChq());
				stmt.setInt(3, fatura.getCdFilial());
				stmt.setInt(4, 0); //TODO - Pensar melhor
				stmt.setInt(5, fatura.getRcCreds().get(0).getCdUsu());
				stmt.setDate(6, super.toSqlDate(fatura.getRcCreds().get(0).getDtPag()));
				stmt.addBatch();
			}
			// All rows go to the database in one batch. With no cheques the batch is empty and the
			// method still returns true.
			stmt.executeBatch();	
			
			return true;
		} catch (SQLException e) {
			throw new BaixaFaturaException("Erro ao cadastrar lançamento de crédito cartão próprio: " + Utils.getStringErroSQLException(e), e);
		} finally {
			super.fecharCursores(rs, stmt);
		}
	
	}
	
	public void remover(int cdEmp, String cdChqs) throws BaixaFaturaException{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		StringBuffer sql = null,sqlAux = new StringBuffer();
		try {

			sql = new StringBuffer();
			// A malformed code fails here, before the statement is prepared.
			int[] codigos = codigosCheque(cdChqs);
			sql.append("DELETE FROM CHQ_LANC_CPL_RC_CARTAO_PROPRIO ");
			sql.append("WHERE  CD_EMP = ? ");
			sql.append("AND CD_CHQ IN( ");
			for (int i = 0; i < codigos.length; i++) {
				sql.append(i > 0 ? ", ?" : "?");
			}
			sql.append(" )");
			stmt = super.conexao.prepareStatement(sql.toString());
			stmt.setInt(1, cdEmp);
			for (int i = 0; i < codigos.length; i++) {
				// Parameter 1 is CD_EMP, so the i-th code binds at i + 2.
				stmt.setInt(i + 2, codigos[i]);
			}
			
			stmt.execute();
		} catch (SQLException e) {
			throw new BaixaFaturaException("Erro ao remover lançamento de crédito cartão próprio: " + Utils.getStringErroSQLException(e), e);
		} finally {
			super.fecharCursores(rs, stmt);
		}
	}
	
	private static int[] codigosCheque(String cdChqs) throws SQLException {
		String[] partes = cdChqs.split(",");
		int[] codigos = new int[partes.length];
		for (int i = 0; i < partes.length; i++) {
			try {
				codigos[i] = Integer.parseInt(partes[i].trim());
			} catch (NumberFormatException e) {
				throw new SQLException("Código de cheque inválido: " + partes[i], e);
			}
		}
		return codigos;
	}

}
