/*
 * Reads billing data for telesales: the receivable titles behind an order, and the card
 * administrators configured for company 1. Each method runs one parameterized query on the
 * principal connection and maps the rows to entities. Each one also converts SQLException into
 * RetornoException and passes its result set and statement to fecharCursores in finally, so the
 * cursors are handed back on both the success and the failure path.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.api.entidade.DebitoFatura;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.televendas.AdministradoraCartao;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FaturaDao extends ObjetoDAO {

	public FaturaDao(IConexao conexao) throws RetornoException
	{
		super(conexao);
	}

	/**
	 * Lists the receivable titles of order cdOrc that belong to client cdCliente, or an empty
	 * collection when none match.
	 */
	public Collection<DebitoFatura> getFaturas(int cdOrc, int cdCliente) throws RetornoException
	{

		PreparedStatement ps = null;
		ResultSet rs = null;

		Collection<DebitoFatura> list = new ArrayList<DebitoFatura>();

		try
		{
			Connection connP = this.conexao.getConexaoPrincipal();
			
			StringBuilder sb = new StringBuilder();
			// The joins walk from the order to its sales order, then to the outgoing invoice, the
			// debit link and the debit, matching company, branch and the step's own key at each
			// hop.
			sb.append("SELECT D.NR_FATURA, ");
			sb.append("       D.DT_VENCTO, ");
			sb.append("       D.VLR_DP, ");
			sb.append("       0 AS VLR_JUROS, ");
			sb.append("       D.SLD_DP, ");
			sb.append("       0 AS VLR_DESCONTO ");
			sb.append("FROM   TELE_ORC_EST_PED_VD A ");
			sb.append("       INNER JOIN EST_NF_SAI_PED_VD B ");
			sb.append("               ON A.CD_EMP = B.CD_EMP ");
			sb.append("                  AND A.CD_FILIAL = B.CD_FILIAL ");
			sb.append("                  AND A.CD_PED = B.CD_PED ");
			sb.append("       INNER JOIN RC_DEB_EST_NF_SAI C ");
			sb.append("               ON B.CD_EMP = C.CD_EMP ");
			sb.append("                  AND B.CD_FILIAL = C.CD_FILIAL ");
			sb.append("                  AND B.CD_NF = C.CD_NF ");
			sb.append("       INNER JOIN RC_DEB D ");
			sb.append("               ON C.CD_EMP = D.CD_EMP ");
			sb.append("                  AND C.CD_FILIAL = D.CD_FILIAL ");
			sb.append("                  AND C.ANO = D.ANO ");
			sb.append("                  AND C.NR_DP = D.NR_DP ");
			// The payment joins only filter rows: a debit appears only when the order has a
			// payment whose type has CD_TIPO_MOEDA in the listed set, and it appears once per such
			// payment row.
			sb.append("       INNER JOIN TELE_ORC_PAG E ");
			sb.append("               ON A.CD_ORC = E.CD_ORC ");
			sb.append("       INNER JOIN TELE_TIPO_PAG F ");
			sb.append("               ON E.CD_TIPO_PAG = F.CD_TIPO_PAG ");
			sb.append("                  AND F.CD_TIPO_MOEDA IN ( 0, 1, 2, 3, 6 ) ");
			sb.append("WHERE  A.CD_ORC = ? AND D.CD_CLI = ? ");

			ps = connP.prepareStatement(sb.toString());
			ps.setInt(1, cdOrc);
			ps.setInt(2, cdCliente);

			rs = ps.executeQuery();

			while (rs.next())
			{
				DebitoFatura pe = new DebitoFatura();

				pe.setNrFatura(rs.getString("NR_FATURA"));
				pe.setDtVencto(rs.getDate("DT_VENCTO"));
				// Saldo is set from VLR_DP, the same value as the total, while interest and
				// discount are fixed at zero in Java to match the zero columns of the query.
				pe.setVlrTotal(rs.getBigDecimal("VLR_DP"));
				pe.setVlrSaldo(pe.getVlrTotal());
				pe.setVlrJuros(BigDecimal.ZERO);
				pe.setVlrDesconto(BigDecimal.ZERO);
				list.add(pe);
			}

		}
		catch (SQLException e)
		{
			String msg = "Não foi possível {acao}";
			String acao = "verificar existência do cartão fidelidade";
			throw new RetornoException(msg.replace("{acao}", "cadastrar"), e);
		}
		finally
		{
			super.fecharCursores(rs, ps);
		}

		return list;
	}
	
	/**
	 * Lists administrators of company 1 that have the given TP_ADM and PARC, ordered by NM_USUAL.
	 */
	public List<AdministradoraCartao> getAdministradoraCartoes(int tpAdm, int parc) throws RetornoException
	{

		PreparedStatement ps = null;
		ResultSet rs = null;
		List<AdministradoraCartao> list = new ArrayList<AdministradoraCartao>();

		try
		{
			StringBuilder sb = new StringBuilder();
			Connection connP = this.conexao.getConexaoPrincipal();

			sb.append("SELECT RC_ADM_CARTAO.CD_ADM_CARTAO, ");
			sb.append("       RC_ADM_CARTAO.NM_USUAL, ");
			sb.append("       TP_ADM, ");
			sb.append("       RC_ADM_CARTAO.PARC ");
			sb.append("FROM   RC_ADM_CARTAO ");
			sb.append("WHERE  RC_ADM_CARTAO.CD_EMP = 1 ");
			sb.append("       AND RC_ADM_CARTAO.TP_ADM = ? ");
			// Rows with FLAG_CTR_VLR equal to 1 are excluded; a NULL flag is excluded too, since
			// NULL <> 1 is not true in SQL.
			sb.append("       AND RC_ADM_CARTAO.FLAG_CTR_VLR <> 1 ");
			sb.append("       AND RC_ADM_CARTAO.PARC = ? ORDER BY RC_ADM_CARTAO.NM_USUAL");

			ps = connP.prepareStatement(sb.toString());
			ps.setInt(1, tpAdm);
			ps.setInt(2, parc);
			
			rs = ps.executeQuery();

			while (rs.next())
			{
				AdministradoraCartao adm = new AdministradoraCartao();
				// setCdAdmCartao returns the object, which lets the name setter be chained; only
				// the code and the name are copied, not TP_ADM or PARC.
				adm.setCdAdmCartao(rs.getInt("CD_ADM_CARTAO")).setDsAdmCartao(rs.getString("NM_USUAL"));

				list.add(adm);
			}
		}
		catch (SQLException e)
		{
			String msg = "Não foi possível {acao}";
			String acao = "verificar existência do cartão fidelidade";
			throw new RetornoException(msg.replace("{acao}", "cadastrar"), e);
		}
		finally
		{
			super.fecharCursores(rs, ps);
		}

		return list;
	}
	
	/**
	 * Looks up one administrator of company 1 by code, with no TP_ADM, PARC or flag filter, and
	 * returns null when none exists.
	 */
	public AdministradoraCartao getAdministradoraCartao(int cdAdmCartao) throws RetornoException
	{

		PreparedStatement ps = null;
		ResultSet rs = null;
		List<AdministradoraCartao> list = new ArrayList<AdministradoraCartao>();

		try
		{
			StringBuilder sb = new StringBuilder();
			Connection connP = this.conexao.getConexaoPrincipal();

			sb.append("SELECT RC_ADM_CARTAO.CD_ADM_CARTAO, ");
			sb.append("       RC_ADM_CARTAO.NM_USUAL, ");
			sb.append("       TP_ADM, ");
			sb.append("       RC_ADM_CARTAO.PARC ");
			sb.append("FROM   RC_ADM_CARTAO ");
			sb.append("WHERE  RC_ADM_CARTAO.CD_EMP = 1 ");
			sb.append("AND RC_ADM_CARTAO.CD_ADM_CARTAO = ? ");

			ps = connP.prepareStatement(sb.toString());
			ps.setInt(1, cdAdmCartao);
			
			rs = ps.executeQuery();

			// Only the first row is mapped.
			if (rs.next())
			{
				AdministradoraCartao adm = new AdministradoraCartao();
				adm.setCdAdmCartao(rs.getInt("CD_ADM_CARTAO")).setDsAdmCartao(rs.getString("NM_USUAL"));
				return adm;
			}
			else
			{
				return null;
			}
		}
		catch (SQLException e)
		{
			String msg = "Não foi possível {acao}";
			String acao = "obter administradora de cartao";
			throw new RetornoException(msg.replace("{acao}", "cadastrar"), e);
		}
		finally
		{
			super.fecharCursores(rs, ps);
		}
	}

}
