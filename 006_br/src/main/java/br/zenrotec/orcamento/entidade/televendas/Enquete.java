/*
 * Carries one enquete record: its code, description, pergunta text, four timestamps, three boolean
 * flags, a selection int, the EnqueteResposta collection and the related Usuario. Callers fill it
 * through setters and read it through getters and is-methods. JAXB binds the fields themselves
 * rather than these accessors, so XML covers every field. That includes enqueteRespostaCollection
 * and filiaisSelecao, which have setters but no getters.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class Enquete implements java.io.Serializable {

    protected int cdEnquete;
    protected java.lang.String dsEnquete;
    /**
     * The four timestamps are java.sql.Timestamp, which keeps nanoseconds alongside the date. Each
     * stays null until its setter runs, and getters return the same object, not a copy.
     */
    protected java.sql.Timestamp dtCad;
    protected java.sql.Timestamp dtFimEnquete;
    protected java.sql.Timestamp dtIniEnquete;
    protected java.sql.Timestamp dtUtlAlt;
    /**
     * Holds the collection reference passed to setEnqueteRespostaCollection, with no copy made, so
     * later changes the caller makes to that collection show through here. It is null until set.
     */
    protected java.util.Collection<br.zenrotec.orcamento.entidade.televendas.EnqueteResposta> enqueteRespostaCollection;
    protected int filiaisSelecao;
    /**
     * Primitive flags default to false and the int codes to 0. An instance whose setters never ran
     * therefore reads as code 0 with every flag off.
     */
    protected boolean flagFinalizada;
    protected boolean flagValidade;
    protected boolean multEscolha;
    protected java.lang.String pergunta;
    /**
     * Stored as passed, so getUsuario returns the caller's own Usuario object.
     */
    protected br.zenrotec.entidades.Usuario usuario;

    public int getCdEnquete() {
        return cdEnquete;
    }

    public java.lang.String getDsEnquete() {
        return dsEnquete;
    }

    public java.sql.Timestamp getDtCad() {
        return dtCad;
    }

    public java.sql.Timestamp getDtFimEnquete() {
        return dtFimEnquete;
    }

    public java.sql.Timestamp getDtIniEnquete() {
        return dtIniEnquete;
    }

    public java.sql.Timestamp getDtUtlAlt() {
        return dtUtlAlt;
    }

    public java.lang.String getPergunta() {
        return pergunta;
    }

    public br.zenrotec.entidades.Usuario getUsuario() {
        return usuario;
    }

    public boolean isFlagFinalizada() {
        return flagFinalizada;
    }

    public boolean isFlagValidade() {
        return flagValidade;
    }

    public boolean isMultEscolha() {
        return multEscolha;
    }

    public void setCdEnquete(int p0) {
        this.cdEnquete = p0;
    }

    public void setDsEnquete(java.lang.String p0) {
        this.dsEnquete = p0;
    }

    public void setDtCad(java.sql.Timestamp p0) {
        this.dtCad = p0;
    }

    public void setDtFimEnquete(java.sql.Timestamp p0) {
        this.dtFimEnquete = p0;
    }

    public void setDtIniEnquete(java.sql.Timestamp p0) {
        this.dtIniEnquete = p0;
    }

    public void setDtUtlAlt(java.sql.Timestamp p0) {
        this.dtUtlAlt = p0;
    }

    public void setEnqueteRespostaCollection(java.util.Collection<br.zenrotec.orcamento.entidade.televendas.EnqueteResposta> p0) {
        this.enqueteRespostaCollection = p0;
    }

    public void setFiliaisSelecao(int p0) {
        this.filiaisSelecao = p0;
    }

    public void setFlagFinalizada(boolean p0) {
        this.flagFinalizada = p0;
    }

    public void setFlagValidade(boolean p0) {
        this.flagValidade = p0;
    }

    public void setMultEscolha(boolean p0) {
        this.multEscolha = p0;
    }

    public void setPergunta(java.lang.String p0) {
        this.pergunta = p0;
    }

    public void setUsuario(br.zenrotec.entidades.Usuario p0) {
        this.usuario = p0;
    }

}
