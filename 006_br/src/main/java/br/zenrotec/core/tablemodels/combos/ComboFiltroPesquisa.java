/*
 * Combo box model over FiltroPesquisa entries, with an extra membership check, isContains, for
 * callers.
 */
package br.zenrotec.core.tablemodels.combos;

import br.zenrotec.orcamento.entidade.FiltroPesquisa;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class ComboFiltroPesquisa extends AbstractListModel implements ComboBoxModel {

  /**
   * Declared as Collection but always an ArrayList built by the constructor, which is what lets
   * the List casts below work by index.
   */
  private Collection<FiltroPesquisa> dados;
  private Object selectedItem;

  public ComboFiltroPesquisa(Collection<FiltroPesquisa> dados) {
    this.dados = new ArrayList<>(dados);
  }

  @Override
  public int getSize() {
    return this.dados.size();
  }

  @Override
  public Object getElementAt(int index) {
    return ((List<FiltroPesquisa>) this.dados).get(index);
  }

  @Override
  public void setSelectedItem(Object anItem) {
    // Unknown items are skipped; an accepted one is reported at its list index.
    if (this.dados.contains(anItem)) {
      this.selectedItem = anItem;
      fireContentsChanged(this, ((List<FiltroPesquisa>) this.dados).indexOf(anItem), ((List<FiltroPesquisa>) this.dados).indexOf(anItem));
    }
  }

  @Override
  public Object getSelectedItem() {
    return this.selectedItem;
  }

  public FiltroPesquisa getFiltroPesquisa() {
    return (FiltroPesquisa) this.selectedItem;
  }

  /**
   * Tests membership against the copied entries using equals.
   */
  public boolean isContains(FiltroPesquisa filtro) {
    return this.dados.contains(filtro);
  }

}
