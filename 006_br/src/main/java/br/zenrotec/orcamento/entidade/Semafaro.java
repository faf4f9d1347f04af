/*
 * Serializable record of an int cdFilial, a double percLucratividade and a list of Lucratividade
 * entries, bound by field under JAXB. Values are set through setters only, and the list is stored
 * by reference without copying.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class Semafaro implements java.io.Serializable {

    protected int cdFilial;
    protected java.util.List<br.zenrotec.orcamento.entidade.Lucratividade> lucratividades;
    protected double percLucratividade;

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setLucratividades(java.util.List<br.zenrotec.orcamento.entidade.Lucratividade> p0) {
        this.lucratividades = p0;
    }

    public void setPercLucratividade(double p0) {
        this.percLucratividade = p0;
    }

}
