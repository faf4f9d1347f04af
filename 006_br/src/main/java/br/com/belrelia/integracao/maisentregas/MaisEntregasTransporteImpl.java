/*
 * Adapts a delivery service to the TransporteAbstract contract, and only posting is implemented.
 * The constructor logs in with the configured user and key and keeps the returned token.
 * enviarPostagem folds every ObjetoPostal of a Postagem into one PedidoRequest, with the sender
 * address first and then one destination address per object, and marks objects whose numbers fail
 * validation. When any address was collected, it pre-confirms and, on success, confirms the order
 * with the token. It then writes the single shared result onto every object. Tracking-code lookup
 * returns null, and cancellation, tracking and query throw UnsupportedOperationException.
 */
package br.com.belrelia.integracao.maisentregas;

import br.com.belrelia.integracao.maisentregas.entidade.Address;
import br.com.belrelia.integracao.maisentregas.model.EReceber;
import br.com.belrelia.integracao.maisentregas.model.ETipoPagamentoMaisEntrega;
import br.com.belrelia.integracao.maisentregas.model.PedidoRequest;
import br.com.belrelia.integracao.maisentregas.model.PedidoResponse;
import br.com.belrelia.integracao.maisentregas.model.UsuarioRequest;
import br.com.belrelia.integracao.maisentregas.model.UsuarioResponse;
import br.com.belrelia.integracao.maisentregas.service.MaisEntregasService;
import br.com.belrelia.transporte.api.TransporteAbstract;
import br.com.belrelia.transporte.api.interfaces.TransporteException;
import br.com.belrelia.transporte.api.model.Configuracao;
import br.com.belrelia.transporte.api.model.ConsultaEtiqueta;
import br.com.belrelia.transporte.api.model.DetalheRastreio;
import br.com.belrelia.transporte.api.model.ETipoPagamento;
import br.com.belrelia.transporte.api.model.ObjetoPostal;
import br.com.belrelia.transporte.api.model.Postagem;
import br.com.belrelia.transporte.api.model.TransacaoApi;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import org.springframework.util.StringUtils;

public class MaisEntregasTransporteImpl extends TransporteAbstract {

    /**
     * Access token from the constructor's login; preConfirmar and confirmar pass it along with
     * each order.
     */
    protected String token;

    /**
     * Authenticates while constructing, with usuario in the email field and senha in apikey. Any
     * failure of the call or of reading its reply propagates, so no instance is created.
     */
    public MaisEntregasTransporteImpl(Configuracao configuracao) throws Exception{
        super(configuracao);

        UsuarioRequest usuarioRequest = new UsuarioRequest();
        usuarioRequest.setEmail(configuracao.getUsuario());
        usuarioRequest.setApikey(configuracao.getSenha());

        this.token = obterToken(usuarioRequest);
    }

    @Override
    public Collection<String> getCodigoRastreio(ConsultaEtiqueta consultaEtiqueta) throws TransporteException {
        return null;
    }

    @Override
    public boolean isGeraCodigoRastreio() {
        return false;
    }

