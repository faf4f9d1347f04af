/*
 * Combo box model over a private copy of an AdministradoraCartao list, keeping the chosen entry in
 * selectedItem.
 */
package br.zenrotec.core.tablemodels.combos;

import br.zenrotec.orcamento.entidade.televendas.AdministradoraCartao;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class ComboAdmCartao extends AbstractListModel implements ComboBoxModel {

  private List<AdministradoraCartao> dados;
  private Object selectedItem;

  public ComboAdmCartao(List<AdministradoraCartao> adms) {
    this.dados = new ArrayList<>(adms);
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
    // Items not in the list, matched by equals, are ignored. Selection therefore starts null and
    // cannot be reset to null unless the list holds null. Listeners get the item's index as both
    // ends of the change.
    if (this.dados.contains(anItem)) {
      this.selectedItem = anItem;
      fireContentsChanged(this, this.dados.indexOf(anItem), this.dados.indexOf(anItem));
    }
  }

  @Override
  public Object getSelectedItem() {
    return this.selectedItem;
  }

  public AdministradoraCartao getAdministradoraCartao() {
    return (AdministradoraCartao) this.selectedItem;
  }

}
