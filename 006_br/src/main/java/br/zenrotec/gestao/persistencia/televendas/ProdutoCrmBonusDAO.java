/*
 * Checks and records products in EST_PROD_CPL_CRM_BONUS, keyed by company, branch and product
 * code. existeProdutoCrmBonus tests whether a row exists, and addProdutoCrmBonus inserts a list of
 * entities through one prepared statement reused for each entity. Both use the main connection,
 * turn SQLException into RetornoException and close the statement in finally.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ProdutoCrmBonusEntity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public class ProdutoCrmBonusDAO extends ObjetoDAO {

	String msg = "Não foi possível {acao}";

	public ProdutoCrmBonusDAO(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * SELECT 1 fetches no data; the answer is only whether a first row exists. Returning true from
	 * inside try still runs finally, so the statement is closed either way.
	 */
	public boolean existeProdutoCrmBonus(int cdEmp, int cdFilial, long cdProd)
			throws RetornoException {
		PreparedStatement pstm = null;
		ResultSet rs = null;

		int cont = 0;

		try {
			Connection cnn = conexao.getConexaoPrincipal();

			pstm = cnn
					.prepareStatement("SELECT 1 FROM EST_PROD_CPL_CRM_BONUS WHERE CD_EMP = ? AND CD_FILIAL = ? AND CD_PROD = ? ");

			pstm.setInt(1, cdEmp);
			pstm.setInt(2, cdFilial);
			pstm.setLong(3, cdProd);

			rs = pstm.executeQuery();
			if (rs.next()) {
				return true;
			}

		} catch (SQLException e) {
			throw new RetornoException(
					"Erro ao verificar a existência do produto CRM bônus", e);
		} finally {
			super.fecharCursores(rs, pstm);
		}
		return false;
	}

	/**
	 * Inserts entities in list order; an empty list runs no insert.
	 */
	public void addProdutoCrmBonus(List<ProdutoCrmBonusEntity> listProdCrm)
			throws RetornoException {
		PreparedStatement pstm = null;
		ResultSet rs = null;

		try {
			Connection cnn = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			sql.append("INSERT INTO EST_PROD_CPL_CRM_BONUS (CD_EMP, CD_FILIAL, CD_PROD, ");
			sql.append("STS_ENVIO_CRM_BONUS, STS_PROD_CRM_BONUS) ");
			sql.append("VALUES (?, ?, ?, ?, ?);");

			pstm = cnn.prepareStatement(sql.toString());

			for (ProdutoCrmBonusEntity entity : listProdCrm) {
				// Parameters are cleared so no value from the previous entity carries into this
				// one.
				pstm.clearParameters();
				pstm.setInt(1, entity.getCdEmp());
				pstm.setInt(2, entity.getCdFilial());
				pstm.setLong(3, entity.getCodigoProduto());
				pstm.setInt(4, entity.getStatusEnvioProdCrmBonus().getCodigo());
				pstm.setInt(5, entity.getStatusProdCrmBonus());

				int linhasAfetadas = pstm.executeUpdate();
				// A zero row count stops the loop with a RetornoException naming the product, so
				// entities after it are not attempted; this is not a SQLException, so it passes
				// the catch below unchanged.
				if (linhasAfetadas == 0) {
					throw new RetornoException("Produto "
							+ entity.getCodigoProduto() + " não inserido.");
				}
			}
		} catch (SQLException e) {
			throw new RetornoException("Erro ao " + "inserir produto CRM bônus",
					e);
		} finally {
			super.fecharCursores(rs, pstm);
		}
	}

}