    @Override
    public Postagem enviarPostagem(Postagem postagem, String obs) throws TransporteException {
        if (postagem != null) {
            PedidoRequest pedidoRequest = new PedidoRequest();
            pedidoRequest.setAddress(new ArrayList<>());
            // Makes sure the sender address is added only once, as the first entry, before the
            // first valid destination.
            boolean isJaAdicionouRemetente = false;

            for (ObjetoPostal objetoPostal: postagem.getObjetoPostals()) {
                try {
                    // Each non-digit is replaced by 0, not removed: "12A" becomes "120", and "S/N"
                    // becomes "000", which parses to 0. An empty number, or one beyond int range,
                    // throws NumberFormatException, which is caught below. A null number throws
                    // NullPointerException, which is not caught.
                    int numeroRemetente = Integer.parseInt(postagem.getRemetente().getEndereco().getNumero().replaceAll("\\D","0")),
                         numeroDestinatario = Integer.parseInt(objetoPostal.getDestinatario().getEndereco().getNumero().replaceAll("\\D","0"));

                    // A sender number of 0 marks the object with the validation failure and adds
                    // no address for it.
                    if (numeroRemetente > 0) {
                        // A destination without a number is sent as 1; for example, "S/N" gives 0
                        // and then 1.
                        numeroDestinatario = (numeroDestinatario > 0) ? numeroDestinatario: 1 ;

                        // For uf "SP" and cidade "Sao Paulo" this gives "sp/sao paulo", and the
                        // next line turns the space into a hyphen: "sp/sao-paulo".
                        String cidade = String.format("%s/%s", objetoPostal.getDestinatario().getEndereco().getUf(), StringUtils.capitalize(objetoPostal.getDestinatario().getEndereco().getCidade())).toLowerCase();
                        // These request-level fields are set again for each valid object, so the
                        // request carries the values of the last valid one.
                        pedidoRequest.setClient(configuracao.getUsuario());
                        pedidoRequest.setCity(cidade.replaceAll(" ", "-"));

                        pedidoRequest.setPayment(getTipoPagamento(objetoPostal.getTipoPagamento()));
                        pedidoRequest.setPayment("CONTRATO");
                        pedidoRequest.setBilling(getReceber(objetoPostal.getTipoPagamento()));
                        pedidoRequest.setDelivery("IMEDIATO");
                        pedidoRequest.setDeliveryMan(obs);
                        // The NON_NULL mapper in preConfirmar and confirmar leaves the null
                        // schedule out of the sent JSON.
                        pedidoRequest.setSchedule(null);

                        if (!isJaAdicionouRemetente) {
                            Address address = new Address();
                            // Non-digits are stripped and the CEP is stored as an int, so
                            // "01310-100" becomes 1310100 and loses its leading zero. An empty CEP
                            // throws NumberFormatException.
                            address.setCep(Integer.parseInt(postagem.getRemetente().getEndereco().getCep().replaceAll("\\D", "")));
                            address.setStreet(postagem.getRemetente().getEndereco().getLogradouro());
                            address.setNumber(numeroRemetente);
                            address.setComplement(postagem.getRemetente().getEndereco().getComplemento());
                            address.setPhone(postagem.getRemetente().getTelefone());

                            pedidoRequest.getAddress().add(address);

                            isJaAdicionouRemetente = true;
                        }

                        Address address = new Address();
                        // If this CEP fails to parse, the sender address added above stays in the
                        // list while this object is marked as failed.
                        address.setCep(Integer.parseInt(objetoPostal.getDestinatario().getEndereco().getCep().replaceAll("\\D", "")));
                        address.setStreet(objetoPostal.getDestinatario().getEndereco().getLogradouro());
                        address.setNumber(numeroDestinatario);
                        address.setComplement(objetoPostal.getDestinatario().getEndereco().getComplemento());
                        address.setReceiver(objetoPostal.getDestinatario().getNome());
                        address.setPhone(objetoPostal.getDestinatario().getTelefone());

                        pedidoRequest.getAddress().add(address);
                    } else {

                        // The validation failure is recorded on the object itself, with empty JSON
                        // and status code 0.
                        objetoPostal.setTransacaoApi(new TransacaoApi());
                        objetoPostal.getTransacaoApi().setJsonEnviado("");
                        objetoPostal.getTransacaoApi().setJsonRecebido("");
                        objetoPostal.getTransacaoApi().setMessage("Cadastro de Filial está com endereço sem numero");
                        objetoPostal.getTransacaoApi().setSuccess(false);
                        objetoPostal.getTransacaoApi().setStatusCode(0);
                        objetoPostal.getTransacaoApi().setError("Interno validação de dados");
                    }
                } catch (NumberFormatException e) {

                    // Number parsing failed. The exception message is kept, and the request as
                    // built so far is stored as the sent JSON when it can be serialized; otherwise
                    // that field stays empty.
                    objetoPostal.setTransacaoApi(new TransacaoApi());
                    objetoPostal.getTransacaoApi().setJsonEnviado("");
                    objetoPostal.getTransacaoApi().setJsonRecebido("");
                    objetoPostal.getTransacaoApi().setMessage(e.getMessage());
                    objetoPostal.getTransacaoApi().setSuccess(false);
                    objetoPostal.getTransacaoApi().setStatusCode(0);
                    objetoPostal.getTransacaoApi().setError("Interno não esperado");

                    try {
                        // This plain ObjectMapper also writes null fields, unlike the NON_NULL
                        // mapper used for the real calls.
                        objetoPostal.getTransacaoApi().setJsonEnviado(new ObjectMapper().writeValueAsString(pedidoRequest));
                    } catch (JsonProcessingException ex) { }
                }
            }

            // The API is called whenever any address was collected, even a list holding only the
            // sender when every destination CEP failed.
            if (pedidoRequest.getAddress() != null && pedidoRequest.getAddress().size() > 0) {
                try {
                    PedidoResponse preConfirmarResponse = preConfirmar(pedidoRequest);
                    // Confirmation happens only after a successful pre-confirmation, and then the
                    // variable holds the confirm response. Otherwise the failed pre-confirm
                    // response is what gets recorded.
                    if (preConfirmarResponse.isSuccess()) {
                        preConfirmarResponse = confirmar(pedidoRequest);
                    }

                    // Every object receives the same order number and result, which replaces any
                    // per-object failure recorded in the loop above.
                    for (ObjetoPostal objetoPostal : postagem.getObjetoPostals()) {
                        objetoPostal.setComprovantePostagem(String.valueOf(preConfirmarResponse.getOrder()));
                        objetoPostal.setComprovantePostagem(String.valueOf(preConfirmarResponse.getOrder()));

                        objetoPostal.setTransacaoApi(new TransacaoApi());
                        objetoPostal.getTransacaoApi().setJsonEnviado(preConfirmarResponse.getJsonEnviado());
                        objetoPostal.getTransacaoApi().setJsonRecebido(preConfirmarResponse.getJsonRecebido());
                        objetoPostal.getTransacaoApi().setMessage(preConfirmarResponse.getMessage());
                        objetoPostal.getTransacaoApi().setSuccess(preConfirmarResponse.isSuccess());
                        objetoPostal.getTransacaoApi().setStatusCode(preConfirmarResponse.getStatusCode());
                        objetoPostal.getTransacaoApi().setError(preConfirmarResponse.getError());
                    }
                } catch (IOException e) {
                    // An IOException from either call, including a reply that cannot be mapped,
                    // marks every object as failed and stores the request JSON.
                    for (ObjetoPostal objetoPostal : postagem.getObjetoPostals()) {
                        objetoPostal.setTransacaoApi(new TransacaoApi());
                        objetoPostal.getTransacaoApi().setJsonEnviado("");
                        objetoPostal.getTransacaoApi().setJsonRecebido("");
                        objetoPostal.getTransacaoApi().setMessage(e.getMessage());
                        objetoPostal.getTransacaoApi().setSuccess(false);
                        objetoPostal.getTransacaoApi().setStatusCode(0);
                        objetoPostal.getTransacaoApi().setError("Interno não esperado");

                        try {
                            objetoPostal.getTransacaoApi().setJsonEnviado(new ObjectMapper().writeValueAsString(pedidoRequest));
                        } catch (JsonProcessingException ex) { }
                    }
                }
            }
        }
        return postagem;
    }

