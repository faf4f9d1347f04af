/*
 * Holds string data about a physician on an order, including name, CPF and CRM. The data is
 * written only through setters and marshalled by JAXB straight from the fields. Values are stored
 * as given, with no trimming or check-digit validation, so a CPF with or without punctuation goes
 * out exactly as set. Any field that is never set stays null and is omitted from the XML.
 */
package br.zenrotec.entidades.integracaosinsolution;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class PedidoMedico implements java.io.Serializable {

    protected java.lang.String categMedico;
    protected java.lang.String consultorMedico;
    protected java.lang.String cpfMedico;
    protected java.lang.String crmMedico;
    protected java.lang.String espMedico;
    protected java.lang.String nmMedico;
    protected java.lang.String ufMedico;

    public void setCategMedico(java.lang.String p0) {
        this.categMedico = p0;
    }

    public void setConsultorMedico(java.lang.String p0) {
        this.consultorMedico = p0;
    }

    public void setCpfMedico(java.lang.String p0) {
        this.cpfMedico = p0;
    }

    public void setCrmMedico(java.lang.String p0) {
        this.crmMedico = p0;
    }

    public void setEspMedico(java.lang.String p0) {
        this.espMedico = p0;
    }

    public void setNmMedico(java.lang.String p0) {
        this.nmMedico = p0;
    }

    public void setUfMedico(java.lang.String p0) {
        this.ufMedico = p0;
    }

}
