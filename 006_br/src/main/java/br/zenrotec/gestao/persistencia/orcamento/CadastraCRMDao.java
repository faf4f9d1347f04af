/*
 * Reads and writes rows about CRM codes, clients and per-cpf phone records, all through the
 * principal connection of the inherited conexao. Each public method builds one SQL string, binds
 * its arguments as parameters, runs it, and hands the result set and statement to fecharCursores
 * in finally. Queries either map rows through the private helpers setCRM and setClientes or reduce
 * a COUNT or a single column to a boolean or int. The phone methods share glb_crm_cli_sms:
 * existeTelefoneCPF and buscaCDCtr look up a cpf/telefone pair, insertTelefoneCPF adds one,
 * updateTelefoneCPF changes its status, and updateTelefoneCPFLog writes to a separate log table.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.CRM;
import br.zenrotec.entidades.Cliente;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CadastraCRMDao extends ObjetoDAO {

	/**
	 * Hands the connection holder to ObjetoDAO; every method here reads conexao from that
	 * superclass.
	 */
	public CadastraCRMDao(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * Returns the CRMs linked to the branch through PRC_FILIAL_GLB_CRM, minus those with STS_CRM
	 * 0; no match or only status-0 links gives an empty list, not null.
	 */
	public List<CRM> getCRMPorFilial(int cdFilial) throws Exception {
		ResultSet rs 				= null;
		CallableStatement cs 		= null;
		Connection con 				= null;
		StringBuffer sqlCall 		= null;
		
		try {
			con = (Connection) conexao.getConexaoPrincipal();
			
			sqlCall = new StringBuffer();
			
			sqlCall.append("SELECT x.CD_CRM, STS_CRM, CD_FILIAL ");
			sqlCall.append("FROM GLB_CRM x ");
			sqlCall.append("JOIN PRC_FILIAL_GLB_CRM y on x.CD_CRM = y.CD_CRM ");
			sqlCall.append("WHERE y.CD_FILIAL = ?");
			cs = (CallableStatement) con.prepareCall(sqlCall.toString());
			cs.setInt(1, cdFilial);
			
			rs = cs.executeQuery();
			
			// The return value is computed before finally runs, so setCRM finishes reading rs
			// before fecharCursores closes it.
			return setCRM(rs);
			
		} catch (SQLException e) {
			throw e;
		} finally {
			super.fecharCursores(rs, cs);
		}
	}
	
	/**
	 * Each Cliente in the result carries only cdCli; rc_cli rows with sts_cli other than 0 are
	 * left out, and no match gives an empty list.
	 */
	public List<Cliente> getListaClienteCPF(String cpf) throws Exception {
		ResultSet rs 				= null;
		CallableStatement cs 		= null;
		Connection con 				= null;
		StringBuffer sqlCall 		= null;
		
		try {
			con = (Connection) conexao.getConexaoPrincipal();
			
			sqlCall = new StringBuffer();
			
			sqlCall.append("SELECT CD_CLI ");
			sqlCall.append("FROM rc_cli ");
			sqlCall.append("WHERE cgc_cpf = ?  and sts_cli = 0 ");
			
			cs = (CallableStatement) con.prepareCall(sqlCall.toString());
			cs.setString(1, cpf);
			
			rs = cs.executeQuery();
			
			return setClientes(rs);
			
		} catch (SQLException e) {
			throw e;
		} finally {
			super.fecharCursores(rs, cs);
		}
	}


	/**
	 * True when at least one RC_CLI_GLB_CRM row pairs this CRM with this client.
	 */
	public boolean existeCRMCadastradoFilial(int cdCrm, int cdCli) throws Exception {
		ResultSet rs 				= null;
		CallableStatement cs 		= null;
		Connection con 				= null;
		StringBuffer sqlCall 		= null;
		
		try {
			con = conexao.getConexaoPrincipal();
			
			sqlCall = new StringBuffer();
			
			sqlCall.append("SELECT COUNT(*) AS QTD ");
			sqlCall.append("FROM RC_CLI_GLB_CRM ");
			sqlCall.append("WHERE CD_CRM = ? and CD_CLI = ?");
			
			cs = (CallableStatement) con.prepareCall(sqlCall.toString());
			cs.setInt(1, cdCrm);
			cs.setInt(2, cdCli);
			
			rs = cs.executeQuery();
			
			int qtd = 0;
			// COUNT(*) yields one row, so the loop runs once; qtd stays 0 only if no row comes
			// back.
			while (rs.next()) {
				qtd = rs.getInt("QTD");
			}
			
			return qtd > 0;
			
		} catch (SQLException e) {
			throw e;
		} finally {
			super.fecharCursores(rs, cs);
		}
	}

	
	private List<CRM> setCRM(ResultSet rs) throws SQLException {
		CRM crm = null;
		List<CRM> lista = new ArrayList<CRM>();

		while (rs.next()) {
			crm = new CRM();
			crm.setCdCrm(rs.getInt("CD_CRM"));
			crm.setCdFilial(rs.getInt("CD_FILIAL"));
			crm.setStsCrm(rs.getInt("STS_CRM"));
			
			// Rows with status 0 are read but never added to the list.
			if(crm.getStsCrm()!=0){
				lista.add(crm);
			}
		}
		return lista;
	}
	
	private List<Cliente> setClientes(ResultSet rs) throws SQLException {
		Cliente cliente = null;
		List<Cliente> lista = new ArrayList<Cliente>();

		while (rs.next()) {
			cliente = new Cliente();
			cliente.setCdCli(rs.getInt("CD_CLI"));
		
			lista.add(cliente);
		}
		return lista;
	}
	
	
	/**
	 * Counts links of the CRM across all clients and is true only for exactly one; a count of 0 or
	 * 2 both give false.
	 */
	public boolean existeCRMCadastradoFilialSemCliente(int cdCrm) throws Exception {
		ResultSet rs 				= null;
		CallableStatement cs 		= null;
		Connection con 				= null;
		StringBuffer sqlCall 		= null;
		
		try {
			con = (Connection) conexao.getConexaoPrincipal();
			
			sqlCall = new StringBuffer();
			
			sqlCall.append("SELECT COUNT(*) as QTD ");
			sqlCall.append("FROM RC_CLI_GLB_CRM ");
			sqlCall.append("WHERE CD_CRM = ?");
			
			cs = (CallableStatement) con.prepareCall(sqlCall.toString());
			cs.setInt(1, cdCrm);
			
			rs = cs.executeQuery();
			
			int qtd = 0;
			while (rs.next()) {
				qtd = rs.getInt("QTD");
			}
			
			return qtd == 1;
			
		} catch (SQLException e) {
			throw e;
		} finally {
			super.fecharCursores(rs, cs);
		}
	}
	
	/**
	 * True only when exactly one row has this cpf and telefone; two matching rows give false, like
	 * none.
	 */
	public boolean existeTelefoneCPF(String cpf,String telefone) throws Exception {
		ResultSet rs 				= null;
		PreparedStatement cs 		= null;
		Connection con 				= null;
		StringBuffer sqlCall 		= null;
		
		try {
			con = (Connection) conexao.getConexaoPrincipal();
			
			sqlCall = new StringBuffer();
			
			sqlCall.append("SELECT COUNT(*) as qtd ");
			sqlCall.append("FROM glb_crm_cli_sms ");
			sqlCall.append("WHERE cpf = ? and telefone = ?");
			
			cs = con.prepareStatement(sqlCall.toString());
			cs.setString(1, cpf);
			cs.setString(2,telefone);
			
			
			rs = cs.executeQuery();
			
			int qtd = 0;
			while (rs.next()) {
				qtd = rs.getInt("qtd");
			}
			
			return qtd == 1;
			
		} catch (SQLException e) {
			throw e;
		} finally {
			super.fecharCursores(rs, cs);
		}
	}
	
	/**
	 * Adds one phone row with APP_ORIGEM fixed at 2 and CD_USU_ALT fixed at 1999; rs is never
	 * assigned and is passed to fecharCursores as null.
	 */
	public void insertTelefoneCPF(String cpf,String telefone,int cdCrm,int status, int cdUsuCad) throws Exception {
		ResultSet rs 				= null;
		PreparedStatement cs 		= null;
		Connection con 				= null;
		StringBuffer sqlCall 		= null;

		
		try {
			con = (Connection) conexao.getConexaoPrincipal();
			
			sqlCall = new StringBuffer();
			
			sqlCall.append("insert into glb_crm_cli_sms (CD_CRM, CPF, TELEFONE, APP_ORIGEM, DT_CAD, STATUS, DT_ULT_ALT, CD_USU_CAD, CD_USU_ALT) values (?,?,?,?,?,?,?,?,?) ");
			cs = con.prepareStatement(sqlCall.toString());
			cs.setInt(1, cdCrm);
			cs.setString(2, cpf);
			cs.setString(3, telefone);
			cs.setInt(4, 2);
			// DT_CAD and DT_ULT_ALT each call getDateDBTIME separately rather than sharing one
			// value.
			cs.setTimestamp(5, toTimestamp(getDateDBTIME()));
			cs.setInt(6, status);
			cs.setTimestamp(7, toTimestamp(getDateDBTIME()));
			cs.setInt(8, cdUsuCad);
			cs.setInt(9, 1999);
			cs.execute();
			
			
		} catch (SQLException e) {
			throw e;
		} finally {
			super.fecharCursores(rs, cs);
		}
	}
	
	/**
	 * Sets status to 3 and refreshes DT_ULT_ALT only on rows for the pair whose CD_USU_CAD equals
	 * cdUsu and CD_USU_ALT is 1999, the value insertTelefoneCPF writes; matching no row raises no
	 * error.
	 */
	public void updateTelefoneCPF(String cpf,String telefone,int cdUsu) throws Exception {
		ResultSet rs 				= null;
		PreparedStatement cs 		= null;
		Connection con 				= null;
		StringBuffer sqlCall 		= null;
		int status = 3;
		try {
			con = (Connection) conexao.getConexaoPrincipal();
			
			sqlCall = new StringBuffer();
			
			sqlCall.append("update glb_crm_cli_sms set status = ?, DT_ULT_ALT = ? where cpf = ? and telefone = ? and CD_USU_CAD = ? and CD_USU_ALT = ? ");
			cs = con.prepareStatement(sqlCall.toString());
			cs.setInt(1, status);
			cs.setTimestamp(2, toTimestamp(getDateDBTIME()));
			cs.setString(3, cpf);
			cs.setString(4, telefone);
			cs.setInt(5, cdUsu);
			cs.setInt(6, 1999);
			cs.execute();
			
			
		} catch (SQLException e) {
			throw e;
		} finally {
			super.fecharCursores(rs, cs);
		}
	}
	
	/**
	 * Inserts rather than updates: adds a log row whose OBS is the fixed text followed by
	 * cdCtrSms, e.g. 42 gives "Por favor solicitar reenvio do 42", with CD_USU always 0.
	 */
	public void updateTelefoneCPFLog(int cdCtrSms, String descricao) throws Exception {
		ResultSet rs 				= null;
		PreparedStatement cs 		= null;
		Connection con 				= null;
		StringBuffer sqlCall 		= null;
		String obs  = "Por favor solicitar reenvio do " + cdCtrSms;
		try {
			con = (Connection) conexao.getConexaoPrincipal();
			
			sqlCall = new StringBuffer();
			
			sqlCall.append("insert into glb_crm_cli_sms_log (CD_CTR_SMS, OBS, DT_CAD, CD_USU) values (?,?,?,?) ");
			cs = con.prepareStatement(sqlCall.toString());
			cs.setInt(1, cdCtrSms);
			cs.setString(2, obs);
			cs.setTimestamp(3, toTimestamp(getDateDBTIME()));
			cs.setInt(4, 0);
			cs.execute();
			
			
		} catch (SQLException e) {
			throw e;
		} finally {
			super.fecharCursores(rs, cs);
		}
	}
	
	/**
	 * Returns cd_ctr for the pair, or 0 when no row matches.
	 */
	public int buscaCDCtr(String cpf,String telefone) throws Exception {
		ResultSet rs 				= null;
		PreparedStatement cs 		= null;
		Connection con 				= null;
		StringBuffer sqlCall 		= null;

		try {
			con = (Connection) conexao.getConexaoPrincipal();
			
			sqlCall = new StringBuffer();
			
			sqlCall.append("SELECT cd_ctr ");
			sqlCall.append("FROM glb_crm_cli_sms ");
			sqlCall.append("WHERE cpf = ? and telefone = ?");
			cs = con.prepareStatement(sqlCall.toString());
			cs.setString(1, cpf);
			cs.setString(2, telefone);
			rs = cs.executeQuery();
			
			int cd_ctr = 0;
			// With several matching rows the loop keeps the last one read, and the query sets no
			// order.
			while(rs.next()){
				cd_ctr = rs.getInt("cd_ctr");
			}
			return cd_ctr;
		} catch (SQLException e) {
			throw e;
		} finally {
			super.fecharCursores(rs, cs);
		}
	}
	
	
}
