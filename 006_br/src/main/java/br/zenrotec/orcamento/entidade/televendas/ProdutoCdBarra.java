/*
 * Pairs a product code with one barcode string; equality and hashing look only at the barcode, so
 * the same barcode under two product codes counts as one entry.
 */
package br.zenrotec.orcamento.entidade.televendas;

import br.zenrotec.entidades.Entidade;

public class ProdutoCdBarra extends Entidade {
    
    private int cdProd;
    private String cdBarra;

    public int getCdProd() {
        return cdProd;
    }

    public ProdutoCdBarra(int cdProd, String cdBarra) {
        this.cdProd = cdProd;
        this.cdBarra = cdBarra;
    }

    public void setCdProd(int cdProd) {
        this.cdProd = cdProd;
    }

    public String getCdBarra() {
        return cdBarra;
    }

    public void setCdBarra(String cdBarra) {
        this.cdBarra = cdBarra;
    }

    public ProdutoCdBarra(String cdBarra) {
        this.cdBarra = cdBarra;
    }

    public ProdutoCdBarra() {
    }

    /**
     * Using getClass rather than instanceof means a subclass instance never equals a
     * ProdutoCdBarra; two null barcodes are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ProdutoCdBarra other = (ProdutoCdBarra) obj;
        if ((this.cdBarra == null) ? (other.cdBarra != null) : !this.cdBarra.equals(other.cdBarra)) {
            return false;
        }
        return true;
    }

    /**
     * Starts at 7 * 89 = 623 and adds the barcode's hash, or 0 when it is null, giving 623 for a
     * null barcode.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 89 * hash + (this.cdBarra != null ? this.cdBarra.hashCode() : 0);
        return hash;
    }

}
