/*
 * Closes one POS Connect order remotely with a canceled status, then marks the local order record
 * as CANCELADO with a stamped note. processarTarefa reads the URL and private key from the global
 * registry, loads the local order, and calls closeOrder. On a 200, or on a 404 saying the order is
 * already closed, it hands the order to atualizarPedidoPOSConnectParaCancelado, which saves it
 * through the logistics server. The user code and name given at construction appear only in that
 * note.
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
 * como Cancelado.
 */
public class TaskRemoverPedidoDoPOSConnectPendente extends TaskAbstract<Void> {

    /**
     * Remote order id, used both to load the local record and as the closeOrder target.
     */
    private final String idPedidoPOSConnect;
    private final String codigoUsuario;
    private final String nomeUsuario;

    public TaskRemoverPedidoDoPOSConnectPendente(String idPedidoPOSConnect, String codigoUsuario, String nomeUsuario,Window parent) {
        // The default description embeds the order id, so the task label shows which order is
        // being canceled.
        this(idPedidoPOSConnect, codigoUsuario, nomeUsuario, parent, String.format("Remoção do Pedido \"%s\" no POS como Cancelado", idPedidoPOSConnect));
    }

    public TaskRemoverPedidoDoPOSConnectPendente(String idPedidoPOSConnect, String codigoUsuario, String nomeUsuario,Window parent, String descricao) {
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
            // The order is loaded before the remote call, so a failure here stops the task before
            // anything is sent to POS Connect.
            PedidoPOSConnect pedido = RegistryGlobal
                    .getServerLogistica()
                    .carregarPedidoPOSConnectDiferenteDeCanceladoBaixadoPorIdPedidoPOSConnect(idPedidoPOSConnect);

            POSConnectApi apiPosConnect = new POSConnectApi(urlComunicacao, chavePrivada, "");
            // The body carries the canceled status; the paid-order task sends an empty body
            // instead.
            ApiResponse response = apiPosConnect.closeOrder(idPedidoPOSConnect, "{ \"status\": \"canceled\" }");
            Logger.getLogger(TaskRemoverPedidoDoPOSConnectPendente.class.getName()).log(Level.INFO, String.format("Response da baixa do pedido \"%s\" como cancelado: %s", idPedidoPOSConnect, response.toString()));
            // A status other than 200 or 404 matches neither branch, so the local order stays
            // unchanged and the task still returns normally.
            if (response.getStatusCode() == 200) {
                atualizarPedidoPOSConnectParaCancelado(pedido);
            } else if (response.getStatusCode() == 404) {
                // A 404 counts as success only when its JSON message equals the exact closed-order
                // text. A missing message field reads as an empty string through path/asText, so
                // it is rejected.
                JsonNode jsonResponse = mapper.readTree(response.getBody());
                String mensagem = jsonResponse.path("message").asText();
                if (!"This order is closed.".equals(mensagem)) {
                    throw new RetornoException("Erro ao tentar baixar Pedido POS Connect como cancelado, retorno igual a status 404 e sem mensagem de pedido fechado.");
                } else {
                    atualizarPedidoPOSConnectParaCancelado(pedido);
                }
            }
            return null;
        } catch (Exception ex) {
            Logger.getLogger(TaskRemoverPedidoDoPOSConnectPendente.class.getName()).log(Level.SEVERE, null, ex);
            throw new RetornoException("Erro ao tentar baixar Pedido POS Connect", ex);
        }
    }

    private void atualizarPedidoPOSConnectParaCancelado(PedidoPOSConnect pedido) throws RetornoException {
        // The note is the fixed prefix plus two bracketed parts: the current time, and the user as
        // code, " - ", name. A null code or name prints as the text null.
        String usuario = String.format("%s - %s", codigoUsuario, nomeUsuario);
        pedido.setStatusPedidoPOSConnect(EStatusPedidoPOSConnect.CANCELADO);
        pedido.setObservacao(String.format("LANÇAMENTO BAIXADO SEM RECEBIMENTO - [%s] [%s]", obterDataHoraAgoraFormatado(), usuario));
        RegistryGlobal.getServerLogistica().atualizarPedidoPOSConnect(pedido);
    }

    private String obterDataHoraAgoraFormatado() {
        LocalDateTime agora = LocalDateTime.now();
        // The pattern gives day/month/four-digit year and 24-hour time with seconds, taken in the
        // system default time zone.
        DateTimeFormatter formatador = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
        return agora.format(formatador);
    }

}
