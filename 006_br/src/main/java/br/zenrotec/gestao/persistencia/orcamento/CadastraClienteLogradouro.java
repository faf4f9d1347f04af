/*
 * Maintains the addresses linked to a client in RC_CLI_GLB_CID_LOGRA. Each row points to a street
 * record through CD_CID_LOGRA and is identified within the client by CD_CTR. Inserts come singly
 * or as a JDBC batch, and the single insert then reads the client's highest CD_CTR back onto the
 * passed Logradouro. uptClienteLogradouro deletes the listed addresses and then batch-updates the
 * others, matching both on CD_CLI and CD_CTR. Reads join the street and city tables so each
 * returned Logradouro also carries DS_CID, UF, CEP and BAIRRO. Every method takes the main
 * connection from conexao and releases its statement in a finally block.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.enums.ETipoEndereco;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.Logradouro;
import br.zenrotec.orcamento.entidade.Resultado;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CadastraClienteLogradouro extends ObjetoDAO {

	/**
	 * Each operation replaces {acao} with its own verb before an SQLException is wrapped in
	 * RetornoException, for example "atualizar" for updates.
	 */
	String msg = "Não foi possível {acao} logradouro do cliente";


	public CadastraClienteLogradouro(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * A null or empty collection returns success without touching the database. Otherwise all rows
	 * go out in one batch on a single prepared statement, and no CD_CTR is read back for them,
	 * unlike the single-row insert.
	 */
	public Resultado addClienteLogradouro(Collection<Logradouro> logradouro) throws RetornoException, SQLException {
		if (logradouro != null && !logradouro.isEmpty()) {
			Connection conn = null;
			PreparedStatement psmt = null;
			ResultSet rs = null;
			try {
				conn = conexao.getConexaoPrincipal();
				StringBuffer sql = new StringBuffer();
				sql.append(" INSERT INTO RC_CLI_GLB_CID_LOGRA(CD_CID_LOGRA, TIPO_END, CD_EMP, CD_CLI, PONTO_REF, COMPLEMENTO, NUMERO, DEST_CPF_CNPJ_ENTREGA) ");
				sql.append(" VALUES ");
				sql.append(" (?,?,?,?,?,?,?,?) ");


				psmt = conn.prepareStatement(sql.toString());
				for (Logradouro log : logradouro) {
					// Cuts the complemento to at most 60 characters before binding, the same as
					// the single-row insert does.
					String complemento = limitaPara60Caracteres(log.getComplemento());
					psmt.setInt(1, log.getCdCidLogra());
					// getTipoEndereco().getCode() is stored as TIPO_END, so each Logradouro needs
					// a non-null tipoEndereco or this line throws NullPointerException.
					psmt.setInt(2, log.getTipoEndereco().getCode());
					psmt.setInt(3, log.getCdEmp());
					psmt.setInt(4, log.getCdCli());
					psmt.setString(5, log.getPontoReferencia());
					psmt.setString(6, complemento);
					psmt.setString(7, log.getNumero());
					psmt.setString(8, log.getDestCpfCnpjEntrega());

					// Parameters are rebound for each item and queued. Nothing reaches the
					// database until executeBatch, and an SQLException there becomes a
					// RetornoException with the "cadastrar" message.
					psmt.addBatch();
				}
				psmt.executeBatch();

				Resultado resultado = new Resultado();
				resultado.setSucesso(true);
				return resultado;
			} catch (SQLException ex) {
				throw new RetornoException(msg.replace("{acao}", "cadastrar"), ex);
			} finally {
				fecharCursores(rs, psmt);
			}
		} else {
			Resultado resultado = new Resultado();
			resultado.setSucesso(true);
			return resultado;
		}
	}

	/**
	 * Returns null, and strings of 60 characters or fewer, unchanged. A 75-character complemento
	 * becomes its first 60 characters (indexes 0 to 59).
	 */
	private String limitaPara60Caracteres(String complemento) {
		if(complemento != null && complemento.length() > 60) {
			complemento = complemento.substring(0, 60);
		}
		return complemento;
	}
	
	/**
	 * Updates the row matched by CD_CLI and CD_CTR, so getCdCtr must hold the value set by the
	 * single-row insert or loaded by clienteLogradouroById. CD_CLI itself is never changed.
	 * Success is returned even when no row matched, because the update count is not read.
	 */
	public Resultado upCliLogradouro(Logradouro logradouro) throws RetornoException, SQLException {
		PreparedStatement psmt = null;
		ResultSet rs = null;
		try {
			Connection conn = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			sql.append(" UPDATE RC_CLI_GLB_CID_LOGRA SET ");

			sql.append(" CD_CID_LOGRA = ?,");
			sql.append(" TIPO_END = ?,");
			sql.append(" CD_EMP = ?,");
			sql.append(" PONTO_REF = ?,");
			sql.append(" COMPLEMENTO = ?,");
			sql.append(" NUMERO = ?,");
			sql.append(" DEST_CPF_CNPJ_ENTREGA = ?");

			sql.append(" WHERE CD_CLI = ? AND CD_CTR = ?");

			psmt = conn.prepareStatement(sql.toString());
			psmt.setInt(1, logradouro.getCdCidLogra());
			psmt.setInt(2, logradouro.getTipoEndereco().getCode());
			psmt.setInt(3, logradouro.getCdEmp());
			psmt.setString(4, logradouro.getPontoReferencia());
			psmt.setString(5, logradouro.getComplemento());
			psmt.setString(6, logradouro.getNumero());
			psmt.setString(7, logradouro.getDestCpfCnpjEntrega());
			psmt.setInt(8, logradouro.getCdCli());
			psmt.setInt(9, logradouro.getCdCtr());

			psmt.executeUpdate();
			
			Resultado resultado = new Resultado();
			resultado.setSucesso(true);
			return resultado;
			
		} catch (SQLException ex) {
			throw new RetornoException(msg.replace("{acao}", "atualizar"), ex);
		} finally {
			fecharCursores(rs, psmt);
		}
	}

	/**
	 * Batch form of the same update, with one queued UPDATE per item matched by CD_CLI and CD_CTR.
	 * A null or empty collection returns success without touching the database.
	 */
	private Resultado upClienteLogradouro(Collection<Logradouro> logradouro) throws RetornoException, SQLException {
		if (logradouro != null && !logradouro.isEmpty()) {
			PreparedStatement psmt = null;
			ResultSet rs = null;
			try {
				Connection conn = conexao.getConexaoPrincipal();

				StringBuffer sql = new StringBuffer();
				sql.append(" UPDATE RC_CLI_GLB_CID_LOGRA SET ");

				sql.append(" CD_CID_LOGRA = ?,");
				sql.append(" TIPO_END = ?,");
				sql.append(" CD_EMP = ?,");
				sql.append(" PONTO_REF = ?,");
				sql.append(" COMPLEMENTO = ?,");
				sql.append(" NUMERO = ?,");
				sql.append(" DEST_CPF_CNPJ_ENTREGA = ?");

				sql.append(" WHERE CD_CLI = ? AND CD_CTR = ?");

				psmt = conn.prepareStatement(sql.toString());
				for (Logradouro log : logradouro) {

					psmt.setInt(1, log.getCdCidLogra());
					psmt.setInt(2, log.getTipoEndereco().getCode());
					psmt.setInt(3, log.getCdEmp());
					psmt.setString(4, log.getPontoReferencia());
					psmt.setString(5, log.getComplemento());
					psmt.setString(6, log.getNumero());
					psmt.setString(7, log.getDestCpfCnpjEntrega());
					psmt.setInt(8, log.getCdCli());
					psmt.setInt(9, log.getCdCtr());

					psmt.addBatch();
				}
				psmt.executeBatch();
				Resultado resultado = new Resultado();
				resultado.setSucesso(true);
				return resultado;
			} catch (SQLException ex) {
				throw new RetornoException(msg.replace("{acao}", "atualizar"), ex);
			} finally {
				fecharCursores(rs, psmt);
			}
		} else {
			Resultado resultado = new Resultado();
			resultado.setSucesso(true);
			return resultado;
		}
	}

	/**
	 * Inserts one address and then calls getCdCtrLogradouro. On return the passed object carries
	 * the CD_CTR of the client's highest row, which callers need if they later update or delete
	 * that address.
	 */
	public void addClienteLogradouro(Logradouro logradouro) throws RetornoException, SQLException {
		PreparedStatement psmt = null;
		ResultSet rs = null;
		try {
			Connection conn = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			sql.append(" INSERT INTO RC_CLI_GLB_CID_LOGRA(CD_CID_LOGRA, TIPO_END, CD_EMP, CD_CLI, PONTO_REF, COMPLEMENTO, NUMERO, DEST_CPF_CNPJ_ENTREGA) ");
			sql.append(" VALUES ");
			sql.append(" (?,?,?,?,?,?,?,?) ");

			psmt = conn.prepareStatement(sql.toString());


			String complemento = limitaPara60Caracteres(logradouro.getComplemento());

			psmt.setInt(1, logradouro.getCdCidLogra());
			psmt.setInt(2, logradouro.getTipoEndereco().getCode());
			psmt.setInt(3, logradouro.getCdEmp());
			psmt.setInt(4, logradouro.getCdCli());
			psmt.setString(5, logradouro.getPontoReferencia());
			psmt.setString(6, complemento);
			psmt.setString(7, logradouro.getNumero());
			psmt.setString(8, logradouro.getDestCpfCnpjEntrega());

			psmt.executeUpdate();
			
			getCdCtrLogradouro(logradouro);
		} catch (SQLException ex) {
			throw new RetornoException(msg.replace("{acao}", "cadastrar"), ex);
		} finally {
			fecharCursores(rs, psmt);
		}
	}

	/**
	 * Reads MAX(CD_CTR) for the client, so the newly inserted row is taken to be the one holding
	 * the highest CD_CTR for that client. The aggregate yields a single row, which means the loop
	 * runs once.
	 */
	private void getCdCtrLogradouro(Logradouro logradouro) throws RetornoException, SQLException {
		PreparedStatement psmt = null;
		ResultSet rs = null;
		try {
			Connection conn = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT MAX(CD_CTR) AS CD_CTR FROM RC_CLI_GLB_CID_LOGRA WHERE CD_CLI = ? ");

			psmt = conn.prepareStatement(sql.toString());
			psmt.setInt(1, logradouro.getCdCli());

			rs = psmt.executeQuery();
			while(rs.next()) {
				logradouro.setCdCtr(rs.getInt("CD_CTR"));
			}


		} catch (SQLException ex) {
			throw new RetornoException(msg.replace("{acao}", "não foi possível obter o CD_CTR"), ex);
		} finally {
			fecharCursores(rs, psmt);
		}
	}

	/**
	 * Deletes each listed address by CD_CLI and CD_CTR in one batch. Entries whose pair matches no
	 * row delete nothing.
	 */
	private Resultado delClienteLogradouroList(List<Logradouro> logradouro) throws RetornoException {
		PreparedStatement psmt = null;
		ResultSet rs = null;
		try {
			Connection conn = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			sql.append(" DELETE FROM RC_CLI_GLB_CID_LOGRA ");
			sql.append(" WHERE ");
			sql.append(" CD_CLI = ? AND CD_CTR = ? ");

			psmt = conn.prepareStatement(sql.toString());
			for (Logradouro log : logradouro) {
				psmt.setInt(1, log.getCdCli());
				psmt.setInt(2, log.getCdCtr());
				psmt.addBatch();
			}
			psmt.executeBatch();

			Resultado resultado = new Resultado();
			resultado.setSucesso(true);
			return resultado;
		} catch (SQLException ex) {
			throw new RetornoException(msg.replace("{acao}", "remover"), ex);
		} finally {
			fecharCursores(rs, psmt);
		}
	}

	/**
	 * Removes every address of the client at once, whatever its CD_CTR.
	 */
	private Resultado delClienteLogradouro(int cdCliente) throws RetornoException {
		PreparedStatement psmt = null;
		ResultSet rs = null;
		try {
			Connection conn = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			sql.append(" DELETE FROM RC_CLI_GLB_CID_LOGRA ");
			sql.append(" WHERE ");
			sql.append(" CD_CLI = ? ");

			psmt = conn.prepareStatement(sql.toString());
			psmt.setInt(1, cdCliente);
			psmt.execute();

			Resultado resultado = new Resultado();
			resultado.setSucesso(true);
			return resultado;

		} catch (SQLException ex) {
			throw new RetornoException(msg.replace("{acao}", "remover"), ex);
		} finally {
			fecharCursores(rs, psmt);
		}
	}

	/**
	 * Deletion runs first, and only for a non-empty list. The entries in addLogradouro are then
	 * updated by CD_CLI and CD_CTR rather than inserted, so an entry with no stored row changes
	 * nothing.
	 */
	public Resultado uptClienteLogradouro(Collection<Logradouro> addLogradouro,
			List<Logradouro> delLogradouro) throws RetornoException, SQLException {
		if (delLogradouro != null && !delLogradouro.isEmpty())
			delClienteLogradouroList(delLogradouro);
		return upClienteLogradouro(addLogradouro);

	}

	public Collection<Logradouro> clienteLogradouroById(int cdCliente) throws RetornoException {
		PreparedStatement psmt = null;
		ResultSet rs = null;
		try {
			Connection conn = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT CD_CTR, GLB_CID_LOGRA.CD_CID_LOGRA,GLB_CID.DS_CID, GLB_CID.UF, GLB_CID_LOGRA.DS_CID_LOGRA, ");
			sql.append(" GLB_CID_LOGRA.DS_TP_LOGRA, GLB_CID_LOGRA.CEP, GLB_CID_LOGRA.BAIRRO, GLB_CID_LOGRA.CD_CID, ");
			sql.append(" TIPO_END, CD_EMP, CD_CLI, PONTO_REF, COMPLEMENTO, NUMERO ,DEST_CPF_CNPJ_ENTREGA ");
			sql.append(" FROM RC_CLI_GLB_CID_LOGRA ");
			sql.append(" INNER JOIN GLB_CID_LOGRA ON GLB_CID_LOGRA.CD_CID_LOGRA = RC_CLI_GLB_CID_LOGRA.CD_CID_LOGRA ");
			sql.append(" INNER JOIN GLB_CID ON GLB_CID.CD_CID = GLB_CID_LOGRA.CD_CID ");
			// CD_EMP is fixed at 1 in the filter. The inner joins leave out any address whose
			// street or city row is missing.
			sql.append(" WHERE CD_EMP = 1 AND CD_CLI = ? ");

			psmt = conn.prepareStatement(sql.toString());
			psmt.setInt(1, cdCliente);
			rs = psmt.executeQuery();

			return setObjetoClienteLogradouro(rs);

		} catch (SQLException ex) {
			throw new RetornoException(msg.replace("{acao}", "consultar"), ex);
		} finally {
			fecharCursores(rs, psmt);
		}
	}

	/**
	 * Builds one Logradouro per row in result order. An empty result gives an empty list, never
	 * null.
	 */
	private Collection<Logradouro> setObjetoClienteLogradouro(ResultSet rs) throws SQLException {
		Collection<Logradouro> listaLogradouro = new ArrayList<Logradouro>();
		while (rs.next()) {
			Logradouro logradouro = new Logradouro();
			// CD_CTR fills both cdLogra and cdCtr, so the two fields hold the same number on every
			// loaded address.
			logradouro.setCdLogra(rs.getInt("CD_CTR"));
			logradouro.setCdCtr(rs.getInt("CD_CTR"));
			logradouro.setCdCidLogra(rs.getInt("CD_CID_LOGRA"));
			logradouro.setCdCid(rs.getInt("CD_CID"));
			logradouro.setDsCid(rs.getString("DS_CID"));
			logradouro.setDsCidLogra(rs.getString("DS_CID_LOGRA"));
			logradouro.setDsTpLogra(rs.getString("DS_TP_LOGRA"));
			logradouro.setCep(rs.getString("CEP"));
			logradouro.setBairro(rs.getString("BAIRRO"));
			// TIPO_END is stored as the enum's numeric code, and ETipoEndereco.fromCode turns it
			// back into the enum value.
			logradouro.setTipoEndereco(ETipoEndereco.fromCode(rs.getInt("TIPO_END")));
			logradouro.setCdEmp(rs.getInt("CD_EMP"));
			logradouro.setCdCli(rs.getInt("CD_CLI"));
			logradouro.setPontoReferencia(rs.getString("PONTO_REF"));
			logradouro.setComplemento(rs.getString("COMPLEMENTO"));
			logradouro.setNumero(rs.getString("NUMERO"));
			logradouro.setUf(rs.getString("UF"));
			logradouro.setDestCpfCnpjEntrega(rs.getString("DEST_CPF_CNPJ_ENTREGA"));
			listaLogradouro.add(logradouro);
		}

		return listaLogradouro;

	}
}
