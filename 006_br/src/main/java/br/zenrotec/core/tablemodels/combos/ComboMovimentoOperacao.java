/*
 * Supplies MovimentoOperacao entries to a JComboBox from a list copied once at construction,
 * tracking one selected item that getMovimentoOperacao returns typed.
 */
package br.zenrotec.core.tablemodels.combos;

import br.zenrotec.entidades.notasfiscais.MovimentoOperacao;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class ComboMovimentoOperacao extends AbstractListModel implements ComboBoxModel {

    private List<MovimentoOperacao> dados;
    private Object selectedItem;

    public ComboMovimentoOperacao(List<MovimentoOperacao> dados){
        this.dados = new ArrayList<MovimentoOperacao>(dados);
    }

    @Override
    public int getSize() {
        return dados.size();
    }

    @Override
    public Object getElementAt(int index) {
        // Indices follow the order of the list passed to the constructor.
        return dados.get(index);
    }

    @Override
    public void setSelectedItem(Object anItem) {
        // Items not in the list are dropped without error, keeping the previous selection; equals
        // decides membership.
        if(dados.contains(anItem)){
            selectedItem = anItem;
            fireContentsChanged(this, dados.indexOf(anItem), dados.indexOf(anItem));
        }
    }

    @Override
    public Object getSelectedItem() {
        return selectedItem;
    }

    public MovimentoOperacao getMovimentoOperacao(){
        return (MovimentoOperacao) selectedItem;
    }

}
