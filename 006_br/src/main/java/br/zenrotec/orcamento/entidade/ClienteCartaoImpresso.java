/*
 * Holds two boolean flags and a card number string. The flags have is-getters, while nrCartao has
 * only a setter and is read by JAXB through the field.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ClienteCartaoImpresso implements java.io.Serializable {

    /**
     * Both booleans are false until they are set, so a new instance reports neither flag.
     */
    protected boolean existeCartao;
    protected java.lang.String nrCartao;
    protected boolean stsCartao;

    public boolean isExisteCartao() {
        return existeCartao;
    }

    public boolean isStsCartao() {
        return stsCartao;
    }

    public void setExisteCartao(boolean p0) {
        this.existeCartao = p0;
    }

    public void setNrCartao(java.lang.String p0) {
        this.nrCartao = p0;
    }

    public void setStsCartao(boolean p0) {
        this.stsCartao = p0;
    }

}
