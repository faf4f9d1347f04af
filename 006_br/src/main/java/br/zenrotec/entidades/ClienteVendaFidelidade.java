/*
 * Holds two write-only sale counters, qtVdDia and qtVdMes, nested in ClienteFidelidade and bound
 * to XML by field.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ClienteVendaFidelidade implements java.io.Serializable {

    protected int qtVdDia;
    protected int qtVdMes;

    public void setQtVdDia(int p0) {
        this.qtVdDia = p0;
    }

    public void setQtVdMes(int p0) {
        this.qtVdMes = p0;
    }

}
