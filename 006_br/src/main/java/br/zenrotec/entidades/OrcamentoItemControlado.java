/*
 * Pairs an OrcamentoItem with a product text, a saldo, a qtdeReceita count and a selection flag,
 * so each entry in a list can be ticked. Its only logic beyond the accessors is a multi-line
 * toString.
 */
package br.zenrotec.entidades;

public class OrcamentoItemControlado {

    private boolean selected;
    private String produto;
    private int saldo;
    private int qtdeReceita;
    private OrcamentoItem oi;

    public OrcamentoItemControlado() {
    }

    public OrcamentoItemControlado(boolean selected, String produto, int saldo, int qtdeReceita, OrcamentoItem oi) {
        this.selected = selected;
        this.produto = produto;
        this.saldo = saldo;
        this.qtdeReceita = qtdeReceita;
        this.oi = oi;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getProduto() {
        return produto;
    }

    public void setProduto(String produto) {
        this.produto = produto;
    }

    public int getSaldo() {
        return saldo;
    }

    public void setSaldo(int saldo) {
        this.saldo = saldo;
    }

    public int getQtdeReceita() {
        return qtdeReceita;
    }

    public void setQtdeReceita(int qtdeReceita) {
        this.qtdeReceita = qtdeReceita;
    }

    public OrcamentoItem getOi() {
        return oi;
    }

    public void setOi(OrcamentoItem oi) {
        this.oi = oi;
    }

    /**
     * Writes one line per field, separated by the platform line separator, and leaves out
     * selected. oi is appended through its own toString, and a null produto or oi prints as null.
     */
    @Override
    public String toString() {
        String texto = "";
        texto += "Produto: " + produto + System.lineSeparator();
        texto += "Saldo: " + saldo + System.lineSeparator();
        texto += "Quantidade Receita: " + qtdeReceita + System.lineSeparator();
        texto += "Orcamento Item: " + oi;
        return texto;
    }
}
