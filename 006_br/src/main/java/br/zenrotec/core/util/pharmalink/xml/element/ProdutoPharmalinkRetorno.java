/*
 * Product entry of a response: keeps everything ProdutoPharmalink declares and adds four string
 * fields, prc_receber, desconto, status_prod and mens_prod, read verbatim from same-named child
 * elements.
 */
package br.zenrotec.core.util.pharmalink.xml.element;

public class ProdutoPharmalinkRetorno extends ProdutoPharmalink {

    /**
     * These field names double as element names when XStream reads a produto, so renaming one
     * breaks the binding.
     */
    protected String prc_receber;
    protected String desconto;
    protected String status_prod;
    protected String mens_prod;

    public String getDesconto() {
        return desconto;
    }

    public void setDesconto(String desconto) {
        this.desconto = desconto;
    }

    public String getMens_prod() {
        return mens_prod;
    }

    public void setMens_prod(String mens_prod) {
        this.mens_prod = mens_prod;
    }

    public String getPrc_receber() {
        return prc_receber;
    }

    public void setPrc_receber(String prc_receber) {
        this.prc_receber = prc_receber;
    }

    public String getStatus_prod() {
        return status_prod;
    }

    public void setStatus_prod(String status_prod) {
        this.status_prod = status_prod;
    }

}
