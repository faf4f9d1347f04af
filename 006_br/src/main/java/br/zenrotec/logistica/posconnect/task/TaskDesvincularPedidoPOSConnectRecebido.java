/*
 * Settles the POS Connect order linked to a budget and unlinks it locally. It loads the local
 * order record for the budget and calls closeOrder with an empty body. When the API answers 200,
 * or 404 saying the order is already closed, it clears the budget link and adds an observation
 * with user and time before saving on the logistics server. Unlike the pending-cancel task, it
 * leaves the stored status untouched.
 */
package br.zenrotec.logistica.posconnect.task;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.entidades.posconnect.configuracao.ConfiguracaoPOSConnect;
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

public class TaskDesvincularPedidoPOSConnectRecebido extends TaskAbstract<Void> {

    private final int codigoTeleOrcPedido;
    /**
     * User code and name are used only in the observation, formatted as "code - name".
     */
    private final String codigoUsuario;
    private final String nomeUsuario;

    public TaskDesvincularPedidoPOSConnectRecebido(int codigoTeleOrcPedido, String codigoUsuario, String nomeUsuario, Window window) {
        this(codigoTeleOrcPedido, codigoUsuario, nomeUsuario, window, String.format("Desvinculo do Pedido \"%s\" no POS e Baixa do Pedido como Pago", codigoTeleOrcPedido));
    }

    public TaskDesvincularPedidoPOSConnectRecebido(int codigoTeleOrcPedido, String codigoUsuario, String nomeUsuario, Window window, String descricao) {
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

            // Acessar a Api do POS Connect para desvincular o pedido (Baixar com status Paid)
            ConfiguracaoPOSConnect registro = (ConfiguracaoPOSConnect) RegistryGlobal.getRegistro(ConfiguracaoPOSConnect.class.getSimpleName());
            // Needs the configuration already stored in RegistryGlobal under the class simple
            // name; a missing entry makes this call throw inside the try.
            String urlComunicacao = registro.getUrlComunicacao();
            String chavePrivada = registro.getChavePrivada();

            // The lookup is by budget code. If it returns no record, the next line throws and the
            // catch wraps the error.
            PedidoPOSConnect connect = RegistryGlobal.getServerLogistica().carregarPedidoPOSConnectDiferenteDeCanceladoBaixadoPorCdOrc(codigoTeleOrcPedido);
            String idPedidoPOSConnect = connect.getIdPedidoPOSConnect();

            POSConnectApi posConnectApi = new POSConnectApi(urlComunicacao, chavePrivada, "");
            // An empty body is sent here, whereas the cancel task sends a canceled status body.
            ApiResponse response = posConnectApi.closeOrder(idPedidoPOSConnect, "");

            Logger.getLogger(TaskDesvincularPedidoPOSConnectRecebido.class.getName()).log(Level.INFO,
                    String.format("Response da baixa do pedido \"%s\" como pago: %s", codigoTeleOrcPedido, response.toString()));
            // Pode ocorrer sucesso ou com status igual a 404 e messagem de pedido já fechado, em ambos os casos será feito o desvinculo do pedido com o pedido Itec.
            if (response.getStatusCode() == 200) {
                atualizarPedidoPOSConnectParaPagoSemVinculoPedidoItec(connect);
            } else if (response.getStatusCode() == 404) {
                // Verifica a mensagem em especifico de status 404. Somente quando for "This order is closed." vai atualizar no banco de dados.
                String mensagemResponse = mapper.readTree(response.getBody()).path("message").asText();
                // A 404 is accepted only for this exact message. A missing message field gives an
                // empty string through path and asText, so that case throws as well.
                if (!"This order is closed.".equals(mensagemResponse)) {
                    throw new RetornoException("Erro ao tentar baixar Pedido POS Connect como pago, retorno igual a status 404 e sem mensagem de pedido fechado.");
                }
                atualizarPedidoPOSConnectParaPagoSemVinculoPedidoItec(connect);
            }
        } catch (Exception e) {
            // Every failure, including the 404 mismatch and errors while saving, becomes one
            // generic RetornoException with the original as cause.
            Logger.getLogger(TaskDesvincularPedidoPOSConnectRecebido.class.getName()).log(Level.SEVERE, null, e);
            throw new RetornoException("Erro ao tentar baixar Pedido POS Connect", e);
        }

        return null;
    }

    private void atualizarPedidoPOSConnectParaPagoSemVinculoPedidoItec(PedidoPOSConnect connect) throws RetornoException {
        String dadosUsuario = String.format("%s - %s", codigoUsuario, nomeUsuario);
        // Only the budget link and the observation change; the status field is not touched here.
        connect.setTeleOrcCdOrc(null);
        // The observation marks this as a release with payment received; the cancel task writes
        // SEM RECEBIMENTO instead.
        connect.setObservacao(String.format("LANÇAMENTO COM RECEBIMENTO DESVINCULADO DA ENTREGA - [%s] [%s]", obterDataHoraAgoraFormatado(), dadosUsuario));
        RegistryGlobal.getServerLogistica().atualizarPedidoPOSConnect(connect);
    }

    private String obterDataHoraAgoraFormatado() {
        LocalDateTime agora = LocalDateTime.now();
        // Day/month/year with a 24-hour clock, from the local clock with no time zone shown.
        DateTimeFormatter formatoDataHoraBr = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
        return agora.format(formatoDataHoraBr);
    }
}
