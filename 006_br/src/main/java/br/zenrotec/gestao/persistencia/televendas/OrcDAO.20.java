package br.zenrotec.gestao.persistencia.televendas;
import br.zenrotec.core.enums.EStatusDanfeImpressao;
import br.zenrotec.core.enums.EStatusEtiquetaTransporteImpressao;
import br.zenrotec.core.enums.EStatusPedidoTelaGestaoPedidos;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.Cliente;
import br.zenrotec.entidades.OrcamentoGestaoDePedidos;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class OrcDAO extends ObjetoDAO {

	/**
	 * Maps the row at the current cursor position without moving the cursor.
	 */
	private OrcamentoGestaoDePedidos setOrcamentoGestaoDePedidos(ResultSet resultSet) throws SQLException, RetornoException {

		OrcamentoGestaoDePedidos orcamento = new OrcamentoGestaoDePedidos();

		Cliente cliente = new Cliente();
		cliente.setCdCli(resultSet.getInt("CD_CLI"));
		cliente.setNmFant(resultSet.getString("NM_FANT"));
		orcamento.setCliente(cliente);

		orcamento.setCdEmp(resultSet.getInt("CD_EMP"));
		orcamento.setCdFilial(resultSet.getInt("CD_FILIAL"));
		orcamento.setCdPed(resultSet.getInt("CD_PED"));
		orcamento.setCdNf(resultSet.getInt("CD_NF"));

		orcamento.setCodigoPedidoTelevendas(resultSet.getInt("CD_ORC"));
		orcamento.setCodigoPedidoLinxIO(resultSet.getString("ORDER_ID"));
		orcamento.setCodigoPedidoMarketPlace(resultSet.getString("MTK_PLACE_ORDER_ID"));

		orcamento.setOrigemDaVenda(resultSet.getString("MKT_PLACE_NAME"));

		// This calendar carries the JVM default time zone, which the driver uses to interpret the
		// stored timestamps.
		GregorianCalendar cal = new GregorianCalendar();

		orcamento.setDtHrEntrega(resultSet.getTimestamp("ENT_DTHR", cal));
		orcamento.setDtHrRegistro(resultSet.getTimestamp("DTHR_PEDIDO", cal));

		Double valorBrutoDoPedido = resultSet.getDouble("VLR_BRUTO");
		Double valorDescontoDoPedido = resultSet.getDouble("VLR_DESC");
		Double valorLiquidoDoPedido = resultSet.getDouble("VLR_LIQUIDO");
		// getDouble yields 0 for NULL, so absent amounts become 0.00. Scaling to 2 places with
		// HALF_EVEN turns 12.3 into 12.30.
		orcamento.setValorBrutoDoPedido(new BigDecimal(valorBrutoDoPedido).setScale(2, RoundingMode.HALF_EVEN));
		orcamento.setValorDescontoDoPedido(new BigDecimal(valorDescontoDoPedido).setScale(2, RoundingMode.HALF_EVEN));
		orcamento.setValorLiquidoDoPedido(new BigDecimal(valorLiquidoDoPedido).setScale(2, RoundingMode.HALF_EVEN));

		orcamento.setQtdTotalItensDoPedido(resultSet.getInt("QT_TOTAL_ITENS"));

		String erroPreFatura1 = resultSet.getString("ERRO_PRE_FATURA_1");
		String erroPreFatura2 = resultSet.getString("ERRO_PRE_FATURA_2");
		String erroPreFatura3 = resultSet.getString("ERRO_PRE_FATURA_3");

		orcamento.setErroValidacaoPreFatura(concatenarErrosComQuebraDeLinha(erroPreFatura1, erroPreFatura2, erroPreFatura3));

		String erroValidacaoNFe1 = resultSet.getString("ERRO_NFE_1");
		String erroValidacaoNFe2 = resultSet.getString("ERRO_NFE_2");
		String erroValidacaoNFe3 = resultSet.getString("ERRO_NFE_3");

		orcamento.setErroValidacaoNFe(concatenarErrosComQuebraDeLinha(erroValidacaoNFe1, erroValidacaoNFe2, erroValidacaoNFe3));
		orcamento.setErroNFeLoteSai(resultSet.getString("ERRO_NFE_LOTE_SAI"));

		try {
			int codigoNFe = resultSet.getInt("NUMERO_NFE");

			// getInt returns 0 for SQL NULL, so wasNull is what separates "no number" from a real
			// 0. Any exception, such as a missing column, also leaves the number null.
			if (resultSet.wasNull()) {

				orcamento.setNumeroNFe(null);
			} else {
				orcamento.setNumeroNFe(codigoNFe);
			}
		} catch (Exception e) {

			orcamento.setNumeroNFe(null);
		}

		try {
			int tipoStatusDanfeImpressao = resultSet.getInt("STATUS_IMPRESSAO_DANFE");

			// A NULL code gives a null status. A code fromCodigo rejects with an exception also
			// ends as null through the catch.
			if (resultSet.wasNull()) {

				orcamento.setStatusDaImpressaoDaDanfe(null);
			} else {
				orcamento.setStatusDaImpressaoDaDanfe(EStatusDanfeImpressao.fromCodigo(tipoStatusDanfeImpressao));
			}
		} catch (Exception e) {

			orcamento.setStatusDaImpressaoDaDanfe(null);
		}

//		STATUS_IMPRESSAO_ETIQUETA
		try {
			String tipoStatusEtiquetaImpressao = resultSet.getString("STATUS_IMPRESSAO_ETIQUETA");

			// The label status is read by enum name. A NULL or unrecognized value ends as null.
			if (resultSet.wasNull()) {

				orcamento.setStatusEtiquetaTransporteImpressao(null);
				
			} else {
				
				orcamento.setStatusEtiquetaTransporteImpressao(EStatusEtiquetaTransporteImpressao.fromName(tipoStatusEtiquetaImpressao));
				
			}
		} catch (Exception e) {

			orcamento.setStatusEtiquetaTransporteImpressao(null);
		}
		
		String method = resultSet.getString("METODO");

		// An empty METODO is shown as "Click e Retire". Any other value is used as is.
		if (!"".equals(method))
			orcamento.setTipoEntrega(method);
		else
			orcamento.setTipoEntrega("Click e Retire");
		
		// Any failure while reading the integration message or deciding the status leaves the
		// status null instead of aborting the row.
		try {
			
			String mensagemErroIntegracao = resultSet.getString("MENSAGEM_ERRO_INTEGRACAO");

			// First match wins: pre-invoice errors outrank NF-e errors, then batch output errors,
			// then a label awaiting issue, then an integration message. Reordering these branches
			// changes which status the screen shows for an order with several problems.
			if (orcamento.getErroValidacaoPreFatura() != null) {

				orcamento.setStatusPedidoTelaGestaoPedidos(EStatusPedidoTelaGestaoPedidos.ERRO_PRE_FATURA);

			} else if (orcamento.getErroValidacaoNFe() != null) {

				orcamento.setStatusPedidoTelaGestaoPedidos(EStatusPedidoTelaGestaoPedidos.ERRO_NFE);

			} else if (orcamento.getErroNFeLoteSai() != null) {

				orcamento.setStatusPedidoTelaGestaoPedidos(EStatusPedidoTelaGestaoPedidos.ERRO_NFE_LOTE_SAI);
				
			} else if (orcamento.getStatusEtiquetaTransporteImpressao() != null && orcamento.getStatusEtiquetaTransporteImpressao().equals(EStatusEtiquetaTransporteImpressao.AGUARDANDO_EMISSAO_ETIQUETA)) {

				orcamento.setStatusPedidoTelaGestaoPedidos(EStatusPedidoTelaGestaoPedidos.AGUARDANDO_ETIQUETA);

			} else if (mensagemErroIntegracao != null) {

				orcamento.setStatusPedidoTelaGestaoPedidos(EStatusPedidoTelaGestaoPedidos.ERRO_INTEGRACAO);

			} else {

				orcamento.setStatusPedidoTelaGestaoPedidos(null);
			}

		} catch (Exception e) {

			orcamento.setStatusPedidoTelaGestaoPedidos(null);
		}

		return orcamento;
	}

	/**
	 * Consumes the remaining rows from the current position. With no rows it returns an empty
	 * list, never null.
	 */
	private List<OrcamentoGestaoDePedidos> setListaOrcamentoGestaoDePedidos(ResultSet resultSet) throws SQLException, RetornoException {
		List<OrcamentoGestaoDePedidos> listaDeOrcamento = new ArrayList<>();
		while (resultSet.next()) {
			listaDeOrcamento.add(this.setOrcamentoGestaoDePedidos(resultSet));
		}

		return listaDeOrcamento;
	}

	private String converterDataParaSQL(Date data) {

		// The pattern has no milliseconds, so the 999 set by the end-of-range bound is dropped
		// from the text.
		SimpleDateFormat formatoSQL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		return formatoSQL.format(data);
	}

	private String formatarDataInicialParaSQL(String dataHora) throws ParseException {

		SimpleDateFormat formatoEntrada = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		Date dataOriginal = formatoEntrada.parse(dataHora);

		Calendar calendario = Calendar.getInstance();
		calendario.setTime(dataOriginal);
		// Input has minute precision. Zeroing seconds makes an input of 14:30 start at 14:30:00.
		calendario.set(Calendar.SECOND, 0);
		calendario.set(Calendar.MILLISECOND, 0);

		return converterDataParaSQL(calendario.getTime());
	}

	private String formatarDataFinalParaSQL(String dataHora) throws ParseException {

		SimpleDateFormat formatoEntrada = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		Date dataOriginal = formatoEntrada.parse(dataHora);

		Calendar calendario = Calendar.getInstance();
		calendario.setTime(dataOriginal);
		// Closes the range at the end of the chosen minute, so an input of 14:30 becomes 14:30:59
		// and rows registered during that minute are still included.
		calendario.set(Calendar.SECOND, 59);
		calendario.set(Calendar.MILLISECOND, 999);

		return converterDataParaSQL(calendario.getTime());
	}

	/**
	 * Null and empty entries are skipped and the rest are joined by newlines, so ("a", null, "b")
	 * gives "a\nb". Returns null, not "", when nothing remains, because the status checks above
	 * test for null.
	 */
	private String concatenarErrosComQuebraDeLinha(String... erros) {
		StringBuilder builder = new StringBuilder();
		for (String erro : erros) {
			if (erro != null && !erro.isEmpty()) {
				if (builder.length() > 0) {
					builder.append("\n"); // Adiciona o separador se não for o primeiro erro
				}
				builder.append(erro);
			}
		}

		if (builder.length() > 0) {
			return builder.toString();
		} else
			return null;
	}

}
