/*
 * Combo-box model listing TipoDocumento entries from a copied list, with a guarded selection and a
 * typed getter for the chosen entry.
 */
package br.zenrotec.core.tablemodels.combos;

import br.zenrotec.entidades.TipoDocumento;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class ComboTipoDocumento extends AbstractListModel implements ComboBoxModel {

    /**
     * The reference is final, and no method here adds or removes entries after construction.
     */
    private final List<TipoDocumento> dados;
    private Object selectedItem;

    public ComboTipoDocumento(List<TipoDocumento> dados){
        this.dados = new ArrayList<TipoDocumento>(dados);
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
        // contains relies on TipoDocumento.equals; without an override, only the same instance
        // matches.
        if(dados.contains(anItem)){
            selectedItem = anItem;
            fireContentsChanged(this, dados.indexOf(anItem), dados.indexOf(anItem));
        }
    }

    @Override
    public Object getSelectedItem() {
        return selectedItem;
    }

    public TipoDocumento getTipoDocumento(){
        return (TipoDocumento) selectedItem;
    }

}
