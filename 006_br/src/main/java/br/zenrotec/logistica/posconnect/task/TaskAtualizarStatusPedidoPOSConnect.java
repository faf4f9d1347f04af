/*
 * Refreshes one stored POS Connect order from the remote API. It loads the local order record by
 * its remote id, fetches the order, and turns each entry in the response's charges array into a
 * PagamentoPOSConnect. It then sets the order's status by comparing the order amount with the sum
 * of the charges whose status matches the PAGO value. Card and PIX charges are read from different
 * JSON fields by two fill methods. Payments are saved before the order itself, and nothing is
 * saved unless the API answers 200.
 */
package br.zenrotec.logistica.posconnect.task;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.entidades.posconnect.configuracao.ConfiguracaoPOSConnect;
import br.zenrotec.entidades.posconnect.enums.EMetodoPagamentoPOSConnect;
import br.zenrotec.entidades.posconnect.enums.EStatusPagamentoPOSConnect;
import br.zenrotec.entidades.posconnect.enums.EStatusPedidoPOSConnect;
import br.zenrotec.entidades.posconnect.enums.ETipoTransacaoPagamentoPOSConnect;
import br.zenrotec.entidades.posconnect.json.response.ApiResponse;
import br.zenrotec.entidades.posconnect.pedido.PagamentoPOSConnect;
import br.zenrotec.entidades.posconnect.pedido.PedidoPOSConnect;
import br.zenrotec.logistica.posconnect.POSConnectApi;
import br.zenrotec.logistica.task.TaskAbstract;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.awt.Window;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TaskAtualizarStatusPedidoPOSConnect extends TaskAbstract<Void> {

    /**
     * Remote order id: it finds the local record, is sent to the API as the order id, and is
     * copied onto every payment built.
     */
    private final String idPedidoPOSConnect;
    
    public TaskAtualizarStatusPedidoPOSConnect(String idPedidoPOSConnect, Window parent) {
        // The default action label embeds the id, so id "or_1" gives Atualizando Pedido POS
        // "or_1".
        this(idPedidoPOSConnect, parent, (String.format("Atualizando Pedido POS \"%s\"", idPedidoPOSConnect)));
    }

    public TaskAtualizarStatusPedidoPOSConnect(String idPedidoPOSConnect, Window parent, String acao) {
        super(parent, acao);
        this.idPedidoPOSConnect = idPedidoPOSConnect;
    }
    
    @Override
    protected Void processarTarefa() throws Exception {
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            // The configuration must already be registered under the simple class name; its URL
            // and private key are the only settings handed to the API client, whose third argument
            // is empty.
            ConfiguracaoPOSConnect configuracaoPOSConnect = (ConfiguracaoPOSConnect)RegistryGlobal.getRegistro(ConfiguracaoPOSConnect.class.getSimpleName());
            String urlComunicacaoAPIPOSConnect = configuracaoPOSConnect.getUrlComunicacao();
            String accessToken = configuracaoPOSConnect.getChavePrivada();
            
            //Obtem o registro do Pedido POS Connect a partir do idPedidoPOSConnect passado
            PedidoPOSConnect pedidoPOSConnect = RegistryGlobal.getServerLogistica().carregarPedidoPOSConnectDiferenteDeCanceladoBaixadoPorIdPedidoPOSConnect(idPedidoPOSConnect);
            
            //Obtem os Pagamentos realizados para o idPedidoPOSConnect a partir da resposta
            //da API POS Connect
            String idOrder = idPedidoPOSConnect;
            POSConnectApi pOSConnectApi = new POSConnectApi(urlComunicacaoAPIPOSConnect, accessToken, "");
            ApiResponse apiResponse = pOSConnectApi.getOrder(idOrder);
            Logger.getLogger(TaskAtualizarStatusPedidoPOSConnect.class.getName()).log(Level.INFO, String.format("Response da obtenção do pedido: %s", apiResponse.toString()));
            // Any status other than 200 skips all parsing and saving, so the stored order and
            // payments stay as they were and the task still ends without error.
            if (apiResponse.getStatusCode() == 200) {
                List<PagamentoPOSConnect> listaPagamentoPOSConnect = new ArrayList();
                JsonNode rootNode = objectMapper.readTree(apiResponse.getBody());
                // path() never returns null, so a body without a charges field just makes the loop
                // below run zero times.
                JsonNode chargesNode = rootNode.path("charges");
                for (JsonNode chargeNode : chargesNode) {
                    String metodoPagamentoOrcamento = chargeNode.path("payment_method").asText();
                    
                    PagamentoPOSConnect pagamentoPOSConnect = new PagamentoPOSConnect();
                    // A charge whose method matches neither constant is still added to the list,
                    // without going through either fill method.
                    if (EMetodoPagamentoPOSConnect.CARTAO.getPaymentMethod().equals(metodoPagamentoOrcamento)) {
                        this.preencherPagamentoCartao(chargeNode, pagamentoPOSConnect, idPedidoPOSConnect);
                    } else if (EMetodoPagamentoPOSConnect.PIX.getPaymentMethod().equals(metodoPagamentoOrcamento)) {
                        this.preencherPagamentoPix(chargeNode, pagamentoPOSConnect, idPedidoPOSConnect);
                    }
                    listaPagamentoPOSConnect.add(pagamentoPOSConnect);
                }
                
                // With no charges at all the status is left as loaded, but the order is still
                // written back at the update below.
                if(possuiPagamentos(listaPagamentoPOSConnect)){
                    // asInt gives 0 when amount is missing, so any paid sum above zero would then
                    // take the RECEBIDO_DIVERGENCIA_MAIOR branch.
                    Integer valorPedido = rootNode.path("amount").asInt();
                    Integer somatorioValorPago = calcularSomatorioValorPago(listaPagamentoPOSConnect);
                    // Worked example with amount 10000: paid charges of 6000 and 4000 sum to 10000
                    // and give RECEBIDO; if the 4000 charge has another status the sum is 6000 and
                    // gives RECEBIDO_DIVERGENCIA_MENOR; a sum of 0 gives PENDENTE even when
                    // charges exist. The last three branches cover every ordering of two integers,
                    // so one status is always set.
                    if (somatorioValorPago.equals(0)) {
                        pedidoPOSConnect.setStatusPedidoPOSConnect(EStatusPedidoPOSConnect.PENDENTE);
                    } else if (somatorioValorPago.equals(valorPedido)) {
                        pedidoPOSConnect.setStatusPedidoPOSConnect(EStatusPedidoPOSConnect.RECEBIDO);
                    } else if (somatorioValorPago.compareTo(valorPedido) > 0) {
                        pedidoPOSConnect.setStatusPedidoPOSConnect(EStatusPedidoPOSConnect.RECEBIDO_DIVERGENCIA_MAIOR);
                    } else if (somatorioValorPago.compareTo(valorPedido) < 0) {
                        pedidoPOSConnect.setStatusPedidoPOSConnect(EStatusPedidoPOSConnect.RECEBIDO_DIVERGENCIA_MENOR);
                    }
                    // Every built payment is saved, including those whose status did not count
                    // toward the sum.
                    RegistryGlobal.getServerLogistica().registrarOuAtualizarPagamentoPOSConnect(listaPagamentoPOSConnect);
                }
                RegistryGlobal.getServerLogistica().atualizarPedidoPOSConnect(pedidoPOSConnect);
            }

        } catch (Exception e) {
            // Logs the cause, then wraps it so callers see one RetornoException type, whether the
            // failure came from the API call, JSON parsing, date parsing or the server.
            Logger.getLogger(TaskAtualizarStatusPedidoPOSConnect.class.getName()).log(Level.SEVERE, null, e);
            throw new RetornoException("Erro ao Atualizar Status Pedido POS Connect", e);
        }
        return null;
    }

    /**
     * Fills a payment from a PIX charge. With no card metadata, the NSU stays null, the brand is
     * the upper-cased PIX description, the transaction type is fixed to the DEBITO value and
     * installments to "1". The end-to-end id of last_transaction fills the authorization code
     * field, the payer name comes from last_transaction.payer.name and the terminal serial from
     * poi_payment_settings.
     */
    private void preencherPagamentoPix(JsonNode chargeNode, PagamentoPOSConnect pagamentoPOSConnect, String idPedido) throws ParseException {
        String idPagamentoPSgueiro = chargeNode.path("id").asText();
        String NSU = null;
        Integer valorPago = chargeNode.path("paid_amount").asInt();
        String statusPagamento = chargeNode.path("status").asText();
        
        //CAMPOS DO TIPO PIX
        JsonNode payerPixNode = chargeNode.path("last_transaction");
        String nomeBandeira = EMetodoPagamentoPOSConnect.PIX.getDescricao().toUpperCase();
        String nomePortadorCartao = payerPixNode.path("payer").path("name").asText();
        String tipoTransacao = ETipoTransacaoPagamentoPOSConnect.DEBITO.getTipoTransacao();
        String codigoAutorizacaoBandeira = payerPixNode.path("end_to_end_id").asText();
        String qtdParcelas = "1";
        
        JsonNode poiPaymentSettingsNode = chargeNode.path("poi_payment_settings");
        // The date comes from the charge's created_at, unlike card charges. A rejected date throws
        // ParseException, which aborts the whole refresh through the catch in processarTarefa
        // before any payment or order is saved.
        Date dtTransacao = PagamentoPOSConnect.parseDataTransacao(chargeNode.path("created_at").asText());
        String numeroSerieTerminalPOSConnect = poiPaymentSettingsNode.path("devices_serial_number").asText();
        String codigoIdentificadorTransacaoPOSConnect = payerPixNode.path("initiator_transaction_key").asText();
        
        pagamentoPOSConnect.setIdPedidoPOSConnect(idPedido);
        pagamentoPOSConnect.setIdPagamentoPOSConnect(idPagamentoPSgueiro);
        pagamentoPOSConnect.setNsu(NSU);
        pagamentoPOSConnect.setNomeBandeira(nomeBandeira);
        pagamentoPOSConnect.setNomePortadorCartao(nomePortadorCartao);
        pagamentoPOSConnect.setTipoTransacao(tipoTransacao);
        pagamentoPOSConnect.setCodigoAutorizacaoBandeira(codigoAutorizacaoBandeira);
        pagamentoPOSConnect.setQtdParcelas(qtdParcelas);
        pagamentoPOSConnect.setDtTransacao(dtTransacao);
        pagamentoPOSConnect.setNumeroSerieTerminalPOS(numeroSerieTerminalPOSConnect);
        pagamentoPOSConnect.setCodigoIdentificadorTransacaoPOS(codigoIdentificadorTransacaoPOSConnect);
        pagamentoPOSConnect.setValorPago(valorPago);
        pagamentoPOSConnect.setStatusPagamento(statusPagamento);
    }

    /**
     * Fills a payment from a card charge. Apart from id, paid_amount, status and the NSU taken
     * from the charge code, every field is read from the charge's metadata object. The installment
     * count is kept as text. Missing fields become empty strings or 0 rather than null, because
     * path(), asText() and asInt() never return null.
     */
    private void preencherPagamentoCartao(JsonNode chargeNode, PagamentoPOSConnect pagamentoPOSConnect, String idPedido) throws ParseException {
        
        String idPagamentoPSgueiro = chargeNode.path("id").asText();
        String NSU = chargeNode.path("code").asText();
        Integer valorPago = chargeNode.path("paid_amount").asInt();
        String statusPagamento = chargeNode.path("status").asText();
        
        //CAMPOS DO TIPO CARTAO
        JsonNode metadataNode = chargeNode.path("metadata");
        String nomeBandeira = metadataNode.path("scheme_name").asText();
        String nomePortadorCartao = metadataNode.path("account_holder_name").asText();
        String tipoTransacao = metadataNode.path("account_funding_source").asText();
        String codigoAutorizacaoBandeira = metadataNode.path("authorization_code").asText();
        String qtdParcelas = metadataNode.path("installment_quantity").asText();
        Date dtTransacao = PagamentoPOSConnect.parseDataTransacao(metadataNode.path("transaction_timestamp").asText());
        String numeroSerieTerminalPOSConnect = metadataNode.path("terminal_serial_number").asText();
        String codigoIdentificadorTransacaoPOSConnect = metadataNode.path("initiator_transaction_key").asText();
        
        pagamentoPOSConnect.setIdPedidoPOSConnect(idPedido);
        pagamentoPOSConnect.setIdPagamentoPOSConnect(idPagamentoPSgueiro);
        pagamentoPOSConnect.setNsu(NSU);
        pagamentoPOSConnect.setNomeBandeira(nomeBandeira);
        pagamentoPOSConnect.setNomePortadorCartao(nomePortadorCartao);
        pagamentoPOSConnect.setTipoTransacao(tipoTransacao);
        pagamentoPOSConnect.setCodigoAutorizacaoBandeira(codigoAutorizacaoBandeira);
        pagamentoPOSConnect.setQtdParcelas(qtdParcelas);
        pagamentoPOSConnect.setDtTransacao(dtTransacao);
        pagamentoPOSConnect.setNumeroSerieTerminalPOS(numeroSerieTerminalPOSConnect);
        pagamentoPOSConnect.setCodigoIdentificadorTransacaoPOS(codigoIdentificadorTransacaoPOSConnect);
        pagamentoPOSConnect.setValorPago(valorPago);
        pagamentoPOSConnect.setStatusPagamento(statusPagamento);
    }
    
    /**
     * Indica se possui algum pagamento
     *
     */
    private boolean possuiPagamentos(List<PagamentoPOSConnect> listaPagamentoPOSConnect) {
        return !listaPagamentoPOSConnect.isEmpty();
    }

    /**
     * Calcula o somatorio do valor pago dos pagamentos com status pago
     *
     */
    private int calcularSomatorioValorPago(List<PagamentoPOSConnect> listaPagamentoPOSConnect) {
        // Only payments whose status equals the PAGO value are added, so a paid 3000 and a failed
        // 2000 give 3000.
        int somatorioValorPagamento = 0;

        for (PagamentoPOSConnect pagamentoPOSConnect : listaPagamentoPOSConnect) {
            if (isPagamentoStatusPago(pagamentoPOSConnect)) {
                somatorioValorPagamento += pagamentoPOSConnect.getValorPago();
            }
        }

        return somatorioValorPagamento;
    }
    
    private static boolean isPagamentoStatusPago(PagamentoPOSConnect pagamentoPOSConnect) {
        // The PAGO constant is on the left of equals, so a payment with a null status returns
        // false instead of throwing.
        return EStatusPagamentoPOSConnect.PAGO.getStatusPagamento().equals(pagamentoPOSConnect.getStatusPagamento());
    }
}
