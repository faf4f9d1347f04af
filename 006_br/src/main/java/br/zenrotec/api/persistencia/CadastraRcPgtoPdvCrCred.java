/*
 * Writes, reads and deletes rows of RC_PGTO_PDV_RC_CRED that tie a payment key (CD_CTR_PGTO) to
 * individual RC_CRED entries, each identified by CD_EMP, CD_FILIAL, CD_RC_DEB and CD_DP_LANC. The
 * payment key comes from the caller, for example the one CadastraRcPgtoPdv.cadastrar stores into
 * its entity. Each public method uses the inherited connection, wraps SQLException in
 * BaixaFaturaException and passes its statement to fecharCursores.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.AbstractDao;
import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.api.entidade.RcCred;
import br.zenrotec.api.entidade.RcPgtoPdvCrCred;
import br.zenrotec.api.util.Utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CadastraRcPgtoPdvCrCred extends AbstractDao {
	public CadastraRcPgtoPdvCrCred(Connection conexao) {
		super(conexao);
	}

	/**
	 * Queues one insert per RcCred, all under the same codPagto, and sends them as a single JDBC
	 * batch; for three credits, three rows are added with identical CD_CTR_PGTO. It returns true
	 * on success and throws on any SQL failure.
	 */
	public boolean cadastrar(List<RcCred> credenciros, int codPagto) throws BaixaFaturaException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("INSERT INTO RC_PGTO_PDV_RC_CRED ");
			sql.append("(CD_CTR_PGTO,CD_EMP,CD_FILIAL,CD_RC_DEB,CD_DP_LANC) ");
			sql.append("VALUES	(?,?,?,?,?)");
			
			ps = conexao.prepareStatement(sql.toString());
			for (RcCred rcCred : credenciros) {
				ps.setInt(1, codPagto);
				ps.setInt(2, rcCred.getCdEmp());
				ps.setInt(3, rcCred.getCdFilial());				
				ps.setInt(4, rcCred.getCdRcDeb());
				ps.setInt(5, rcCred.getCdDpLanc());
				ps.addBatch();
			}
			ps.executeBatch();
			return true;
		} catch (SQLException e) {
			throw new BaixaFaturaException("Erro ao cadastrar lançamento de crédito [RC_PGTO_PDV_RC_CRED]." + Utils.getStringErroSQLException(e), e);
		} finally {
			super.fecharCursores(rs, ps);
		}
	}

	/**
	 * Returns every link row for the payment, mapped by getObjet, or an empty list when there are
	 * none.
	 */
	public List<RcPgtoPdvCrCred> consultar(int cdCtrPgto) throws BaixaFaturaException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT * FROM RC_PGTO_PDV_RC_CRED ");
			sql.append("WHERE CD_CTR_PGTO = ? ");
			
			ps = conexao.prepareStatement(sql.toString());
			ps.setInt(1, cdCtrPgto);
			return getObjet(ps.executeQuery());
		} catch (SQLException e) {
			throw new BaixaFaturaException("Erro ao capturar lançamento de crédito." + Utils.getStringErroSQLException(e), e);
		} finally {
			super.fecharCursores(rs, ps);
		}
	}

	/**
	 * Deletes the one link row whose five key columns all match pdvCrCred; when no row matches,
	 * nothing is deleted and no error is raised.
	 */
	public void remover(RcPgtoPdvCrCred pdvCrCred) throws BaixaFaturaException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			StringBuffer sql = new StringBuffer();
			sql.append(" DELETE RC_PGTO_PDV_RC_CRED ");
			sql.append(" WHERE CD_CTR_PGTO = ? AND CD_EMP = ? AND CD_FILIAL = ? AND CD_RC_DEB = ? AND CD_DP_LANC = ?");
			
			ps = conexao.prepareStatement(sql.toString());
			ps.setInt(1, pdvCrCred.getCdCtrPgto());
			ps.setInt(2, pdvCrCred.getCdEmp());
			ps.setInt(3, pdvCrCred.getCdFilial());
			ps.setInt(4, pdvCrCred.getCdRcDeb());
			ps.setInt(5, pdvCrCred.getCdDpLanc());
			ps.execute();
		} catch (SQLException e) {
			throw new BaixaFaturaException("Erro ao remover lançamento de crédito." + Utils.getStringErroSQLException(e), e);
		} finally {
			super.fecharCursores(rs, ps);
		}
	}

	/**
	 * Copies the five key columns of each row into a new RcPgtoPdvCrCred, keeping result-set
	 * order.
	 */
	private List<RcPgtoPdvCrCred> getObjet(ResultSet rs) throws SQLException {
		List<RcPgtoPdvCrCred> crCreds = new ArrayList<RcPgtoPdvCrCred>();
		while (rs.next()) {
			RcPgtoPdvCrCred rcPgtoPdvCrCred = new RcPgtoPdvCrCred();
			rcPgtoPdvCrCred.setCdCtrPgto(rs.getInt("CD_CTR_PGTO"));
			rcPgtoPdvCrCred.setCdEmp(rs.getInt("CD_EMP"));
			rcPgtoPdvCrCred.setCdFilial(rs.getInt("CD_FILIAL"));
			rcPgtoPdvCrCred.setCdRcDeb(rs.getInt("CD_RC_DEB"));
			rcPgtoPdvCrCred.setCdDpLanc(rs.getInt("CD_DP_LANC"));
			crCreds.add(rcPgtoPdvCrCred);
		}
		return crCreds;
	}
}
