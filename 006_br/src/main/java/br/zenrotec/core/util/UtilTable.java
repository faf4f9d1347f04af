/*
 * Static helpers for a Swing JTable that read the selected row as a model index, empty the model,
 * and set column widths, renderers and alignment. The width and alignment helpers index columns by
 * position, and they act only when the array is non-null and no longer than the column count.
 */
package br.zenrotec.core.util;

import br.zenrotec.core.interfaces.ITableModel;

import java.util.Enumeration;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class UtilTable {
    
    /**
     * If rows exist but none is selected, the first view row gets selected as a side effect, so
     * callers get a row whenever the table has data.
     */
    public static int getRowSelected(JTable tabela) {
        int linhaJtabela = -1;
        if (tabela.getRowCount() > 0) {
            linhaJtabela = tabela.getSelectedRow();
            if (linhaJtabela < 0) {
                linhaJtabela = 0;
                tabela.getSelectionModel().setSelectionInterval(linhaJtabela, linhaJtabela);
            }
        }
        // The selection is a view index, and converting it maps it through any row sorter, so
        // under sorting view row 0 may be model row 5.
        return tabela.convertRowIndexToModel(linhaJtabela);
    }
    
    public static void clearTable(JTable tabela) {
        if (tabela.getModel() instanceof ITableModel) {
            ((ITableModel) tabela.getModel()).clear();
        } else {
            // Any model that is not an ITableModel must be a DefaultTableModel, or this cast
            // throws ClassCastException.
            DefaultTableModel model = (DefaultTableModel) tabela.getModel();
            model.getDataVector().removeAllElements();
            model.setNumRows(0);
            tabela.revalidate();
        }
        
    }
    
    public static void renderWidth(JTable tabela, int[] cols) {
        
        TableColumnModel model = tabela.getColumnModel();
        if (cols != null && cols.length <= model.getColumnCount()) {
            for (int i = 0; i < cols.length; i++) {
                // A negative width leaves that column alone, so {80, -1, 120} sizes only columns 0
                // and 2.
                if (cols[i] > -1) {
                    TableColumn column = model.getColumn(i);
                    column.setMinWidth(cols[i]);
                    column.setPreferredWidth(cols[i]);
                    // Each column may grow to twice its start width: 80 gives a minimum of 80, a
                    // preferred width of 80 and a maximum of 160.
                    column.setMaxWidth((cols[i] * 2));
                }
            }
        }
        
    }
    
    public static void setRender(JTable tb, DefaultTableCellRenderer render) {
        Enumeration<TableColumn> colunas = tb.getColumnModel().getColumns();
        while (colunas.hasMoreElements()) {
            
            TableColumn colun = colunas.nextElement();
            // Every column shares this one renderer instance, so a later renderAlign call on any
            // column changes the alignment of all of them.
            colun.setCellRenderer(render);
        }
    }
    
    public static void renderClazz(JTable tabela, Class[] clazz) {
        
        TableColumnModel model = tabela.getColumnModel();
        if (clazz != null && clazz.length <= model.getColumnCount()) {
            for (Class clazz1 : clazz) {
                
            }
        }
        
    }
    
    public static void renderAlign(JTable tabela, int[] align) {
        
        TableColumnModel model = tabela.getColumnModel();
        if (align != null && align.length <= model.getColumnCount()) {
            
            for (int i = 0; i < align.length; i++) {
                TableColumn column = model.getColumn(i);
                DefaultTableCellRenderer render = (DefaultTableCellRenderer) column.getCellRenderer();
                // A null renderer means the column uses the table's default for its class. A new
                // one is installed here so its alignment can be set with a SwingConstants value
                // such as LEFT or RIGHT.
                if (render == null) {
                    render = new DefaultTableCellRenderer();
                    column.setCellRenderer(render);
                }
                render.setHorizontalAlignment(align[i]);
            }
        }
        
    }
    
}
