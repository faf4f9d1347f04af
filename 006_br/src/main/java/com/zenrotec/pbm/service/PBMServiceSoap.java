package com.zenrotec.pbm.service;

import com.zenrotec.pbm.model.AutorizarPedido;
import com.zenrotec.pbm.model.AutorizarResposta;
import com.zenrotec.pbm.model.IniciarPedido;
import com.zenrotec.pbm.model.IniciarResposta;
import com.zenrotec.pbm.model.Operadora;

import java.util.List;

import javax.jws.WebService;

/**
 * SOAP port of the pbm-server, as the sales dialogs call it through
 * {@link com.zenrotec.pbm.api.WebServiceFactory}: the operators, a session per operator and the
 * pre-sale authorization of the order items.
 */
@WebService(targetNamespace = "http://service.pbm.zenrotec.com/")
public interface PBMServiceSoap {

    List<Operadora> getOperadoras();

    IniciarResposta iniciarSessao(IniciarPedido pedido);

    AutorizarResposta autorizarPreVenda(AutorizarPedido pedido);
}
