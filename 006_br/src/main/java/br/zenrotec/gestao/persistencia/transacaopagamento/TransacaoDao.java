/*
 * Stores and reads sales-order payment transactions in RC_CLI_TRANSACAO and its link tables, and
 * calls a payment API to create or deactivate payment links. A transaction row starts with status
 * AGUAR_PROCESSAMENTO in addTransacao. updateTransacaoRequisicao then moves it to PROCESSANDO with
 * the request data, and updateTransacaoRetorno later writes the status the API reported. Payment
 * links live in RC_CLI_TRANSACAO_URL_PAGAMENTO, keyed to the transaction's CD_CTR, and their
 * status changes go to a history table. Every SQL method takes the main connection from the
 * inherited conexao, turns SQLException into RetornoException, and closes the result set and
 * statement in finally through fecharCursores. The API client is built per branch from
 * ParAplicacao settings.
 */
package br.zenrotec.gestao.persistencia.transacaopagamento;

import br.com.belrelia.api.exceptions.ApiServiceException;
import br.com.belrelia.api.factory.FactoryPayment;
import br.com.belrelia.api.interfaces.IAutorizacaoCredito;
import br.com.belrelia.api.model.CodigoMensagem;
import br.com.belrelia.api.model.ConfiguracaoApi;
import br.com.belrelia.api.model.enuns.EApiClient;
import br.com.belrelia.api.model.enuns.EOrigemPedidoVenda;
import br.com.belrelia.api.model.enuns.EStatusPedido;
import br.com.belrelia.api.model.enuns.EStatusUrl;
import br.com.belrelia.api.model.enuns.ETipoTransacao;
import br.com.belrelia.api.model.linkpagamento.LinkPagamentoTransacaoResponse;
import br.com.belrelia.api.model.linkpagamento.StatusLinkResponse;
import br.com.belrelia.api.model.transacao.TransacaoResponse;
import br.com.belrelia.api.model.venda.Pedido;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.ParAplicacao;
import br.zenrotec.gestao.persistencia.OrcamentoToPedidoTransacao;
import br.zenrotec.gestao.persistencia.orcamento.CadastraParAplicacao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends ObjetoDAO, which provides the conexao field, fecharCursores, toTimestamp and
 * getDateDBTIME used by every method here.
 */
public class TransacaoDao extends ObjetoDAO {

	/**
	 * Action text placed into the error message of existeTransacaoPendente, addTransacao,
	 * getTrasacao and getTrasacaoNoPedidoTransacaoStatus.
	 */
	private final static String INSERIR_TRANSACAO = "inserir transação";

	public TransacaoDao(IConexao iConexao) throws RetornoException {
		super(iConexao);
	}

