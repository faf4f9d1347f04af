/*
 * Links two Cliente objects, cliente and clienteP, through a TipoParentesco. All three are bound
 * by field for JAXB and have plain getters and setters.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ClienteParentesco implements java.io.Serializable {

    /**
     * Holds a TipoParentesco object, not an int code, despite the cd prefix.
     */
    protected br.zenrotec.orcamento.entidade.televendas.TipoParentesco cdParentesco;
    protected br.zenrotec.entidades.Cliente cliente;
    /**
     * Nothing stops cliente and clienteP from being the same object, or null.
     */
    protected br.zenrotec.entidades.Cliente clienteP;

    public br.zenrotec.orcamento.entidade.televendas.TipoParentesco getCdParentesco() {
        return cdParentesco;
    }

    public br.zenrotec.entidades.Cliente getCliente() {
        return cliente;
    }

    public br.zenrotec.entidades.Cliente getClienteP() {
        return clienteP;
    }

    public void setCdParentesco(br.zenrotec.orcamento.entidade.televendas.TipoParentesco p0) {
        this.cdParentesco = p0;
    }

    public void setCliente(br.zenrotec.entidades.Cliente p0) {
        this.cliente = p0;
    }

    public void setClienteP(br.zenrotec.entidades.Cliente p0) {
        this.clienteP = p0;
    }

}
