/*
 * Combo box model holding a final copy of ItemGeneric entries and one selected item; the list is
 * fixed after construction.
 */
package br.zenrotec.core.tablemodels.combos;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class ComboItemGeneric extends AbstractListModel implements ComboBoxModel {

  private final List<ItemGeneric> dados;
  private Object selectedItem;

  public ComboItemGeneric(List<ItemGeneric> list) {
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
    // Items absent from the list are ignored, so the selection is always null or an equal list
    // member.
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
   * Returns the selection cast to ItemGeneric.
   */
  public ItemGeneric getItemGeneric() {
    return (ItemGeneric) this.selectedItem;
  }

}
