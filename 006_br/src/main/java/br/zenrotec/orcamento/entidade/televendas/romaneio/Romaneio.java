/*
 * A delivery sheet with the courier and delivery company by code and name, the branch, and the
 * orders it carries. Both filial and pedidos are created along with the object and have no
 * setters, so callers fill them through their getters. LogisticaSRVService.getRomaneio returns
 * this type.
 */
package br.zenrotec.orcamento.entidade.televendas.romaneio;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class Romaneio implements java.io.Serializable {

    protected int cdEmpEntrega;
    protected int cdEntregador;
    protected int cdRomaneio;
    protected br.zenrotec.entidades.FilialFiltro filial = new br.zenrotec.entidades.FilialFiltro();
    protected java.lang.String nmEmpEntrega;
    protected java.lang.String nmEntregador;
    protected java.util.List<RPedido> pedidos = new java.util.ArrayList<>();

    public int getCdEmpEntrega() {
        return cdEmpEntrega;
    }

    public int getCdEntregador() {
        return cdEntregador;
    }

    public int getCdRomaneio() {
        return cdRomaneio;
    }

    public br.zenrotec.entidades.FilialFiltro getFilial() {
        return filial;
    }

    public java.lang.String getNmEmpEntrega() {
        return nmEmpEntrega;
    }

    public java.lang.String getNmEntregador() {
        return nmEntregador;
    }

    /**
     * Returns the live list as a raw List whose elements are RPedido, so anything added or removed
     * through it changes this sheet.
     */
    public java.util.List getPedidos() {
        return pedidos;
    }

    public void setCdEmpEntrega(int p0) {
        this.cdEmpEntrega = p0;
    }

    public void setCdEntregador(int p0) {
        this.cdEntregador = p0;
    }

    public void setCdRomaneio(int p0) {
        this.cdRomaneio = p0;
    }

    public void setNmEmpEntrega(java.lang.String p0) {
        this.nmEmpEntrega = p0;
    }

    public void setNmEntregador(java.lang.String p0) {
        this.nmEntregador = p0;
    }

}
