/*
 * Client for a PBM concentrator REST service: each method serializes a request object to JSON with
 * Gson, posts it through a ConcentradorRest bound to one base URL, and then parses, returns or
 * prints the reply. iniciarSessao returns a token string, and capturarPreAutorizacao and
 * continuarInterativo send a token back inside a RequestContinueDTO. iniciarSessaoFuncional and
 * the two sales methods form a second flow, where a bearer token travels in the Authorization
 * header and the target URL rides inside the JSON body. Some methods log failures and return null,
 * while others let exceptions reach the caller.
 */
package br.com.belrelia.comunicador.pbm;

import br.com.belrelia.comunicador.pbm.model.AutenticacaoFuncionalCard;
import br.com.belrelia.comunicador.pbm.model.AutorizacoesRequest;
import br.com.belrelia.comunicador.pbm.model.AutorizarPedido;
import br.com.belrelia.comunicador.pbm.model.AutorizarResposta;
import br.com.belrelia.comunicador.pbm.model.IniciarPedido;
import br.com.belrelia.comunicador.pbm.model.IniciarResposta;
import br.com.belrelia.comunicador.pbm.model.PostResult;
import br.com.belrelia.comunicador.pbm.model.RequestContinueDTO;
import br.com.belrelia.comunicador.pbm.model.SaleTransactionFuncionalCard;
import br.com.belrelia.comunicador.pbm.model.SalesConfirmPreAuthorizedSaleServiceFuncionalCard;
import br.com.belrelia.comunicador.pbm.service.ConcentradorRest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConcentradorRequest {
    
    /**
     * Package-private and shared by every call; the constructors fix its base URL once.
     */
    ConcentradorRest concentradorRest;
    
    public ConcentradorRequest(String concentradorHost) {
        concentradorRest = new ConcentradorRest("http://" + concentradorHost +"/pbm");
    }    
    
    /**
     * Falls back to a concentrator on localhost port 8082.
     */
    public ConcentradorRequest(){
        concentradorRest = new ConcentradorRest("http://localhost:8082/pbm/");
    }
    
    /**
     * Sends a request filled with fixed values rather than caller data, and returns the "token"
     * field of the reply's dados object, or null when dados is absent or the call fails.
     */
    public String iniciarSessao(){
        String token = null;
        AutorizacoesRequest autorizacoesRequest = new AutorizacoesRequest();
        autorizacoesRequest.setCdEmp("0");
        autorizacoesRequest.setIpServidor("192.168.1.107");
        autorizacoesRequest.setIdTerminal("LJ001001");
        autorizacoesRequest.setNroCupom("1234");
        autorizacoesRequest.setDataVenda("2021-03-05");
        autorizacoesRequest.setHoraVenda("10:30:00");
        autorizacoesRequest.setOperador("Operador Teste");
        autorizacoesRequest.setNroAutorizacao("1234");

        Gson gson = new Gson();

        try {
            PostResult res = gson.fromJson(concentradorRest.sendRequest("/iniciarSessao/", gson.toJson(autorizacoesRequest)), PostResult.class);
            // Round-trips dados through JSON to read it as a JsonObject whatever type Gson bound
            // it to; a missing "token" key makes get return null and getAsString throw, which the
            // catch below turns into a null result.
            if (res.getDados() != null)
                token = gson.fromJson(gson.toJson(res.getDados()), JsonObject.class).get("token").getAsString();
            
            System.out.println("Resultado: " + concentradorRest.sendRequest("/iniciarSessao/", gson.toJson(autorizacoesRequest)));
        } catch (Exception ex) {
            // Any failure is only logged, leaving token null; this includes a null reply, which
            // makes res null and throws on getDados.
            Logger.getLogger(ConcentradorRequest.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        return token;
    }
    
    /**
     * Posts only the token and prints the raw reply; nothing is returned, and errors are logged
     * and swallowed.
     */
    public void capturarPreAutorizacao(String token){
        RequestContinueDTO pedido = new RequestContinueDTO();
        pedido.setToken(token);
        Gson gson = new Gson();
        
        try {
            System.out.println("Resultado: " + concentradorRest.sendRequest("/capturaPreAutorizacao/", gson.toJson(pedido)));
        } catch (Exception ex) {
            Logger.getLogger(ConcentradorRequest.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Same as capturarPreAutorizacao, but the request also carries opcaoSelecionada.
     */
    public void continuarInterativo(String token, String opcaoSelecionada){
        RequestContinueDTO pedido = new RequestContinueDTO();
        pedido.setToken(token);
        pedido.setOpcaoSelecionada(opcaoSelecionada);
        Gson gson = new Gson();
        
        try {
            System.out.println("Resultado: " + concentradorRest.sendRequest("/continuaInterativo/", gson.toJson(pedido)));
        } catch (Exception ex) {
            Logger.getLogger(ConcentradorRequest.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Unlike most methods here, lets exceptions from the request or from parsing reach the caller;
     * the request JSON is echoed to standard output first.
     */
    public IniciarResposta iniciarSessaoOld(IniciarPedido pedidoIniciar) throws Exception {
        Gson gson = new Gson();
        IniciarResposta iniciarResposta = null;

        System.out.println("Objeto Pedido: " + gson.toJson(pedidoIniciar));

        iniciarResposta = gson.fromJson(concentradorRest.sendRequest("/iniciarSessaoTRN/", gson.toJson(pedidoIniciar)), IniciarResposta.class);

        return iniciarResposta;
    }

    /**
     * Returns null if the post or the parsing fails, after logging, so callers must check for
     * null.
     */
    public AutorizarResposta autorizarPreVendaOld(AutorizarPedido autorizarPedido) {
        Gson gson = new Gson();
        AutorizarResposta autorizarResposta = null;

        try {
            autorizarResposta = gson.fromJson(concentradorRest.sendRequest("/autorizarPreVendaTRN/", gson.toJson(autorizarPedido)), AutorizarResposta.class);
        } catch (Exception ex) {
            Logger.getLogger(ConcentradorRequest.class.getName()).log(Level.SEVERE, null, ex);
        }

        return autorizarResposta;
    }

    /**
     * Posts the authorization data to the confirm endpoint and follows the same null-on-failure
     * rule as autorizarPreVendaOld.
     */
    public AutorizarResposta confirmarVenda(AutorizacoesRequest autorizacoesRequest) {
        Gson gson = new Gson();
        AutorizarResposta autorizarResposta = null;

        try {
            autorizarResposta = gson.fromJson(concentradorRest.sendRequest("/confirmarVendaTRN/", gson.toJson(autorizacoesRequest)), AutorizarResposta.class);
        } catch (Exception ex) {
            Logger.getLogger(ConcentradorRequest.class.getName()).log(Level.SEVERE, null, ex);
        }

        return autorizarResposta;
    }

    /**
     * Throws instead of logging, and parses the reply as a generic PostResult rather than an
     * AutorizarResposta.
     */
    public PostResult confirmarVendaTelevendas(AutorizacoesRequest autorizacoesRequest) throws Exception {
        Gson gson = new Gson();
        PostResult sellResponse = null;

        sellResponse = gson.fromJson(concentradorRest.sendRequest("/confirmarVendaTelevendas/", gson.toJson(autorizacoesRequest)), PostResult.class);

        return sellResponse;
    }

    /**
     * HTML escaping is off, so characters such as = or & in the token are written as they are
     * instead of as Unicode escapes; on failure the logged error leaves resposta null.
     */
    public String iniciarSessaoFuncional(String token, String clientId, String nsu) {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String resposta = null;
        AutenticacaoFuncionalCard autenticacaoFuncionalPedido = new AutenticacaoFuncionalCard(token, clientId, nsu);

        try {
            return concentradorRest.sendRequest("/iniciarSessaoFuncional/", gson.toJson(autenticacaoFuncionalPedido));
        } catch (Exception ex) {
            Logger.getLogger(ConcentradorRequest.class.getName()).log(Level.SEVERE, null, ex);
        }

        return resposta;
    }

    public String salesTransactionFuncional(String tokenFuncional, String urlProducao, SaleTransactionFuncionalCard saleTransactionFuncionalCard) throws Exception {
        Gson gson = new Gson();
        String json = gson.toJson(saleTransactionFuncionalCard);
        // Converts the object to a JSON tree so that a "url" field can be added beside the model's
        // own fields before sending.
        JsonElement element = gson.fromJson(json, JsonElement.class);
        JsonObject jsonObject = element.getAsJsonObject();
        jsonObject.addProperty("url", urlProducao);

        Map<String, String> headers = new HashMap<String, String>();
        // The functional-card token goes in as a bearer credential, through the sendRequest
        // overload that also takes custom headers.
        headers.put("Authorization", "Bearer " + tokenFuncional);

        return concentradorRest.sendRequest("/salesTransaction/", jsonObject.toString(), headers);
    }

    public String salesConfirmTransactionFuncional(String tokenFuncional, String urlProducao, SalesConfirmPreAuthorizedSaleServiceFuncionalCard salesConfirmPreAuthorizedSaleServiceFuncionalCard) throws Exception {

        // serializeNulls keeps null fields as JSON nulls in the tree, so the body lists them
        // explicitly; pretty printing has no effect on what is sent, since jsonObject.toString
        // emits compact JSON.
        Gson gson = new GsonBuilder().setPrettyPrinting().serializeNulls().create();
        String json = gson.toJson(salesConfirmPreAuthorizedSaleServiceFuncionalCard);
        JsonElement element = new Gson().fromJson(json, JsonElement.class);
        JsonObject jsonObject = element.getAsJsonObject();
        jsonObject.addProperty("url", urlProducao);

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + tokenFuncional);

        return concentradorRest.sendRequest("/salesConfirmTransaction/", jsonObject.toString(), headers);
    }   
}
