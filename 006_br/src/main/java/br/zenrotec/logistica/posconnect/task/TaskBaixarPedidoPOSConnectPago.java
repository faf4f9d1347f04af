/*
 * Closes as paid the remote POS Connect order linked to a sales order code and records the local
 * order as BAIXADO. Unlike the cancellation task, it sends an empty body to closeOrder. A 200
 * answer, or a 404 whose message says the order is already closed, sets BAIXADO and saves the
 * record. A 404 with any other message throws, while other status codes change nothing and end
 * without error. Exceptions are logged and rethrown as RetornoException.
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
import java.util.logging.Level;
import java.util.logging.Logger;

public class TaskBaixarPedidoPOSConnectPago extends TaskAbstract<Void> {

    /**
     * Local sales order code; the remote order id comes from the record loaded with it.
     */
    private final int codigoTeleOrcPedido;

    public TaskBaixarPedidoPOSConnectPago(int codigoTeleOrcPedido, Window parent) {
        this(codigoTeleOrcPedido, parent, (String.format("Baixa do Pedido \"%s\" no POS como Pago", codigoTeleOrcPedido)));
    }

    public TaskBaixarPedidoPOSConnectPago(int codigoTeleOrcPedido, Window parent, String acao) {
        super(parent, acao);
        this.codigoTeleOrcPedido = codigoTeleOrcPedido;
    }

    @Override
    protected Void processarTarefa() throws Exception {

        try {
        ObjectMapper objectMapper = new ObjectMapper();
            
            ConfiguracaoPOSConnect configuracaoPOSConnect = (ConfiguracaoPOSConnect)RegistryGlobal.getRegistro(ConfiguracaoPOSConnect.class.getSimpleName());
            String urlComunicacaoAPIPOSConnect = configuracaoPOSConnect.getUrlComunicacao();
            String accessToken = configuracaoPOSConnect.getChavePrivada();

            //Obtem o registro do Pedido POS Connect a partir da tabela
            //de Pedidos Itec de acordo com o codigo orcamento passado
            PedidoPOSConnect pedidoPOSConnect = RegistryGlobal.getServerLogistica().carregarPedidoPOSConnectDiferenteDeCanceladoBaixadoPorCdOrc(codigoTeleOrcPedido);
            
            //Obtem o idPedidoPOSConnect a partir do Orcamento de Pedido POS Connect obtido
            String idOrder = pedidoPOSConnect.getIdPedidoPOSConnect();
            
            POSConnectApi pOSConnectApi = new POSConnectApi(urlComunicacaoAPIPOSConnect, accessToken, "");
            // The empty body is the only input that differs from the cancellation task's call to
            // closeOrder.
            ApiResponse apiResponse = pOSConnectApi.closeOrder(idOrder, "");
            Logger.getLogger(TaskBaixarPedidoPOSConnectPago.class.getName()).log(Level.INFO, String.format("Response da baixa do pedido \"%s\" como pago: %s", codigoTeleOrcPedido, apiResponse.toString()));
            if (apiResponse.getStatusCode() == 200) {
                pedidoPOSConnect.setStatusPedidoPOSConnect(EStatusPedidoPOSConnect.BAIXADO);
                RegistryGlobal.getServerLogistica().atualizarPedidoPOSConnect(pedidoPOSConnect);
            } else if (apiResponse.getStatusCode() == 404) {
                JsonNode rootNode = objectMapper.readTree(apiResponse.getBody());
                
                // Matching the exact closed-order message lets a retry after an earlier successful
                // close still record BAIXADO.
                if("This order is closed.".equals(rootNode.path("message").asText())){
                    pedidoPOSConnect.setStatusPedidoPOSConnect(EStatusPedidoPOSConnect.BAIXADO);
                    RegistryGlobal.getServerLogistica().atualizarPedidoPOSConnect(pedidoPOSConnect);
                } else {
                    // Thrown inside the try, so the catch below logs it and rethrows it wrapped
                    // under the generic message.
                    throw new RetornoException("Erro ao tentar baixar Pedido POS Connect como pago, retorno igual a status 404 e sem mensagem de pedido fechado.");
                }
            }
            
        } catch (Exception e) {
            Logger.getLogger(TaskBaixarPedidoPOSConnectPago.class.getName()).log(Level.SEVERE, null, e);
            throw new RetornoException("Erro ao tentar baixar Pedido POS Connect", e);
        }

        return null;
    }

}
