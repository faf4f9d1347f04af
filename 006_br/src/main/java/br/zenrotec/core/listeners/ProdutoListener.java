/*
 * Event listener for produto items: a deletion, a selection, and a selection of a receita item.
 */
package br.zenrotec.core.listeners;

public interface ProdutoListener extends java.util.EventListener {

    void itemDeleted(br.zenrotec.core.events.ProdutoEvent p0);

    void itemReceitaSelected(br.zenrotec.core.events.ProdutoEvent p0);

    void itemSelected(br.zenrotec.core.events.ProdutoEvent p0);

}
