/*
 * Provides TipoOrgExpedidor entries to a JComboBox via getSize and getElementAt over a private
 * copy, and keeps one selection that setSelectedItem updates only for listed items.
 */
package br.zenrotec.core.tablemodels.combos;

import br.zenrotec.entidades.TipoOrgExpedidor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class ComboTipoOrgExpedidor extends AbstractListModel implements ComboBoxModel {

    private List<TipoOrgExpedidor> dados;
    private Object selectedItem;

    public ComboTipoOrgExpedidor(List<TipoOrgExpedidor> dados){
        // The copy has the source list's size and order; the elements are the same objects.
        this.dados = new ArrayList<TipoOrgExpedidor>(dados);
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
    public void setSelectedItem(Object anItem) {
        if(dados.contains(anItem)){
            selectedItem = anItem;
            // Fires for the selected index so listeners such as a JComboBox refresh the shown
            // item.
            fireContentsChanged(this, dados.indexOf(anItem), dados.indexOf(anItem));
        }
    }

    @Override
    public Object getSelectedItem() {
        return selectedItem;
    }

    public TipoOrgExpedidor getTipoOrgExpedidor(){
        return (TipoOrgExpedidor) selectedItem;
    }

}
