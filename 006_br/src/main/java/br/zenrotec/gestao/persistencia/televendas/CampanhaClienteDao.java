/*
 * Reads the campaign-client rows from the view V_TELE_CAMPANHA_OPERADOR_RC_CLI and turns each one
 * into a CampanhaCliente. CampanhaCliente() builds the query and runs it on the principal
 * connection. It then passes the open ResultSet to setObjetoCampCliente for mapping and closes
 * both cursors in finally, whether the mapping succeeded or failed. Any SQLException is wrapped in
 * a RetornoException built from the shared message template.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.televendas.CampanhaCliente;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CampanhaClienteDao extends ObjetoDAO {

	String msg = "Não foi possível {acao}";
	
	public CampanhaClienteDao(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * Keeps only rows with STS_CAMP 0 whose activation date, with its time part dropped, is today
	 * or later. Returns an empty list when no row matches.
	 */
	public List<CampanhaCliente> CampanhaCliente() throws RetornoException {
		PreparedStatement statement = null;
		ResultSet rs = null;
		
		try {
			Connection con = super.conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT ");
			sql.append("CD_CLI, ");
			sql.append("CD_CAMP, ");
			sql.append("RZ_CLI, ");
			sql.append("DS_CAMP, ");
			sql.append("TP_CAMP, ");
			sql.append("CONVERT(DATE,DT_ATIVO,102) as DT_ATIVO ");
			sql.append("FROM V_TELE_CAMPANHA_OPERADOR_RC_CLI ");
			sql.append("WHERE STS_CAMP = 0");
			sql.append("AND CONVERT(DATE,DT_ATIVO,102) >= CONVERT(DATE,GETDATE(),102)");

			statement = con.prepareStatement(sql.toString());
			rs = statement.executeQuery();

			return this.setObjetoCampCliente(rs);

		} catch(SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter dados da Campanha"), e);
		} finally {
			super.fecharCursores(rs, statement);
		}
	}
	
	/**
	 * Walks the cursor forward once and creates one entity per row, in the order the database
	 * returns them.
	 */
	private List<CampanhaCliente> setObjetoCampCliente(ResultSet rs) throws SQLException {
		List<CampanhaCliente> listaCampCli = new ArrayList<CampanhaCliente>();

		while (rs.next()){
			CampanhaCliente campanha = new CampanhaCliente();
			campanha.setCdCliente(rs.getInt("CD_CLI"));
			campanha.setNmCli(rs.getString("RZ_CLI"));
			campanha.setCdCamp(rs.getInt("CD_CAMP"));
			campanha.setDsCampanha(rs.getString("DS_CAMP"));
			campanha.setDtAtivo(rs.getDate("DT_ATIVO"));
			campanha.setTpCampanha(rs.getInt("TP_CAMP"));
			listaCampCli.add(campanha);
		}
		return listaCampCli;
	}}
