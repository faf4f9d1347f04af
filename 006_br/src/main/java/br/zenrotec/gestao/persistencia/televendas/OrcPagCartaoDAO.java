/*
 * Reads, inserts, updates and deletes the card-payment row of a telesales budget payment in
 * TELE_ORC_PAG_CARTAO, using the main connection of the shared IConexao. Each public method builds
 * its SQL in a StringBuffer and binds the values to a PreparedStatement. Any SQLException is
 * wrapped in a RetornoException built from the msg template, and the statement and result set are
 * released through fecharCursores in finally. Reading by payment code maps the first result row to
 * an OrcPagCartao and, when a brand is stored, replaces its administrator code with the one found
 * by findAdmPagCartao. Inserting takes the administrator code as an argument instead of resolving
 * it itself.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.OrcPag;
import br.zenrotec.orcamento.entidade.televendas.OrcPagCartao;
import br.zenrotec.orcamento.entidade.televendas.TipoCartao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class OrcPagCartaoDAO extends ObjetoDAO {
	/**
	 * Message template. Each method replaces {acao} with a phrase naming the failed action, giving
	 * the text of the RetornoException it throws.
	 */
	String msg = "Não foi possível {acao}";

	public OrcPagCartaoDAO(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	public OrcPagCartao OrcPagCartaoById(int cdOrcPag) throws RetornoException {
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			Connection con = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();

			sql.append(" SELECT A.CD_ORC_PAG, ");
			sql.append("        A.CD_ORC_PAG_CARTAO, ");
			sql.append("        A.NR_CARTAO, ");
			sql.append("        A.CD_SEGURANCA, ");
			sql.append("        A.VALIDADE, ");
			// A missing card type reads as 0 instead of NULL, and a type code with no
			// TELE_TIPO_CARTAO row gets the description DESCONHECIDO, so the mapper fills
			// TipoCartao without nulls in these two fields.
			sql.append("        COALESCE(A.CD_TIPO_CARTAO, 0)              CD_TIPO_CARTAO, ");
			sql.append("        A.TRN_POS, ");
			sql.append("        A.QTDE_PARC, ");
			sql.append("        COALESCE(B.DS_TIPO_CARTAO, 'DESCONHECIDO') DS_TIPO_CARTAO, ");
			sql.append("        A.ADQUIRENTE, ");
			sql.append("        A.NR_AUTORIZACAO, ");
			sql.append("        A.NSU, ");
			sql.append("        A.BANDEIRA, ");
			sql.append("        A.AUTH_ONLINE, ");
			sql.append("        A.AUTH_ONLINE_TP, ");
			sql.append("        A.AUTH_ONLINE_BAND_PERM,");
			// Matches the administrator by brand name and instalment count, and reads 0 when
			// nothing matches. If several administrator rows match, the query yields several rows,
			// and only the first one is mapped.
			sql.append(" 	COALESCE(C.CD_ADM_CARTAO, 0) AS CD_CTR_ADM_CARTAO_GESTAO_POR_PARCELA,");
			sql.append(" 	A.VL_CARTAO");
			sql.append(" FROM   TELE_ORC_PAG_CARTAO A ");
			sql.append("        LEFT JOIN TELE_TIPO_CARTAO B ");
			sql.append("               ON B.CD_TIPO_CARTAO = A.CD_TIPO_CARTAO ");
			sql.append("        LEFT JOIN RC_ADM_CARTAO C");
			sql.append(" 	       ON A.BANDEIRA = C.NM_BANDEIRIA_PG_ONLINE AND A.QTDE_PARC = C.PARC ");
			sql.append(" WHERE  CD_ORC_PAG = ? ");

			stmt = con.prepareStatement(sql.toString());
			stmt.setInt(1, cdOrcPag);

			rs = stmt.executeQuery();

			// Null when the payment has no card row.
			OrcPagCartao orcPagCartao = setObjetoOrcPagCartao(rs);
			
			// When a brand is stored, the administrator code is recomputed through the
			// OrcPagCartao overload with the company code fixed at 1. Rows without a brand keep
			// the object's default administrator code, since the mapper never sets it.
			if(orcPagCartao != null && orcPagCartao.getBandeira() != null)
				orcPagCartao.setCdAdmCartao(findAdmPagCartao(orcPagCartao, 1));

			return orcPagCartao;
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}",
					"obter informações de pagamento em cartão"), e);
		} finally {
			super.fecharCursores(rs, stmt);
		}
	}

	/**
	 * Advances the cursor once and maps that row, returning null on an empty result. Column labels
	 * must match the aliases selected by OrcPagCartaoById.
	 */
	private OrcPagCartao setObjetoOrcPagCartao(ResultSet rs)
			throws SQLException {
		OrcPagCartao orcPagCartao = null;
		if (rs.next()) {
			orcPagCartao = new OrcPagCartao();

			TipoCartao tipoCartao = new TipoCartao();
			tipoCartao.setCdTipoCartao(rs.getInt("CD_TIPO_CARTAO"));
			tipoCartao.setDsTipoCartao(rs.getString("DS_TIPO_CARTAO"));

			orcPagCartao.setNrCartao(rs.getString("NR_CARTAO"));
			orcPagCartao.setCdSeguranca(rs.getString("CD_SEGURANCA"));
			orcPagCartao.setValidade(rs.getString("VALIDADE"));
			orcPagCartao.setCdOrcPagCartao(rs.getInt("CD_ORC_PAG_CARTAO"));
			orcPagCartao.setCdTipoCartao(tipoCartao);
			orcPagCartao.setCdOrcPag(rs.getInt("CD_ORC_PAG"));
			orcPagCartao.setQtdeParc(rs.getInt("QTDE_PARC"));
			// addOrcPagCartao writes TRN_POS as the integer 1 or 0, which getBoolean reads back as
			// true or false.
			orcPagCartao.setTrnPos(rs.getBoolean("TRN_POS"));

			orcPagCartao.setAdquirente(rs.getString("ADQUIRENTE"));
			orcPagCartao.setNrAutorizacao(rs.getString("NR_AUTORIZACAO"));
			orcPagCartao.setNsu(rs.getString("NSU"));
			orcPagCartao.setBandeira(rs.getString("BANDEIRA"));
			orcPagCartao.setAuthOnline(rs.getBoolean("AUTH_ONLINE"));

			orcPagCartao.setAuthOnlineTp(rs.getString("AUTH_ONLINE_TP"));
			orcPagCartao.setAuthOnlineBandPerm(rs
					.getString("AUTH_ONLINE_BAND_PERM"));
			orcPagCartao.setCdCtrAdmCartaoGestaoPorParcela(rs.getInt("CD_CTR_ADM_CARTAO_GESTAO_POR_PARCELA"));
			orcPagCartao.setVlCartao(rs.getFloat("VL_CARTAO"));
		}
		return orcPagCartao;
	}

	/**
	 * Finds the administrator code for the card document carried by orcPag, for company cdEmp, by
	 * brand prefix, debit or non-debit kind and instalment count. orcPag.getDocumento() must be an
	 * OrcPagCartao with a non-null brand.
	 */
	public int findAdmPagCartao(OrcPag orcPag, int cdEmp) throws RetornoException {

		PreparedStatement stmt = null;
		ResultSet rs = null;
		String acao = "localizar informações de administração do cartão";

		try {
			Connection con = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();

			sql.append(" SELECT RC_ADM_CARTAO.CD_ADM_CARTAO ");
			sql.append(" FROM RC_ADM_CARTAO INNER JOIN RC_ADM_CARTAO_INTERFACEPDV ");
			sql.append("                    ON RC_ADM_CARTAO.CD_EMP = ? ");
			sql.append("                    AND RC_ADM_CARTAO.CD_ADM_CARTAO = RC_ADM_CARTAO_INTERFACEPDV.CD_ADM_CARTAO ");

			OrcPagCartao orcPagCartao = (OrcPagCartao) orcPag.getDocumento();
			sql.append(" WHERE NOME LIKE ? ");

			// Debit cards filter on TP_ADM 1 and all others on TP_ADM 0 or 4. Both branches append
			// the PARC placeholder, so exactly three parameters are bound below.
			if (orcPagCartao.isDebito()) {
				sql.append(" AND TP_ADM = 1 ");
				sql.append(" AND PARC = ? ");
			}

			if (!orcPagCartao.isDebito()) {
				sql.append(" AND TP_ADM IN (0,4) ");
				sql.append(" AND PARC = ? ");
			}

			stmt = con.prepareStatement(sql.toString());
			stmt.setInt(1, cdEmp);
			// The brand is trimmed and used as a prefix: a stored 'ABC  ' becomes the pattern
			// 'ABC%', which also matches a name such as 'ABCD'.
			stmt.setString(2, orcPagCartao.getBandeira().trim() + "%");
			stmt.setInt(3, orcPagCartao.getQtdeParc());

			rs = stmt.executeQuery();

			// Only the first matching row is used. When nothing matches, the constant 4 is
			// returned.
			if (rs.next())
				return rs.getInt(1);
			else
				return 4;
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", acao), e);
		} finally {
			super.fecharCursores(rs, stmt);
		}
	}
	
	/**
	 * Same query, binding and result as the OrcPag overload, but takes the card document directly.
	 * OrcPagCartaoById calls it with company 1.
	 */
	public int findAdmPagCartao(OrcPagCartao orcPagCartao, int cdEmp) throws RetornoException {

		PreparedStatement stmt = null;
		ResultSet rs = null;
		String acao = "localizar informações de administração do cartão";

		try {
			Connection con = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();

			sql.append(" SELECT RC_ADM_CARTAO.CD_ADM_CARTAO ");
			sql.append(" FROM RC_ADM_CARTAO INNER JOIN RC_ADM_CARTAO_INTERFACEPDV ");
			sql.append("                    ON RC_ADM_CARTAO.CD_EMP = ? ");
			sql.append("                    AND RC_ADM_CARTAO.CD_ADM_CARTAO = RC_ADM_CARTAO_INTERFACEPDV.CD_ADM_CARTAO ");

			
			sql.append(" WHERE NOME LIKE ? ");

			if (orcPagCartao.isDebito()) {
				sql.append(" AND TP_ADM = 1 ");
				sql.append(" AND PARC = ? ");
			}

			if (!orcPagCartao.isDebito()) {
				sql.append(" AND TP_ADM IN (0,4) ");
				sql.append(" AND PARC = ? ");
			}

			stmt = con.prepareStatement(sql.toString());
			stmt.setInt(1, cdEmp);
			stmt.setString(2, orcPagCartao.getBandeira().trim() + "%");
			stmt.setInt(3, orcPagCartao.getQtdeParc());

			rs = stmt.executeQuery();

			if (rs.next())
				return rs.getInt(1);
			else
				return 4;
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", acao), e);
		} finally {
			super.fecharCursores(rs, stmt);
		}
	}

	/**
	 * Inserts one card row for orcPag, whose document must be an OrcPagCartao, and links it to the
	 * payment through getCdOrcPag. cdAdmCartao is stored as its administrator. Returns a Resultado
	 * marked successful.
	 */
	public Resultado addOrcPagCartao(OrcPag orcPag, int cdAdmCartao) throws RetornoException {

		PreparedStatement stmt = null;
		ResultSet rs = null;
		String acao = "adicionar informações de pagamento em cartão";

		try {

			Connection con = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();

			sql.append(" insert into tele_orc_pag_cartao(NR_CARTAO,CD_SEGURANCA, ");
			sql.append(" VALIDADE,CD_TIPO_CARTAO,CD_ORC_PAG,QTDE_PARC, TRN_POS,  ");
			sql.append(" NSU, BANDEIRA, AUTH_ONLINE, AUTH_ONLINE_TP, AUTH_ONLINE_BAND_PERM, CD_ADM_CARTAO, NR_AUTORIZACAO) ");
			sql.append("  values (?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");

			stmt = con.prepareStatement(sql.toString());

			OrcPagCartao orcPagCartao = (OrcPagCartao) orcPag.getDocumento();

			// Outside card-machine payment types, a missing card document or an empty card number
			// or validity is rejected before any value is bound.
			if (!orcPag.getTipoPag().isMaquineta() && 
				(orcPagCartao == null || orcPagCartao.getNrCartao().equals("") || orcPagCartao.getValidade().equals("")))
				throw new RetornoException(acao + "\ninformações do cartão imcompletas");

			stmt.setString(1, orcPagCartao.getNrCartao());
			stmt.setString(2, orcPagCartao.getCdSeguranca());
			stmt.setString(3, orcPagCartao.getValidade());
			// A type code of 0 or less, or no type object at all, is stored as NULL.
			// OrcPagCartaoById reads that back as 0.
			if (orcPagCartao.getCdTipoCartao() != null
					&& orcPagCartao.getCdTipoCartao().getCdTipoCartao() > 0)
				stmt.setInt(4, orcPagCartao.getCdTipoCartao().getCdTipoCartao());
			else
				stmt.setNull(4, Types.INTEGER);
			stmt.setInt(5, orcPag.getCdOrcPag());
			stmt.setInt(6, orcPagCartao.getQtdeParc());
			stmt.setInt(7, orcPagCartao.isTrnPos() ? 1 : 0);
			stmt.setString(8, orcPagCartao.getNsu());
			stmt.setString(9, orcPagCartao.getBandeira());
			stmt.setBoolean(10, orcPagCartao.isAuthOnline());
			stmt.setString(11, orcPagCartao.getAuthOnlineTp());
			stmt.setString(12, orcPagCartao.getAuthOnlineBandPerm());
			// An administrator code of 0 or less is stored as NULL instead of the number.
			if (cdAdmCartao > 0) {
				stmt.setInt(13, cdAdmCartao);
			} else {
				stmt.setNull(13, Types.INTEGER);
			}
			stmt.setString(14, orcPagCartao.getNrAutorizacao());

			stmt.execute();

			Resultado resultado = new Resultado();
			resultado.setSucesso(true);

			return resultado;
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", acao), e);
		} finally {
			super.fecharCursores(rs, stmt);
		}
	}

	/**
	 * Overwrites NSU, brand, authorisation number and acquirer on the card row with
	 * getCdOrcPagCartao, leaving its other columns unchanged. Success is reported without checking
	 * how many rows were updated.
	 */
	public Resultado updateAutorizacao(OrcPagCartao orcPagCartao) throws RetornoException {

		PreparedStatement stmt = null;
		ResultSet rs = null;
		String acao = "adicionar informações de autorização de pagamento em cartão";

		try {

			Connection con = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();

			sql.append(" UPDATE TELE_ORC_PAG_CARTAO ");
			sql.append(" SET NSU = ?, BANDEIRA = ? , NR_AUTORIZACAO = ?, ADQUIRENTE = ? ");
			sql.append(" WHERE CD_ORC_PAG_CARTAO = ? ");

			stmt = con.prepareStatement(sql.toString());

			stmt.setString(1, orcPagCartao.getNsu());
			stmt.setString(2, orcPagCartao.getBandeira());
			stmt.setString(3, orcPagCartao.getNrAutorizacao());
			stmt.setString(4, orcPagCartao.getAdquirente());
			stmt.setInt(5, orcPagCartao.getCdOrcPagCartao());

			stmt.execute();

			Resultado resultado = new Resultado();
			resultado.setSucesso(true);

			return resultado;
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", acao), e);
		} finally {
			super.fecharCursores(rs, stmt);
		}
	}

	/**
	 * Deletes the card rows of every payment that TELE_ORC_PAG links to budget cdOrc. A budget
	 * with no card rows still yields success.
	 */
	public Resultado delOrcPagCartao(int cdOrc) throws RetornoException {

		String sql = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String acao = "remover pagamento em cartão";

		try {
			Connection con = conexao.getConexaoPrincipal();
			StringBuffer strSQL = new StringBuffer();
			strSQL.append(" delete from tele_orc_pag_cartao ");
			strSQL.append(" where CD_ORC_PAG in ( select cd_orc_pag from tele_orc_pag where cd_orc = ? ) ");
			sql = strSQL.toString();

			stmt = con.prepareStatement(sql);
			stmt.setInt(1, cdOrc);

			stmt.execute();
			Resultado resultado = new Resultado();
			resultado.setSucesso(true);
			return resultado;
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", acao), e);
		} finally {
			super.fecharCursores(rs, stmt);
		}
	}
}
