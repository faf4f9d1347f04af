/*
 * Data holder of eight int fields that has setters but no getters. Values leave an instance only
 * through field access: JAXB marshalling, which binds the fields directly, default Java
 * serialization, or code in br.zenrotec.entidades or a subclass that can read the protected
 * fields.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OrcamentoWithPagTotal implements java.io.Serializable {

    /**
     * An int has no null, so every field left unset marshals and serializes as 0.
     */
    protected int pedidoFilhoWithPagAno;
    protected int pedidoFilhoWithPagCdFilial;
    protected int pedidoFilhoWithPagCdNf;
    protected int pedidoFilhoWithPagCdOrc;
    protected int pedidoFilhoWithPagCdPed;
    protected int pedidoFilhoWithPagNrDp;
    protected int pedidoOrigemCdOrc;
    protected int pedidoPaiOdOrc;

    /**
     * Each setter stores its argument unchanged, accepts any int and returns void, so calls cannot
     * be chained.
     */
    public void setPedidoFilhoWithPagAno(int p0) {
        this.pedidoFilhoWithPagAno = p0;
    }

    public void setPedidoFilhoWithPagCdFilial(int p0) {
        this.pedidoFilhoWithPagCdFilial = p0;
    }

    public void setPedidoFilhoWithPagCdNf(int p0) {
        this.pedidoFilhoWithPagCdNf = p0;
    }

    public void setPedidoFilhoWithPagCdOrc(int p0) {
        this.pedidoFilhoWithPagCdOrc = p0;
    }

    public void setPedidoFilhoWithPagCdPed(int p0) {
        this.pedidoFilhoWithPagCdPed = p0;
    }

    public void setPedidoFilhoWithPagNrDp(int p0) {
        this.pedidoFilhoWithPagNrDp = p0;
    }

    public void setPedidoOrigemCdOrc(int p0) {
        this.pedidoOrigemCdOrc = p0;
    }

    public void setPedidoPaiOdOrc(int p0) {
        this.pedidoPaiOdOrc = p0;
    }

}
