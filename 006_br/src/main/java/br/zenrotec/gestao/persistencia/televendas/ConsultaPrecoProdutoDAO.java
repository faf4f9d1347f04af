/*
 * Looks up the table price of one product in one branch. getPrecoProduto binds the product and
 * branch codes to the query on est_prod_preco, and setObjetoCosulta turns at most the first row
 * into a ConsultaPrecoProduto.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ConsultaPrecoProduto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ConsultaPrecoProdutoDAO extends ObjetoDAO {

	public ConsultaPrecoProdutoDAO(IConexao IConexao) throws RetornoException {
		super(IConexao);
	}

	/**
	 * Returns null when no row matches; if more than one row matches, the rows after the first are
	 * ignored.
	 */
	private static ConsultaPrecoProduto setObjetoCosulta(ResultSet rs) throws SQLException {
		ConsultaPrecoProduto consultaPreco = null;
		if (rs.next()) {
			consultaPreco = new ConsultaPrecoProduto();
			consultaPreco.setVlr_tabela(rs.getDouble("vlr_tabela"));
			consultaPreco.setCod_produto(rs.getInt("CD_PROD")); 

		}
		return consultaPreco;
	}

	/**
	 * A null result means the product has no price row for that branch, so callers must check for
	 * null.
	 */
	public ConsultaPrecoProduto getPrecoProduto(int prod, int filial) throws RetornoException {
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		try {
			Connection conn = super.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();

			sql.append("select vlr_tabela, CD_PROD ");
			sql.append("from est_prod_preco epc ");
			sql.append("where CD_PROD = ? and CD_FILIAL = ?;");

			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setInt(1, prod);
			pstmt.setInt(2, filial);
			rs = pstmt.executeQuery();

			return setObjetoCosulta(rs);

		} catch (SQLException se) {
			// SQL errors reach callers only as a RetornoException holding the original exception.
			throw new RetornoException("Não foi possível {acao}".replace("{acao}", "obter informações"), se);
		} finally {
			super.fecharCursores(rs, pstmt);
		}
	}

}
