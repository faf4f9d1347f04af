/*
 * Handles credit notes (NCC) stored in PDV_VD_DEV_NCC: checking that a note is open, creating one
 * for a cancelled order and listing a client's open notes with their remaining balance. Open means
 * STS_NCC = 0 in both the check and the balance query. A note created here is numbered as one more
 * than the table-wide maximum, read by a separate query before the INSERT, and is written with
 * STS_NCC = -1. Each method uses the inherited principal connection, wraps SQLException in
 * RetornoException and closes its statement in finally.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.orcamento.entidade.televendas.NCC;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class CadastraNcc extends ObjetoDAO {

	public CadastraNcc(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * Returns true only when a note with this code exists and has STS_NCC = 0; a missing code and
	 * a note with any other status both give false.
	 */
	public boolean validarNcc(int codNcc) throws RetornoException {
		PreparedStatement pStmt = null;
		ResultSet resultSet = null;

		try {
			Connection conn = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT CD_CTR_NCC " + "FROM PDV_VD_DEV_NCC" + " WHERE CD_CTR_NCC = ? AND STS_NCC = 0");
			pStmt = conn.prepareStatement(sql.toString());
			pStmt.setInt(1, codNcc);
			resultSet = pStmt.executeQuery();

			if (resultSet.next()) {
				return true;
			}

			return false;
		} catch (SQLException e) {
			throw new RetornoException("Não foi possível validar NCC " + codNcc, e);
		} finally {
			super.fecharCursores(resultSet, pStmt);
		}

	}

	/**
	 * Creates a note worth the whole order value for the order's client and returns its new code;
	 * the row is written with STS_NCC = -1, so validarNcc and getSaldoNcc, which require 0, do not
	 * see it.
	 */
	public int geraNccPedidoCancelado(Orcamento orcamento, Usuario usuario) throws RetornoException {
		PreparedStatement pStmt = null;
		ResultSet resultSet = null;
		Date dataAtual = null;

		// Computed before the try, so a failure in getUltimaNcc surfaces with its own message; the
		// number comes from a separate read, not from the INSERT itself.
		int codNcc = getUltimaNcc() + 1;

		try {

			// DT_CAD is taken from the date the inherited helper returns for the order's branch,
			// not from the JVM clock.
			dataAtual = super.getDateDBTIME(orcamento.getCdFilial());
			Connection conn = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append(
					" INSERT INTO PDV_VD_DEV_NCC( CD_CTR_NCC, CD_EMP, CD_FILIAL, VLR_NCC, CD_USU, DT_CAD, STS_NCC, TIPO_NCC, CD_CLI) ");
			sql.append(" VALUES ");
			sql.append("(?,?,?,?,?,?,?,?,?)");

			pStmt = conn.prepareStatement(sql.toString());
			pStmt.setInt(1, codNcc);
			// CD_EMP is fixed at 1 regardless of the order, and the status and type at 8 and 7 are
			// the literals -1 and 0.
			pStmt.setInt(2, 1);
			pStmt.setInt(3, orcamento.getCdFilial());
			pStmt.setDouble(4, orcamento.getVlrOrcamento());
			pStmt.setInt(5, usuario.getCdUsu());
			pStmt.setTimestamp(6, super.toTimestamp(dataAtual));
			pStmt.setInt(7, -1);
			pStmt.setInt(8, 0);
			pStmt.setInt(9, orcamento.getCliente().getCdCli());

			pStmt.executeUpdate();

		} catch (SQLException e) {
			throw new RetornoException("Não foi possível gerar NCC do pedido" + orcamento.getCdOrc(), e);
		} finally {
			super.fecharCursores(resultSet, pStmt);
		}

		return codNcc;
	}

	/**
	 * Returns the highest note code across the whole table; on an empty table MAX is NULL and
	 * getInt gives 0, so the first generated code is 1.
	 */
	private int getUltimaNcc() throws RetornoException {
		PreparedStatement pStmt = null;
		ResultSet resultSet = null;
		int cdCtrNcc = 0;

		try {
			Connection conn = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT MAX(CD_CTR_NCC) AS CD_CTR_NCC FROM PDV_VD_DEV_NCC ");
			pStmt = conn.prepareStatement(sql.toString());
			resultSet = pStmt.executeQuery();

			if (resultSet.next()) {
				cdCtrNcc = resultSet.getInt("CD_CTR_NCC");
			}

			return cdCtrNcc;
		} catch (SQLException e) {
			throw new RetornoException("Não foi possível gerar NCC do pedido", e);
		} finally {
			super.fecharCursores(resultSet, pStmt);
		}
	}

	/**
	 * Lists a client's open notes (STS_NCC = 0); a client without any gets an empty collection,
	 * not null.
	 */
	public Collection<NCC> getSaldoNcc(int codCli) throws RetornoException {
		PreparedStatement pStmt = null;
		ResultSet rs = null;

		try {

			Connection conn = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT CD_CTR_NCC, VLR_NCC, DT_CAD, SLD_NCC ");
			sql.append("        FROM PDV_VD_DEV_NCC ");
			sql.append("             WHERE CD_CLI = ? AND STS_NCC = 0 ");

			pStmt = conn.prepareStatement(sql.toString());
			pStmt.setInt(1, codCli);

			rs = pStmt.executeQuery();
			return listSaldo(rs);

		} catch (SQLException e) {
			throw new RetornoException("Não foi possível consultar saldo NCC ", e);
		} finally {
			super.fecharCursores(rs, pStmt);
		}
	}

	/**
	 * Builds one NCC per row, reading VLR_NCC twice; the balance is VLR_NCC minus SLD_NCC, e.g.
	 * 100.00 - 30.00 = 70.00.
	 */
	private Collection<NCC> listSaldo(ResultSet rs) throws SQLException {
		Collection<NCC> ncc = new ArrayList<NCC>();
		NCC n;
		while (rs.next()) {
			n = new NCC();
			n.setCdCtrNcc(rs.getInt("CD_CTR_NCC"));
			n.setVlrNcc(rs.getBigDecimal("VLR_NCC"));
			n.setDtCadastro(rs.getTimestamp("DT_CAD"));
			// A NULL in either column makes getBigDecimal return null and this subtraction throw
			// NullPointerException.
			n.setSaldoNcc(rs.getBigDecimal("VLR_NCC").subtract(rs.getBigDecimal("SLD_NCC")));
			ncc.add(n);
		}
		return ncc;
	}
}
