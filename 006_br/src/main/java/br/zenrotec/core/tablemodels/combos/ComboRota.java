/*
 * ComboBoxModel over a private copy of a Rota list; JComboBox pulls entries by index and size, and
 * the selection changes only to a listed item, followed by a change event.
 */
package br.zenrotec.core.tablemodels.combos;

import br.zenrotec.orcamento.entidade.televendas.Rota;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class ComboRota extends AbstractListModel implements ComboBoxModel {

    private List<Rota> dados;
    private Object selectedItem;

    public ComboRota(List<Rota> dados){
        // The ArrayList copy is shallow: the Rota objects themselves are shared with the caller.
        this.dados = new ArrayList<Rota>(dados);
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
            fireContentsChanged(this, dados.indexOf(anItem), dados.indexOf(anItem));
        }
    }

    @Override
    public Object getSelectedItem() {
        return selectedItem;
    }

    public Rota getTipoRota(){
        // Null until a listed Rota is selected.
        return (Rota) selectedItem;
    }

}
