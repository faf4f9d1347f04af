/*
 * Builds telesales statistics for one operator over a date range from two independent queries on
 * the principal connection. getOperadorEstatistica runs the period query and then the daily query
 * and puts both lists into one EstatiticaOperador. If either query fails, RetornoException is
 * thrown and no partial result is returned. Dates are sent as yyyyMMdd strings from a
 * SimpleDateFormat created on each call.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.televendas.EstatiticaOperador;
import br.zenrotec.orcamento.entidade.televendas.EstatiticaOperadorDiario;
import br.zenrotec.orcamento.entidade.televendas.EstatiticaOperadorPeriodo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EstatiticaOperadorDao extends ObjetoDAO {

	public EstatiticaOperadorDao(IConexao conexao) throws RetornoException
	{
		super(conexao);
	}

	public EstatiticaOperador getOperadorEstatistica(int cdOperador, Date dataInicial, Date dataFinal)
			throws RetornoException
	{
		EstatiticaOperador eo = new EstatiticaOperador();
		eo.setPeriodo(this.getOperadorEstatisticaPeriodo(cdOperador, dataInicial, dataFinal));
		eo.setDiario(this.getOperadorEstatisticaDiario(cdOperador, dataInicial, dataFinal));

		return eo;
	}

	/**
	 * Reads key/value rows from the table-valued function TELE_ESTATISTICA_OPERADOR, called with
	 * the operator code and the two dates; both columns are kept as strings.
	 */
	public List<EstatiticaOperadorPeriodo> getOperadorEstatisticaPeriodo(int cdOperador, Date dataInicial, Date dataFinal)
			throws RetornoException
	{

		PreparedStatement ps = null;
		ResultSet rs = null;
		List<EstatiticaOperadorPeriodo> list = new ArrayList<EstatiticaOperadorPeriodo>();

		SimpleDateFormat formattedData = new SimpleDateFormat("yyyyMMdd");
		try
		{
			Connection connP = this.conexao.getConexaoPrincipal();

			StringBuilder sb = new StringBuilder();
			sb.append("SELECT CHAVE, ");
			sb.append("       VALOR ");
			sb.append("FROM   TELE_ESTATISTICA_OPERADOR(?, ?, ?)");

			ps = connP.prepareStatement(sb.toString());
			ps.setInt(1, cdOperador);
			ps.setString(2, formattedData.format(dataInicial));
			ps.setString(3, formattedData.format(dataFinal));

			rs = ps.executeQuery();

			while (rs.next())
			{
				EstatiticaOperadorPeriodo eop = new EstatiticaOperadorPeriodo();
				eop.setDescricao(rs.getString("CHAVE"));
				eop.setValor(rs.getString("VALOR"));

				list.add(eop);
			}

			return list;
		}
		catch (SQLException e)
		{
			throw new RetornoException("Não foi possível {acao}".replace("{acao}", "obter resultado consulta"), e);
		}
		finally
		{
			super.fecharCursores(rs, ps);
		}
	}
	
	/**
	 * Returns one entry per day that has qualifying orders, sorted by day; days without orders are
	 * absent rather than zero.
	 */
	public List<EstatiticaOperadorDiario> getOperadorEstatisticaDiario(int cdOperador, Date dataInicial, Date dataFinal)
			throws RetornoException
	{

		PreparedStatement ps = null;
		ResultSet rs = null;
		List<EstatiticaOperadorDiario> list = new ArrayList<EstatiticaOperadorDiario>();

		SimpleDateFormat formattedData = new SimpleDateFormat("yyyyMMdd");
		try
		{
			Connection connP = this.conexao.getConexaoPrincipal();

			StringBuilder sb = new StringBuilder();
			// Style 120 gives yyyy-mm-dd hh:mi:ss and NVARCHAR(10) keeps only yyyy-mm-dd, so
			// grouping on this expression buckets orders by day.
			sb.append("SELECT CONVERT(NVARCHAR(10), A.DTHR_PEDIDO, 120) AS 'Data', ");
			// DISTINCT is needed because the item join repeats each order once per item; without
			// it, an order with three items would count three times.
			sb.append("       COUNT(DISTINCT A.CD_ORC)                  'Pedido', ");
			// Total sums unit value times quantity over all items, rounded to two decimals: for
			// example, 2 × 10.50 plus 1 × 4.00 gives 25.00.
			sb.append("       CONVERT(DECIMAL(12, 2), SUM(B.VLR_ITEM * B.QT_ITEM )) ");
			sb.append("                                                 'Total', ");
			sb.append("       SUM(B.QT_ITEM)                            'Itens' ");
			sb.append("FROM   TELE_ORC A ");
			// Only orders whose row in this view has CD_ETAPAS 5 and CD_TIPO 0 are counted, and
			// the company is fixed to CD_EMP 1.
			sb.append("       INNER JOIN V_TELE_ORC_ULTIMA_ETAPA_FINAL C ");
			sb.append("               ON C.CD_ORC = A.CD_ORC ");
			sb.append("                  AND C.CD_ETAPAS = 5 ");
			sb.append("                  AND C.CD_TIPO = 0 ");
			sb.append("       INNER JOIN TELE_ORC_ITEM B ");
			sb.append("               ON A.CD_ORC = B.CD_ORC ");
			sb.append("WHERE A.CD_EMP = 1 AND A.CD_USU = ? ");
			sb.append("       AND A.DTHR_PEDIDO BETWEEN ? AND ? ");
			sb.append("GROUP  BY CONVERT(NVARCHAR(10), A.DTHR_PEDIDO, 120) ");
			sb.append("ORDER  BY CONVERT(NVARCHAR(10), A.DTHR_PEDIDO, 120) ");

			ps = connP.prepareStatement(sb.toString());
			ps.setInt(1, cdOperador);
			ps.setString(2, formattedData.format(dataInicial));
			// Appending 23:59:59 moves the upper bound to the last second of the final day; a bare
			// date would compare as midnight and drop that day's orders.
			ps.setString(3, formattedData.format(dataFinal) + " 23:59:59");

			rs = ps.executeQuery();

			while (rs.next())
			{
				EstatiticaOperadorDiario op = new EstatiticaOperadorDiario();
				// JDBC matches column labels case-insensitively, so "DATA" finds the 'Data' alias;
				// setPeriodo receives the distinct order count.
				op.setData(rs.getDate("DATA"));
				op.setPeriodo(rs.getInt("PEDIDO"));
				op.setTotal(rs.getFloat("TOTAL"));
				op.setItens(rs.getInt("ITENS"));
				
				list.add(op);
			}

			return list;
		}
		catch (SQLException e)
		{
			throw new RetornoException("Não foi possível {acao}".replace("{acao}", "obter resultado consulta"), e);
		}
		finally
		{
			super.fecharCursores(rs, ps);
		}
	}
}
