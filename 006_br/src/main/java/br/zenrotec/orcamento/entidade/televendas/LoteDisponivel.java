/*
 * Names an available lot by product code, lot string and expiry date, set through setters only.
 * The expiry is a java.util.Date, so it carries a time of day as well as the day.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class LoteDisponivel implements java.io.Serializable {

    protected int codigoProduto;
    protected java.util.Date dataVencimento;
    protected java.lang.String lote;

    public void setCodigoProduto(int p0) {
        this.codigoProduto = p0;
    }

    public void setDataVencimento(java.util.Date p0) {
        this.dataVencimento = p0;
    }

    public void setLote(java.lang.String p0) {
        this.lote = p0;
    }

}
