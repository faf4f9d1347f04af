/*
 * Stores and reads the cheque details of a telesales budget payment in TELE_ORC_PAG_CHEQUE, and
 * looks up an issuer's purchase limit in CHQ_EMI. Statements are built in a StringBuffer and run
 * on the main connection of the shared IConexao. Each SQLException becomes a RetornoException from
 * the msg template, and cursors are closed in finally. The CMC7 line is kept in one column: on
 * read it is split on '|' into a ClienteChequeCMC7, and then the separate cheque columns are
 * copied over the parsed fields, so those columns decide the final values.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.ClienteChequeCMC7;
import br.zenrotec.orcamento.entidade.televendas.OrcPag;
import br.zenrotec.orcamento.entidade.televendas.OrcPagCheque;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.GregorianCalendar;

public class OrcPagChequeDAO extends ObjetoDAO {
	/**
	 * Message template whose {acao} each method replaces with the failed action.
	 */
	String msg = "Não foi possível {acao}";

	public OrcPagChequeDAO(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * Returns the mapped cheque of payment cdOrcPag, or null when the payment has none.
	 */
	public OrcPagCheque OrcPagChequeById(int cdOrcPag) throws RetornoException {
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			Connection con = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();

			sql.append("SELECT DT_CHEQUE, ");
			sql.append("       CPF, ");
			sql.append("       CD_ORC_PAC_CHQ, ");
			sql.append("       CD_ORC_PAG, ");
			sql.append("       CMC7, ");
			sql.append("       NR_CHQ, ");
			sql.append("       ANO_CHQ, ");
			sql.append("       DT_VENCTO, ");
			sql.append("       CD_BC_CHQ, ");
			sql.append("       AG_CHQ, ");
			sql.append("       NR_CNT_CHQ, ");
			sql.append("       COMP_CHQ, ");
			sql.append("       C1_CHQ, ");
			sql.append("       C2_CHQ, ");
			sql.append("       C3_CHQ, ");
			sql.append("       MES_ANO_CNT_CHQ, ");
			sql.append("       VLR_PAG ");
			sql.append("FROM   TELE_ORC_PAG_CHEQUE ");
			sql.append("WHERE  CD_ORC_PAG = ? ");

			stmt = con.prepareStatement(sql.toString());
			stmt.setInt(1, cdOrcPag);

			rs = stmt.executeQuery();

			return setObjetoOrcPagCheque(rs);
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}",
					"obter informações de pagamento em cheque"), e);
		} finally {
			super.fecharCursores(rs, stmt);
		}
	}

	/**
	 * Maps only the first row and returns null on an empty result. One default-zone
	 * GregorianCalendar is passed to both getTimestamp calls to build the cheque date and due
	 * date.
	 */
	public OrcPagCheque setObjetoOrcPagCheque(ResultSet rs)
			throws SQLException {
		OrcPagCheque orcPagCheque = null;
		if (rs.next()) {
			orcPagCheque = new OrcPagCheque();
			GregorianCalendar cal = new GregorianCalendar();

			orcPagCheque.setDtCheque(rs.getTimestamp("DT_CHEQUE", cal));
			orcPagCheque.setCpf(rs.getString("CPF"));
			orcPagCheque.setCdOrcPacChq(rs.getInt("CD_ORC_PAC_CHQ"));
			// The CMC7 parse must run first, because it creates the ClienteChequeCMC7 that the
			// following setters fill. Those setters then replace the cheque number, bank, agency,
			// comp and C1 to C3 produced by the parse.
			orcPagCheque.setChequeCMC7(getClienteChequeCMC7(rs.getString("CMC7")));
			orcPagCheque.getChequeCMC7().setCheque(rs.getInt("NR_CHQ"));
			orcPagCheque.setAnoCheque(rs.getString("ANO_CHQ"));
			orcPagCheque.setDataVencimento(rs.getTimestamp("DT_VENCTO", cal));
			orcPagCheque.getChequeCMC7().setBanco(rs.getInt("CD_BC_CHQ"));
			orcPagCheque.getChequeCMC7().setAgencia(rs.getInt("AG_CHQ"));
			orcPagCheque.getChequeCMC7().setComp(rs.getInt("COMP_CHQ"));
			orcPagCheque.getChequeCMC7().setC1(rs.getInt("C1_CHQ"));
			orcPagCheque.getChequeCMC7().setC2(rs.getInt("C2_CHQ"));
			orcPagCheque.getChequeCMC7().setC3(rs.getInt("C3_CHQ"));
			orcPagCheque.setMesAnoConta(rs.getString("MES_ANO_CNT_CHQ"));
		}
		return orcPagCheque;
	}

	/**
	 * Builds a ClienteChequeCMC7 from the stored CMC7 text. Exactly eight '|'-separated parts are
	 * read as comp, bank, agency, C1, account, C2, cheque number and C3: '1|2|3|4|5|6|7|8' gives
	 * comp 1, bank 2, agency 3, C1 4, account '5', C2 6, cheque 7 and C3 8. Any other part count
	 * keeps the text unparsed in cmc7, and null returns an empty object. A non-numeric part other
	 * than the account makes Integer.parseInt throw NumberFormatException.
	 */
	private ClienteChequeCMC7 getClienteChequeCMC7(String cmc7) {
		ClienteChequeCMC7 chequeCMC7 = new ClienteChequeCMC7();
		if (cmc7 != null) {
			String[] partes = cmc7.split("\\|");
			if (partes.length == 8) {
				chequeCMC7.setComp(Integer.parseInt(partes[0]));
				chequeCMC7.setBanco(Integer.parseInt(partes[1]));
				chequeCMC7.setAgencia(Integer.parseInt(partes[2]));
				chequeCMC7.setC1(Integer.parseInt(partes[3]));
				chequeCMC7.setConta(partes[4]);
				chequeCMC7.setC2(Integer.parseInt(partes[5]));
				chequeCMC7.setCheque(Integer.parseInt(partes[6]));
				chequeCMC7.setC3(Integer.parseInt(partes[7]));
			} else {
				chequeCMC7.setCmc7(cmc7);
			}
		}
		return chequeCMC7;
	}

	/**
	 * Inserts the cheque carried by orcPag, whose document must be an OrcPagCheque with a
	 * ClienteChequeCMC7. The amount comes from the payment's getVlrPag, not from the cheque.
	 */
	public Resultado addOrcPagCheque(OrcPag orcPag) throws RetornoException {

		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {

			Connection con = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();

			sql.append("INSERT INTO TELE_ORC_PAG_CHEQUE ");
			sql.append("            (CD_ORC_PAG, ");
			sql.append("             DT_CHEQUE, ");
			sql.append("             CPF, ");
			sql.append("             CMC7, ");
			sql.append("             NR_CHQ, ");
			sql.append("             ANO_CHQ, ");
			sql.append("             DT_VENCTO, ");
			sql.append("             CD_BC_CHQ, ");
			sql.append("             AG_CHQ, ");
			sql.append("             NR_CNT_CHQ, ");
			sql.append("             COMP_CHQ, ");
			sql.append("             C1_CHQ, ");
			sql.append("             C2_CHQ, ");
			sql.append("             C3_CHQ, ");
			sql.append("             MES_ANO_CNT_CHQ, ");
			sql.append("             VLR_PAG) ");
			sql.append("VALUES      (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

			stmt = con.prepareStatement(sql.toString());

			OrcPagCheque orcPagCheque = (OrcPagCheque) orcPag.getDocumento();

			stmt.setInt(1, orcPag.getCdOrcPag());
			// A missing cheque date or due date stops the insert before execute. That
			// RetornoException passes through unwrapped, because the catch handles only
			// SQLException.
			if (orcPagCheque.getDtCheque() == null)
				throw new RetornoException(
						"Data de cadastro do cheque não inforamada");
			stmt.setDate(2, toSqlDate(orcPagCheque.getDtCheque()));
			stmt.setString(3, orcPagCheque.getCpf());
			// Unparsed CMC7 text is stored as it is; otherwise the object's toString result goes
			// into the CMC7 column.
			if (orcPagCheque.getChequeCMC7().getCmc7() != null)
				stmt.setString(4, orcPagCheque.getChequeCMC7().getCmc7().toString());
			else
				stmt.setString(4, orcPagCheque.getChequeCMC7().toString());
			stmt.setInt(5, orcPagCheque.getChequeCMC7().getCheque());
			stmt.setString(6, orcPagCheque.getAnoCheque());
			if (orcPagCheque.getDataVencimento() == null)
				throw new RetornoException(
						"Data de vencimento não inforamada para o cheque");
			stmt.setDate(7, toSqlDate(orcPagCheque.getDataVencimento()));
			stmt.setInt(8, orcPagCheque.getChequeCMC7().getBanco());
			stmt.setInt(9, orcPagCheque.getChequeCMC7().getAgencia());
			stmt.setString(10, orcPagCheque.getChequeCMC7().getConta());
			stmt.setInt(11, orcPagCheque.getChequeCMC7().getComp());
			stmt.setInt(12, orcPagCheque.getChequeCMC7().getC1());
			stmt.setInt(13, orcPagCheque.getChequeCMC7().getC2());
			stmt.setInt(14, orcPagCheque.getChequeCMC7().getC3());
			stmt.setString(15, orcPagCheque.getMesAnoConta());
			stmt.setFloat(16, orcPag.getVlrPag());

			stmt.execute();

			Resultado resultado = new Resultado();
			resultado.setSucesso(true);

			return resultado;
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}",
					"adicionar pagamento em cheque"), e);
		} finally {
			super.fecharCursores(rs, stmt);
		}
	}
	
	/**
	 * Deletes the cheque rows of every payment that TELE_ORC_PAG links to budget cdOrc. It returns
	 * success even when no row matched.
	 */
	public Resultado delOrcPagCheque(int cdOrc) throws RetornoException {

		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			Connection con = conexao.getConexaoPrincipal();
			StringBuffer strSQL = new StringBuffer();
			strSQL.append(" delete from tele_orc_pag_cheque ");
			strSQL.append(" where CD_ORC_PAG in ( select cd_orc_pag from tele_orc_pag where cd_orc = ? ) ");

			stmt = con.prepareStatement(strSQL.toString());
			stmt.setInt(1, cdOrc);
			stmt.execute();
			Resultado resultado = new Resultado();
			resultado.setSucesso(true);
			return resultado;
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "remover pagamento em cheque"), e);
		} finally {
			super.fecharCursores(rs, stmt);
		}
	}
	
	/**
	 * Returns the purchase limit of the issuer whose CGC_CPF, with '-' and '/' removed, equals
	 * cgcCpfEmitente, so the argument must carry neither separator. An unknown issuer and a NULL
	 * limit both give 0. If several issuers match, the first row returned is used.
	 */
	public double getLimiteCompraByEmitente(String cgcCpfEmitente) throws RetornoException {

		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try {
			Connection con = conexao.getConexaoPrincipal();
			StringBuffer strSQL = new StringBuffer();
			strSQL.append(" SELECT COALESCE(VLR_LIMITE_COMPRA,0) VLR_LIMITE_COMPRA FROM CHQ_EMI WHERE REPLACE(REPLACE(CGC_CPF, '-', ''), '/','') = ? ");

			stmt = con.prepareStatement(strSQL.toString());
			stmt.setString(1, cgcCpfEmitente);
			rs = stmt.executeQuery();
			
			if (rs.next()) {
				return rs.getDouble("VLR_LIMITE_COMPRA");
			} else {
				return 0;
			}
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "captura valor limite de compra por emitente de cheque"), e);
		} finally {
			super.fecharCursores(rs, stmt);
		}
	}
	
	
}
