/*
 * Resolves the code CD_EMI of a cheque issuer by company and CGC_CPF, creating the issuer when
 * none exists. consultar is the only public entry point. On a hit it returns the stored CD_EMI;
 * otherwise it calls cadastrar, which gets MAX(CD_EMI)+1 for the company from nextId, stores it in
 * the ChqEmi and inserts the row.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.AbstractDao;
import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.api.entidade.ChqEmi;
import br.zenrotec.api.util.Utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CadastraChqEmi extends AbstractDao {

	public CadastraChqEmi(Connection conexao) {
		super(conexao);
	}

	private int cadastrar(ChqEmi emi) throws BaixaFaturaException {
		PreparedStatement stmt = null;
		ResultSet result = null;

		try {
			StringBuffer query = new StringBuffer();

			query.append("INSERT CHQ_EMI ");
			query.append("(CD_EMP,CD_FILIAL,CD_EMI,CGC_CPF,NM_EMI, DT_CAD) ");
			// DT_CAD is filled by the database's GETDATE() at insert time, so no date is read from
			// the object.
			query.append("VALUES\t(?,?,?,?,?,GETDATE())");

			emi.setCdEmi(nextId(emi));

			stmt = this.conexao.prepareStatement(query.toString());

			stmt.setInt(1, emi.getCdEmp());
			stmt.setInt(2, emi.getCdFilial());
			stmt.setInt(3, emi.getCdEmi());
			stmt.setString(4, emi.getCgcCpf());
			stmt.setString(5, emi.getNmEmi());

			stmt.execute();
		}
		catch (SQLException e) {
			throw new BaixaFaturaException(
					"Erro ao gravar dados na tabela CHQ_EMI: "+Utils.getStringErroSQLException(e), e);
		}
		finally {
			fecharCursores(result, stmt);
		}
		return emi.getCdEmi();

	}

	public int consultar(ChqEmi chqEmi) throws BaixaFaturaException {
		PreparedStatement stmt = null;

		ResultSet result = null;
		try {
			StringBuffer query = new StringBuffer();

			query.append("SELECT CD_EMI ");
			query.append("FROM CHQ_EMI ");
			// CD_FILIAL is not part of the lookup, so an issuer found here may have been stored
			// under a different CD_FILIAL than the one in chqEmi.
			query.append("WHERE CD_EMP = ? AND CGC_CPF = ? ");

			stmt = this.conexao.prepareStatement(query.toString());

			stmt.setInt(1, chqEmi.getCdEmp());
			stmt.setString(2, chqEmi.getCgcCpf());

			result = stmt.executeQuery();

			// The insert runs while this query's statement and result set are still open; they
			// reach fecharCursores only after cadastrar returns.
			return result.next()? result.getInt("CD_EMI"): this.cadastrar(chqEmi);

		}
		catch (SQLException e) {
			throw new BaixaFaturaException(
					"Erro ao capturar dados na tabela CHQ_EMI: "+Utils.getStringErroSQLException(e), e);
		}
		finally {
			fecharCursores(result, stmt);
		}
	}

	private int nextId(ChqEmi emi) throws BaixaFaturaException {
		PreparedStatement stmt = null;
		ResultSet result = null;

		try {
			StringBuffer query = new StringBuffer();

			// An aggregate without GROUP BY gives one row even for a company with no issuers, so
			// COALESCE turns the null MAX into 0 and the first code is 1; with codes 1, 2 and 5
			// present, the next is 6.
			query.append("SELECT COALESCE(MAX(CD_EMI),0) + 1 AS CD_EMI ");
			query.append("FROM CHQ_EMI ");
			query.append("WHERE CD_EMP = ?");

			stmt = this.conexao.prepareStatement(query.toString());

			stmt.setInt(1, emi.getCdEmp());

			result = stmt.executeQuery();

			return result.next() ? result.getInt("CD_EMI"): 0;
		}
		catch (SQLException e) {
			throw new BaixaFaturaException(
					"Erro ao capturar próximo ID na tabela CHQ_EMI: "+Utils.getStringErroSQLException(e), e);
		}
		finally {
			fecharCursores(result, stmt);
		}
	}

}
