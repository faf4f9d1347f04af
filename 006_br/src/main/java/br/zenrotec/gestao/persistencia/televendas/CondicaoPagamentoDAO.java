/*
 * Reads payment conditions from GLB_COND_PGTO, either as the list of selectable conditions or as a
 * single condition by code. Both paths map the same four columns: CD_EMP, CD_COND_PGTO,
 * DS_COND_PGTO and QT_PARC.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.televendas.CondicaoPagamento;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CondicaoPagamentoDAO extends ObjetoDAO {

	public CondicaoPagamentoDAO(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * Filters on SIT = 0 and on a code above zero, so code 0 and negative codes are never offered.
	 * The method returns an empty list when no row matches.
	 */
	public List<CondicaoPagamento> getAllCondicaoPagamento() throws RetornoException {

		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			Connection conn = this.conexao.getConexaoPrincipal();

			StringBuffer sb = new StringBuffer();

			sb.append(" SELECT * FROM GLB_COND_PGTO WHERE SIT = 0 AND CD_COND_PGTO > 0 ");

			ps = conn.prepareStatement(sb.toString());

			rs = ps.executeQuery();

			return setObjeto(rs);

		} catch (SQLException se) {
			String acao = "obter condições de pagamentos";
			throw new RetornoException("Não foi possível {acao}".replace("{acao}", acao), se);
		} finally {
			fecharCursores(rs, ps);
		}
	}

	/**
	 * Produces one object per row in the order the database returns them, since the query has no
	 * ORDER BY.
	 */
	private List<CondicaoPagamento> setObjeto(ResultSet rs) throws SQLException {
		List<CondicaoPagamento> list = new ArrayList<>();
		CondicaoPagamento condPgto;

		while (rs.next()) {
			condPgto = new CondicaoPagamento();
			condPgto.setCdEmp(rs.getInt("CD_EMP"));
			condPgto.setCdCondPgto(rs.getInt("CD_COND_PGTO"));
			condPgto.setDsCondPgto(rs.getString("DS_COND_PGTO"));
			condPgto.setQtParc(rs.getInt("QT_PARC"));
			list.add(condPgto);
		}
		return list;
	}

	/**
	 * Get <tt>CondicaoPagamento</tt> by cdCond.
	 *
	 * @param cdCond
	 *          Código da condição de pagamento
	 * @return a condição encontrada, ou null se não existir
	 * @throws RetornoException
	 */
	public CondicaoPagamento getCondicaoPagamentoByCdCond(int cdCond) throws RetornoException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		CondicaoPagamento condPgto = null;

		try {
			Connection conn = this.conexao.getConexaoPrincipal();

			StringBuffer sb = new StringBuffer();

			// This query has no SIT filter, so unlike the list it also returns conditions with
			// other SIT values.
			sb.append(" SELECT * FROM GLB_COND_PGTO WHERE CD_COND_PGTO = ? ");

			ps = conn.prepareStatement(sb.toString());
			ps.setInt(1, cdCond);

			rs = ps.executeQuery();

			// Only the first row is read; if the same code exists under several CD_EMP values,
			// whichever row the database returns first is used.
			if (rs.next()) {
				condPgto = new CondicaoPagamento();
				condPgto.setCdEmp(rs.getInt("CD_EMP"));
				condPgto.setCdCondPgto(rs.getInt("CD_COND_PGTO"));
				condPgto.setDsCondPgto(rs.getString("DS_COND_PGTO"));
				condPgto.setQtParc(rs.getInt("QT_PARC"));
			}

		} catch (SQLException se) {
			String acao = "obter condição de pagamento - CD_COND_PGTO=" + cdCond;
			throw new RetornoException("Não foi possível {acao}".replace("{acao}", acao), se);
		} finally {
			fecharCursores(rs, ps);
		}

		return condPgto;
	}
}
