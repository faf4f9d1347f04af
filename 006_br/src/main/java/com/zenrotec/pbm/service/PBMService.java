/*
 * Contract for a PBM provider, in which every operation except getOperadoras and getChannel takes
 * a SessionContext. The data types link the calls: an Operadora from getOperadoras goes into the
 * IniciarPedido for iniciarSessao, and an AutorizarPedido carries a session id and products for
 * autorizarPreVenda. finalizarVenda and cancelarPreVenda follow the pre-sale, and getOutrasFuncoes
 * lists Funcao entries for executarFuncao.
 */
package com.zenrotec.pbm.service;

import com.zenrotec.pbm.api.PBMFileChannel;
import com.zenrotec.pbm.api.SessionContext;
import com.zenrotec.pbm.model.AutorizarPedido;
import com.zenrotec.pbm.model.AutorizarResposta;
import com.zenrotec.pbm.model.CancelarPedido;
import com.zenrotec.pbm.model.CancelarResposta;
import com.zenrotec.pbm.model.ConsultarCartaoPedido;
import com.zenrotec.pbm.model.ConsultarCartaoResposta;
import com.zenrotec.pbm.model.ExecutarPedido;
import com.zenrotec.pbm.model.ExecutarResposta;
import com.zenrotec.pbm.model.FinalizarPedido;
import com.zenrotec.pbm.model.FinalizarResposta;
import com.zenrotec.pbm.model.Funcao;
import com.zenrotec.pbm.model.IniciarPedido;
import com.zenrotec.pbm.model.IniciarResposta;
import com.zenrotec.pbm.model.Operadora;

import java.util.List;

/**
 * Operações de um programa de benefício em medicamentos (PBM): sessão, pré-venda autorizada,
 * finalização, cancelamento e funções extras.
 */
public interface PBMService {

    /**
     * Needs no SessionContext, so it can run before any session exists.
     */
    List<Operadora> getOperadoras();

    IniciarResposta iniciarSessao(IniciarPedido pedido, SessionContext sessionContext);

    AutorizarResposta autorizarPreVenda(AutorizarPedido pedido, SessionContext sessionContext);

    FinalizarResposta finalizarVenda(FinalizarPedido pedido, SessionContext sessionContext);

    List<Funcao> getOutrasFuncoes(SessionContext sessionContext);

    ExecutarResposta executarFuncao(ExecutarPedido pedido, SessionContext sessionContext);

    /**
     * Takes no arguments and returns the provider's PBMFileChannel.
     */
    PBMFileChannel getChannel();

    CancelarResposta cancelarPreVenda(CancelarPedido pedido, SessionContext sessionContext);

    ConsultarCartaoResposta consultarCartao(ConsultarCartaoPedido pedido, SessionContext sessionContext);
}
