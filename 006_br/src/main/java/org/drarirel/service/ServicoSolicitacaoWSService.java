package org.drarirel.service;

/**
 * Serviço JAX-RPC da solicitação de autorização: entrega a porta do serviço.
 */
public interface ServicoSolicitacaoWSService extends javax.xml.rpc.Service {

    java.lang.String getServicoSolicitacaoWSAddress();

    org.drarirel.service.ServicoSolicitacaoWS getServicoSolicitacaoWS() throws javax.xml.rpc.ServiceException;

    org.drarirel.service.ServicoSolicitacaoWS getServicoSolicitacaoWS(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
