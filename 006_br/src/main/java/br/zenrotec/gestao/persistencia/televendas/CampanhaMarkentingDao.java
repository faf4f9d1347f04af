/*
 * Lists the campaigns with STS_CAMP 0 from the view V_TELE_CAMPANHA_OPERADOR as CampanhasMarkAtiva
 * entities. CampanhasMarkAtivaById runs the query on the principal connection and passes the
 * cursor to setObjetoMarckAtivo. It closes the cursor and the statement in finally, and wraps SQL
 * failures in RetornoException.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.televendas.CampanhasMarkAtiva;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CampanhaMarkentingDao extends ObjetoDAO {

	String msg = "Não foi possível {acao}";
	
	public CampanhaMarkentingDao(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * Takes no parameter and returns every row with STS_CAMP 0. There is no date filter, so the
	 * start and end dates are only read, never compared.
	 */
	public List<CampanhasMarkAtiva> CampanhasMarkAtivaById() throws RetornoException {
		PreparedStatement statement = null;
		ResultSet rs = null;
		
		try {
			Connection con = super.conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT ");
			sql.append("CD_CAMP, ");
			sql.append("DS_CAMP, ");
			// Both dates are converted to DATE in the query, so their time part is dropped before
			// getDate reads them.
			sql.append("CONVERT(DATE,DT_INI,102) AS DT_INI, ");
			sql.append("CONVERT(DATE,DT_FIM,102) AS DT_FIM, ");
			sql.append("PERC_REALIZADO ");
			sql.append("FROM V_TELE_CAMPANHA_OPERADOR ");
			sql.append("WHERE STS_CAMP = 0");

			statement = con.prepareStatement(sql.toString());
			rs = statement.executeQuery();

			return this.setObjetoMarckAtivo(rs);

		} catch(SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter dados da Campanha"), e);
		} finally {
			super.fecharCursores(rs, statement);
		}
	}
	
	/**
	 * Creates one entity per row. An empty result gives an empty list rather than null.
	 */
	private List<CampanhasMarkAtiva> setObjetoMarckAtivo(ResultSet rs) throws SQLException {
		List<CampanhasMarkAtiva> listaMarkAtiva = new ArrayList<CampanhasMarkAtiva>();

		while (rs.next()){
			CampanhasMarkAtiva campanha = new CampanhasMarkAtiva();
			campanha.setCdCampanha(rs.getInt("CD_CAMP"));
			campanha.setNmCampanha(rs.getString("DS_CAMP"));
			campanha.setDtInicial(rs.getDate("DT_INI"));
			campanha.setDtFinal(rs.getDate("DT_FIM"));
			campanha.setRealizado(rs.getInt("PERC_REALIZADO"));
			listaMarkAtiva.add(campanha);
		}
		return listaMarkAtiva;
	}
}
