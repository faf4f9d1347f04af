/*
 * Holds a write-only product code and table price. Field binding names the XML elements after the
 * snake_case fields.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ConsultaPrecoProduto implements java.io.Serializable {

    protected int cod_produto;
    protected double vlr_tabela;

    public void setCod_produto(int p0) {
        this.cod_produto = p0;
    }

    public void setVlr_tabela(double p0) {
        this.vlr_tabela = p0;
    }

}
