/*
 * JComboBox model over a copied TipoPendencia list; setSelectedItem accepts only listed items and
 * fires contentsChanged, and getFilialTelevendas returns the selection as a TipoPendencia.
 */
package br.zenrotec.core.tablemodels.combos;

import br.zenrotec.orcamento.entidade.televendas.TipoPendencia;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class ComboTipoPendencia extends AbstractListModel implements ComboBoxModel {

    private List<TipoPendencia> dados;
    private Object selectedItem;

    public ComboTipoPendencia(List<TipoPendencia> dados){
        this.dados = new ArrayList<TipoPendencia>(dados);
    }

    @Override
    public int getSize() {
        return dados.size();
    }

    @Override
    public Object getElementAt(int index) {
        // Throws IndexOutOfBoundsException for an index below 0 or at least getSize.
        return dados.get(index);
    }

    @Override
    public void setSelectedItem(Object anItem) {
        // Null is accepted only if the list holds a null entry, so otherwise the selection cannot
        // be cleared through this method.
        if(dados.contains(anItem)){
            selectedItem = anItem;
            fireContentsChanged(this, dados.indexOf(anItem), dados.indexOf(anItem));
        }
    }

    @Override
    public Object getSelectedItem() {
        return selectedItem;
    }

    public TipoPendencia getFilialTelevendas(){
        return (TipoPendencia) selectedItem;
    }

}