    @Override
    public boolean cancelarEntrega(String s, Long aLong, String s1, String s2) throws TransporteException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Collection<DetalheRastreio> rastreio(String s) throws TransporteException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Postagem consultarPostagem(Long aLong) throws TransporteException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * CARTAO maps to MAQUINA_CARTAO, the seven listed types map to FATURADO, and any other
     * constant maps to DINHEIRO. A null type makes the switch throw NullPointerException.
     */
    private String getTipoPagamento(ETipoPagamento tipoPagamento) {
        switch (tipoPagamento) {
            case CARTAO:
                return ETipoPagamentoMaisEntrega.MAQUINA_CARTAO.name();
            case CONVENIO:
            case CREDIARIO:
            case DUPLICATA:
            case PBM:
            case VALE_COMPRA:
            case NCC:
            case OUTRA:
                return ETipoPagamentoMaisEntrega.FATURADO.name();
            default:
                return ETipoPagamentoMaisEntrega.DINHEIRO.name();
        }
    }

    /**
     * The same seven types give FATURADO, and everything else, CARTAO included, gives ENTREGA. A
     * null type throws NullPointerException.
     */
    private String getReceber(ETipoPagamento tipoPagamento) {
        switch (tipoPagamento) {
            case CONVENIO:
            case CREDIARIO:
            case DUPLICATA:
            case PBM:
            case VALE_COMPRA:
            case NCC:
            case OUTRA:
                return EReceber.FATURADO.name();
            default:
                return EReceber.ENTREGA.name();
        }
    }

    /**
     * Serializes the credentials without null fields, passes them to autenticarUsuario and returns
     * only the access token read from the reply.
     */
    private String obterToken(UsuarioRequest usuarioRequest) throws IOException {
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

        String jsonEnviado = objectMapper.writeValueAsString(usuarioRequest), responseJson = MaisEntregasService.autenticarUsuario(jsonEnviado);
        UsuarioResponse usuarioResponse = objectMapper.readValue(responseJson, UsuarioResponse.class);
        usuarioResponse.setJsonEnviado(jsonEnviado);
        usuarioResponse.setJsonRecebido(responseJson);

        return usuarioResponse.getAccess_token();
    }

    /**
     * Passes the order with the token, then attaches the exact request and reply JSON to the
     * parsed response, which enviarPostagem copies into each TransacaoApi.
     */
    private PedidoResponse preConfirmar(PedidoRequest pedidoRequest) throws IOException {
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

        String jsonEnviado = objectMapper.writeValueAsString(pedidoRequest), responseJson = MaisEntregasService.preConfirmar(token, jsonEnviado);
        PedidoResponse usuarioResponse = objectMapper.readValue(responseJson, PedidoResponse.class);
        usuarioResponse.setJsonEnviado(jsonEnviado);
        usuarioResponse.setJsonRecebido(responseJson);

        return usuarioResponse;
    }

    /**
     * Works like preConfirmar but goes through confirmar, serializing the same request body again.
     */
    private PedidoResponse confirmar(PedidoRequest pedidoRequest) throws IOException {
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

        String jsonEnviado = objectMapper.writeValueAsString(pedidoRequest), responseJson = MaisEntregasService.confirmar(token, jsonEnviado);
        PedidoResponse usuarioResponse = objectMapper.readValue(responseJson, PedidoResponse.class);
        usuarioResponse.setJsonEnviado(jsonEnviado);
        usuarioResponse.setJsonRecebido(responseJson);

        return usuarioResponse;
    }

}
