/*
 * Reads and writes a client's continuous-use product records in RC_CLI_EST_PROD_CONTINUO. The
 * lookup by client code runs a query and hands the ResultSet to setObjetoClienteContinuo, which
 * maps at most one row. Registration first removes any row for the same client and product through
 * deletaProdUsoConti, then inserts the new one, so the two steps act as a replace. Each method
 * takes the main connection from the inherited conexao and passes its statement and result set to
 * fecharCursores in a finally block.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.ClienteContinuo;
import br.zenrotec.orcamento.entidade.Resultado;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class CadastraClienteContinuo extends ObjetoDAO {

	/**
	 * Each method replaces {acao} with its own verb before wrapping an SQLException in
	 * RetornoException; for example "consultar" gives "Não foi possível consultar cliente
	 * contínuo".
	 */
	String msg = "Não foi possível {acao} cliente contínuo";

	public CadastraClienteContinuo(IConexao conexao) throws RetornoException {
		super(conexao);
	}
	
	/**
	 * Filters only by CD_CLI, so when a client has several products the row mapped is whichever
	 * one the database returns first.
	 */
	public ClienteContinuo ClientecontinuoById(int cdCliente) throws RetornoException {
		PreparedStatement psmt = null;
		ResultSet rs = null;
		try {
			Connection conn = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			sql.append(" select CD_EMP,CD_CLI,CD_PROD,DT_CAD,CD_USU ");
			sql.append(" from RC_CLI_EST_PROD_CONTINUO ");
			sql.append(" where CD_CLI = ? ");
		
			psmt = conn.prepareStatement(sql.toString());
			psmt.setInt(1, cdCliente);
			
			rs = psmt.executeQuery();
			
			return setObjetoClienteContinuo(rs);
		}catch(SQLException ex) {
			throw new RetornoException(msg.replace("{acao}", "consultar"), ex);
		}finally {
			fecharCursores(rs, psmt);
		}
	}

	/**
	 * Advances the cursor once. With no row it returns a ClienteContinuo left at its defaults, so
	 * a missing client yields a non-null object with unset fields.
	 */
	public ClienteContinuo setObjetoClienteContinuo(ResultSet rs) throws SQLException {
		ClienteContinuo clienteContinuo = new ClienteContinuo();
		if(rs.next()) {
			clienteContinuo.setCdEmp(rs.getInt("CD_EMP"));
			clienteContinuo.setCdCli(rs.getInt("CD_CLI"));
			clienteContinuo.setCdProd(rs.getInt("CD_PROD"));
			clienteContinuo.setData(rs.getDate("DT_CAD"));
			clienteContinuo.setCdUsu(rs.getInt("CD_USU"));
		}
		return clienteContinuo;
	}
	
	public Resultado addClienteContinuo(ClienteContinuo entidade) throws Exception {
		PreparedStatement psmt = null;
		ResultSet rs = null;
		try {
			Connection conn = conexao.getConexaoPrincipal();

			// Runs before the insert so that registering the same client and product again
			// replaces the old row instead of adding a second one.
			deletaProdUsoConti(entidade);
			
			StringBuffer sql = new StringBuffer();
			sql.append(" INSERT INTO RC_CLI_EST_PROD_CONTINUO");
			sql.append("(CD_EMP,CD_CLI,CD_PROD,DT_CAD,CD_USU,QTD_DIARIA,");
			sql.append("DT_PROX_COMPRA_CLI,QTDE_CX_ITEM,QT_PRESCRITA) ");
			sql.append(" values ");
			sql.append(" (?,?,?,?,?,?,?,?,?) ");

			psmt = conn.prepareStatement(sql.toString());
			
			psmt.setInt(1, entidade.getCdEmp());
			psmt.setInt(2, entidade.getCdCli());
			psmt.setInt(3, entidade.getCdProd());
			// DT_CAD always gets the current date; a date already on the entity is not used here.
			psmt.setDate(4, toSqlDate(new Date()));
			psmt.setInt(5, entidade.getCdUsu());
			psmt.setInt(6, entidade.getQtdDiaria());
			psmt.setDate(7, toSqlDate(entidade.getProxCompra()));
			psmt.setInt(8, entidade.getQtCompra());
			psmt.setInt(9, entidade.getQtPrescrita());
			
			psmt.execute();
			
			Resultado resultado = new Resultado();
			resultado.setSucesso(true);
			return resultado;
		}catch (SQLException ex) {
			throw new RetornoException(msg.replace("{acao}", "cadastrar"), ex);
		}finally {
			fecharCursores(rs, psmt);
		}
	}
	
	/**
	 * Looks the pair up first and deletes only when a row exists. Both statements match on CD_CLI
	 * and CD_PROD only, so CD_EMP plays no part in which row is removed.
	 */
	private void deletaProdUsoConti(ClienteContinuo clienteContinuo) throws RetornoException {
		PreparedStatement psmt = null;
		ResultSet rs = null;
		try {
			Connection conn = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT * FROM RC_CLI_EST_PROD_CONTINUO WHERE CD_CLI = ? AND CD_PROD = ? ");
			psmt = conn.prepareStatement(sql.toString());
			
			psmt.setInt(1, clienteContinuo.getCdCli());
			psmt.setInt(2, clienteContinuo.getCdProd());
			
			rs = psmt.executeQuery();
			if(rs.next()) {
				StringBuffer sqld = new StringBuffer();
				sqld.append("DELETE FROM RC_CLI_EST_PROD_CONTINUO WHERE CD_CLI = ? AND CD_PROD = ? ");
				psmt = conn.prepareStatement(sqld.toString());
				psmt.setInt(1,rs.getInt("CD_CLI"));
				psmt.setInt(2,rs.getInt("CD_PROD"));
				psmt.executeUpdate();
			}
			
		} catch (SQLException ex) {
			throw new RetornoException(msg.replace("{acao}", "deletar cliente com uso de produto contínuo"), ex);
		} finally {
			fecharCursores(rs, psmt);
		}
	}
}
