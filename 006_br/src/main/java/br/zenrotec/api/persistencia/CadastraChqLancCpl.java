/*
 * Writes cheque entries into CHQ_LANC_CPL and, for each one, a matching row in
 * CHQ_LANC_CPL_RC_CARTAO_PROPRIO that ties it to a branch, client and user. It also deletes
 * cheques given as a comma-separated code list. cadastrar calls nextId for each cheque to assign
 * CD_CHQ as one more than the company's current maximum, so the inserts run one at a time on the
 * same connection and each new maximum is seen by the next call. remover turns its code string
 * into ints through codigosCheque and binds them into an IN list. Every SQLException is wrapped in
 * BaixaFaturaException.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.AbstractDao;
import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.api.entidade.ChqLancCpl;
import br.zenrotec.api.util.Utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public class CadastraChqLancCpl extends AbstractDao {
	
	
	public CadastraChqLancCpl(Connection conexao) {
		super(conexao);
	}

	/**
	 * Returns true once every cheque is written, and an empty list writes nothing and still
	 * returns true. The cheque objects are changed in place: each one gets its new CD_CHQ, so the
	 * caller can read the codes afterwards.
	 */
	public boolean cadastrar(List<ChqLancCpl> chqLancCpls, int cdFilial, int cdCli, int cdUsu) throws BaixaFaturaException {
		PreparedStatement stmt = null, stmtRCCartaoProprio = null;
		ResultSet rs = null;
		StringBuffer sql = null, sqlRCCartaoProprio = null;
		try {
			
			sql = new StringBuffer();
			sql.append(" INSERT INTO CHQ_LANC_CPL ");
			sql.append(" (CD_EMP, CD_CHQ, NR_CHQ, SR_CHQ, ANO_CHQ, CD_BC_CHQ, AG_CHQ ");
			sql.append(", NR_CNT_CHQ, VLR_CHQ, DT_VENCTO, DT_EMI, CD_EMI, STS_CHQ ");
			sql.append(", DT_CPS, CD_CNT, CMC7, CONF_DEP, CONF_CUST)");
			sql.append(" VALUES\t(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ");
			
			
			sqlRCCartaoProprio = new StringBuffer();
			sqlRCCartaoProprio.append(" INSERT INTO CHQ_LANC_CPL_RC_CARTAO_PROPRIO ");
			sqlRCCartaoProprio.append(" (CD_EMP, CD_CHQ, CD_FILIAL, CD_CLI, CD_USU, DT_CAD) ");
			sqlRCCartaoProprio.append("VALUES(?, ?, ?, ?, ?, GETDATE())");
			
			stmt = super.conexao.prepareStatement(sql.toString());
			// Both statements are prepared once and rebound for each cheque in the loop.
			stmtRCCartaoProprio = super.conexao.prepareStatement(sqlRCCartaoProprio.toString());
			
			for (ChqLancCpl c : chqLancCpls) {
				
				// The code has to be taken before binding, because parameter 2 here and in the
				// second insert both use it.
				c.setCdChq(this.nextId(c.getCdEmp()));
				
				stmt.setInt(1, c.getCdEmp());
				stmt.setInt(2, c.getCdChq());
				stmt.setString(3, c.getNrChq());
				stmt.setString(4, c.getSrChq());
				stmt.setInt(5, c.getAnoChq());
				stmt.setString(6, c.getCdBcChq());
				stmt.setString(7, c.getAgChq());
				stmt.setString(8, c.getNrCntChq());
				stmt.setBigDecimal(9, c.getVlrChq());
				stmt.setDate(10, super.toSqlDate(c.getDtVencto()));
				stmt.setDate(11, super.toSqlDate(c.getDtEmi()));
				stmt.setInt(12, c.getCdEmi());
				stmt.setInt(13, c.getStsChq());
				stmt.setDate(14, super.toSqlDate(c.getDtCps()));
				stmt.setInt(15, c.getCdCnt());
				stmt.setString(16, c.getCmc7());
				stmt.setInt(17, c.getConfDep());
				stmt.setInt(18, c.getConfCust());
				
				// Executed at once rather than batched: the next cheque's nextId reads
				// MAX(CD_CHQ), and that maximum only counts this row once it is inserted.
				stmt.execute();
				
				stmtRCCartaoProprio.setInt(1, c.getCdEmp());
				stmtRCCartaoProprio.setInt(2, c.getCdChq());
				// Branch, client and user come from the arguments, so every cheque of one call
				// shares them. DT_CAD is set from the database clock by GETDATE().
				stmtRCCartaoProprio.setInt(3, cdFilial);
				stmtRCCartaoProprio.setInt(4, cdCli);
				stmtRCCartaoProprio.setInt(5, cdUsu);
				
				stmtRCCartaoProprio.execute();
			}
			
			return true;
		} catch (SQLException e) {
			throw new BaixaFaturaException("Erro ao cadastrar lançamento de crédito [CHQ_LANC_CPL]: " + Utils.getStringErroSQLException(e), e);
		} finally {
			super.fecharCursores(rs, stmt);
			super.fecharCursores(null, stmtRCCartaoProprio);
		}
	
	}
	
	/**
	 * Reads MAX(CD_CHQ) + 1 for the company. COALESCE makes the first code 1 when the company has
	 * no cheques, and existing codes 5 and 41 give 42. It returns 0 only if the query yields no
	 * row.
	 */
	private int nextId(int cdEmp) throws BaixaFaturaException{
        PreparedStatement stmt = null;
        ResultSet rs = null;
        StringBuffer sql = null;
        int retorno = 0;
        try {
            sql = new StringBuffer();
            sql.append("SELECT COALESCE(MAX(CD_CHQ),0) + 1 AS CD_CHQ ");
            sql.append("FROM CHQ_LANC_CPL ");
            sql.append("WHERE CD_EMP = ? ");
            
            stmt = super.conexao.prepareStatement(sql.toString());
            stmt.setInt(1, cdEmp);
            rs = stmt.executeQuery();
            if(rs.next()){
                retorno = rs.getInt("CD_CHQ");
            }
        } catch (SQLException e) {
            throw new BaixaFaturaException("Erro ao capturar código de cheque: " + Utils.getStringErroSQLException(e), e);
        } finally {
            super.fecharCursores(rs, stmt);
        }
        return retorno;
    }
	
	/**
	 * Deletes only rows of the given company whose code appears in cdChqs. A malformed code fails
	 * while parsing, before any SQL is prepared.
	 */
	public void remover(int cdEmp, String cdChqs) throws BaixaFaturaException{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		StringBuffer sql = null;
		try {
			sql = new StringBuffer();
			int[] codigos = codigosCheque(cdChqs);
			sql.append("DELETE FROM CHQ_LANC_CPL ");
			sql.append("WHERE  CD_EMP = ? ");
			sql.append("AND CD_CHQ IN( ");
			// For "3, 7" this builds "CD_CHQ IN( ?, ? )".
			for (int i = 0; i < codigos.length; i++) {
				sql.append(i > 0 ? ", ?" : "?");
			}
			sql.append(" )");
			
			stmt = super.conexao.prepareStatement(sql.toString());
			stmt.setInt(1, cdEmp);
			for (int i = 0; i < codigos.length; i++) {
				// The offset is 2 because index 1 holds CD_EMP, so code 3 goes to parameter 2 and
				// code 7 to parameter 3.
				stmt.setInt(i + 2, codigos[i]);
			}

			stmt.execute();
		} catch (SQLException e) {
			throw new BaixaFaturaException("Erro ao remover cheques lançados do lançamento de crédito: " + Utils.getStringErroSQLException(e), e);
		} finally {
			super.fecharCursores(rs, stmt);
		}
	}
	
	/**
	 * Splits on commas and trims each part, so " 3 ,7" gives {3, 7}. An empty part, as in "3,,7",
	 * fails Integer.parseInt and is rethrown as SQLException, so remover wraps it the same way as
	 * a database error.
	 */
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
