/*
 * Holds a delivery recipient's name and one cpfCnpj string, with no check of which document it
 * holds. Both fields are write-only.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class DestinatarioEntrega implements java.io.Serializable {

    protected java.lang.String cpfCnpj;
    protected java.lang.String nome;

    public void setCpfCnpj(java.lang.String p0) {
        this.cpfCnpj = p0;
    }

    public void setNome(java.lang.String p0) {
        this.nome = p0;
    }

}
