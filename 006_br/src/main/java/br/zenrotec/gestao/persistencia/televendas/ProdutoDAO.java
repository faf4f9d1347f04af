/*
 * Looks up products with their barcodes in EST_PROD joined to EST_PROD_CD_BARRA, either by a list
 * of EAN codes or by a list of product codes. It also reads quantity discounts for a product
 * family from a database function. Both list lookups build an IN clause, run it on the main
 * connection and share getListaProduto to map rows. Every method turns SQLException into
 * RetornoException and closes its statement in finally.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.core.util.StringUtils;
import br.zenrotec.entidades.Produto;
import br.zenrotec.entidades.RetornoProdutoQtdeFamilia;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ProdutoDAO extends ObjetoDAO {

	public ProdutoDAO(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * Although the join is LEFT, the WHERE on EPCB.CD_BARRA keeps only products with a matching
	 * barcode, and a product is returned once per matching EAN.
	 */
	public List<Produto> getListaProdutoPorListaEan(int cdEmp,
			List<String> listaEan) throws RetornoException {
		PreparedStatement pstm = null;
		ResultSet rs = null;

		// one bind marker per EAN
		int totalEan = listaEan == null ? 0 : listaEan.size();
		// For three EANs this builds "?,?,?", and the loop after prepareStatement binds them to
		// parameters 1 to 3 in list order.
		StringBuilder marcadoresEan = new StringBuilder();
		for (int indice = 0; indice < totalEan; indice++) {
			marcadoresEan.append(indice == 0 ? "?" : ",?");
		}

		try {
			Connection cnn = conexao.getConexaoPrincipal();

			StringBuilder consulta = new StringBuilder();
			consulta.append("SELECT EP.CD_EMP     AS CD_EMP, ");
			consulta.append("       EP.CD_FILIAL AS CD_FILIAL, ");
			consulta.append("       EP.CD_PROD    AS CD_PROD, ");
			consulta.append("       EP.DS_PROD    AS DS_PROD, ");
			consulta.append("       EPCB.CD_BARRA AS CD_BARRA ");
			consulta.append("  FROM EST_PROD EP ");
			consulta.append("       LEFT JOIN EST_PROD_CD_BARRA EPCB ");
			consulta.append("              ON EPCB.CD_PROD = EP.CD_PROD ");
			consulta.append(" WHERE EPCB.CD_BARRA IN (")
					.append(marcadoresEan).append(") ");

			pstm = cnn.prepareStatement(consulta.toString());
			for (int indice = 0; indice < totalEan; indice++) {
				pstm.setString(indice + 1, listaEan.get(indice));
			}

			rs = pstm.executeQuery();

			return getListaProduto(rs);

		} catch (SQLException e) {
			throw new RetornoException("Não foi possível {acao}".replace(
					"{acao}", "consultar lista de Produtos por código EAN"), e);
		} finally {
			super.fecharCursores(rs, pstm);
		}
	}

	/**
	 * The codes are written into the SQL text as the string StringUtils.join makes with a ","
	 * separator, so no parameters are bound; for [5, 7] the clause reads IN (5,7). Because of the
	 * LEFT JOIN, a product without barcodes still comes back with a null EAN, and one with two
	 * barcodes comes back twice.
	 */
	public List<Produto> getListaProdutoPorListaCdProd(int cdEmp,
			List<Integer> listaCdProd) throws RetornoException {
		PreparedStatement pstm = null;
		ResultSet rs = null;

		String listaCdProdFormatada = StringUtils.join(
				listaCdProd.toArray(), ",");

		try {
			Connection cnn = conexao.getConexaoPrincipal();

			StringBuilder consulta = new StringBuilder();
			consulta.append("SELECT EP.CD_EMP     AS CD_EMP, ");
			consulta.append("       EP.CD_FILIAL AS CD_FILIAL, ");
			consulta.append("       EP.CD_PROD    AS CD_PROD, ");
			consulta.append("       EP.DS_PROD    AS DS_PROD, ");
			consulta.append("       EPCB.CD_BARRA AS CD_BARRA ");
			consulta.append("  FROM EST_PROD EP ");
			consulta.append("       LEFT JOIN EST_PROD_CD_BARRA EPCB ");
			consulta.append("              ON EPCB.CD_PROD = EP.CD_PROD ");
			consulta.append(" WHERE EP.CD_PROD IN (")
					.append(listaCdProdFormatada).append(") ");

			pstm = cnn.prepareStatement(consulta.toString());

			rs = pstm.executeQuery();

			return getListaProduto(rs);

		} catch (SQLException e) {
			throw new RetornoException(
					"Não foi possível {acao}".replace(
							"{acao}",
							"consultar lista de Produtos por código do produto"),
					e);
		} finally {
			super.fecharCursores(rs, pstm);
		}
	}

	/**
	 * Maps every row to a Produto with company, branch, code, description and the barcode as
	 * cdEan; an empty result gives an empty list.
	 */
	private List<Produto> getListaProduto(ResultSet rs) throws SQLException {
		List<Produto> listaProduto = new ArrayList<Produto>();

		while (rs.next()) {
			Produto produto = new Produto();
			produto.setCdEmp(rs.getInt("CD_EMP"));
			produto.setCdFilial(rs.getInt("CD_FILIAL"));
			produto.setCdProd(rs.getInt("CD_PROD"));
			produto.setDsProd(rs.getString("DS_PROD"));
			produto.setCdEan(rs.getString("CD_BARRA"));

			listaProduto.add(produto);
		}

		return listaProduto;
	}


	/**
	 * Calls ufd_est_prod_tbl_desc_qtde_familia with the five arguments in order and maps only its
	 * first row, or returns null when it yields none. cdFamilia and qtde are copied from the
	 * arguments, not read from the result.
	 */
	public RetornoProdutoQtdeFamilia getDescontoQtdeFamilia(int cdEmp, int cdFilial, int cdFamilia,
			int qtde, int tipoDesc) throws RetornoException {
		RetornoProdutoQtdeFamilia ret = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		try {
			Connection cnn = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			sql.append("select * from ufd_est_prod_tbl_desc_qtde_familia(?, ?, ?, ?,?)");

			pstm = cnn.prepareStatement(sql.toString());

			pstm.setInt(1, cdEmp);
			pstm.setInt(2, cdFilial);
			pstm.setInt(3, cdFamilia);
			pstm.setInt(4, qtde);
			pstm.setInt(5, tipoDesc);

			rs = pstm.executeQuery();

			if (rs.next()) {
				ret = new RetornoProdutoQtdeFamilia();
				ret.setCdTblDesc(rs.getInt("CD_TBL_DESC"));
				ret.setPercDesc(rs.getBigDecimal("PERC_DESC"));
				ret.setCdFamilia(cdFamilia);
				ret.setQtde(qtde);
				ret.setTpDesc(rs.getInt("TP_DESC"));
				ret.setFlagDescFix(rs.getInt("FLAG_DESC_FIX"));
				ret.setPercDescMax(rs.getBigDecimal("PERC_DESC_MAX"));
				ret.setTpNivel(rs.getInt("TP_NIVEL"));
				ret.setDsTpDesc(rs.getString("DS_TP_DESC"));
				ret.setMultiplos(rs.getInt("MULTIPLOS"));
			}
			return ret;
		} catch (SQLException e) {
			throw new RetornoException(
					"Consultar desconto de quantidade de produto por familia",
					e);
		} finally {
			super.fecharCursores(rs, pstm);
		}
	}
}
