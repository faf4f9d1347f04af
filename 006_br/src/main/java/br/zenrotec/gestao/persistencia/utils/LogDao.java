/*
 * Records one row per user, machine, system and version in PRC_SISTEMAS_CTR_VERSAO, stamped with
 * the caller's IP. validaSeExistePrcSistemasCtrVersao is the entry point: it looks for a row
 * matching those four columns. If it finds one it calls atualizaLog to refresh the IP, login time
 * and user on that row, and otherwise it calls inserirPrcSistemasCtrVersao to add a new row. All
 * three methods use the main connection from the inherited conexao and catch their checked
 * exceptions instead of passing them to the caller.
 */
package br.zenrotec.gestao.persistencia.utils;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LogDao extends ObjetoDAO {

	/**
	 * The {acao} placeholder is replaced with a description of the action before the text is used
	 * as a message.
	 */
	String msg = "Não foi possível {acao}";

	public LogDao(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	public void inserirPrcSistemasCtrVersao(int cdUsu, String endIp, String maquina, String versao, String sistema) {
		PreparedStatement pStmt = null;
		StringBuilder sql = new StringBuilder();
		try {
			@SuppressWarnings("resource")
			Connection con = this.conexao.getConexaoPrincipal();

			sql.append(" DECLARE @CD_CTR INT ");
			// The new key is the current maximum CD_CTR plus one, or 1 when the table is empty,
			// because MAX yields NULL there and COALESCE falls back; with keys up to 41 the insert
			// gets 42.
			sql.append(" SET @CD_CTR = (SELECT COALESCE((SELECT MAX(CD_CTR) + 1 FROM PRC_SISTEMAS_CTR_VERSAO), 1)) ");
			sql.append(" INSERT INTO PRC_SISTEMAS_CTR_VERSAO (CD_CTR, CD_USU, END_IP, MAQUINA, SISTEMA, VERSAO) ");
			sql.append(" VALUES(@CD_CTR, ?, ?, ?, ?, ?) ");

			pStmt = con.prepareStatement(sql.toString());

			// Parameters are bound in the order of the column list, so sistema goes to position 4
			// and versao to 5 even though the signature takes versao first.
			pStmt.setInt(1, cdUsu);
			pStmt.setString(2, endIp);
			pStmt.setString(3, maquina);
			pStmt.setString(4, sistema);
			pStmt.setString(5, versao);
			pStmt.executeUpdate();

		} catch (SQLException e) {
			e.printStackTrace();
		} catch (RetornoException e) {
			Logger.getLogger(LogDao.class.getName()).log(Level.SEVERE, null, e);
		}
	}

	/**
	 * atualiza dados do Log
	 * 
	 * @param cdCtr
	 * @param cdUsu
	 * @param endIp
	 */
	public void atualizaLog(int cdCtr, int cdUsu, String endIp) {
		PreparedStatement pStmt = null;
		StringBuilder sql = new StringBuilder();
		try {
			@SuppressWarnings("resource")
			Connection con = this.conexao.getConexaoPrincipal();
			// DT_HR_LOGIN is set from the database clock through GETDATE(), not from a value
			// passed in from Java.
			sql.append(
					"UPDATE PRC_SISTEMAS_CTR_VERSAO SET END_IP = ?,DT_HR_LOGIN = GETDATE(), CD_USU = ? WHERE CD_CTR = ?");
			pStmt = con.prepareStatement(sql.toString());
			pStmt.setString(1, endIp);
			pStmt.setInt(2, cdUsu);
			pStmt.setInt(3, cdCtr);
			pStmt.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (RetornoException e) {
			Logger.getLogger(LogDao.class.getName()).log(Level.SEVERE, null, e);
		}

	}

	/**
	 * Verifica se ja existe Log no sistema
	 * 
	 * @param cdUsu;
	 * @param endIp;
	 * @param maquina;
	 * @param versao;
	 * @param sistema;
	 */
	public void validaSeExistePrcSistemasCtrVersao(int cdUsu, String endIp, String maquina, String versao,
			String sistema) {

		PreparedStatement pStmt = null;
		ResultSet res = null;
		StringBuilder sql = new StringBuilder();
		try {

			@SuppressWarnings("resource")
			Connection con = this.conexao.getConexaoPrincipal();
			// The match ignores endIp, so the same user on the same machine, system and version
			// reuses one row and its IP is overwritten.
			sql.append(
					"SELECT CD_CTR FROM PRC_SISTEMAS_CTR_VERSAO WHERE CD_USU = ? AND MAQUINA = ? AND SISTEMA = ? AND VERSAO = ?");
			pStmt = con.prepareStatement(sql.toString());
			pStmt.setInt(1, cdUsu);
			pStmt.setString(2, maquina);
			pStmt.setString(3, sistema);
			pStmt.setString(4, versao);
			res = pStmt.executeQuery();
			// Only the first matching CD_CTR is updated; any further rows with the same key
			// columns are left unchanged.
			if (res.next()) {
				atualizaLog(res.getInt(1), cdUsu, endIp);
			} else {
				inserirPrcSistemasCtrVersao(cdUsu, endIp, maquina, versao, sistema);
			}

		} catch (SQLException e) {
			System.out.println(e.getMessage());
			new RetornoException(msg.replace("{acao}", "obter dados da empresa"), e);
		} catch (RetornoException e) {
			Logger.getLogger(LogDao.class.getName()).log(Level.SEVERE, null, e);
		}
	}

}
