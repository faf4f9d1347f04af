/*
 * Abstract combo-box model for ITipo entries: the list starts empty and subclasses fill the
 * protected dados field, while the selection is limited to items already in it.
 */
package br.zenrotec.core.tablemodels.combos;

import br.zenrotec.core.interfaces.ITipo;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public abstract class ComboTipo extends AbstractListModel implements ComboBoxModel {

    protected List<ITipo> dados = new ArrayList<ITipo>();
    protected Object selectedItem;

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
            int selected = dados.indexOf(anItem);
            fireContentsChanged(this, selected, selected);
        }
    }

    @Override
    public Object getSelectedItem() {
        return selectedItem;
    }

    /**
     * Returns the live list, so adding through it changes what getSize and getElementAt report
     * without firing any event.
     */
    public List<ITipo> getDados() {
        return dados;
    }



}
