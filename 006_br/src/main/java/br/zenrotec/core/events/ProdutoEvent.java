/*
 * A serializable carrier of one OrcamentoItem; the no-argument constructor leaves the field null.
 */
package br.zenrotec.core.events;

public class ProdutoEvent implements java.io.Serializable {

    protected br.zenrotec.entidades.OrcamentoItem item;

    public ProdutoEvent() {
    }

    public ProdutoEvent(br.zenrotec.entidades.OrcamentoItem p0) {
        this.item = p0;
    }

}
