/*
 * Runs read-only queries for the televendas panels, each filtered by one branch code. Every method
 * builds a SQL Server statement with the branch number appended as an int and hands the text to
 * the inherited formConsulta, which returns a ResultadoConsulta. The quoted aliases such as
 * 'Codigo' and 'Motoqueiro' become the names of the result columns.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.entidades.ResultadoConsulta;

public class ConsultaPaineisDAO extends ConsultaDAO {

	public ConsultaPaineisDAO(IConexao conexao) throws RetornoException {
		super(conexao);

	}

	/**
	 * Lists the couriers whose EXP_STATUS is set and not zero in the given branch; ISNULL turns a
	 * null status into 0, so such rows are left out.
	 */
	public ResultadoConsulta getParPnlEntExpediente(int cdFilial) throws RetornoException {
		StringBuilder sql = new StringBuilder();

		sql.append("SELECT CD_ENTREGADOR 'Codigo',DS_ENTREGADOR 'Motoqueiro'");
		sql.append(" , EXP_ROTA 'Rota' FROM TELE_ENTREGADOR");
		sql.append(" WHERE ISNULL(EXP_STATUS, 0) <> 0 AND EXP_FILIAL = ");
		sql.append(cdFilial);

		return formConsulta(sql.toString());
	}

	/**
	 * Reads the order items with their stock figures from the V_TELE_ORC_ESTOQUE view for one
	 * branch.
	 */
	public ResultadoConsulta getParPnlEstoqueTeste(int cdFilial) throws RetornoException {
		StringBuilder sql = new StringBuilder();

		sql.append("SELECT CD_ORC 'Pedido', ENT_DTHR 'DtHr Entrega',");
		sql.append(" CD_PROD 'CodProduto', DS_PROD 'Produto',");
		sql.append(" QT_ITEM 'QtPedido', QT_EST 'QtEstoque',");
		sql.append(" QT_PEND_SAI 'QtPendSaida' , QT_PEND_ENT 'QtPendEntrada',");
		sql.append(" QT_EST_PEND 'QtEst Virtual'");
		sql.append(" FROM V_TELE_ORC_ESTOQUE");
		sql.append("  WHERE CD_FILIAL = ");
		sql.append(cdFilial);
		

		return formConsulta(sql.toString());
	}

	/**
	 * Counts today's deliveries per half-hour slot, from midnight to midnight 24 hours later,
	 * BETWEEN including both ends.
	 */
	public ResultadoConsulta getParPnlPrevisaoEntrega(int cdFilial) throws RetornoException {
		StringBuilder sql = new StringBuilder();

		sql.append("DECLARE @DT_INI DATETIME = CAST(GETDATE() AS DATE)");
		sql.append("DECLARE @DT_FIM DATETIME = DATEADD(HOUR, 24, @DT_INI)");

		sql.append("SELECT COUNT(1)                 QTDE, ");
		sql.append("       RIGHT(LEFT(HORA, 16), 8) HORA ");

		// Minutes above 30 move back to :30 and any others to :00, so 14:47 becomes 14:30 and
		// 14:30 becomes 14:00; style 120 gives the text form, from which the outer query keeps the
		// day and the hh:mi part.
		sql.append("FROM   (SELECT CONVERT(VARCHAR, CASE WHEN DATEPART(MINUTE, ENT_DTHR) > 30 THEN DATEADD(MINUTE, 30 - DATEPART(MINUTE, ENT_DTHR), ENT_DTHR) ");
		sql.append("                                ELSE DATEADD(MINUTE, -DATEPART(MINUTE, ENT_DTHR), ENT_DTHR) ");
		sql.append("                                END, 120) HORA ");

		sql.append("        FROM   TELE_ORC ");
		sql.append("        WHERE CD_EMP = 1 AND ENT_DTHR BETWEEN @DT_INI AND @DT_FIM ");
		sql.append("               AND CD_FILIAL = ").append(cdFilial).append(" ) HORAS ");
		sql.append("GROUP  BY HORA ");
		sql.append("ORDER  BY HORA ");

		return formConsulta(sql.toString());
	}

	/**
	 * Takes the stage counts from the table-valued function UFD_TELE_PAINEL_ETAPAS_TEMP, with the
	 * branch as its only argument.
	 */
	public ResultadoConsulta getParPnlVisaoGeral(int cdFilial) throws RetornoException {
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT CD_ETAPAS,TIPO,QTD FROM UFD_TELE_PAINEL_ETAPAS_TEMP(").append(cdFilial).append(")");

		return formConsulta(sql.toString());	
	}
}
