/*
 * Holds three write-only purchase statistics: desconto, qtdCompras and ticketMedio. They use boxed
 * types, so each can be null as well as zero.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ClienteEstatisticaCompra implements java.io.Serializable {

    protected java.lang.Float desconto;
    protected java.lang.Integer qtdCompras;
    protected java.lang.Float ticketMedio;

    public void setDesconto(java.lang.Float p0) {
        this.desconto = p0;
    }

    public void setQtdCompras(java.lang.Integer p0) {
        this.qtdCompras = p0;
    }

    public void setTicketMedio(java.lang.Float p0) {
        this.ticketMedio = p0;
    }

}
