package org.drarirel.service;

public class ServicoSolicitacaoWSService implements java.io.Serializable {

    protected org.drarirel.service.ServicoSolicitacaoWS servicoSolicitacaoWS;

    public org.drarirel.service.ServicoSolicitacaoWS getServicoSolicitacaoWS() {
        return servicoSolicitacaoWS;
    }

}
