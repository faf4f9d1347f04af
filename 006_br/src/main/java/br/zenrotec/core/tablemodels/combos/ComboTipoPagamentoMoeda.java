/*
 * List-and-selection model for a JComboBox of TipoPagamentoMoeda values; entries come from a copy
 * made in the constructor, and getTipoOs reads back the chosen value with a cast.
 */
package br.zenrotec.core.tablemodels.combos;

import br.zenrotec.entidades.TipoPagamentoMoeda;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class ComboTipoPagamentoMoeda extends AbstractListModel implements ComboBoxModel {

    private List<TipoPagamentoMoeda> dados;
    private Object selectedItem;

    public ComboTipoPagamentoMoeda(List<TipoPagamentoMoeda> dados){
        this.dados = new ArrayList<TipoPagamentoMoeda>(dados);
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
        // A value equal to a listed one is accepted even if it is another instance, and that
        // argument object is what gets stored.
        if(dados.contains(anItem)){
            selectedItem = anItem;
            fireContentsChanged(this, dados.indexOf(anItem), dados.indexOf(anItem));
        }
    }

    @Override
    public Object getSelectedItem() {
        return selectedItem;
    }

    public TipoPagamentoMoeda getTipoOs(){
        // Null until a listed value is selected.
        return (TipoPagamentoMoeda) selectedItem;
    }

}
