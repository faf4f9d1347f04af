/*
 * Exposes a PBMService as the PBMServiceSoap web service. The operator list passes straight
 * through. iniciarSessao creates a new SessionContext, hands it to the service and returns its id.
 * autorizarPreVenda later looks that context up again by the id the caller sends back.
 */
package com.zenrotec.pbm;

import com.zenrotec.pbm.api.SessionContext;
import com.zenrotec.pbm.model.AutorizarPedido;
import com.zenrotec.pbm.model.AutorizarResposta;
import com.zenrotec.pbm.model.IniciarPedido;
import com.zenrotec.pbm.model.IniciarResposta;
import com.zenrotec.pbm.model.Operadora;
import com.zenrotec.pbm.service.PBMService;
import com.zenrotec.pbm.service.PBMServiceSoap;

import java.util.List;

import javax.jws.WebService;

/**
 * Stand-in for the pbm-server: the SOAP port the sales dialogs call, answering through one PBM
 * service implementation with one session context per started session.
 */
@WebService(endpointInterface = "com.zenrotec.pbm.service.PBMServiceSoap", serviceName = "PBMServiceSoap",
        portName = "PBMServiceSoapPort", targetNamespace = "http://service.pbm.zenrotec.com/")
public class ServidorPbm implements PBMServiceSoap {

    /**
     * The single service that every call is delegated to, despite the field's name.
     */
    private final PBMService operadora;

    public ServidorPbm(PBMService operadora) {
        this.operadora = operadora;
    }

    @Override
    public List<Operadora> getOperadoras() {
        return operadora.getOperadoras();
    }

    @Override
    public IniciarResposta iniciarSessao(IniciarPedido pedido) {
        SessionContext sessao = SessionContext.create();
        IniciarResposta resposta = operadora.iniciarSessao(pedido, sessao);
        // The id is set after the service has answered, replacing any id in its reply. Callers
        // must echo it in the idSessao of AutorizarPedido.
        resposta.setIdSessao(sessao.getId());
        return resposta;
    }

    @Override
    public AutorizarResposta autorizarPreVenda(AutorizarPedido pedido) {
        // The context is found only by the id the caller supplies, so a request without the id
        // from iniciarSessao does not reach that session.
        return operadora.autorizarPreVenda(pedido, SessionContext.getContext(pedido.getIdSessao()));
    }
}
