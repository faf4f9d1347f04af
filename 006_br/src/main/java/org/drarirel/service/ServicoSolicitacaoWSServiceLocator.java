/*
 * Builds port stubs for the solicitation service from a mutable address field. Both getters create
 * a new stub on each call and wrap failures in ServiceException.
 */
package org.drarirel.service;

/**
 * Localiza a porta do serviço: um stub SOAP no endereço padrão, que o chamador troca pela
 * propriedade de endereço do stub.
 */
public class ServicoSolicitacaoWSServiceLocator extends org.apache.axis.client.Service implements ServicoSolicitacaoWSService {

    /**
     * The no-argument getter reads this address; changing it affects only stubs created
     * afterwards.
     */
    private java.lang.String servicoSolicitacaoWSAddress = "http://localhost:8080/ServicoSolicitacaoWS";

    @Override
    public java.lang.String getServicoSolicitacaoWSAddress() {
        return servicoSolicitacaoWSAddress;
    }

    /**
     * Performs no check here, so a malformed address shows up later as a ServiceException from the
     * no-argument getter.
     */
    public void setServicoSolicitacaoWSEndpointAddress(java.lang.String address) {
        servicoSolicitacaoWSAddress = address;
    }

    @Override
    public org.drarirel.service.ServicoSolicitacaoWS getServicoSolicitacaoWS() throws javax.xml.rpc.ServiceException {
        try {
            return getServicoSolicitacaoWS(new java.net.URL(servicoSolicitacaoWSAddress));
        } catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
    }

    @Override
    public org.drarirel.service.ServicoSolicitacaoWS getServicoSolicitacaoWS(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            return new ServicoSolicitacaoWSSoapBindingStub(portAddress, this);
        } catch (org.apache.axis.AxisFault e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
    }
}
