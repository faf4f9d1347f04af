/*
 * Handles the purchase-voucher part of a telesales budget payment, kept in
 * TELE_ORC_PAG_VALE_COMPRA under the same CD_ORC_PAG as its TELE_ORC_PAG row. getById joins the
 * two tables by payment key and maps the first row with setObject. add inserts the voucher code
 * and origin type for a payment whose key is already set. delete drops every voucher row of a
 * budget by resolving its payments through TELE_ORC_PAG. Statements and cursors are released in
 * finally; the main connection is left open.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.OrcPag;
import br.zenrotec.orcamento.entidade.televendas.OrcPagValeCompra;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class OrcPagValeCompraDAO extends ObjetoDAO {
	
	/**
	 * Message template whose {acao} placeholder each method replaces with its own phrase when
	 * wrapping an SQLException.
	 */
	String msg = "Não foi possível {acao}";
	
	public OrcPagValeCompraDAO(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	public OrcPagValeCompra getById(int cdOrcPag) throws RetornoException {

		Connection con = null;
		StringBuffer sql = null;
		PreparedStatement ps = null;
		ResultSet result = null;

		try {

			con = this.conexao.getConexaoPrincipal();

			sql = new StringBuffer();
			sql.append(" SELECT A.CD_ORC_PAG, A.CD_ORC, A.CD_TIPO_PAG, A.VLR_PAG, A.VLR_TROCO, ");
			sql.append("        B.CD_ORC_PAG_VALE_COMPRA, B.CD_VALE_COMPRA, B.TP_ORIGEM ");
			sql.append("   FROM TELE_ORC_PAG AS A ");
			sql.append("            INNER JOIN TELE_ORC_PAG_VALE_COMPRA AS B ");
			sql.append("                ON A.CD_ORC_PAG = B.CD_ORC_PAG ");
			sql.append("    WHERE A.CD_ORC_PAG = ? ");

			ps = con.prepareStatement(sql.toString());
			ps.setInt(1, cdOrcPag);

			result = ps.executeQuery();

			// A payment without a voucher row produces null rather than an empty object.
			return setObject(result);

		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter informações de pagamento em vale compra"), e);
		} finally {
			super.fecharCursores(result, ps);
		}

	}	
	
	private OrcPagValeCompra setObject(ResultSet result) throws SQLException {
		OrcPagValeCompra objPagValeCompra = null;
		// Only the first row is used. The voucher code is read as text, while TP_ORIGEM is an
		// integer: JDBC getInt yields 0 for SQL NULL, so a missing origin reads as 0.
		if (result.next()) {
			objPagValeCompra = new OrcPagValeCompra();
			objPagValeCompra.setCdOrcPagValeCompra(result.getInt("CD_ORC_PAG_VALE_COMPRA"));
			objPagValeCompra.setCdOrcPag(result.getInt("CD_ORC_PAG"));
			objPagValeCompra.setCdValeCompra(result.getString("CD_VALE_COMPRA"));
			objPagValeCompra.setTpOrigem(result.getInt("TP_ORIGEM"));
		}
		return objPagValeCompra;
	}
	
	public Resultado add(OrcPag cash) throws RetornoException {

		PreparedStatement ps = null;
		ResultSet result = null;
		
		String acao = "adicionar informações de pagamento em vale compra";

		try {

			Connection con = this.conexao.getConexaoPrincipal();
			
			StringBuffer sql = new StringBuffer();
			sql.append(" INSERT INTO TELE_ORC_PAG_VALE_COMPRA (CD_ORC_PAG, CD_VALE_COMPRA, TP_ORIGEM) "); 
			sql.append(" VALUES "); 
			sql.append(" (?,?, ?) "); 
			
			ps = con.prepareStatement(sql.toString());
			
			// The payment document must be an OrcPagValeCompra; another type throws an uncaught
			// ClassCastException, and a null document fails at getCdValeCompra.
			OrcPagValeCompra objPagValeCompra= (OrcPagValeCompra) cash.getDocumento();
			
			// The parent payment's key links this row to TELE_ORC_PAG, so it has to be set before
			// add is called.
			ps.setInt(1, cash.getCdOrcPag());
			ps.setString(2, objPagValeCompra.getCdValeCompra());
			ps.setInt(3, objPagValeCompra.getTpOrigem());				
			
			ps.executeUpdate();
			
			Resultado r = new Resultado();
			r.setSucesso(true);
			return r;
			
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", acao), e);
		} finally {
			super.fecharCursores(result, ps);
		}

	}
	
	public Resultado delete(int cdOrc) throws RetornoException {


		Connection con = null;
		StringBuffer sql = null;
		PreparedStatement ps = null;
		ResultSet result = null;

		try {

			con = this.conexao.getConexaoPrincipal();

			sql = new StringBuffer();

			sql.append(" DELETE FROM TELE_ORC_PAG_VALE_COMPRA ");
			// Because the subquery reads TELE_ORC_PAG, this must run while the budget's payment
			// rows still exist; afterwards the voucher rows would no longer be matched.
			sql.append(" WHERE CD_ORC_PAG IN ( SELECT CD_ORC_PAG FROM TELE_ORC_PAG WHERE CD_ORC = ? ) ");			
			
			ps = con.prepareStatement(sql.toString());
			
			ps.setInt(1, cdOrc);

			ps.executeUpdate();

			// No check on the affected row count: a budget with no voucher payment also yields
			// success.
			Resultado r = new Resultado();
			r.setSucesso(true);
			return r;

		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "remover pagamento em vale compra"), e);
		} finally {
			super.fecharCursores(result, ps);
		}
	}
}