	/**
	 * Returns true as soon as one row matches company 1, the branch, client, sale origin (stored
	 * by its sigla), sale id and transaction type (stored by enum name) with status PROCESSANDO.
	 * Otherwise it returns false. The literal 'PROCESSANDO' has to equal
	 * EStatusPedido.PROCESSANDO.name(), which is what updateTransacaoRequisicao writes. If that
	 * constant were renamed, this check would never match.
	 */
	public boolean existeTransacaoPendente(final int codFilial, final int codCliente, final int codVenda,
			final EOrigemPedidoVenda origemPedidoVenda, final ETipoTransacao tipoTransacao) throws RetornoException {
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			final Connection conexao = this.conexao.getConexaoPrincipal();
			final StringBuffer sb = new StringBuffer();
			sb.append(" SELECT 1 FROM RC_CLI_TRANSACAO WHERE CD_EMP = ? AND CD_FILIAL = ? ");
			sb.append(" AND CD_CLI = ? AND STS_PEDIDO_TRANSACAO = 'PROCESSANDO' ");
			sb.append(" AND VD_ORIGEM = ? AND  VD_ID = ? AND TIPO_TRANSACAO = ? ");
			pstm = conexao.prepareStatement(sb.toString(), Statement.RETURN_GENERATED_KEYS);
			// CD_EMP is fixed at 1 here, in addTransacao and in both getTrasacao queries.
			// pedidoByParam does not filter by company at all.
			pstm.setInt(1, 1);
			pstm.setInt(2, codFilial);
			pstm.setInt(3, codCliente);
			pstm.setString(4, origemPedidoVenda.getSigla());
			pstm.setInt(5, codVenda);
			pstm.setString(6, tipoTransacao.name());

			rs = pstm.executeQuery();
			if (rs.next()) {
				return true;
			}

		} catch (SQLException err) {
			throw new RetornoException("Não foi possível {acao}".replace("{acao}", INSERIR_TRANSACAO), err);
		} finally {
			super.fecharCursores(rs, pstm);
		}
		return false;
	}

	/**
	 * Inserts a new transaction and returns the first column of the first row the driver gives
	 * back when the insert runs through executeQuery. If no row comes back, it returns 0. Callers
	 * use this value as the CD_CTR key in the update and link methods.
	 */
	public long addTransacao(final int codFilial, final int codCliente, final int codVenda, final float valorCompra,
			final EOrigemPedidoVenda origemPedidoVenda, final ETipoTransacao tipoTransacao) throws RetornoException {
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			final Connection conexao = this.conexao.getConexaoPrincipal();
			final StringBuffer sb = new StringBuffer();
			sb.append(" INSERT INTO RC_CLI_TRANSACAO  ");
			sb.append(" (CD_EMP, CD_FILIAL, CD_CLI, VD_ORIGEM, VD_ID, VD_VALOR, TIPO_TRANSACAO, STS_PEDIDO_TRANSACAO) ");
			sb.append(" VALUES(?, ?, ?, ?, ?, ?, ?, ?) ");
			pstm = conexao.prepareStatement(sb.toString(), Statement.RETURN_GENERATED_KEYS);
			pstm.setInt(1, 1);
			pstm.setInt(2, codFilial);
			pstm.setInt(3, codCliente);
			pstm.setString(4, origemPedidoVenda.getSigla());
			pstm.setInt(5, codVenda);
			// The purchase value is bound as a float, so it carries float precision into VD_VALOR.
			pstm.setFloat(6, valorCompra);
			pstm.setString(7, tipoTransacao.name());
			// New rows get AGUAR_PROCESSAMENTO, the status pedidoPendenteGerarLink selects. A row
			// stays in that list until updateTransacaoRequisicao switches it to PROCESSANDO.
			pstm.setString(8, EStatusPedido.AGUAR_PROCESSAMENTO.name());
			rs = pstm.executeQuery();
			if (rs.next()) {
				return rs.getLong(1);
			}

		} catch (SQLException err) {
			throw new RetornoException("Não foi possível {acao}".replace("{acao}", INSERIR_TRANSACAO),
					err);
		} finally {
			super.fecharCursores(rs, pstm);
		}
		return 0;
	}

	/**
	 * Records what was sent to the API: the request id, the raw request text and any send error.
	 * It also sets the status to PROCESSANDO, which makes the row visible to
	 * existeTransacaoPendente and pedidoPendenteConfirmacao.
	 */
	public void updateTransacaoRequisicao(final long cdCtrTransacao, final TransacaoResponse transacaoResponse) throws RetornoException {
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			final Connection conexao = this.conexao.getConexaoPrincipal();
			final StringBuffer sb = new StringBuffer();

			sb.append(" UPDATE RC_CLI_TRANSACAO SET ");
			sb.append("     REQUEST_ID = ?, ");
			sb.append("     STS_PEDIDO_TRANSACAO = ?, ");
			sb.append("     PARAMS_ENVIO = ?, ");
			sb.append("     ERROS_ENVIO = ?, ");
			sb.append("     DT_ULT_STS = ? ");
			sb.append(" WHERE CD_CTR = ? ");

			pstm = conexao.prepareStatement(sb.toString());

			pstm.setString(1, transacaoResponse.getRequestId());
			pstm.setString(2, EStatusPedido.PROCESSANDO.name());
			pstm.setString(3, transacaoResponse.getOriginalTransactionRequest());
			pstm.setString(4, transacaoResponse.getOriginalTransactionErro());
			// DT_ULT_STS takes the database time from getDateDBTIME, not a date from the response.
			pstm.setTimestamp(5, super.toTimestamp(super.getDateDBTIME()));

			pstm.setLong(6, cdCtrTransacao);

			pstm.execute();
		} catch (SQLException err) {
			throw new RetornoException(
					"Não foi possível {acao}".replace("{acao}",
							"atualizar dados de envio da transação"),
					err);
		} finally {
			super.fecharCursores(rs, pstm);
		}
	}

	/**
	 * Writes the API's final answer for transaction cdCtrTransacao: order and transaction status
	 * names, raw response, payment date, NSU, authorization code, card brand, acquirer, error text
	 * and the non-authorization message. The row leaves PROCESSANDO only if the response carries a
	 * different order status.
	 */
	public void updateTransacaoRetorno(final long cdCtrTransacao, final TransacaoResponse transacaoResponse) throws RetornoException {
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			final Connection conexao = this.conexao.getConexaoPrincipal();
			final StringBuffer sb = new StringBuffer();

			sb.append(" UPDATE RC_CLI_TRANSACAO SET ");
			sb.append("     STS_PEDIDO_TRANSACAO = ?, ");
			sb.append("     STS_TRANSACAO = ?, ");
			sb.append("     PARAMS_RETORNO = ?, ");
			sb.append("     DT_TRANSACAO = ?, ");
			sb.append("     NSU = ?, ");
			sb.append("     AUTORIZACAO = ?, ");
			sb.append("     BANDEIRA = ?, ");
			sb.append("     ADQUIRENTE = ?, ");
			sb.append("     ERROS_RETORNO = ?, ");
			sb.append("     OBSERVACAO = ? ");
			sb.append(" WHERE CD_CTR = ? ");
			pstm = conexao.prepareStatement(sb.toString());

			// getStatusPedido, getStatusTransacao and getBrand are dereferenced with name(). A
			// null in any of them throws NullPointerException before the update runs, and that
			// exception is not wrapped in RetornoException.
			pstm.setString(1, transacaoResponse.getStatusPedido().name());
			pstm.setString(2, transacaoResponse.getStatusTransacao().name());
			pstm.setString(3, transacaoResponse.getOriginalTransactionResponse());
			pstm.setTimestamp(4, super.toTimestamp(transacaoResponse.getPaymentDate()));

			pstm.setString(5, transacaoResponse.getNsu());
			pstm.setString(6, transacaoResponse.getAuthorizationCode());
			pstm.setString(7, transacaoResponse.getBrand().name());
			pstm.setString(8, transacaoResponse.getAcquirerName());
			pstm.setString(9, transacaoResponse.getOriginalTransactionErro());
			pstm.setString(10, transacaoResponse.getTmpMensagemErroNaoAutorizacao());
			pstm.setLong(11, cdCtrTransacao);

			pstm.execute();
		} catch (SQLException err) {
			throw new RetornoException(
					"Não foi possível {acao}".replace("{acao}",
							"atualizar dados de envio da transação"),
					err);
		} finally {
			super.fecharCursores(rs, pstm);
		}
	}

	/**
	 * Links transaction cdCtrTransacao to codOrc in RC_CLI_TRANSACAO_TELE_ORC.
	 * getOrcByTransacaoVinculo reads this link back, and moverTransacaoVinculoTeleOrc deletes it.
	 */
	public void addTransacaoVinculoTeleOrc(final long cdCtrTransacao, final int codOrc) throws RetornoException {
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			final Connection conexao = this.conexao.getConexaoPrincipal();
			final StringBuffer sb = new StringBuffer();

			sb.append(" INSERT INTO RC_CLI_TRANSACAO_TELE_ORC (CD_CTR, CD_ORC) VALUES(?, ?) ");

			pstm = conexao.prepareStatement(sb.toString());

			pstm.setLong(1, cdCtrTransacao);
			pstm.setInt(2, codOrc);
			pstm.execute();
		} catch (SQLException err) {
			throw new RetornoException(
					"Não foi possível {acao}".replace("{acao}",
							"inserir vinculo transação com televendas"),
					err);
		} finally {
			super.fecharCursores(rs, pstm);
		}
	}

	/**
	 * Returns CD_ORC from the first link row of the transaction, or 0 when there is none. If
	 * several rows share the same CD_CTR, only the first one the database returns is used.
	 */
	public int getOrcByTransacaoVinculo(final long cdCtrTransacao) throws RetornoException {
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			final Connection conexao = this.conexao.getConexaoPrincipal();
			final StringBuffer sb = new StringBuffer();

			sb.append("SELECT CD_ORC FROM RC_CLI_TRANSACAO_TELE_ORC WHERE CD_CTR = ? ");

			pstm = conexao.prepareStatement(sb.toString());

			pstm.setLong(1, cdCtrTransacao);
			rs = pstm.executeQuery();
			if (rs.next()) {
				return rs.getInt("CD_ORC");
			}

		} catch (SQLException err) {
			throw new RetornoException(
					"Não foi possível {acao}".replace("{acao}",
							"inserir vinculo transação com televendas"),
					err);
		} finally {
			super.fecharCursores(rs, pstm);
		}
		return 0;
	}

	/**
	 * Deletes every link row of the transaction. When none exist, the DELETE affects zero rows and
	 * the method returns normally.
	 */
	public void moverTransacaoVinculoTeleOrc(final long cdCtrTransacao) throws RetornoException {
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			final Connection conexao = this.conexao.getConexaoPrincipal();
			final StringBuffer sb = new StringBuffer();

			sb.append("DELETE FROM RC_CLI_TRANSACAO_TELE_ORC WHERE CD_CTR = ? ");

			pstm = conexao.prepareStatement(sb.toString());

			pstm.setLong(1, cdCtrTransacao);
			pstm.execute();
		} catch (SQLException err) {
			throw new RetornoException(
					"Não foi possível {acao}".replace("{acao}",
							"remover vinculo transação com televendas"),
					err);
		} finally {
			super.fecharCursores(rs, pstm);
		}
	}

	/**
	 * Stores a payment link for transaction cdCtrTransacao with status ATIVA, the request and
	 * expiry dates from the response, and the URL. It returns the link's generated key, or 0 when
	 * the driver returns no row.
	 */
	public long addLinkPagamento(final long cdCtrTransacao, final LinkPagamentoTransacaoResponse linkResponse) throws RetornoException {
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			final Connection conexao = this.conexao.getConexaoPrincipal();
			final StringBuffer sb = new StringBuffer();
			sb.append(" INSERT INTO RC_CLI_TRANSACAO_URL_PAGAMENTO ");
			sb.append(" (CD_CTR_TRANS, DT_CAD, DT_VALIDADE, URL_TRANS, STS_URL) ");
			sb.append(" VALUES(?, ?, ?, ?, ?) ");

			pstm = conexao.prepareStatement(sb.toString(), Statement.RETURN_GENERATED_KEYS);

			pstm.setLong(1, cdCtrTransacao);
			// toTimestamp comes from ObjetoDAO and converts the response's date values into JDBC
			// timestamps.
			pstm.setTimestamp(2, super.toTimestamp(linkResponse.getRequestDate()));
			pstm.setTimestamp(3, super.toTimestamp(linkResponse.getExpiryDate()));
			pstm.setString(4, linkResponse.getUrl());
			pstm.setString(5, EStatusUrl.ATIVA.name());

			rs = pstm.executeQuery();
			if (rs.next()) {
				return rs.getLong(1);
			}

		} catch (SQLException err) {
			throw new RetornoException(
					"Não foi possível {acao}".replace("{acao}", "inserir link pagamento da transação"),
					err);
		} finally {
			super.fecharCursores(rs, pstm);
		}
		return 0;
	}

	/**
	 * Appends a history row. Its CD_CTR_URL is the link row's own key, not the transaction key,
	 * and the row holds the time, URL status and raw response. The link row itself is unchanged,
	 * because updating it is done by updateStatusLinkPagamento.
	 */
	public void addStatusLinkPagamento(final long cdCtr, final StatusLinkResponse statusLinkResponse) throws RetornoException {
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			final Connection conexao = this.conexao.getConexaoPrincipal();
			final StringBuffer sb = new StringBuffer();

			sb.append(" INSERT INTO RC_CLI_TRANSACAO_URL_PAGAMENTO_HISTORICO ");
			sb.append(" (CD_CTR_URL, DT_CAD, STS_URL, PARAMS_RETORNO) VALUES(?, ?, ?, ?) ");

			pstm = conexao.prepareStatement(sb.toString(), Statement.RETURN_GENERATED_KEYS);

			pstm.setLong(1, cdCtr);
			pstm.setTimestamp(2, super.toTimestamp(statusLinkResponse.getDataHora()));
			// getStatusUrl().name() throws NullPointerException if the response has no URL status.
			pstm.setString(3, statusLinkResponse.getStatusUrl().name());
			pstm.setString(4, statusLinkResponse.getOriginalTransactionResponse());

			pstm.execute();
		} catch (SQLException err) {
			throw new RetornoException("Não foi possível {acao}".replace("{acao}",
					"inserir status link pagamento da transação"), err);
		} finally {
			super.fecharCursores(rs, pstm);
		}
	}

	/**
	 * cdCtr is the link row's key (the CD_CTR read in getLinkPagamentoPendente), not the
	 * transaction's CD_CTR. inativarLink passes exactly that value.
	 */
	public void updateStatusLinkPagamento(final long cdCtr, final StatusLinkResponse statusLinkResponse) throws RetornoException {
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			final Connection conexao = this.conexao.getConexaoPrincipal();
			final StringBuffer sb = new StringBuffer();

			sb.append("UPDATE RC_CLI_TRANSACAO_URL_PAGAMENTO SET STS_URL = ? WHERE CD_CTR = ? ");

			pstm = conexao.prepareStatement(sb.toString());

			pstm.setString(1, statusLinkResponse.getStatusUrl().name());
			pstm.setLong(2, cdCtr);

			pstm.execute();
		} catch (SQLException err) {
			throw new RetornoException("Não foi possível {acao}".replace("{acao}",
					"atualizar status de link pagamento da transação"), err);
		} finally {
			super.fecharCursores(rs, pstm);
		}
	}

	/**
	 * Returns the first link of the transaction whose STS_URL is anything but UTILIZADA, so ATIVA
	 * and INATIVA links both qualify. Returns null when no such link exists.
	 */
	public LinkPagamentoTransacaoResponse getLinkPagamentoPendente(final long cdCtr) throws RetornoException {
		PreparedStatement pstm = null;
		ResultSet rs = null;
		LinkPagamentoTransacaoResponse linkPagamentoTransacaoResponse = null;
		try {
			final Connection conexao = this.conexao.getConexaoPrincipal();
			final StringBuffer sb = new StringBuffer();

			sb.append("SELECT * FROM  RC_CLI_TRANSACAO_URL_PAGAMENTO WHERE CD_CTR_TRANS = ? AND STS_URL <> 'UTILIZADA' ");

			pstm = conexao.prepareStatement(sb.toString());
			pstm.setLong(1, cdCtr);
			rs = pstm.executeQuery();
			if (rs.next()) {
				linkPagamentoTransacaoResponse = new LinkPagamentoTransacaoResponse();
				// CD_CTR here is the link's own key, which callers hand to
				// updateStatusLinkPagamento.
				linkPagamentoTransacaoResponse.setCdCtr(rs.getLong("CD_CTR"));
				linkPagamentoTransacaoResponse.setExpiryDate(rs.getTimestamp("DT_VALIDADE"));
				linkPagamentoTransacaoResponse.setRequestDate(rs.getTimestamp("DT_CAD"));
				linkPagamentoTransacaoResponse.setUrl(rs.getString("URL_TRANS"));
			}
		} catch (SQLException err) {
			throw new RetornoException("Não foi possível {acao}".replace("{acao}",
					"consultar status de link pagamento da transação"), err);
		} finally {
			super.fecharCursores(rs, pstm);
		}
		return linkPagamentoTransacaoResponse;
	}

	/**
	 * Finds the first transaction for company 1 with the given branch, sale origin, sale id and
	 * type, whose status equals statusPedido. Only CD_CTR and MERCHANT_ORD_ID are filled in; null
	 * is returned when nothing matches.
	 */
	public TransacaoResponse getTrasacao(final int codFilial, final int codVenda, final EOrigemPedidoVenda origemPedidoVenda,
			final ETipoTransacao tipoTransacao, final EStatusPedido statusPedido) throws RetornoException {
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			final Connection conexao = this.conexao.getConexaoPrincipal();
			final StringBuffer sb = new StringBuffer();
			sb.append(" SELECT * FROM RC_CLI_TRANSACAO WHERE CD_EMP = ? AND CD_FILIAL = ? ");
			sb.append(" AND VD_ORIGEM = ? AND  VD_ID = ? ");
			sb.append(" AND TIPO_TRANSACAO = ? AND STS_PEDIDO_TRANSACAO = ? ");
			pstm = conexao.prepareStatement(sb.toString(), Statement.RETURN_GENERATED_KEYS);
			pstm.setInt(1, 1);
			pstm.setInt(2, codFilial);
			pstm.setString(3, origemPedidoVenda.getSigla());
			pstm.setInt(4, codVenda);
			pstm.setString(5, tipoTransacao.name());
			pstm.setString(6, statusPedido.name());

			rs = pstm.executeQuery();
			if (rs.next()) {
				final TransacaoResponse transResponse = new TransacaoResponse();
				transResponse.setCdCtr(rs.getLong("CD_CTR"));
				transResponse.setMerchantOrderId(rs.getString("MERCHANT_ORD_ID"));
				return transResponse;
			}

		} catch (SQLException err) {
			throw new RetornoException("Não foi possível {acao}".replace("{acao}", INSERIR_TRANSACAO),
					err);
		} finally {
			super.fecharCursores(rs, pstm);
		}
		return null;
	}

	/**
	 * Uses the same filters as getTrasacao, but the status comparison is <>. For example, passing
	 * AGUAR_PROCESSAMENTO returns the first transaction in any other status, such as PROCESSANDO.
	 * Returns null when nothing matches.
	 */
	public TransacaoResponse getTrasacaoNoPedidoTransacaoStatus(final int codFilial, final int codVenda,
			final EOrigemPedidoVenda origemPedidoVenda, final ETipoTransacao tipoTransacao, final EStatusPedido statusPedido)
					throws RetornoException {
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			final Connection conexao = this.conexao.getConexaoPrincipal();
			final StringBuffer sb = new StringBuffer();
			sb.append(" SELECT * FROM RC_CLI_TRANSACAO WHERE CD_EMP = ? AND CD_FILIAL = ? ");
			sb.append(" AND VD_ORIGEM = ? AND  VD_ID = ? ");
			sb.append(" AND TIPO_TRANSACAO = ? AND STS_PEDIDO_TRANSACAO <> ? ");
			pstm = conexao.prepareStatement(sb.toString(), Statement.RETURN_GENERATED_KEYS);
			pstm.setInt(1, 1);
			pstm.setInt(2, codFilial);
			pstm.setString(3, origemPedidoVenda.getSigla());
			pstm.setInt(4, codVenda);
			pstm.setString(5, tipoTransacao.name());
			pstm.setString(6, statusPedido.name());

			rs = pstm.executeQuery();
			if (rs.next()) {
				final TransacaoResponse transResponse = new TransacaoResponse();
				transResponse.setCdCtr(rs.getLong("CD_CTR"));
				transResponse.setMerchantOrderId(rs.getString("MERCHANT_ORD_ID"));
				return transResponse;
			}

		} catch (SQLException err) {
			throw new RetornoException("Não foi possível {acao}".replace("{acao}", INSERIR_TRANSACAO),
					err);
		} finally {
			super.fecharCursores(rs, pstm);
		}
		return null;
	}

	/**
	 * Builds an API client for the budget's branch and converts the budget into a Pedido whose
	 * order code becomes merchantOrderId. It then asks the API to create a payment link. Nothing
	 * is written to the database here; addLinkPagamento is the method that stores such a response.
	 */
	public LinkPagamentoTransacaoResponse doProcessaGeracaoLink(final String merchantOrderId, final Orcamento orcamento)
			throws RetornoException {
		try {
			final IAutorizacaoCredito api = this.getInstanceApiAutorizacao(orcamento.getCdFilial());
			final Pedido pedido = OrcamentoToPedidoTransacao.fromOrcamento(orcamento);
			pedido.setCodigoPedido(merchantOrderId);
			final LinkPagamentoTransacaoResponse linkPagamento = api.criarLinkPagamento(pedido);
			return linkPagamento;
		} catch (final ApiServiceException err) {
			// API failures are rethrown with the API's own message text and the original exception
			// as cause.
			throw new RetornoException(err.getErro().getMensagem(), err);
		}
	}

	/**
	 * Reads the pending link of cdCtrTransacao (widened from int to long). Only when a link with a
	 * positive key exists does it call the API to deactivate merchantOrderId and mark the link row
	 * INATIVA. It returns true only if the API's code is 0. With no pending link it returns false
	 * without contacting the API, although the API client has already been built.
	 */
	public boolean inativarLink(final String merchantOrderId, final int codFilial, final int cdCtrTransacao) throws RetornoException {
		final IAutorizacaoCredito api = this.getInstanceApiAutorizacao(codFilial);
		final LinkPagamentoTransacaoResponse linkPagamento = this.getLinkPagamentoPendente(cdCtrTransacao);
		if ((linkPagamento != null) && (linkPagamento.getCdCtr() > 0)) {

			// ApiServiceException is not caught here, so an API failure leaves the link row's
			// status unchanged.
			final CodigoMensagem codigoMensagem = api.inativarLink(merchantOrderId);

			// Atualiza o status da url de pagamento
			final StatusLinkResponse statusLinkResponse = new StatusLinkResponse();
			statusLinkResponse.setDataHora(super.getDateDBTIME());
			statusLinkResponse.setStatusUrl(EStatusUrl.INATIVA);
			// The link is marked INATIVA before the API code is checked. A nonzero code still
			// leaves the row inactive locally while the method returns false.
			this.updateStatusLinkPagamento(linkPagamento.getCdCtr(), statusLinkResponse);
			return (codigoMensagem.getCodigo() == 0);
		}

		return false;
	}

	/**
	 * Reads the branch's application parameters through CadastraParAplicacao on this DAO's
	 * connection holder, and builds a new client on each call.
	 */
	private IAutorizacaoCredito getInstanceApiAutorizacao(final int codFilial) throws RetornoException {
		final CadastraParAplicacao cadastraParAplicacao = new CadastraParAplicacao(this.conexao);
		final ParAplicacao parAplicacao = cadastraParAplicacao.consultar(codFilial, null, 1);
		return TransacaoDao.getInstanceApi(parAplicacao);
	}

	/**
	 * Copies the online-payment fields of ParAplicacao into a ConfiguracaoApi: client id, client
	 * key, signature key, server URL and notification URL. EApiClient.fromCode picks the provider
	 * from the configured API code, and FactoryPayment.getInstance returns the matching
	 * IAutorizacaoCredito.
	 */
	public static IAutorizacaoCredito getInstanceApi(final ParAplicacao parAplicacao) {
		final ConfiguracaoApi configuracaoApi = new ConfiguracaoApi();
		configuracaoApi.setApiClient(EApiClient.fromCode(parAplicacao.getPagamentoOnlineApi()));
		configuracaoApi.setClientId(parAplicacao.getPagamentoOnlineApiClientId());
		configuracaoApi.setClientKey(parAplicacao.getPagamentoOnlineApiClientKey());
		configuracaoApi.setSignatureKey(parAplicacao.getPagamentoOnlineApiSignatureKey());
		configuracaoApi.setUrlServer(parAplicacao.getPagamentoOnlineApiUrlServer());
		configuracaoApi.setUrlServerNotification(parAplicacao.getPagamentoOnlineApiUrlNotification());
		return FactoryPayment.getInstance(configuracaoApi);
	}

	/**
	 * Transactions already sent and awaiting confirmation (status PROCESSANDO), grouped by branch.
	 */
	public Map<Integer, Collection<TransacaoResponse>> pedidoPendenteConfirmacao(final EOrigemPedidoVenda origemPedidoVenda,
			final ETipoTransacao tipoTransacao) throws RetornoException {
		return this.pedidoByParam(origemPedidoVenda, tipoTransacao, EStatusPedido.PROCESSANDO);
	}

	/**
	 * Transactions still waiting for a link (status AGUAR_PROCESSAMENTO), grouped by branch.
	 */
	public Map<Integer, Collection<TransacaoResponse>> pedidoPendenteGerarLink(final EOrigemPedidoVenda origemPedidoVenda,
			final ETipoTransacao tipoTransacao) throws RetornoException {
		return this.pedidoByParam(origemPedidoVenda, tipoTransacao, EStatusPedido.AGUAR_PROCESSAMENTO);
	}

	/**
	 * Selects all rows with the given status, origin and type across every branch and company, and
	 * groups them by CD_FILIAL. Each list keeps result-set order. For example, rows from branches
	 * 1, 1 and 3 give {1: [first, second], 3: [third]}. With no rows, an empty map is returned,
	 * never null.
	 */
	public Map<Integer, Collection<TransacaoResponse>> pedidoByParam(final EOrigemPedidoVenda origemPedidoVenda,
			final ETipoTransacao tipoTransacao, final EStatusPedido statusPedido) throws RetornoException {
		PreparedStatement pstm = null;
		ResultSet rs = null;
		final Map<Integer, Collection<TransacaoResponse>> collenTransactionResponse = new HashMap<>();
		try {
			final Connection conexao = this.conexao.getConexaoPrincipal();
			final StringBuffer sb = new StringBuffer();
			sb.append(" SELECT * FROM RC_CLI_TRANSACAO ");
			sb.append(" WHERE STS_PEDIDO_TRANSACAO = ? ");
			sb.append(" AND VD_ORIGEM = ? AND  TIPO_TRANSACAO = ? ");

			pstm = conexao.prepareStatement(sb.toString());
			pstm.setString(1, statusPedido.name());
			pstm.setString(2, origemPedidoVenda.getSigla());
			pstm.setString(3, tipoTransacao.name());

			rs = pstm.executeQuery();
			while (rs.next()) {
				// The list is created the first time a branch appears, so the get that follows
				// always finds a list for that branch.
				if (!collenTransactionResponse.containsKey(rs.getInt("CD_FILIAL"))) {
					collenTransactionResponse.put(rs.getInt("CD_FILIAL"), new ArrayList<TransacaoResponse>());
				}
				final TransacaoResponse transResponse = new TransacaoResponse();
				transResponse.setCdCtr(rs.getLong("CD_CTR"));
				// Only CD_CTR and MERCHANT_ORD_ID are filled in; every other field of the response
				// stays at its default.
				transResponse.setMerchantOrderId(rs.getString("MERCHANT_ORD_ID"));
				collenTransactionResponse.get(rs.getInt("CD_FILIAL")).add(transResponse);
			}
			return collenTransactionResponse;
		} catch (final SQLException err) {
			throw new RetornoException(
					"Não foi possível {acao}".replace("{acao}", "Consultar transações pendentes"), err);
		} finally {
			super.fecharCursores(rs, pstm);
		}
	}
}
