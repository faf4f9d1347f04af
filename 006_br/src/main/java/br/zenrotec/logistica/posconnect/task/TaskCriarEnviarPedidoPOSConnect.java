/*
 * Builds a POS Connect order from a budget and one terminal, sends it to the POS Connect API and
 * records the returned order id on the logistics server. processarTarefa first calls
 * criarPedidoPOSConnect to turn the budget's customer and items into the order object. It then
 * serializes that object to JSON with Jackson, reads the URL and private key from the
 * configuration held in RegistryGlobal, and posts the order. Only a 200 response leads to a
 * PENDENTE record tied to the budget, branch and terminal; each failure surfaces as
 * RetornoException.
 */
package br.zenrotec.logistica.posconnect.task;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.StringUtil;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.posconnect.configuracao.ConfiguracaoPOSConnect;
import br.zenrotec.entidades.posconnect.enums.EStatusPedidoPOSConnect;
import br.zenrotec.entidades.posconnect.json.order.CustomerPOSConnect;
import br.zenrotec.entidades.posconnect.json.order.ItemPOSConnect;
import br.zenrotec.entidades.posconnect.json.order.OrderPOSConnect;
import br.zenrotec.entidades.posconnect.json.order.PoiPaymentSettingsPOSConnect;
import br.zenrotec.entidades.posconnect.json.response.ApiResponse;
import br.zenrotec.entidades.posconnect.pedido.PedidoPOSConnect;
import br.zenrotec.entidades.posconnect.terminal.TerminalPOS;
import br.zenrotec.logistica.posconnect.POSConnectApi;
import br.zenrotec.logistica.task.TaskAbstract;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TaskCriarEnviarPedidoPOSConnect extends TaskAbstract<Void> {

    private final Orcamento orcamento;
    private final TerminalPOS terminalPOS;

    public TaskCriarEnviarPedidoPOSConnect(Orcamento orcamento, TerminalPOS pos, Window window) {
        // The default description reads the terminal's description and serial number, so a null
        // terminal fails here with a NullPointerException before the task exists.
        this(orcamento, pos, window, "Criando Pedido e Enviando para Maquininha(POS) " + pos.getDescricao() + " - " + pos.getNumeroSerie() + "\"");
    }

    public TaskCriarEnviarPedidoPOSConnect(Orcamento orcamento, TerminalPOS terminalPOS, Window window, String descricao) {
        super(window, descricao);
        this.orcamento = orcamento;
        this.terminalPOS = terminalPOS;
    }

    @Override
    protected Void processarTarefa() throws Exception {
        // Criar o objeto que representa o pedido
        OrderPOSConnect pedidoPOSConnect = criarPedidoPOSConnect();

        // Mapeamento do pedido para JSON
        ObjectMapper mapper = new ObjectMapper();

        try {
             String json = mapper.writeValueAsString(pedidoPOSConnect);
             java.util.logging.Logger.getLogger(TaskCriarEnviarPedidoPOSConnect.class.getName()).log(Level.INFO,
             String.format("JSON body do Pedido POS Connect: %s", json));

            // Acessar a Api do POS Connect para criar o pedido
            ConfiguracaoPOSConnect registro = (ConfiguracaoPOSConnect) RegistryGlobal.getRegistro(ConfiguracaoPOSConnect.class.getSimpleName());
            // The configuration must already be in RegistryGlobal under the class simple name. If
            // it is missing, the cast of null succeeds and this call throws, which the catch below
            // wraps.
            String urlComunicacao = registro.getUrlComunicacao();
            String chavePrivada = registro.getChavePrivada();

            POSConnectApi posConnectApi = new POSConnectApi(urlComunicacao, chavePrivada, "");
            ApiResponse response = posConnectApi.createOrder(json);

             java.util.logging.Logger.getLogger(TaskCriarEnviarPedidoPOSConnect.class.getName()).log(Level.INFO,
             String.format("Response da criação do pedido: %s", response.toString()));
            // Only status 200 counts as success. Any other code, even another 2xx, is logged with
            // its body and aborts before anything is saved on the server.
            if (response.getStatusCode() != 200) {
                String mensagemErro = String.format("Erro ao criar pedido e tentar enviar para o POS Connect. Status da requisição: Código %s Body %s", response.getStatusCode(), response.getBody());
                Logger.getLogger(TaskCriarEnviarPedidoPOSConnect.class.getName()).log(Level.SEVERE, mensagemErro);
                throw new RetornoException(mensagemErro);
            }

            // Pegando id do pedido e popular pedido POS Connect para salvar no banco de dados
            JsonNode jsonResponse = mapper.readTree(response.getBody());
            // Reads the id field of the response body as text. This stored id is what the unlink
            // tasks later pass to closeOrder.
            String idPedido = jsonResponse.get("id").asText();

            int cdOrc = orcamento.getCdOrc();
            int cdFilial = RegistryGlobal.getCdFilial();
            // New records start as PENDENTE, with the send time set to now and no update time.
            EStatusPedidoPOSConnect status = EStatusPedidoPOSConnect.PENDENTE; // Inicia como pendente
            Date dtEnvio = new Date();
            Date dtAtualizacao = null;

            PedidoPOSConnect pedido = new PedidoPOSConnect();
            pedido.setTeleOrcCdOrc(cdOrc);
            pedido.setCodigoFilial(cdFilial);
            pedido.setIdPedidoPOSConnect(idPedido);
            pedido.setStatusPedidoPOSConnect(status);
            pedido.setDtEnvioPedido(dtEnvio);
            pedido.setDtAtualizacao(dtAtualizacao);
            pedido.setTerminalPOS(terminalPOS);

            RegistryGlobal.getServerLogistica().registrarPedidoPOSConnect(pedido);
        } catch (Exception e) {
            // Every exception, including the RetornoException thrown for a non-200 status, is
            // logged and rethrown with one generic message, keeping the original as cause.
            Logger.getLogger(TaskCriarEnviarPedidoPOSConnect.class.getName()).log(Level.SEVERE, null, e);
            throw new RetornoException("Erro Criar Enviar Pedido POS Connect", e);
        }

        return null;
    }

    /**
     * Maps the budget to the API order shape: the customer, one item per budget item, and payment
     * settings aimed at the chosen terminal. NumberFormatException is declared because the cents
     * conversion parses formatted text.
     */
    private OrderPOSConnect criarPedidoPOSConnect() throws NumberFormatException {
        // Customer
        String nmFant = orcamento.getCliente().getNmFant();
        // The document number is always sent as null, so only the trade name identifies the
        // customer.
        String cnpj = null;
        CustomerPOSConnect customer = new CustomerPOSConnect(nmFant, cnpj);

        // Items
        List<ItemPOSConnect> items = new ArrayList<>();
        for (OrcamentoItem item : orcamento.getOrcamentoItems()) {
            float vlrItem = item.getVlrIt();
            // Converts the float price to integer cents by formatting it with two decimals in the
            // default locale and dropping the comma. Where the decimal separator is a comma, 12.5
            // becomes "12,50" and then 1250.
            Integer valorEmCentavos = Integer.parseInt(String.format("%.2f", vlrItem).replace(",", ""));
            String description = item.getOrcamentoProduto().getDsProd();
            String quantity = Integer.toString(item.getQtdeItem());

            ItemPOSConnect itemPOSConnect = new ItemPOSConnect(valorEmCentavos, description, quantity);
            items.add(itemPOSConnect);
        }

        // POI Payment Settings
        String printPayment = "true", printMerchant = "false";
        // The terminal serial number is the only POI id in the list, so the order targets just
        // that terminal.
        String poiId = terminalPOS.getNumeroSerie();

        List<String> poiIds = new ArrayList<>();
        poiIds.add(poiId);

        String cdOrcTexto = Integer.toString(orcamento.getCdOrc());
        String nomeCliente = StringUtil.capitalizeFullyWithoutSpace(nmFant.toLowerCase());

        String reference = cdOrcTexto  + "-" + nomeCliente;
        // The reference is the budget code, a hyphen and the StringUtil-formatted lower-cased
        // name, capped at 17 characters. A 20-character text such as 12345-MercadoCentral is sent
        // as 12345-MercadoCent, while shorter ones pass unchanged.
        String referenceTruncado = reference.length() > 17 ? reference.substring(0, 17): reference;

        PoiPaymentSettingsPOSConnect posPayment = new PoiPaymentSettingsPOSConnect(printPayment, printMerchant, poiIds, referenceTruncado);

        // Order
        Boolean manualReview = false;
        OrderPOSConnect orderPOSConnect = new OrderPOSConnect(customer, items, manualReview, posPayment);

        return orderPOSConnect;
    }
}
