/*
 * A Swing panel listing ProdutoMerck rows in a JTable backed by a TableProdutosMerck model.
 * Constructors first run the no-argument one, which builds the table, strips F2 and ESCAPE and
 * calls clear to install an empty model with fixed widths. Some constructors then load a caller's
 * model through doLoadItens, which sets per-column renderers. Getters and setters cast the current
 * model to TableProdutosMerck and read or append rows through it.
 */
package br.zenrotec.core.forms.pnl;

import br.zenrotec.core.forms.CheckBoxRenderer;
import br.zenrotec.core.forms.ColorRenderProdutoMerck;
import br.zenrotec.core.listeners.ProdutoListener;
import br.zenrotec.core.tablemodels.TableProdutosMerck;
import br.zenrotec.core.util.UtilTable;
import br.zenrotec.orcamento.entidade.ProdutoMerck;

import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class PnlListaProdutoMerck extends javax.swing.JPanel {

    protected javax.swing.event.EventListenerList ell = new javax.swing.event.EventListenerList();
    /**
     * Gates only the Delete key branch of the key handler.
     */
    private boolean permiteDelecao = true;
    
    public PnlListaProdutoMerck(TableProdutosMerck tableProdutoMerck){
        // Passing null makes doLoadItens use the default checkbox and color renderers.
        this(tableProdutoMerck,null);
    }
     
    public PnlListaProdutoMerck(TableProdutosMerck tableProdutoMerck, TableCellRenderer renderer){
        // By now clear has already installed an empty model, which doLoadItens replaces with the
        // caller's model.
        this();
        doLoadItens(tableProdutoMerck,renderer);
    }
    
    public PnlListaProdutoMerck(boolean permiteDelecao) {
        this();
        this.permiteDelecao = permiteDelecao;
    }
    
    public PnlListaProdutoMerck() {
        initComponents();
        
        // Removing F2 and ESCAPE from the ancestor map stops the table's own actions for those
        // keys from running while focus is on the table or its children.
        InputMap inputMap = SwingUtilities.getUIInputMap(tableProdutoMerck, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.remove(KeyStroke.getKeyStroke("F2"));
        inputMap.remove(KeyStroke.getKeyStroke("ESCAPE")); 
        // Because clear runs in this constructor, every constructor leaves a TableProdutosMerck
        // model installed, so the casts in the getters hold from the start.
        clear();
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        jScrollPane7 = new javax.swing.JScrollPane();
        tableProdutoMerck = new javax.swing.JTable();

        tableProdutoMerck.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                
            },
            new String [] {
                
            }
        ));
        // With auto-resize off, the widths from UtilTable.renderWidth are kept and the panel
        // scrolls sideways.
        tableProdutoMerck.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        // Single selection keeps getSelectedRow pointing at one product.
        tableProdutoMerck.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        tableProdutoMerck.getTableHeader().setReorderingAllowed(false);
        tableProdutoMerck.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tableProdutoMerckMouseClicked(evt);
            }
        });
        tableProdutoMerck.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tableProdutoMerckKeyPressed(evt);
            }
        });

        jScrollPane7.setViewportView(tableProdutoMerck);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane7, GroupLayout.DEFAULT_SIZE, 627, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane7, GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE)
        );
    }//GEN-END:initComponents
    
    private void tableProdutoMerckKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tableProdutoMerckKeyPressed
        if ( evt.getKeyCode() == KeyEvent.VK_DELETE) {
             if(permiteDelecao) 
             {
                if (tableProdutoMerck.getSelectedRowCount() > 0) {
                    int row = tableProdutoMerck.getSelectedRow();
                    TableProdutosMerck model = (TableProdutosMerck)(tableProdutoMerck.getModel());
                    model.get(row);
                }
             }
        } else if ( evt.getKeyCode() == KeyEvent.VK_R) {
            if (tableProdutoMerck.getSelectedRowCount() > 0) {
                int row = tableProdutoMerck.getSelectedRow();
                TableProdutosMerck model = (TableProdutosMerck)(tableProdutoMerck.getModel());
                ProdutoMerck item = (ProdutoMerck)model.get(row);
            }
        }
}//GEN-LAST:event_tableProdutoMerckKeyPressed
    
    private void tableProdutoMerckMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tableProdutoMerckMouseClicked
        if(evt.getClickCount() == 2) {
            if(tableProdutoMerck.getSelectedRowCount() > 0) {
               TableProdutosMerck model = (TableProdutosMerck)(tableProdutoMerck.getModel());
               ProdutoMerck item = (ProdutoMerck)model.get(tableProdutoMerck.getSelectedRow());
            }
        }
    }//GEN-LAST:event_tableProdutoMerckMouseClicked

    public void addListener(ProdutoListener listener) {
        ell.add(ProdutoListener.class, listener);
    }
    
    public void removeListener(ProdutoListener listener) {
        ell.remove(ProdutoListener.class, listener);
    }
    
    public List<ProdutoMerck> getItemAll() {
        TableProdutosMerck model = (TableProdutosMerck)(tableProdutoMerck.getModel());
        return  model.getAll();
    }
    
    public TableProdutosMerck getTableItensPedido() {
        TableProdutosMerck model = (TableProdutosMerck)(tableProdutoMerck.getModel());
        return  model;
    }
    
    public ProdutoMerck getItemSelected() {
        // getSelectedRow returns -1 with no selection, which yields null here.
        if (tableProdutoMerck.getSelectedRow() > -1) {
            TableProdutosMerck model = (TableProdutosMerck)(tableProdutoMerck.getModel());
            ProdutoMerck item = (ProdutoMerck)model.get(tableProdutoMerck.getSelectedRow());
            return item;
        }
        return null;
    }
    
    public void setItem(ProdutoMerck produtoMerck) {
        // A null product is ignored; others are appended to the current model.
        if (produtoMerck != null) {
            TableProdutosMerck model = (TableProdutosMerck)(tableProdutoMerck.getModel());
            model.add(produtoMerck);            
        }
    }
    
    /**
     * A null renderer gives column 0 a CheckBoxRenderer and all other columns
     * ColorRenderProdutoMerck.
     */
    public void setItems(TableProdutosMerck model) {
        doLoadItens(model,null);
    }
    
    public void setItems(TableProdutosMerck model, TableCellRenderer renderer) {
        doLoadItens(model,renderer);
    }
    
    private void clear() {
        // Installs an empty model and the same nine widths that doLoadItens applies.
        tableProdutoMerck.setModel(new TableProdutosMerck());
        UtilTable.renderWidth(tableProdutoMerck,
                new int[] { 70,130,300,70,70,70,70,70,70 });
    }
    private void doLoadItens(TableProdutosMerck tableProdutosMerck, TableCellRenderer renderer) {
        if(tableProdutoMerck != null) {
            tableProdutoMerck.setModel(tableProdutosMerck);
            for (Enumeration enumeration = tableProdutoMerck.getColumnModel().getColumns(); enumeration.hasMoreElements();) {
                
                TableColumn tc = (TableColumn) enumeration.nextElement();
                // Renderer choice per column: with no renderer, model index 0 gets the checkbox
                // renderer and every other column the Merck color renderer. A given renderer is
                // put on every column, including column 0.
                if (null == renderer) {
                   if(tc.getModelIndex() == 0) {
                       tc.setCellRenderer(new CheckBoxRenderer());
                   } else {
                       tc.setCellRenderer(new ColorRenderProdutoMerck());
                   }
                } else {
                    tc.setCellRenderer(renderer);
                }
            }            
        }
        // Widths are the same nine values whatever the new model's column count.
        UtilTable.renderWidth(tableProdutoMerck,
                new int[] { 70,130,300,70,70,70,70,70,70 });
    }

    public boolean isPermiteDelecao() {
        return permiteDelecao;
    }

    public void setPermiteDelecao(boolean permiteDelecao) {
        this.permiteDelecao = permiteDelecao;
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane jScrollPane7;
    private javax.swing.JTable tableProdutoMerck;
    // End of variables declaration//GEN-END:variables
    
}
