/*
 * Reads, inserts and removes the PIX details of a telesales budget payment, stored in
 * TELE_ORC_PAG_PIX as a child of a TELE_ORC_PAG row with the same CD_ORC_PAG. getById joins the
 * two tables and passes the cursor to setObject for mapping. add writes the child row for a
 * payment whose key is already set. delete clears the PIX rows of a whole budget through the
 * parent table. Each method takes the main connection from the inherited conexao and passes only
 * its statement and result set to fecharCursores.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.OrcPag;
import br.zenrotec.orcamento.entidade.televendas.OrcPagPix;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class OrcPagPixDAO extends ObjetoDAO {
	
	/**
	 * Error template: each method replaces {acao} with its own action phrase, so a failing add
	 * reports "Não foi possível adicionar informações de pagamento em PIX" with the SQLException
	 * as cause.
	 */
	String msg = "Não foi possível {acao}";
	
	public OrcPagPixDAO(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	public OrcPagPix getById(int cdOrcPag) throws RetornoException {

		Connection con = null;
		StringBuffer sql = null;
		PreparedStatement ps = null;
		ResultSet result = null;

		try {

			con = this.conexao.getConexaoPrincipal();

			sql = new StringBuffer();
			sql.append(" SELECT A.CD_ORC_PAG, A.CD_ORC, A.CD_TIPO_PAG, A.VLR_PAG, A.VLR_TROCO, ");
			sql.append("        B.CD_ORC_PAG_PIX, B.NR_TRANSACAO, B.CD_BANCO, B.CNPJ_ADQUIRENTE ");
			sql.append("   FROM TELE_ORC_PAG AS A ");
			sql.append("            INNER JOIN TELE_ORC_PAG_PIX AS B ");
			sql.append("                ON A.CD_ORC_PAG = B.CD_ORC_PAG ");
			sql.append("    WHERE A.CD_ORC_PAG = ? ");

			ps = con.prepareStatement(sql.toString());
			ps.setInt(1, cdOrcPag);

			result = ps.executeQuery();

			// Yields null when the payment has no PIX row, because the inner join then returns
			// nothing.
			return setObject(result);

		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter informações de pagamento em PIX"), e);
		} finally {
			super.fecharCursores(result, ps);
		}

	}	
	
	private OrcPagPix setObject(ResultSet result) throws SQLException {
		OrcPagPix objPagPix = null;
		// Only the first row is mapped; any further rows from the join are ignored.
		if (result.next()) {
			objPagPix = new OrcPagPix();
			objPagPix.setCdOrcPagPix(result.getInt("CD_ORC_PAG_PIX"));
			objPagPix.setCdOrcPag(result.getInt("CD_ORC_PAG"));
			objPagPix.setNrTransacao(result.getString("NR_TRANSACAO"));
			objPagPix.setCdBanco(result.getString("CD_BANCO"));
			objPagPix.setAdquirente(result.getString("CNPJ_ADQUIRENTE"));
		}
		return objPagPix;
	}
	
	public Resultado add(OrcPag objOrcPag) throws RetornoException {

		PreparedStatement ps = null;
		ResultSet result = null;
		
		String acao = "adicionar informações de pagamento em PIX";

		try {

			Connection con = this.conexao.getConexaoPrincipal();
			
			StringBuffer sql = new StringBuffer();
			sql.append(" INSERT INTO TELE_ORC_PAG_PIX (CD_ORC_PAG, NR_TRANSACAO, CD_BANCO, CNPJ_ADQUIRENTE) "); 
			sql.append(" VALUES "); 
			sql.append(" (?,?,?,?) "); 
			
			ps = con.prepareStatement(sql.toString());
			
			// The payment's document must be an OrcPagPix. Any other type throws a
			// ClassCastException, which this method does not catch, and a null document fails on
			// the first getter.
			OrcPagPix pixPag= (OrcPagPix) objOrcPag.getDocumento();
			
			// The key comes from the parent payment, so it must be filled in before this call;
			// getById finds the row only through this value.
			ps.setInt(1, objOrcPag.getCdOrcPag());
			ps.setString(2, pixPag.getNrTransacao());
			ps.setString(3, pixPag.getCdBanco());		
			ps.setString(4, pixPag.getAdquirente());
			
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

			sql.append(" DELETE FROM TELE_ORC_PAG_PIX ");
			// The subquery finds the budget's payments in TELE_ORC_PAG. This must therefore run
			// before those parent rows are deleted; otherwise it matches nothing and the PIX rows
			// remain.
			sql.append(" WHERE CD_ORC_PAG IN ( SELECT CD_ORC_PAG FROM TELE_ORC_PAG WHERE CD_ORC = ? ) ");			
			
			ps = con.prepareStatement(sql.toString());
			
			ps.setInt(1, cdOrc);

			ps.executeUpdate();

			// Success is reported even when no row matched, for example for a budget paid without
			// PIX.
			Resultado r = new Resultado();
			r.setSucesso(true);
			return r;

		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "remover pagamento em Pix"), e);
		} finally {
			super.fecharCursores(result, ps);
		}
	}
}
