/*
 * Swing combo box model over a private copy of a list of Usuario. setSelectedItem accepts only
 * objects equal to an element of that copy. getTipoOs returns the current selection cast to
 * Usuario, or null before any accepted selection.
 */
package br.zenrotec.core.tablemodels.combos;

import br.zenrotec.entidades.Usuario;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class ComboVendedorExterno extends AbstractListModel implements ComboBoxModel {

    private List<Usuario> dados;
    private Object selectedItem;

    public ComboVendedorExterno(List<Usuario> dados) {
        // The caller's list is copied here, so later changes to it do not reach the combo box.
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
        // Values not in the list, including null, are ignored, so the previous selection stays in
        // place.
        if(dados.contains(selectedItem)){
            this.selectedItem = selectedItem;
            fireContentsChanged(this, dados.indexOf(selectedItem), dados.indexOf(selectedItem));
        }
    }

    @Override
    public Object getSelectedItem() {
        return this.selectedItem;
    }

    public Usuario getTipoOs() {
        return (Usuario) this.selectedItem;
    }
}
