/*
 * Describes one header with int codes, two dates and a user name, plus a list of EtiquetaItens,
 * each of which can point to an EtiquetaProduto. Marshalling an Etiqueta therefore walks that
 * whole three-level tree. Every scalar field has a getter and a setter except nmUsu, which has
 * only a setter, and the list is set here but never read back.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class Etiqueta implements java.io.Serializable {

    protected int cdEmp;
    protected int cdFilialReq;
    protected int cdReq;
    protected int cdUsu;
    /**
     * dtCad and dtReq are separate mutable Date objects stored as passed, and each setter works on
     * its own, so any order between the two dates is up to the caller.
     */
    protected java.util.Date dtCad;
    protected java.util.Date dtReq;
    /**
     * The list is kept by reference and stays null until setItens runs. JAXB writes one element
     * per entry. Both the header and each item carry cdEmp and cdReq, and nothing here keeps them
     * equal.
     */
    protected java.util.List<br.zenrotec.orcamento.entidade.EtiquetaItens> itens;
    protected java.lang.String nmUsu;
    protected int stReq;
    protected int tpReq;

    public int getCdEmp() {
        return cdEmp;
    }

    public int getCdFilialReq() {
        return cdFilialReq;
    }

    public int getCdReq() {
        return cdReq;
    }

    public int getCdUsu() {
        return cdUsu;
    }

    public java.util.Date getDtCad() {
        return dtCad;
    }

    public java.util.Date getDtReq() {
        return dtReq;
    }

    public int getStReq() {
        return stReq;
    }

    public int getTpReq() {
        return tpReq;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setCdFilialReq(int p0) {
        this.cdFilialReq = p0;
    }

    public void setCdReq(int p0) {
        this.cdReq = p0;
    }

    public void setCdUsu(int p0) {
        this.cdUsu = p0;
    }

    public void setDtCad(java.util.Date p0) {
        this.dtCad = p0;
    }

    public void setDtReq(java.util.Date p0) {
        this.dtReq = p0;
    }

    public void setItens(java.util.List<br.zenrotec.orcamento.entidade.EtiquetaItens> p0) {
        this.itens = p0;
    }

    public void setNmUsu(java.lang.String p0) {
        this.nmUsu = p0;
    }

    public void setStReq(int p0) {
        this.stReq = p0;
    }

    public void setTpReq(int p0) {
        this.tpReq = p0;
    }

}
