/*
 * Combo box model over a copied Filial list, tracking the selected branch.
 */
package br.zenrotec.core.tablemodels.combos;

import br.zenrotec.orcamento.entidade.Filial;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class ComboFiliaisUsuario extends AbstractListModel implements ComboBoxModel {

  private List<Filial> dados;
  private Object selectedItem;

  public ComboFiliaisUsuario(List<Filial> list) {
    this.dados = new ArrayList<>(list);
  }

  @Override
  public int getSize() {
    return this.dados.size();
  }

  @Override
  public Object getElementAt(int index) {
    return this.dados.get(index);
  }

  @Override
  public void setSelectedItem(Object anItem) {
    // Selection is set only for an item equal to a list element, and listeners are then told that
    // this single index changed.
    if (this.dados.contains(anItem)) {
      this.selectedItem = anItem;
      fireContentsChanged(this, this.dados.indexOf(anItem), this.dados.indexOf(anItem));
    }
  }

  @Override
  public Object getSelectedItem() {
    return this.selectedItem;
  }

  /**
   * Returns the selected Filial, or null if nothing has been accepted.
   */
  public Filial getFilial() {
    return (Filial) this.selectedItem;
  }

}
