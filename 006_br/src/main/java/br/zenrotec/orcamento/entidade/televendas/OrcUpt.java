/*
 * Describes one change made to an orcamento with the user, the timestamp, the MotivoUpdate object
 * and a free-text reason, bound to XML by JAXB field access.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OrcUpt implements java.io.Serializable {

    protected int cdOrcUpt;
    protected br.zenrotec.entidades.Usuario cdUsu;
    protected java.sql.Timestamp dthr;
    /**
     * isEmpty returns this stored flag as is. It is not computed from the other fields, so it
     * stays false unless set through field access.
     */
    protected boolean empty;
    protected br.zenrotec.orcamento.entidade.televendas.MotivoUpdate motUpt;
    protected java.lang.String motivo;

    public int getCdOrcUpt() {
        return cdOrcUpt;
    }

    public br.zenrotec.entidades.Usuario getCdUsu() {
        return cdUsu;
    }

    public br.zenrotec.orcamento.entidade.televendas.MotivoUpdate getMotUpt() {
        return motUpt;
    }

    public java.lang.String getMotivo() {
        return motivo;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setCdOrcUpt(int p0) {
        this.cdOrcUpt = p0;
    }

    public void setDthr(java.sql.Timestamp p0) {
        this.dthr = p0;
    }

    public void setMotUpt(br.zenrotec.orcamento.entidade.televendas.MotivoUpdate p0) {
        this.motUpt = p0;
    }

    public void setMotivo(java.lang.String p0) {
        this.motivo = p0;
    }

}
