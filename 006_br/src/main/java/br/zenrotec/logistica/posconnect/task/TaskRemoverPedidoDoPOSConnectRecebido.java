/*
 * Closes one POS Connect order remotely with an empty body, then marks the local order record as
 * BAIXADO with a stamped note about a manual write-off. processarTarefa takes the URL and key from
 * the global registry, loads the local order, and calls closeOrder. A 200, or a 404 whose message
 * says the order is already closed, leads to atualizarPedidoPOSConnectParaPago, which saves the
 * order through the logistics server. The flow matches the canceled-order task except for the
 * request body, the final status and the note text.
 */
package br.zenrotec.logistica.posconnect.task;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.entidades.posconnect.configuracao.ConfiguracaoPOSConnect;
import br.zenrotec.entidades.posconnect.enums.EStatusPedidoPOSConnect;
import br.zenrotec.entidades.posconnect.json.response.ApiResponse;
import br.zenrotec.entidades.posconnect.pedido.PedidoPOSConnect;
import br.zenrotec.logistica.posconnect.POSConnectApi;
import br.zenrotec.logistica.task.TaskAbstract;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.awt.Window;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Future com objetivo de remover o pedido no POS Connect com status do Pedido
 * como Baixado.
 */
public class TaskRemoverPedidoDoPOSConnectRecebido extends TaskAbstract<Void> {

    /**
     * Remote order id, used to load the local record and as the closeOrder target.
     */
    private final String idPedidoPOSConnect;
    private final String codigoUsuario;
    private final String nomeUsuario;

    public TaskRemoverPedidoDoPOSConnectRecebido(String idPedidoPOSConnect, String codigoUsuario, String nomeUsuario, Window parent) {
        // The default description names the order id and describes it as removed as paid.
        this(idPedidoPOSConnect, codigoUsuario, nomeUsuario, parent, String.format("Remoção do Pedido \"%s\" no POS como Pago", idPedidoPOSConnect));
    }

    public TaskRemoverPedidoDoPOSConnectRecebido(String idPedidoPOSConnect, String codigoUsuario, String nomeUsuario, Window parent, String descricao) {
        super(parent, descricao);
        this.idPedidoPOSConnect = idPedidoPOSConnect;
        this.codigoUsuario = codigoUsuario;
        this.nomeUsuario = nomeUsuario;
    }

    @Override
    protected Void processarTarefa() throws Exception {
        try {
            ObjectMapper mapper = new ObjectMapper();
            ConfiguracaoPOSConnect config = (ConfiguracaoPOSConnect) RegistryGlobal.getRegistro(ConfiguracaoPOSConnect.class.getSimpleName());

            String urlComunicacao = config.getUrlComunicacao();
            String chavePrivada = config.getChavePrivada();
            // The local order is loaded first, so if loading fails, no request reaches POS
            // Connect.
            PedidoPOSConnect pedido = RegistryGlobal
                    .getServerLogistica()
                    .carregarPedidoPOSConnectDiferenteDeCanceladoBaixadoPorIdPedidoPOSConnect(idPedidoPOSConnect);

            POSConnectApi apiPosConnect = new POSConnectApi(urlComunicacao, chavePrivada, "");
            // An empty body is sent here, where the canceled-order task sends a status field.
            ApiResponse response = apiPosConnect.closeOrder(idPedidoPOSConnect, "");
            Logger.getLogger(TaskRemoverPedidoDoPOSConnectRecebido.class.getName()).log(Level.INFO, String.format("Response da baixa do pedido \"%s\" como pago: %s", idPedidoPOSConnect, response.toString()));
            // Any status other than 200 or 404 leaves the local order untouched, and the task
            // returns normally.
            if (response.getStatusCode() == 200) {
                atualizarPedidoPOSConnectParaPago(pedido);
            } else if (response.getStatusCode() == 404) {
                // The closed-order message must match exactly; a body without a message field
                // gives an empty string through path/asText and causes the exception below.
                JsonNode jsonResponse = mapper.readTree(response.getBody());
                String mensagem = jsonResponse.path("message").asText();
                if (!"This order is closed.".equals(mensagem)) {
                    throw new RetornoException("Erro ao tentar baixar Pedido POS Connect como pago, retorno igual a status 404 e sem mensagem de pedido fechado.");
                } else {
                    atualizarPedidoPOSConnectParaPago(pedido);
                }
            }
            return null;
        } catch (Exception ex) {
            Logger.getLogger(TaskRemoverPedidoDoPOSConnectRecebido.class.getName()).log(Level.SEVERE, null, ex);
            throw new RetornoException("Erro ao tentar baixar Pedido POS Connect", ex);
        }
    }

    private void atualizarPedidoPOSConnectParaPago(PedidoPOSConnect pedido) throws RetornoException {
        // The note ends with two bracketed parts: the formatted current time, and the user as
        // code, " - ", name.
        String usuario = String.format("%s - %s", codigoUsuario, nomeUsuario);
        pedido.setStatusPedidoPOSConnect(EStatusPedidoPOSConnect.BAIXADO);
        pedido.setObservacao(String.format("LANÇAMENTO COM RECEBIMENTO BAIXADO MANUALMENTE - [%s] [%s]", obterDataHoraAgoraFormatado(), usuario));
        RegistryGlobal.getServerLogistica().atualizarPedidoPOSConnect(pedido);
    }

    private String obterDataHoraAgoraFormatado() {
        LocalDateTime agora = LocalDateTime.now();
        // Day/month/four-digit year, then 24-hour time with seconds, in the system default zone.
        DateTimeFormatter formatador = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
        return agora.format(formatador);
    }

}
