/*
 * Serializable record holding cdFilial, a list of Lucratividade entries and a percLucratividade
 * value. Nothing here compares that percentage with the percMax limits of the entries.
 */
package br.zenrotec.entidades.semaforo;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class Semaforo implements java.io.Serializable {

    protected int cdFilial;
    /**
     * The list is held by reference, and setLucratividades does not copy it.
     */
    protected java.util.List<br.zenrotec.entidades.semaforo.Lucratividade> lucratividades;
    protected java.math.BigDecimal percLucratividade;

    public java.util.List<br.zenrotec.entidades.semaforo.Lucratividade> getLucratividades() {
        return lucratividades;
    }

    public java.math.BigDecimal getPercLucratividade() {
        return percLucratividade;
    }

    /**
     * There is no getter, but FIELD access still marshals cdFilial.
     */
    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setLucratividades(java.util.List<br.zenrotec.entidades.semaforo.Lucratividade> p0) {
        this.lucratividades = p0;
    }

    public void setPercLucratividade(java.math.BigDecimal p0) {
        this.percLucratividade = p0;
    }

}
