/*
 * A description and value pair whose value is a string. Any number placed in it arrives already
 * formatted and must be parsed before arithmetic.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class EstatiticaOperadorPeriodo implements java.io.Serializable {

    protected java.lang.String descricao;
    protected java.lang.String valor;

    public java.lang.String getDescricao() {
        return descricao;
    }

    public java.lang.String getValor() {
        return valor;
    }

    public void setDescricao(java.lang.String p0) {
        this.descricao = p0;
    }

    public void setValor(java.lang.String p0) {
        this.valor = p0;
    }

}
