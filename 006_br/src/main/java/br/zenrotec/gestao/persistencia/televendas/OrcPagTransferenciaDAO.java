/*
 * Persists the bank-transfer details of a telesales budget payment in TELE_ORC_PAG_TRANSFERENCIA,
 * linked one-to-one by CD_ORC_PAG to a TELE_ORC_PAG row. Reads go through getById, which joins
 * both tables and delegates the mapping to setObject. add stores account, agency, bank code and
 * acquirer CNPJ from the payment's document. delete removes the transfer rows of every payment
 * that belongs to one budget. The connection comes from the inherited conexao and is not closed
 * here; only the statement and cursor are released through fecharCursores.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.OrcPag;
import br.zenrotec.orcamento.entidade.televendas.OrcPagTransferencia;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class OrcPagTransferenciaDAO extends ObjetoDAO {
	
	/**
	 * Shared error text; the {acao} placeholder is filled per method before the SQLException is
	 * wrapped in a RetornoException.
	 */
	String msg = "Não foi possível {acao}";
	
	public OrcPagTransferenciaDAO(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * Looks up by payment key, not budget key; the WHERE filters on the parent table's CD_ORC_PAG.
	 */
	public OrcPagTransferencia getById(int cdOrcPag) throws RetornoException {

		Connection con = null;
		StringBuffer sql = null;
		PreparedStatement ps = null;
		ResultSet result = null;

		try {

			con = this.conexao.getConexaoPrincipal();

			sql = new StringBuffer();
			sql.append(" SELECT A.CD_ORC_PAG, A.CD_ORC, A.CD_TIPO_PAG, A.VLR_PAG, A.VLR_TROCO, ");
			sql.append("        B.CD_ORC_PAG_TRANSFERENCIA, B.NR_CONTA, B.NR_AGENCIA, B.CD_BANCO, B.CNPJ_ADQUIRENTE ");
			sql.append("   FROM TELE_ORC_PAG AS A ");
			sql.append("            INNER JOIN TELE_ORC_PAG_TRANSFERENCIA AS B ");
			sql.append("                ON A.CD_ORC_PAG = B.CD_ORC_PAG ");
			sql.append("    WHERE A.CD_ORC_PAG = ? ");

			ps = con.prepareStatement(sql.toString());
			ps.setInt(1, cdOrcPag);

			result = ps.executeQuery();

			// Returns null if the payment has no transfer row, since the inner join drops it.
			return setObject(result);

		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter informações de pagamento em TRANSFERÊNCIA"), e);
		} finally {
			super.fecharCursores(result, ps);
		}

	}	
	
	private OrcPagTransferencia setObject(ResultSet result) throws SQLException {
		OrcPagTransferencia objPagTransferencia = null;
		// Reads at most one row. The table columns map onto English-named setters (NR_CONTA to
		// account, NR_AGENCIA to agency, CD_BANCO to bank code, CNPJ_ADQUIRENTE to acquirer).
		if (result.next()) {
			objPagTransferencia = new OrcPagTransferencia();
			objPagTransferencia.setCdOrcPagTransferencia(result.getInt("CD_ORC_PAG_TRANSFERENCIA"));
			objPagTransferencia.setCdOrcPag(result.getInt("CD_ORC_PAG"));
			objPagTransferencia.setAccount(result.getString("NR_CONTA"));
			objPagTransferencia.setAgency(result.getString("NR_AGENCIA"));
			objPagTransferencia.setBankCode(result.getString("CD_BANCO"));		
			objPagTransferencia.setAcquirer(result.getString("CNPJ_ADQUIRENTE"));
		}
		return objPagTransferencia;
	}
	
	public Resultado add(OrcPag cash) throws RetornoException {

		PreparedStatement ps = null;
		ResultSet result = null;
		
		String acao = "adicionar informações de pagamento em TRANSFERÊNCIA";

		try {

			Connection con = this.conexao.getConexaoPrincipal();
			
			StringBuffer sql = new StringBuffer();
			sql.append(" INSERT INTO TELE_ORC_PAG_TRANSFERENCIA (CD_ORC_PAG, NR_CONTA, NR_AGENCIA, CD_BANCO, CNPJ_ADQUIRENTE) "); 
			sql.append(" VALUES "); 
			sql.append(" (?,?,?,?,?) "); 
			
			ps = con.prepareStatement(sql.toString());
			
			// The document attached to the payment must be an OrcPagTransferencia. A different
			// type raises an uncaught ClassCastException, and a null document raises a
			// NullPointerException at getAccount.
			OrcPagTransferencia objPagTransferencia= (OrcPagTransferencia) cash.getDocumento();
			
			// CD_ORC_PAG is copied from the parent payment, which must already carry its key; the
			// placeholder order must match the column list above.
			ps.setInt(1, cash.getCdOrcPag());
			ps.setString(2, objPagTransferencia.getAccount());
			ps.setString(3, objPagTransferencia.getAgency());		
			ps.setString(4, objPagTransferencia.getBankCode());
			ps.setString(5, objPagTransferencia.getAcquirer());
			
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

			sql.append(" DELETE FROM TELE_ORC_PAG_TRANSFERENCIA ");
			// The rows are selected through the parent table by budget. If the TELE_ORC_PAG rows
			// of that budget are deleted first, this statement finds nothing to remove.
			sql.append(" WHERE CD_ORC_PAG IN ( SELECT CD_ORC_PAG FROM TELE_ORC_PAG WHERE CD_ORC = ? ) ");			
			
			ps = con.prepareStatement(sql.toString());
			
			ps.setInt(1, cdOrc);

			ps.executeUpdate();

			// Success is returned whether zero or several rows were deleted.
			Resultado r = new Resultado();
			r.setSucesso(true);
			return r;

		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "remover pagamento em TRANSFERÊNCIA"), e);
		} finally {
			super.fecharCursores(result, ps);
		}
	}
}
