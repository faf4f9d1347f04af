/*
 * Groups operator statistics into a daily list and a period list. Each setter stores the caller's
 * list reference as is, without copying. With no getters declared, both lists are read through
 * JAXB field binding or direct field access.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class EstatiticaOperador implements java.io.Serializable {

    protected java.util.List<br.zenrotec.orcamento.entidade.televendas.EstatiticaOperadorDiario> diario;
    protected java.util.List<br.zenrotec.orcamento.entidade.televendas.EstatiticaOperadorPeriodo> periodo;

    public void setDiario(java.util.List<br.zenrotec.orcamento.entidade.televendas.EstatiticaOperadorDiario> p0) {
        this.diario = p0;
    }

    public void setPeriodo(java.util.List<br.zenrotec.orcamento.entidade.televendas.EstatiticaOperadorPeriodo> p0) {
        this.periodo = p0;
    }

}
