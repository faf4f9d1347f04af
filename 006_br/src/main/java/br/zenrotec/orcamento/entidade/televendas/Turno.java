/*
 * Serializable JAXB bean for a turno: an int code, start and end Timestamps, and observation text.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class Turno implements java.io.Serializable {

    protected int cdTurno;
    /**
     * Both Timestamps are marshalled through the package's TimestampXmlAdapter; nothing here
     * checks that hrInicio comes before drFim.
     */
    protected java.sql.Timestamp drFim;
    protected java.sql.Timestamp hrInicio;
    /**
     * Null until setObsTurno is called.
     */
    protected java.lang.String obsTurno;

    public int getCdTurno() {
        return cdTurno;
    }

    public java.sql.Timestamp getDrFim() {
        return drFim;
    }

    public java.sql.Timestamp getHrInicio() {
        return hrInicio;
    }

    public java.lang.String getObsTurno() {
        return obsTurno;
    }

    public void setCdTurno(int p0) {
        this.cdTurno = p0;
    }

    public void setDrFim(java.sql.Timestamp p0) {
        this.drFim = p0;
    }

    public void setHrInicio(java.sql.Timestamp p0) {
        this.hrInicio = p0;
    }

    public void setObsTurno(java.lang.String p0) {
        this.obsTurno = p0;
    }

}
