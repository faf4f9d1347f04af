/*
 * Finds the product code for a barcode in a given branch. getProdutoByCodBarra joins the product,
 * its per-branch data and its barcodes, binds the barcode and branch, and setObjetoConsulta builds
 * the result from the first row.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ConsultaProdutoByCodBarra;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ConsultaProdutoByCodBarraDAO extends ObjetoDAO {

	public ConsultaProdutoByCodBarraDAO(IConexao IConexao) throws RetornoException {
		super(IConexao);
	}

	/**
	 * Only CD_PROD is copied, although the query also returns the description, branch, stock and
	 * barcode; with no row the method returns null.
	 */
	private static ConsultaProdutoByCodBarra setObjetoConsulta(ResultSet rs) throws SQLException {

		ConsultaProdutoByCodBarra dadosProduto = null;

		if (rs.next()) {
			dadosProduto = new ConsultaProdutoByCodBarra();
			dadosProduto.setCdProd(rs.getInt("CD_PROD"));

		}

		return dadosProduto;

	}

	public ConsultaProdutoByCodBarra getProdutoByCodBarra(String codBarra, int cdFilial) throws RetornoException {

		ResultSet rs = null;
		PreparedStatement pstmt = null;
		try {
			Connection conn = super.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();

			// Both joins are inner joins, so a product shows up only if it has a barcode row with
			// this code and an EST_PROD_CPL row for the branch.
			sql.append("SELECT EP.CD_PROD, EP.DS_PROD, EPC.CD_FILIAL, EPC.QT_EST, EPBC.CD_BARRA ");
			sql.append("FROM EST_PROD EP ");
			sql.append("INNER JOIN EST_PROD_CPL EPC ");
			sql.append("ON EPC.CD_PROD = EP.CD_PROD ");
			sql.append("INNER join EST_PROD_CD_BARRA EPBC ");
			sql.append("ON EPBC.CD_PROD = EP.CD_PROD ");
			sql.append("WHERE EPBC.CD_BARRA = ? and EPC.CD_FILIAL = ?;");

			pstmt = conn.prepareStatement(sql.toString());

			// The barcode is bound as text, so any leading zeros in it are kept.
			pstmt.setString(1, codBarra);
			pstmt.setInt(2, cdFilial);

			rs = pstmt.executeQuery();
			return setObjetoConsulta(rs);
		} catch (SQLException se) {
			throw new RetornoException("Não foi possível {acao}".replace("{acao}", "obter informações"), se);
		} finally {
			super.fecharCursores(rs, pstmt);
		}
	}
}
