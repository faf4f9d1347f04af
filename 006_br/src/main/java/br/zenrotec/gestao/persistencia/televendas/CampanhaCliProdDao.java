/*
 * Lists the products, with their descriptions and quantities, attached to a telesales campaign. It
 * joins TELE_CAMPANHA_RC_CLI_EST_PROD with the product table EST_PROD. One parameterized query on
 * the principal connection is mapped row by row into CampanhaProdCli objects. Cursors are closed
 * in finally, and any SQLException is wrapped in a RetornoException.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.televendas.CampanhaProdCli;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CampanhaCliProdDao extends ObjetoDAO {
	/**
	 * Template whose {acao} placeholder is replaced to build the failure message.
	 */
	String msg="Não foi possível {acao}";
	 
	public CampanhaCliProdDao(IConexao conexao) throws RetornoException {
		super(conexao);
	}
	
	/**
	 * Returns the campaign's item rows in whatever order the database yields them, as no ORDER BY
	 * is given. The list is empty when the campaign has no items.
	 */
	public List<CampanhaProdCli> CampanhaProdCli(int cdCampanha) throws RetornoException {
		ResultSet rsCampanhaProdCli = null;
		PreparedStatement psCampanhaProdCli = null;
		try {
			Connection cm = conexao.getConexaoPrincipal();
			StringBuffer sqlCampanhaProdCli = new StringBuffer();
			sqlCampanhaProdCli.append("SELECT ");
			sqlCampanhaProdCli.append("A.CD_CAMP, ");
			sqlCampanhaProdCli.append("A.CD_IT, ");
			sqlCampanhaProdCli.append("A.CD_PROD, ");
			sqlCampanhaProdCli.append("PROD.DS_PROD, ");
			sqlCampanhaProdCli.append("A.QT_PROD ");
			// Because this is an INNER JOIN, a campaign item whose CD_PROD has no row in EST_PROD
			// is left out of the result.
			sqlCampanhaProdCli.append("FROM TELE_CAMPANHA_RC_CLI_EST_PROD  A INNER JOIN ");
			sqlCampanhaProdCli.append("EST_PROD PROD ON ");
			sqlCampanhaProdCli.append("A.CD_PROD = PROD.CD_PROD ");
			sqlCampanhaProdCli.append("WHERE CD_CAMP = ? ");
			psCampanhaProdCli = cm.prepareStatement(sqlCampanhaProdCli.toString());
			psCampanhaProdCli.setInt(1, cdCampanha);
			rsCampanhaProdCli = psCampanhaProdCli.executeQuery();
			return setObjetoCampProdCli(rsCampanhaProdCli);
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter dados da Campanha"), e);
		} finally {
			super.fecharCursores(rsCampanhaProdCli, psCampanhaProdCli);
		}
	}

	/**
	 * Reads every remaining row into a new object holding campaign, item, product code,
	 * description and quantity, preserving the cursor order.
	 */
	private List<CampanhaProdCli> setObjetoCampProdCli(ResultSet rs) throws SQLException {
		List<CampanhaProdCli> campProdCli = new ArrayList<CampanhaProdCli>();
		while (rs.next()) {
			CampanhaProdCli campanhaProdCli = new CampanhaProdCli();
			campanhaProdCli.setCdCampanha(rs.getInt("CD_CAMP"));
			campanhaProdCli.setCdItem(rs.getInt("CD_IT"));
			campanhaProdCli.setCdProduto(rs.getInt("CD_PROD"));
			campanhaProdCli.setDsProduto(rs.getString("DS_PROD"));
			campanhaProdCli.setQtProd(rs.getInt("QT_PROD"));
			campProdCli.add(campanhaProdCli);
		}
		return campProdCli;
	}
}
