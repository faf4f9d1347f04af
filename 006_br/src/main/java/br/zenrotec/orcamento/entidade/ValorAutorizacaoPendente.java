/*
 * Serializable set of four double amounts, bound by field under JAXB, each with a setter.
 * vlrConvenio, vlrCrediario and vlrParcelaCrediario have getters, while vlrParcelaConvenio is read
 * only through XML binding or field access. Unset amounts read 0.0.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ValorAutorizacaoPendente implements java.io.Serializable {

    protected double vlrConvenio;
    protected double vlrCrediario;
    protected double vlrParcelaConvenio;
    protected double vlrParcelaCrediario;

    public double getVlrConvenio() {
        return vlrConvenio;
    }

    public double getVlrCrediario() {
        return vlrCrediario;
    }

    public double getVlrParcelaCrediario() {
        return vlrParcelaCrediario;
    }

    public void setVlrConvenio(double p0) {
        this.vlrConvenio = p0;
    }

    public void setVlrCrediario(double p0) {
        this.vlrCrediario = p0;
    }

    public void setVlrParcelaConvenio(double p0) {
        this.vlrParcelaConvenio = p0;
    }

    public void setVlrParcelaCrediario(double p0) {
        this.vlrParcelaCrediario = p0;
    }

}
