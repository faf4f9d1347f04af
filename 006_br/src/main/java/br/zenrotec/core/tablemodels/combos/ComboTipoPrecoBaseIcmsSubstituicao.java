/*
 * Swing combo box model that offers every ETipoPrecoBaseIcmsSubstituicao constant in declaration
 * order. A selection is accepted only when it is one of those constants; any other value leaves
 * the previous selection unchanged. getTipoPrecoBaseIcms returns the current selection cast to the
 * enum type, or null if no valid selection has been made yet.
 */
package br.zenrotec.core.tablemodels.combos;

import br.zenrotec.core.enums.ETipoPrecoBaseIcmsSubstituicao;

import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class ComboTipoPrecoBaseIcmsSubstituicao extends AbstractListModel implements ComboBoxModel {

    private List<ETipoPrecoBaseIcmsSubstituicao> dados = Arrays.asList(ETipoPrecoBaseIcmsSubstituicao.values());
    private Object selectedItem;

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

        // The enum values contain no null, so null and foreign objects are ignored here, and the
        // selection cannot be cleared once it is set.
        if (dados.contains(selectedItem)) {
            this.selectedItem = selectedItem;
            // The event covers only the chosen item's index, which is enough for the combo box to
            // repaint its selection.
            fireContentsChanged(this, dados.indexOf(selectedItem), dados.indexOf(selectedItem));
        }
    }

    @Override
    public Object getSelectedItem() {
        return this.selectedItem;
    }

    public ETipoPrecoBaseIcmsSubstituicao getTipoPrecoBaseIcms() {
        return (ETipoPrecoBaseIcmsSubstituicao) selectedItem;
    }
}
