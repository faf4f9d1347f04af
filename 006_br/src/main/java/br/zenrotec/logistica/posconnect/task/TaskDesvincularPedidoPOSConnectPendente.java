/*
 * Cancels the POS Connect order linked to a budget and unlinks it locally. It loads the local
 * order record for the budget and calls closeOrder with a canceled status body. When the API
 * answers 200, or 404 saying the order is already closed, it clears the budget link, marks the
 * record CANCELADO and adds an observation with user and time before saving on the logistics
 * server. Errors are logged and rethrown as RetornoException.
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

import com.fasterxml.jackson.databind.ObjectMapper;

import java.awt.Window;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TaskDesvincularPedidoPOSConnectPendente extends TaskAbstract<Void> {

    /**
     * Budget code used to find the local record; it also appears in the default description and
     * the log message.
     */
    private final int codigoTeleOrcPedido;
    /**
     * User code and name are kept only to be written into the observation as "code - name".
     */
    private final String codigoUsuario;
    private final String nomeUsuario;

    public TaskDesvincularPedidoPOSConnectPendente(int codigoTeleOrcPedido, String codigoUsuario, String nomeUsuario, Window window) {
        this(codigoTeleOrcPedido, codigoUsuario, nomeUsuario, window, String.format("Desvinculo do Pedido \"%s\" no POS e Baixa do Pedido como Cancelado", codigoTeleOrcPedido));
    }

    public TaskDesvincularPedidoPOSConnectPendente(int codigoTeleOrcPedido, String codigoUsuario, String nomeUsuario, Window window, String descricao) {
        super(window, descricao);
        this.codigoTeleOrcPedido = codigoTeleOrcPedido;
        this.codigoUsuario = codigoUsuario;
        this.nomeUsuario = nomeUsuario;
    }

    @Override
    protected Void processarTarefa() throws Exception {
        try {
            // Mapeamento do corpo da response
            ObjectMapper mapper = new ObjectMapper();

            // Acessar a Api do POS Connect para desvincular o pedido (Baixar com status canceled)
            ConfiguracaoPOSConnect registro = (ConfiguracaoPOSConnect) RegistryGlobal.getRegistro(ConfiguracaoPOSConnect.class.getSimpleName());
            // Needs the configuration already stored in RegistryGlobal under the class simple
            // name, as the create task also requires.
            String urlComunicacao = registro.getUrlComunicacao();
            String chavePrivada = registro.getChavePrivada();

            // The lookup is by budget code. If it returns no record, the next line throws and the
            // catch wraps the error.
            PedidoPOSConnect connect = RegistryGlobal.getServerLogistica().carregarPedidoPOSConnectDiferenteDeCanceladoBaixadoPorCdOrc(codigoTeleOrcPedido);
            String idPedidoPOSConnect = connect.getIdPedidoPOSConnect();

            // Body do fechamento por cancelamento
            String parametro = "{ \"status\": \"canceled\" }";
            
            POSConnectApi posConnectApi = new POSConnectApi(urlComunicacao, chavePrivada, "");
            // The body asks POS Connect to close the order with status canceled. The order id is
            // the one saved when the order was created.
            ApiResponse response = posConnectApi.closeOrder(idPedidoPOSConnect, parametro);

            Logger.getLogger(TaskDesvincularPedidoPOSConnectPendente.class.getName()).log(Level.INFO,
                    String.format("Response da baixa do pedido \"%s\" como cancelado: %s", codigoTeleOrcPedido, response.toString()));
            // Pode ocorrer sucesso ou com status igual a 404 e messagem de pedido já fechado, em ambos os casos será feito o desvinculo do pedido com o pedido Itec.
            if (response.getStatusCode() == 200) {
                atualizarPedidoPOSConnectParaCanceladoSemVinculoPedidoItec(connect);
            } else if (response.getStatusCode() == 404) {
                // Verifica a mensagem em especifico de status 404. Somente quando for "This order is closed." vai atualizar no banco de dados.
                String mensagemResponse = mapper.readTree(response.getBody()).path("message").asText();
                // A 404 is accepted only when the body's message field equals this exact text.
                // Jackson's path and asText yield an empty string for a missing field, so that
                // case throws too.
                if (!"This order is closed.".equals(mensagemResponse)) {
                    throw new RetornoException("Erro ao tentar baixar Pedido POS Connect como cancelado, retorno igual a status 404 e sem mensagem de pedido fechado.");
                }
                atualizarPedidoPOSConnectParaCanceladoSemVinculoPedidoItec(connect);
            }
        } catch (Exception e) {
            // Wraps every failure, including the 404 mismatch above and errors while saving, in
            // one generic RetornoException that keeps the cause.
            Logger.getLogger(TaskDesvincularPedidoPOSConnectPendente.class.getName()).log(Level.SEVERE, null, e);
            throw new RetornoException("Erro ao tentar baixar Pedido POS Connect", e);
        }

        return null;
    }

    private void atualizarPedidoPOSConnectParaCanceladoSemVinculoPedidoItec(PedidoPOSConnect connect) throws RetornoException {
        String dadosUsuario = String.format("%s - %s", codigoUsuario, nomeUsuario);
        // Clearing the budget code is the unlink itself; the record is kept, now with no budget
        // attached.
        connect.setTeleOrcCdOrc(null);
        connect.setStatusPedidoPOSConnect(EStatusPedidoPOSConnect.CANCELADO);
        // For user code 7 named OPERADOR, the last bracket reads [7 - OPERADOR]; the first bracket
        // holds the current local date and time.
        connect.setObservacao(String.format("LANÇAMENTO SEM RECEBIMENTO DESVINCULADO DA ENTREGA - [%s] [%s]", obterDataHoraAgoraFormatado(), dadosUsuario));
        RegistryGlobal.getServerLogistica().atualizarPedidoPOSConnect(connect);
    }

    private String obterDataHoraAgoraFormatado() {
        LocalDateTime agora = LocalDateTime.now();
        // Day/month/year with a 24-hour clock, taken from the local clock with no time zone in the
        // text.
        DateTimeFormatter formatoDataHoraBr = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
        return agora.format(formatoDataHoraBr);
    }
}
