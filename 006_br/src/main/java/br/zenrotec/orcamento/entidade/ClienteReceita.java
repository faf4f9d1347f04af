/*
 * Holds one flat record of twenty fields (twelve ints, six Strings and two dates) that callers
 * fill through setters and read through getters; no method checks or derives anything. The class
 * annotation makes JAXB bind each field directly, so getters and setters play no part in the XML
 * mapping and each field's name becomes its element name. Because it is Serializable with no
 * declared serialVersionUID, its stream identity is derived from its members, so adding or
 * removing a field stops older serialized objects from being read.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ClienteReceita implements java.io.Serializable {

    protected java.lang.String cdCidPaciente;
    /**
     * Every int field starts at 0, and JAXB always writes a primitive, so an unset code is sent as
     * 0 rather than left out. String and date fields stay null until set, and JAXB then omits them
     * from the XML.
     */
    protected int cdCli;
    protected int cdCtr;
    protected int cdEmp;
    protected int cdFilial;
    protected int cdOrgExp;
    protected int cdReceita;
    protected int cdTpDoc;
    protected int cdTpReceita;
    protected int cdUsu;
    /**
     * dtReceita is a java.sql.Date while dtUltAlt is a java.util.Date. The setters keep the
     * caller's mutable Date object itself, so changing that object later changes this record too.
     */
    protected java.sql.Date dtReceita;
    /**
     * dtUltAlt, like tpIdadePaciente, is written only through its setter. JAXB field access still
     * puts it in the XML, and other Java code can read it only from this package or a subclass.
     */
    protected java.util.Date dtUltAlt;
    protected int idadePaciente;
    protected java.lang.String nmComprador;
    protected java.lang.String nmPaciente;
    protected java.lang.String nrDocCli;
    protected java.lang.String nrReceita;
    protected int sexoPaciente;
    protected int tpIdadePaciente;
    protected java.lang.String ufDoc;

    public java.lang.String getCdCidPaciente() {
        return cdCidPaciente;
    }

    public int getCdCli() {
        return cdCli;
    }

    public int getCdCtr() {
        return cdCtr;
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public int getCdOrgExp() {
        return cdOrgExp;
    }

    public int getCdReceita() {
        return cdReceita;
    }

    public int getCdTpDoc() {
        return cdTpDoc;
    }

    public int getCdTpReceita() {
        return cdTpReceita;
    }

    public int getCdUsu() {
        return cdUsu;
    }

    public java.sql.Date getDtReceita() {
        return dtReceita;
    }

    public int getIdadePaciente() {
        return idadePaciente;
    }

    public java.lang.String getNmComprador() {
        return nmComprador;
    }

    public java.lang.String getNmPaciente() {
        return nmPaciente;
    }

    public java.lang.String getNrDocCli() {
        return nrDocCli;
    }

    public java.lang.String getNrReceita() {
        return nrReceita;
    }

    public int getSexoPaciente() {
        return sexoPaciente;
    }

    public java.lang.String getUfDoc() {
        return ufDoc;
    }

    /**
     * Each setter stores its argument as given, with no trimming, validation or null check, so
     * passing null to a String or Date setter clears that field.
     */
    public void setCdCidPaciente(java.lang.String p0) {
        this.cdCidPaciente = p0;
    }

    public void setCdCli(int p0) {
        this.cdCli = p0;
    }

    public void setCdCtr(int p0) {
        this.cdCtr = p0;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setCdOrgExp(int p0) {
        this.cdOrgExp = p0;
    }

    public void setCdReceita(int p0) {
        this.cdReceita = p0;
    }

    public void setCdTpDoc(int p0) {
        this.cdTpDoc = p0;
    }

    public void setCdTpReceita(int p0) {
        this.cdTpReceita = p0;
    }

    public void setCdUsu(int p0) {
        this.cdUsu = p0;
    }

    public void setDtReceita(java.sql.Date p0) {
        this.dtReceita = p0;
    }

    public void setDtUltAlt(java.util.Date p0) {
        this.dtUltAlt = p0;
    }

    public void setIdadePaciente(int p0) {
        this.idadePaciente = p0;
    }

    public void setNmComprador(java.lang.String p0) {
        this.nmComprador = p0;
    }

    public void setNmPaciente(java.lang.String p0) {
        this.nmPaciente = p0;
    }

    public void setNrDocCli(java.lang.String p0) {
        this.nrDocCli = p0;
    }

    public void setNrReceita(java.lang.String p0) {
        this.nrReceita = p0;
    }

    public void setSexoPaciente(int p0) {
        this.sexoPaciente = p0;
    }

    public void setTpIdadePaciente(int p0) {
        this.tpIdadePaciente = p0;
    }

    public void setUfDoc(java.lang.String p0) {
        this.ufDoc = p0;
    }

}
