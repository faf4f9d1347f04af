/*
 * Swing combo box model over a private copy of a TipoSaida list. A selection is accepted only when
 * an equal element is in that copy, and getTipoSaida returns it cast to TipoSaida, or null until a
 * valid selection is made.
 */
package br.zenrotec.core.tablemodels.combos;

import br.zenrotec.orcamento.entidade.televendas.TipoSaida;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class ComboTipoSaida extends AbstractListModel implements ComboBoxModel {

    private List<TipoSaida> dados;
    private Object selectedItem;

    public ComboTipoSaida(List<TipoSaida> dados) {
        // The list is copied, so later changes to the caller's list do not change this model; a
        // null argument throws NullPointerException.
        this.dados = new ArrayList<>(dados);
    }

    @Override
    public int getSize() {
        return dados.size();
    }

    @Override
    public Object getElementAt(int index) {
        return dados.get(index);
    }

    @Override
    public void setSelectedItem(Object selectedItem) {
        // Membership is decided by TipoSaida.equals, and a rejected value keeps the old selection
        // without firing any event.
        if (dados.contains(selectedItem)) {
            this.selectedItem = selectedItem;
            fireContentsChanged(this, dados.indexOf(selectedItem), dados.indexOf(selectedItem));
        }
    }

    @Override
    public Object getSelectedItem() {
        return this.selectedItem;
    }

    public TipoSaida getTipoSaida() {
        return (TipoSaida) selectedItem;
    }
}
