/*
 * JComboBox model of TipoCartao items copied from the constructor argument; the chosen item is
 * kept as an Object and read back cast through getTipoCartao.
 */
package br.zenrotec.core.tablemodels.combos;

import br.zenrotec.orcamento.entidade.televendas.TipoCartao;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class ComboTipoCartao extends AbstractListModel implements ComboBoxModel {

    private List<TipoCartao> dados;
    private Object selectedItem;

    public ComboTipoCartao(List<TipoCartao> dados){
        this.dados = new ArrayList<TipoCartao>(dados);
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
        // Rejected items leave selectedItem and listeners untouched.
        if(dados.contains(anItem)){
            selectedItem = anItem;
            // Listeners receive the index of the first equal entry in the list.
            fireContentsChanged(this, dados.indexOf(anItem), dados.indexOf(anItem));
        }
    }

    @Override
    public Object getSelectedItem() {
        return selectedItem;
    }

    public TipoCartao getTipoCartao(){
        // Null before any valid selection.
        return (TipoCartao) selectedItem;
    }

}
