/*
 * Adapts a list of TransacaoPbmCalmevo records to an eight-column table and adds copy support for
 * a JTable that shows it. getValueAt turns each record field into a cell, formatting the date and
 * translating the status code through EStatusAutorizacaoPbm. setupKeyBindings wires Ctrl+C and
 * showPopupMenu offers a "Copiar" item. Both paths end in copySelectedRowData, which writes the
 * selected row to the system clipboard.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.util.Utils;
import br.zenrotec.pbm.EStatusAutorizacaoPbm;
import br.zenrotec.pbm.TransacaoPbmCalmevo;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Table model for Calmevo PBM transactions; every column is shown as text, and the order of the
 * column titles must match the indexes handled in getValueAt.
 */
public class TableTransacaoPbmCalmevo extends TableAbstract<TransacaoPbmCalmevo> {

  public TableTransacaoPbmCalmevo() {
    this(new ArrayList<>());
  }

  public TableTransacaoPbmCalmevo(List<TransacaoPbmCalmevo> dados) {
    super(dados);
    // Titles follow the order of the getValueAt cases 0 to 7, so adding or moving a column means
    // changing this array, getColumnClass and getValueAt together.
    this.columns = new String[]{
      "Filial",
      "Cód. Orc",
      "Nf",
      "Autorização",
      "Data/Hora",
      "Status",
      "Envio",
      "Retorno"
    };
  }

  @Override
  public Class<?> getColumnClass(int columnIndex) {
    // Every column is reported as String, and any index outside 0 to 7 is rejected with
    // IndexOutOfBoundsException.
    switch (columnIndex) {
      case 0:
        return String.class;
      case 1:
        return String.class;
      case 2:
        return String.class;
      case 3:
        return String.class;
      case 4:
        return String.class;
      case 5:
        return String.class;
      case 6:
        return String.class;
      case 7:
        return String.class;
      default:
        throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + columnIndex + " nao existe!");
    }
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    TransacaoPbmCalmevo transacaoPbmCalmevo = this.dados.get(rowIndex);

    switch (columnIndex) {
      case 0:
        return transacaoPbmCalmevo.getCdFilial();
      case 1:
        return transacaoPbmCalmevo.getCdOrc();
      case 2:
        return transacaoPbmCalmevo.getNfNf();
      case 3:
        return transacaoPbmCalmevo.getNumAutorizacao();
      case 4:
        Date data = transacaoPbmCalmevo.getDtHrNfe();
        // A missing date gives an empty cell instead of reaching the formatter.
        return data != null ? Utils.formatoDataHora.format(data) : "";
      case 5:
        String defaultStatus = "";
        try {
          // An unrecognised status code makes from throw IllegalArgumentException, and the cell
          // then shows that exception's message instead of an enum name.
          return EStatusAutorizacaoPbm.from(transacaoPbmCalmevo.getStsAutorizacao()).name();
        } catch (IllegalArgumentException e) {
          return e.getMessage();
        }
      case 6:
        return transacaoPbmCalmevo.getEnvio();
      case 7:
        return transacaoPbmCalmevo.getRetorno();
      default:
        throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
    }
  }

  public void setupKeyBindings(JTable table) {
    AbstractAction copyAction = new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent e) {
        copySelectedRowData(table);
      }
    };

    // The binding is registered under WHEN_FOCUSED, so Ctrl+C copies only while the table itself
    // has focus. The name "copyAction" links this key entry to the action stored on the next line.
    table.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK), "copyAction");
    table.getActionMap().put("copyAction", copyAction);
  }

  public void showPopupMenu(MouseEvent e, JTable table) {
    // A new menu is built on each call and shown at the click point, relative to the component
    // that received the mouse event.
    JPopupMenu popupMenu = new JPopupMenu();
    JMenuItem copyMenuItem = new JMenuItem("Copiar");
    copyMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        copySelectedRowData(table);
      }
    });
    popupMenu.add(copyMenuItem);
    popupMenu.show(e.getComponent(), e.getX(), e.getY());
  }

  private void copySelectedRowData(JTable table) {
    // getSelectedRow gives -1 when nothing is selected, which makes the copy do nothing. With
    // several rows selected, only the first is copied.
    int selectedRow = table.getSelectedRow();
    if (selectedRow != -1) {
      StringBuilder stringBuilder = new StringBuilder();
      // Names and values are read through the table, so the text follows the columns as currently
      // displayed. For example, a row yields lines like "Filial: 12" then "Cód. Orc: 345", and a
      // null value leaves just "Nf: ".
      for (int i = 0; i < table.getColumnCount(); i++) {
        String columnName = table.getColumnName(i);
        Object value = table.getValueAt(selectedRow, i);
        stringBuilder.append(columnName).append(": ");
        if (value != null) {
          stringBuilder.append(value.toString());
        }
        stringBuilder.append("\n");
      }
      StringSelection selection = new StringSelection(stringBuilder.toString());
      Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, null);
    }
  }
}
