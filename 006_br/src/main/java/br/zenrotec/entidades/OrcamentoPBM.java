/*
 * Holds the PBM data of a whole order: card, project and modality codes, the client CPF, the
 * dependent's code and RG number, the authorization number and date, the prescription date, two
 * type codes, a consultation flag and a validity date. Most accessors pass values straight
 * through. Only setValidade converts: it takes text and stores the Date that getValidade returns.
 * JAXB binds by field.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OrcamentoPBM implements java.io.Serializable {

    protected java.lang.String codigoDependentePbm;
    protected java.lang.String codigoProjetoPBM;
    protected boolean consultaAutorizacao;
    protected java.lang.String cpfCliPbm;
    /**
     * Both dates are mutable java.util.Date objects stored by reference, so changing one after
     * setting it also changes the value held here.
     */
    protected java.util.Date dtAutPbm;
    protected java.util.Date dtReceitaPbm;
    protected java.lang.String modalidadePbm;
    protected java.lang.String nrAutrPbm;
    protected java.lang.String numeroCartaoPBM;
    protected java.lang.String numeroRgDependentePbm;
    /**
     * tipoConvenio and tipoPbm are plain int codes, 0 until set. Nothing here restricts their
     * range.
     */
    protected int tipoConvenio;
    protected int tipoPbm;
    protected java.util.Date validade;

    public java.lang.String getCodigoDependentePbm() {
        return codigoDependentePbm;
    }

    public java.lang.String getCodigoProjetoPBM() {
        return codigoProjetoPBM;
    }

    public java.lang.String getCpfCliPbm() {
        return cpfCliPbm;
    }

    public java.util.Date getDtAutPbm() {
        return dtAutPbm;
    }

    public java.util.Date getDtReceitaPbm() {
        return dtReceitaPbm;
    }

    public java.lang.String getModalidadePbm() {
        return modalidadePbm;
    }

    public java.lang.String getNrAutrPbm() {
        return nrAutrPbm;
    }

    public java.lang.String getNumeroCartaoPBM() {
        return numeroCartaoPBM;
    }

    public java.lang.String getNumeroRgDependentePbm() {
        return numeroRgDependentePbm;
    }

    public int getTipoPbm() {
        return tipoPbm;
    }

    public java.util.Date getValidade() {
        return validade;
    }

    public boolean isConsultaAutorizacao() {
        return consultaAutorizacao;
    }

    public void setCodigoProjetoPBM(java.lang.String p0) {
        this.codigoProjetoPBM = p0;
    }

    public void setCpfCliPbm(java.lang.String p0) {
        this.cpfCliPbm = p0;
    }

    public void setDtAutPbm(java.util.Date p0) {
        this.dtAutPbm = p0;
    }

    public void setModalidadePbm(java.lang.String p0) {
        this.modalidadePbm = p0;
    }

    public void setNrAutrPbm(java.lang.String p0) {
        this.nrAutrPbm = p0;
    }

    public void setNumeroCartaoPBM(java.lang.String p0) {
        this.numeroCartaoPBM = p0;
    }

    public void setTipoConvenio(int p0) {
        this.tipoConvenio = p0;
    }

    public void setTipoPbm(int p0) {
        this.tipoPbm = p0;
    }

    /**
     * Null or blank text clears the validity to null. Any other text is trimmed and parsed as
     * day/month/year in the default time zone, giving midnight of that day. A new SimpleDateFormat
     * is built on each call because instances are not thread-safe. Parsing is lenient by default,
     * so a day past the end of its month rolls into the next month instead of failing. Parsing
     * starts at the beginning of the text, so anything after a complete date is ignored.
     */
    public void setValidade(java.lang.String p0) {
        try {
            this.validade = p0 == null || p0.trim().isEmpty() ? null : new java.text.SimpleDateFormat("dd/MM/yyyy").parse(p0.trim());
        } catch (java.text.ParseException e) {
            // Turns the checked ParseException into an unchecked IllegalArgumentException that
            // keeps the bad text in the message and the parse error as the cause. The earlier
            // validade stays as it was, because the assignment never runs.
            throw new IllegalArgumentException("Validade inválida: " + p0, e);
        }
    }

    public int getTipoConvenio() {
        return tipoConvenio;
    }

    public void setCodigoDependentePbm(java.lang.String p0) {
        this.codigoDependentePbm = p0;
    }

    public void setConsultaAutorizacao(boolean p0) {
        this.consultaAutorizacao = p0;
    }

    public void setDtReceitaPbm(java.util.Date p0) {
        this.dtReceitaPbm = p0;
    }

    public void setNumeroRgDependentePbm(java.lang.String p0) {
        this.numeroRgDependentePbm = p0;
    }

}
