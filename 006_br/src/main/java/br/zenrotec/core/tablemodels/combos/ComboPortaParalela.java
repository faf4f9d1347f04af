/*
 * Combo-box model of String entries held in a copy of the constructor list, extendable afterwards
 * through add; the selection accepts only strings equal to a listed one.
 */
package br.zenrotec.core.tablemodels.combos;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class ComboPortaParalela extends AbstractListModel implements ComboBoxModel {

    private List<String> dados;
    private Object selectedItem;

    public ComboPortaParalela(List<String> dados){
        this.dados = new ArrayList<String>(dados);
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
        // String equality is by content, so a new String with the same characters is accepted.
        if(dados.contains(anItem)){
            selectedItem = anItem;
            fireContentsChanged(this, dados.indexOf(anItem), dados.indexOf(anItem));
        }
    }

    @Override
    public Object getSelectedItem() {
        return selectedItem;
    }

    public String getPortaParalela(){
        return (String) selectedItem;
    }

    public void add(String porta){
        // Appends to the model's own copy without firing intervalAdded, so getSize counts the
        // entry on its next call while listeners receive no event.
        dados.add(porta);
    }

}
