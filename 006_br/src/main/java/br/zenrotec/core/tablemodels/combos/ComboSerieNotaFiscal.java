/*
 * Feeds SerieNotaFiscal values to a JComboBox from a constructor-time copy, with setSelectedItem
 * refusing unlisted items and getSerieNotaFiscal returning the selection typed.
 */
package br.zenrotec.core.tablemodels.combos;

import br.zenrotec.entidades.notasfiscais.SerieNotaFiscal;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class ComboSerieNotaFiscal extends AbstractListModel implements ComboBoxModel {

    private List<SerieNotaFiscal> dados;
    private Object selectedItem;

    public ComboSerieNotaFiscal(List<SerieNotaFiscal> dados){
        // Empty input yields an empty model whose getSize is 0.
        this.dados = new ArrayList<SerieNotaFiscal>(dados);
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
            // indexOf is evaluated twice, each a linear scan; both calls return the index of the
            // first equal entry.
            fireContentsChanged(this, dados.indexOf(anItem), dados.indexOf(anItem));
        }
    }

    @Override
    public Object getSelectedItem() {
        return selectedItem;
    }

    public SerieNotaFiscal getSerieNotaFiscal(){
        return (SerieNotaFiscal) selectedItem;
    }

}
