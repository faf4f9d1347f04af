/*
 * Combo box model holding a final copied list of CondicaoPagamento values and the one currently
 * selected.
 */
package br.zenrotec.core.tablemodels.combos;

import br.zenrotec.orcamento.entidade.televendas.CondicaoPagamento;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class ComboCondicaoPagamento extends AbstractListModel implements ComboBoxModel {

  private final List<CondicaoPagamento> dados;
  private Object selectedItem;

  public ComboCondicaoPagamento(List<CondicaoPagamento> list) {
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
    // The cast makes an object of another type fail with ClassCastException instead of being
    // ignored. A CondicaoPagamento absent from the list, or null, is simply skipped.
    if (this.dados.contains((CondicaoPagamento) anItem)) {
      this.selectedItem = anItem;
      fireContentsChanged(this, this.dados.indexOf(anItem), this.dados.indexOf(anItem));
    }
  }

  @Override
  public Object getSelectedItem() {
    return this.selectedItem;
  }

  /**
   * Returns the selected CondicaoPagamento, or null until one is accepted.
   */
  public CondicaoPagamento getFilialTelevendas() {
    return (CondicaoPagamento) this.selectedItem;
  }

}
