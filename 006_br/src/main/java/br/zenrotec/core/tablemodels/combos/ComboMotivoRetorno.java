/*
 * Selection model for a JComboBox of MotivoRetorno entries, built from a copy of the given list
 * and readable through getSize, getElementAt and the typed getter getFilialTelevendas.
 */
package br.zenrotec.core.tablemodels.combos;

import br.zenrotec.orcamento.entidade.televendas.MotivoRetorno;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class ComboMotivoRetorno extends AbstractListModel implements ComboBoxModel {

    /**
     * final fixes the reference to the copy; its contents stay mutable.
     */
    private final List<MotivoRetorno> dados;
    private Object selectedItem;

    public ComboMotivoRetorno(List<MotivoRetorno> dados){
        this.dados = new ArrayList<MotivoRetorno>(dados);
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
        // The cast runs before the check, so an argument that is not a MotivoRetorno throws
        // ClassCastException instead of being ignored; null passes the cast.
        if(dados.contains((MotivoRetorno)anItem)){
            selectedItem = anItem;
            fireContentsChanged(this, dados.indexOf(anItem), dados.indexOf(anItem));
        }
    }

    @Override
    public Object getSelectedItem() {
        return selectedItem;
    }

    public MotivoRetorno getFilialTelevendas(){
        return (MotivoRetorno) selectedItem;
    }

}
