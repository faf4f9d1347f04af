/*
 * Write-only JAXB bean holding a CNPJ and a razão social string; the setters store values
 * unchanged, with no formatting or validation.
 */
package br.zenrotec.entidades.integracaosinsolution;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class PedidoClinica implements java.io.Serializable {

    protected java.lang.String cnpjClinica;
    protected java.lang.String razaoSocialClinica;

    public void setCnpjClinica(java.lang.String p0) {
        this.cnpjClinica = p0;
    }

    public void setRazaoSocialClinica(java.lang.String p0) {
        this.razaoSocialClinica = p0;
    }

}
