/*
 * Persists and queries point-of-sale payment records in RC_PGTO_PDV and reaches the tables and
 * stored procedures linked to them over the JDBC connection held by AbstractDao. A payment is
 * inserted with status 0, and the key the database generates is written back into the entity.
 * Later calls take that key (CD_CTR_PGTO) to check the payment date, protocol, linked credits,
 * items or client, and to cancel, reverse or remove the payment. Most methods build their SQL,
 * bind parameters, run it, wrap any SQLException in BaixaFaturaException and pass their statement
 * and result set to fecharCursores in a finally block.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.AbstractDao;
import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.api.entidade.FaturaPagaItem;
import br.zenrotec.api.entidade.RcPgtoPdv;
import br.zenrotec.api.util.UtilCrypt;
import br.zenrotec.api.util.Utils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class CadastraRcPgtoPdv extends AbstractDao {

	public CadastraRcPgtoPdv(Connection conexao) {
		super(conexao);
	}

	/**
	 * Inserts one payment stamped with the server's current time and status 0, then stores the
	 * generated key into rcPgtoPdv through setCdCtrPgto, or 0 when the driver returns no key. It
	 * returns true on success; every failure surfaces as BaixaFaturaException rather than false.
	 */
	public boolean cadastrar(RcPgtoPdv rcPgtoPdv) throws BaixaFaturaException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("INSERT INTO RC_PGTO_PDV ");
			sql.append("(DT_PGTO,CD_USU,STS_PGTO, CD_EMP, CD_FILIAL, PROT_ATEND, PROT_ATEND_NO_CRYPT) ");
			sql.append("VALUES	(GETDATE(),?,0,?,?,?,?)");
			
			ps = conexao.prepareStatement(sql.toString(), Statement.RETURN_GENERATED_KEYS);
			ps.setDouble(1, rcPgtoPdv.getCdUsu());
			ps.setInt(2, rcPgtoPdv.getCdEmp());
			ps.setInt(3, rcPgtoPdv.getCdFilial());
			// PROT_ATEND gets the upper-case MD5 of the protocol hash while PROT_ATEND_NO_CRYPT
			// keeps the raw value; isProtocolo and isProtocoloValido search PROT_ATEND, so they
			// match only when given the hashed upper-case form.
			ps.setString(4, UtilCrypt.cryptMD5(rcPgtoPdv.getHashProtrocolo()).toUpperCase());
			ps.setString(5, rcPgtoPdv.getHashProtrocolo());
			
			ps.executeUpdate();
			rs = ps.getGeneratedKeys();
			rcPgtoPdv.setCdCtrPgto(rs.next() ? rs.getInt(1) : 0);
			return true;
		} catch (SQLException e) {
			 throw new BaixaFaturaException("Erro ao cadastrar lançamento de crédito [RC_PGTO_PDV]: " + Utils.getStringErroSQLException(e), e);
		} catch(Exception e){
			throw new BaixaFaturaException("Erro ao converter hash em MD5: " + Utils.getStringErroSQLException(e),e);
		} finally {
			super.fecharCursores(rs, ps);
		}
	}
	
	/**
	 * Runs the stored procedure P_ATUALIZA_SALDO_CREDIARIO with the point-of-sale code and the
	 * user code; it always returns true, and failures throw.
	 */
	public boolean atualizaSaldo(int codigoPdv, int cdUsu) throws BaixaFaturaException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("{call P_ATUALIZA_SALDO_CREDIARIO(?,?)}");
			
			ps = conexao.prepareCall(sql.toString());
			ps.setDouble(1, codigoPdv);
			ps.setInt(2, cdUsu);
			ps.execute();
			return true;
		} catch (SQLException e) {
				 throw new BaixaFaturaException("Erro ao atualziar saldo de crédito: " + Utils.getStringErroSQLException(e), e);
		} finally {
			super.fecharCursores(rs, ps);
		}
	}
		
	
	/**
	 * Computes the next payment key as the current maximum plus one, with COALESCE making an empty
	 * table yield 1; for example, a maximum of 41 gives 42.
	 */
	private int nextId() throws BaixaFaturaException{
		PreparedStatement ps = null;
		ResultSet rs = null;	
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT COALESCE(MAX(CD_CTR_PGTO),0) + 1 AS CD_CTR_PGTO ");
			sql.append("FROM RC_PGTO_PDV ");
			ps = conexao.prepareStatement(sql.toString());
			rs = ps.executeQuery();
			return  rs.next() ? rs.getInt("CD_CTR_PGTO") : 0;
		} catch (SQLException e) {
				throw new BaixaFaturaException("Erro ao capturar código RC_PGTO_PDV. " + Utils.getStringErroSQLException(e), e);
		} finally {
			super.fecharCursores(rs, ps);
		}
	}
	
	/**
	 * Checks that payment cdCtrPgto exists and, when consultarDataBaixa is true, that its DT_PGTO
	 * falls on today's date. It returns normally on success and throws otherwise.
	 */
	public void consultar(int cdCtrPgto, boolean consultarDataBaixa) throws BaixaFaturaException{
		PreparedStatement ps = null;
		ResultSet rs = null;	
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT CD_CTR_PGTO ");
			sql.append("FROM RC_PGTO_PDV ");
			sql.append("WHERE CD_CTR_PGTO = ? ");
			// Style 112 renders both dates as yyyymmdd text, so only the calendar day is compared
			// and the time is ignored: a payment at 23:50 yesterday fails, one at 00:05 today
			// passes.
			if(consultarDataBaixa)
				sql.append("AND CONVERT(VARCHAR, GETDATE(), 112) = CONVERT(VARCHAR, DT_PGTO, 112) ");
			
			ps = conexao.prepareStatement(sql.toString());
			ps.setInt(1, cdCtrPgto);
			rs = ps.executeQuery();
		
			// The exception thrown here is not an SQLException, so it leaves the method directly
			// instead of passing through the catch below.
			if(!rs.next())
				throw new BaixaFaturaException("Erro ao validar cancelamento de baixa, data de cancelamento diferente da data de baixa."); 
		
			 
		} catch (SQLException e) {
				throw new BaixaFaturaException("Erro ao validar cancelamento de baixa, data de cancelamento diferente da data de baixa. " + Utils.getStringErroSQLException(e), e);
		} finally {
			super.fecharCursores(rs, ps);
		}
		
	}
	/**
	 * Returns the CD_CTR_PGTO of a payment whose PROT_ATEND equals protocolo, whatever its status,
	 * or 0 when none exists; with several matches, the first row the database returns wins.
	 */
	public int isProtocolo(String protocolo) throws BaixaFaturaException{
		PreparedStatement ps = null;
		ResultSet rs = null;	
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT CD_CTR_PGTO ");
			sql.append("FROM RC_PGTO_PDV ");
			sql.append("WHERE PROT_ATEND = ? ");
			ps = conexao.prepareStatement(sql.toString());
			ps.setString(1, protocolo);
			rs = ps.executeQuery();			
			return !rs.next() ? 0 : rs.getInt("CD_CTR_PGTO") ;
		} catch (SQLException e) {
				throw new BaixaFaturaException("Erro ao validar existencia de protocolo de baixa. " + Utils.getStringErroSQLException(e), e);
		} finally {
			super.fecharCursores(rs, ps);
		}
	}	
	/**
	 * Like isProtocolo, but it counts only rows still at status 0, which cancelar moves to 1, and
	 * it answers with a boolean instead of the key.
	 */
	public boolean isProtocoloValido(String protocolo) throws BaixaFaturaException{
		PreparedStatement ps = null;
		ResultSet rs = null;	
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT CD_CTR_PGTO ");
			sql.append("FROM RC_PGTO_PDV ");
			sql.append("WHERE PROT_ATEND = ? AND STS_PGTO = 0");
			ps = conexao.prepareStatement(sql.toString());
			ps.setString(1, protocolo);
			rs = ps.executeQuery();			
			return rs.next();
		} catch (SQLException e) {
			throw new BaixaFaturaException("Erro ao validar existencia de protocolo de baixa. " + Utils.getStringErroSQLException(e), e);
		} finally {
			super.fecharCursores(rs, ps);
		}		
	}	
		
	/**
	 * Sums VL_PGTO over the RC_CRED entries linked to the payment through RC_PGTO_PDV_RC_CRED and
	 * throws BaixaFaturaException when the query returns no row.
	 */
	public void validarSaldo(int cdCtrPgto) throws BaixaFaturaException, Exception{
		PreparedStatement ps = null;
		ResultSet rs = null;	
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT SUM(VL_PGTO) VL_PGTO ");
			sql.append("FROM RC_PGTO_PDV_RC_CRED A INNER JOIN ");
			sql.append("     RC_CRED B ON ");
			sql.append("	A.CD_EMP = B.CD_EMP AND ");
			sql.append("	A.CD_FILIAL = B.CD_FILIAL AND ");
			sql.append("	A.CD_RC_DEB = B.CD_RC_DEB AND ");
			sql.append("	A.CD_DP_LANC = B.CD_DP_LANC ");
			sql.append("WHERE A.CD_CTR_PGTO = ? ");
							
			ps = conexao.prepareStatement(sql.toString());
			ps.setInt(1, cdCtrPgto);
			rs = ps.executeQuery();
			
			if(!rs.next())
				throw new BaixaFaturaException("validar cancelamento de baixa, limite de cr\ufffddito insuficiente."); 
		   
		} catch (SQLException e) {
			throw new BaixaFaturaException("Erro ao validar cancelamento de baixa, limite de crédito insuficiente. " + Utils.getStringErroSQLException(e), e);
		} finally {
			super.fecharCursores(rs, ps);
		}
	}
	
	/**
	 * Marks the payment cancelled with status 1 and records the acting user, the history text, and
	 * the change date and time as yyyymmdd and hh:mm:ss strings (styles 112 and 108).
	 */
	public void cancelar(int cdCtrPgto, int cdUsu, String histPgto) throws BaixaFaturaException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			StringBuffer sql = new StringBuffer();			
			sql.append("UPDATE RC_PGTO_PDV ");
			sql.append("SET STS_PGTO = 1 ");
			sql.append(", CD_USU = ? ");
			sql.append(", HIST_PGTO = ? ");
			sql.append(", DT_ULT_ALT = CONVERT(CHAR, GETDATE(), 112) ");
			sql.append(", HR_ULT_ALT = CONVERT(CHAR, GETDATE(), 108) ");
			sql.append("WHERE CD_CTR_PGTO = ? ");
			ps = conexao.prepareStatement(sql.toString());
			
			ps.setInt(1, cdUsu);
			ps.setString(2, histPgto);
			ps.setInt(3, cdCtrPgto);
			// Zero updated rows means no payment has that key, which is reported as an error
			// instead of being ignored.
			if(ps.executeUpdate() == 0)
				throw new BaixaFaturaException("Erro ao atualizar situação de pagamento");
		} catch (SQLException e) {
			 throw new BaixaFaturaException("Erro ao cancelar lançamento de crédito: " + Utils.getStringErroSQLException(e), e);
		} finally {
			super.fecharCursores(rs, ps);
		}
	}
	
	/**
	 * Hands the payment key to the stored procedure P_ESTONA_BAIXA; what is deleted or reversed is
	 * decided inside that procedure.
	 */
	public void remover(int cdCtrPgto) throws BaixaFaturaException {
		CallableStatement ps = null;
		ResultSet rs = null;
		try {
			StringBuffer sql = new StringBuffer();			
			sql.append("{EXEC P_ESTONA_BAIXA ?} ");
							
			ps = conexao.prepareCall(sql.toString());
			
			ps.setInt(1, cdCtrPgto);
			
			ps.execute();
		} catch (SQLException e) {
			 throw new BaixaFaturaException("Erro ao remover lançamento de crédito." + Utils.getStringErroSQLException(e), e);
		} finally {
			super.fecharCursores(rs, ps);
		}
	}
	
	/**
	 * Lists the items a payment settled. The first branch returns invoice credits from RC_CRED
	 * joined to their RC_DEB invoice. The second returns credits from RC_CREDIARIO_PARC_CRED. Both
	 * branches take their document type from GLB_DOC.
	 */
	public List<FaturaPagaItem> getItens(int cdCtrPgto) throws BaixaFaturaException{
		PreparedStatement ps = null;
		ResultSet rs = null;	
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT D.NR_FATURA, ");
			sql.append("       B.CD_RC_DEB, ");
			sql.append("       B.CD_FILIAL, ");
			sql.append("       E.TP_DOC, ");
			sql.append("       0 AS VL_TOTAL, ");
			sql.append("       0 AS VL_TOTAL_COM_JURO, ");
			sql.append("       C.VL_JUR, ");
			sql.append("       C.VL_PGTO, ");
			sql.append("       1 AS FATURA ");
			sql.append("FROM   RC_PGTO_PDV A ");
			sql.append("       INNER JOIN RC_PGTO_PDV_RC_CRED B ");
			sql.append("         ON A.CD_EMP = B.CD_EMP ");
			sql.append("            AND A.CD_CTR_PGTO = B.CD_CTR_PGTO ");
			sql.append("       INNER JOIN RC_CRED C ");
			sql.append("         ON B.CD_EMP = C.CD_EMP ");
			sql.append("            AND B.CD_FILIAL = C.CD_FILIAL ");
			sql.append("            AND B.CD_RC_DEB = C.CD_RC_DEB ");
			sql.append("            AND B.CD_DP_LANC = C.CD_DP_LANC ");
			sql.append("       INNER JOIN RC_DEB D ");
			sql.append("         ON B.CD_EMP = D.CD_EMP ");
			sql.append("            AND B.CD_FILIAL = D.CD_FILIAL ");
			sql.append("            AND B.CD_RC_DEB = D.CD_RC_DEB ");
			sql.append("       INNER JOIN GLB_DOC E ");
			sql.append("         ON C.CD_EMP = E.CD_EMP ");
			sql.append("            AND C.CD_DOC = E.CD_DOC ");
			sql.append("WHERE  A.CD_CTR_PGTO = ? ");
			// UNION ALL keeps duplicates and takes its column names from the first SELECT, which
			// is why getObjectItem can read second-branch rows by NR_FATURA, VL_PGTO and so on.
			// The second branch fills branch, debit and interest with 0 and sets FATURA to 0.
			sql.append("UNION ALL ");
			// CD_CTR is cast to VARCHAR so it lines up with the NR_FATURA column of the first
			// branch.
			sql.append("SELECT CAST(B.CD_CTR AS VARCHAR), ");
			sql.append("       0, ");
			sql.append("       0, ");
			sql.append("       E.TP_DOC, ");
			sql.append("       0, ");
			sql.append("       0, ");
			sql.append("       0, ");
			sql.append("       B.VLR_CRED, ");
			sql.append("       0 ");
			sql.append("FROM   RC_PGTO_PDV_RC_CREDIARIO_PARC_CRED A ");
			sql.append("       INNER JOIN RC_CREDIARIO_PARC_CRED B ");
			sql.append("         ON A.CD_CTR = B.CD_CTR ");
			sql.append("            AND A.CD_CTR_CRED = B.CD_CTR_CRED ");
			sql.append("       INNER JOIN GLB_DOC E ");
			sql.append("         ON B.CD_EMP = E.CD_EMP ");
			sql.append("            AND B.CD_DOC = E.CD_DOC ");
			sql.append("WHERE  A.CD_CTR_PGTO = ? ");			
			
			ps = conexao.prepareStatement(sql.toString());
			// Both placeholders, one per branch, take the same payment key.
			ps.setInt(1, cdCtrPgto);
			ps.setInt(2, cdCtrPgto);
			rs = ps.executeQuery();
			return getObjectItem(rs);
		} catch (SQLException e) {
				throw new BaixaFaturaException("Erro ao remover lançamento de crédito. " + Utils.getStringErroSQLException(e), e);
		} finally {
			super.fecharCursores(rs, ps);
		}		
	}

	/**
	 * Maps each row to a FaturaPagaItem, reading FATURA as a boolean, so first-branch rows are
	 * true and second-branch rows false. VL_TOTAL and VL_TOTAL_COM_JURO are always 0 from the
	 * query, and an empty result gives an empty list.
	 */
	private List<FaturaPagaItem> getObjectItem(ResultSet rs) throws SQLException {		
		List<FaturaPagaItem> itens = new ArrayList<FaturaPagaItem>();
		while(rs.next()){			
			FaturaPagaItem item = new FaturaPagaItem();
			item.setNrFatura(rs.getString("NR_FATURA"));
			item.setCodFilial(rs.getInt("CD_FILIAL"));
			item.setCodDebito(rs.getInt("CD_RC_DEB"));
			item.setFatura(rs.getBoolean("FATURA"));
			item.setTpDoc(rs.getInt("TP_DOC"));
			item.setVlrJuro(rs.getBigDecimal("VL_JUR"));
			item.setVlrPago(rs.getBigDecimal("VL_PGTO"));
			item.setVlrTotal(rs.getBigDecimal("VL_TOTAL"));
			item.setVlrTotalComJuro(rs.getBigDecimal("VL_TOTAL_COM_JURO"));
			itens.add(item);
		}
		return itens;
	}
	
	/**
	 * Reverses the payment with the flag false by delegating to the four-argument form.
	 */
	public void extornaPagamento(int cdCtrPgto, int cdUsu, String histPgto) throws BaixaFaturaException {
		extornaPagamento(cdCtrPgto, cdUsu, histPgto, false);
	}
	
	/**
	 * Delegates the reversal to P_ESTORNO_RECEBIMENTO, passing the flag as 1 or 0 in the fourth
	 * parameter; the procedure decides what the flag changes.
	 */
	public void extornaPagamento(int cdCtrPgto, int cdUsu, String histPgto, boolean consultarDataBaixa) throws BaixaFaturaException {
		CallableStatement ps = null;
		ResultSet rs = null;
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("{CALL P_ESTORNO_RECEBIMENTO( ?, ?, ?, ?)} ");
			ps = conexao.prepareCall(sql.toString());
			
			ps.setInt(1, cdCtrPgto);
			ps.setInt(2, cdUsu);
			ps.setString(3, histPgto);
			ps.setInt(4, (consultarDataBaixa ? 1 : 0));
			ps.execute();
		} catch (SQLException e) {
				 throw new BaixaFaturaException("Erro ao executar extorno lançamento de crédito: " + Utils.getStringErroSQLException(e), e);
		} finally {
			super.fecharCursores(rs, ps);
		}
	}
	
	/**
	 * Finds the client behind a payment by probing four link tables in order and returning the
	 * CD_CLI of the first row found: RC_PGTO_PDV_RC_CREDIARIO_PARC_CRED, then RC_PGTO_PDV_RC_CRED,
	 * RC_CREDIARIO_PARC_PDV_VD_DEV_NCC and RC_DEB_PDV_VD_DEV_NCC. For example, a payment linked
	 * only through RC_PGTO_PDV_RC_CRED misses the first query and returns from the second. With
	 * several rows in one table, any one of them may be returned.
	 */
	public int getCdCliFromPagamento(int cdCtrPgto) throws BaixaFaturaException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			StringBuffer sql1 = new StringBuffer();
			sql1.append("SELECT B.CD_CLI ");
			sql1.append("FROM   RC_PGTO_PDV_RC_CREDIARIO_PARC_CRED A ");
			sql1.append("       INNER JOIN RC_CREDIARIO_PARC B ");
			sql1.append("               ON A.CD_CTR = B.CD_CTR ");
			sql1.append("WHERE  A.CD_CTR_PGTO = ?");
			ps = conexao.prepareStatement(sql1.toString());
			ps.setInt(1, cdCtrPgto);
			rs = ps.executeQuery();
			if (rs.next())
				return rs.getInt("CD_CLI");

			StringBuffer sql2 = new StringBuffer();
			sql2.append("SELECT B.CD_CLI ");
			sql2.append("FROM   RC_PGTO_PDV_RC_CRED A ");
			sql2.append("       INNER JOIN RC_DEB B ");
			sql2.append("               ON A.CD_EMP = B.CD_EMP ");
			sql2.append("                  AND A.CD_FILIAL = B.CD_FILIAL ");
			sql2.append("                  AND A.CD_RC_DEB = B.CD_RC_DEB ");
			sql2.append("WHERE  A.CD_CTR_PGTO = ?");
			ps = conexao.prepareStatement(sql2.toString());
			ps.setInt(1, cdCtrPgto);
			rs = ps.executeQuery();
			if (rs.next())
				return rs.getInt("CD_CLI");

			StringBuffer sql3 = new StringBuffer();
			sql3.append("SELECT B.CD_CLI ");
			sql3.append("FROM   RC_CREDIARIO_PARC_PDV_VD_DEV_NCC A ");
			sql3.append("       INNER JOIN RC_CREDIARIO_PARC B ");
			sql3.append("               ON A.CD_CTR = B.CD_CTR ");
			sql3.append("WHERE  A.CD_CTR_PGTO = ?");
			ps = conexao.prepareStatement(sql3.toString());
			ps.setInt(1, cdCtrPgto);
			rs = ps.executeQuery();
			if (rs.next())
				return rs.getInt("CD_CLI");

			StringBuffer sql4 = new StringBuffer();
			sql4.append("SELECT B.CD_CLI ");
			sql4.append("FROM   RC_DEB_PDV_VD_DEV_NCC A ");
			sql4.append("       INNER JOIN RC_DEB B ");
			sql4.append("               ON A.CD_EMP = B.CD_EMP ");
			sql4.append("                  AND A.CD_FILIAL = B.CD_FILIAL ");
			sql4.append("                  AND A.CD_RC_DEB = B.CD_RC_DEB ");
			sql4.append("WHERE  A.CD_CTR_PGTO = ?");
			ps = conexao.prepareStatement(sql4.toString());
			ps.setInt(1, cdCtrPgto);
			rs = ps.executeQuery();
			if (rs.next())
				return rs.getInt("CD_CLI");

			// Reached only when none of the four queries returned a row; this exception is not an
			// SQLException, so the catch below does not rewrap it.
			throw new BaixaFaturaException("Erro ao validar cancelamento de baixa, cliente não encontrado");
		} catch (SQLException e) {
			throw new BaixaFaturaException("Erro ao validar cancelamento de baixa, limite de crédito insuficiente. " + Utils.getStringErroSQLException(e), e);
		} finally {
			super.fecharCursores(rs, ps);
		}
	}

}
