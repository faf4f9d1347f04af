/*
 * Holds, for one call code, its own code, company, branch and user codes and a date. Every field
 * has a setter, and all but cdChamadoVisu have getters. JAXB still reads cdChamadoVisu through
 * field access.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ChamadoClienteVisualizacao implements java.io.Serializable {

    protected int cdChamado;
    protected int cdChamadoVisu;
    protected int cdEmp;
    protected int cdFilial;
    protected int cdUsu;
    /**
     * data is a java.util.Date, so it keeps the time of day as well as the date, and getData
     * returns the stored object itself.
     */
    protected java.util.Date data;

    public int getCdChamado() {
        return cdChamado;
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public int getCdUsu() {
        return cdUsu;
    }

    public java.util.Date getData() {
        return data;
    }

    public void setCdChamado(int p0) {
        this.cdChamado = p0;
    }

    public void setCdChamadoVisu(int p0) {
        this.cdChamadoVisu = p0;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setCdUsu(int p0) {
        this.cdUsu = p0;
    }

    public void setData(java.util.Date p0) {
        this.data = p0;
    }

}
