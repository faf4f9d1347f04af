/*
 * Renders cells of a TableItensPedido-backed table, colored from the row's OrcamentoProduto,
 * aligned by column class, with URL values as centered icons. Colors are set after the superclass
 * call, replacing its selection colors.
 */
package br.zenrotec.entidades.semaforo.util;

import br.zenrotec.core.tablemodels.TableItensPedido;
import br.zenrotec.entidades.OrcamentoProduto;

import java.awt.Color;
import java.awt.Component;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class ImageCellRendererWithBackground extends DefaultTableCellRenderer {

   @Override
   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

      // The table's model must be a TableItensPedido, otherwise this cast throws
      // ClassCastException.
      TableItensPedido tableItensPedido = (TableItensPedido) table.getModel();
      OrcamentoProduto orcamentoProduto = tableItensPedido.get(row).getOrcamentoProduto();

      Component cellRenderer = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      // Checked in order: zero stock with liberaVdConv 0 is red, zero stock alone gray,
      // liberaVdConv 0 alone orange.
      if (orcamentoProduto.getQuantidadeEstoque() == 0 && orcamentoProduto.getLiberaVdConv() == 0) {
         cellRenderer.setBackground(Color.RED);
         cellRenderer.setForeground(Color.WHITE);
      } else if (orcamentoProduto.getQuantidadeEstoque() == 0) {
         cellRenderer.setBackground(Color.GRAY);
         cellRenderer.setForeground(Color.WHITE);
      } else if (orcamentoProduto.getLiberaVdConv() == 0) {
         cellRenderer.setBackground(Color.ORANGE);
         cellRenderer.setForeground(Color.BLACK);
      } else {
         // Setting colors on this renderer also stores them as its unselected colors, which the
         // superclass reuses on the next cell, so the table colors must be set back here.
         cellRenderer.setBackground(table.getBackground());
         cellRenderer.setForeground(table.getForeground());
      }
      if (tableItensPedido.getColumnClass(column).equals(String.class)) {
         setHorizontalAlignment(SwingConstants.LEFT);
      } else if (tableItensPedido.getColumnClass(column).equals(Boolean.class)) {
         setHorizontalAlignment(SwingConstants.CENTER);
      } else {
         setHorizontalAlignment(SwingConstants.RIGHT);
      }

      // Runs last, so URL cells end centered whatever their column class.
      if (value != null && value.getClass() == URL.class) {
         setIcon(new ImageIcon((URL) value));
         setText("");
         setHorizontalAlignment(SwingConstants.CENTER);
      }

      return cellRenderer;
   }
}
