/*
 * One day's statistics row: a date, an item count, a period number and a total.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class EstatiticaOperadorDiario implements java.io.Serializable {

    protected java.sql.Date data;
    protected int itens;
    protected int periodo;
    /**
     * The total is a float, so decimal amounts are stored approximately; for example 0.1f is held
     * as about 0.100000001. Sums of many rows can drift.
     */
    protected float total;

    public java.sql.Date getData() {
        return data;
    }

    public int getItens() {
        return itens;
    }

    public int getPeriodo() {
        return periodo;
    }

    public float getTotal() {
        return total;
    }

    public void setData(java.sql.Date p0) {
        this.data = p0;
    }

    public void setItens(int p0) {
        this.itens = p0;
    }

    public void setPeriodo(int p0) {
        this.periodo = p0;
    }

    public void setTotal(float p0) {
        this.total = p0;
    }

}
