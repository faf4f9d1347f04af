/*
 * Shows ProdutoMerck rows in a single-selection Swing table backed by a
 * TableProdutosMerckSemCadastro model. Every constructor runs the no-argument one first, which
 * builds the table, drops its F2 and ESCAPE key bindings and installs an empty model. Callers can
 * later swap in a populated model through setItems or a constructor, and the optional renderer is
 * then applied to every column. The accessors cast whatever model is current to
 * TableProdutosMerckSemCadastro, so only clear and doLoadItens should ever set the model.
 * ProdutoListener instances are kept in an EventListenerList and receive selection and deletion
 * events through the protected fire methods.
 */
package br.zenrotec.core.forms.pnl;

import br.zenrotec.core.events.ProdutoEvent;
import br.zenrotec.core.listeners.ProdutoListener;
import br.zenrotec.core.tablemodels.TableProdutosMerckSemCadastro;
import br.zenrotec.core.util.UtilTable;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.orcamento.entidade.ProdutoMerck;

import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.List;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class PnlListaProdutoMerckSemCadastro extends javax.swing.JPanel {

    //listener
    protected EventListenerList ell = new EventListenerList();
    private boolean permiteDelecao = true;

    public PnlListaProdutoMerckSemCadastro(TableProdutosMerckSemCadastro tableItensSolicitacoes) {
        // A null renderer makes doLoadItens give each column a plain DefaultTableCellRenderer.
        this(tableItensSolicitacoes, null);
    }

    public PnlListaProdutoMerckSemCadastro(TableProdutosMerckSemCadastro tableItensSolicitacoes, TableCellRenderer renderer) {
        // this() must run first so that the table exists before doLoadItens replaces its model.
        this();
        this.doLoadItens(tableItensSolicitacoes, renderer);
    }

    /**
     * Only the delete flag changes here, and the table keeps the empty model set by clear.
     */
    public PnlListaProdutoMerckSemCadastro(boolean decisao) {
        this();
        this.permiteDelecao = decisao;
    }

    public PnlListaProdutoMerckSemCadastro() {
        initComponents();

        // Removing these bindings from the table's ancestor input map stops F2 and ESCAPE from
        // triggering the table's look-and-feel actions while it or a child has focus.
        InputMap in = SwingUtilities.getUIInputMap(tableProdutoSemCadastro, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        in.remove(KeyStroke.getKeyStroke("F2"));
        in.remove(KeyStroke.getKeyStroke("ESCAPE"));

        // Replaces the placeholder DefaultTableModel from initComponents, which the casts in the
        // accessors would otherwise reject.
        clear();

    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane7 = new javax.swing.JScrollPane();
        tableProdutoSemCadastro = new javax.swing.JTable();

        tableProdutoSemCadastro.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][] {

                },
                new String [] {

                }
        ));
        // With auto-resize off, the fixed widths from UtilTable.renderWidth are kept and a
        // horizontal scrollbar appears instead of the columns being squeezed.
        tableProdutoSemCadastro.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        // With single selection, getSelectedRow always names the only selected row.
        tableProdutoSemCadastro.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        tableProdutoSemCadastro.getTableHeader().setReorderingAllowed(false);
        tableProdutoSemCadastro.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tableProdutoSemCadastroMouseClicked(evt);
            }
        });
        tableProdutoSemCadastro.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tableProdutoSemCadastroKeyPressed(evt);
            }
        });
        jScrollPane7.setViewportView(tableProdutoSemCadastro);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane7, javax.swing.GroupLayout.DEFAULT_SIZE, 627, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane7, javax.swing.GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents

    private void tableProdutoSemCadastroKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tableProdutoSemCadastroKeyPressed
        // Delete acts only when permiteDelecao is true and a row is selected, while R checks only
        // for a selection.
        if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
            if (permiteDelecao && this.tableProdutoSemCadastro.getSelectedRowCount() > 0) {
                int row = this.tableProdutoSemCadastro.getSelectedRow();
                ((TableProdutosMerckSemCadastro) this.tableProdutoSemCadastro.getModel()).get(row);
            }

        } else if (evt.getKeyCode() == KeyEvent.VK_R) {
            if (this.tableProdutoSemCadastro.getSelectedRowCount() > 0) {
                int row = this.tableProdutoSemCadastro.getSelectedRow();
                ((TableProdutosMerckSemCadastro) this.tableProdutoSemCadastro.getModel()).get(row);
            }
        }
    }//GEN-LAST:event_tableProdutoSemCadastroKeyPressed

    private void tableProdutoSemCadastroMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tableProdutoSemCadastroMouseClicked
        // Only double clicks are handled, and only when a row is selected.
        if (evt.getClickCount() == 2) {
            if (this.tableProdutoSemCadastro.getSelectedRowCount() > 0) {
                // The view row index goes straight to the model, which lines up only while no row
                // sorter is set on the table.
                int row = this.tableProdutoSemCadastro.getSelectedRow();
                ((TableProdutosMerckSemCadastro) this.tableProdutoSemCadastro.getModel()).get(row);
            }
        }
    }//GEN-LAST:event_tableProdutoSemCadastroMouseClicked
    /**
     * Listeners are stored under the ProdutoListener.class key, which is the key that getListeners
     * reads back in the fire methods.
     */
    public void addListener(ProdutoListener lis) {
        ell.add(ProdutoListener.class, lis);
    }

    public void removeListener(ProdutoListener lis) {
        ell.remove(ProdutoListener.class, lis);
    }

    /**
     * getListeners returns an array copy, so a listener may deregister during dispatch, and each
     * listener gets its own new ProdutoEvent wrapping the same item.
     */
    protected void fireItemReceitaSelectedEvent(OrcamentoItem item) {
        ProdutoListener[] lis = ell.getListeners(ProdutoListener.class);
        for (ProdutoListener l : lis) {
            l.itemReceitaSelected(new ProdutoEvent(item));
        }

    }

    /**
     * Dispatches the same way as fireItemReceitaSelectedEvent, but calls itemDeleted.
     */
    protected void fireItemDeletedEvent(OrcamentoItem item) {
        ProdutoListener[] lis = ell.getListeners(ProdutoListener.class);
        for (ProdutoListener l : lis) {
            l.itemDeleted(new ProdutoEvent(item));
        }

    }

    public List<ProdutoMerck> getItemAll() {
        return ((TableProdutosMerckSemCadastro) this.tableProdutoSemCadastro.getModel()).getAll();
    }

    public TableProdutosMerckSemCadastro getTableItensPedido() {
        return ((TableProdutosMerckSemCadastro) this.tableProdutoSemCadastro.getModel());
    }

    /**
     * Returns null when nothing is selected, because getSelectedRow then gives -1.
     */
    public ProdutoMerck getItemSelected() {
        int index = this.tableProdutoSemCadastro.getSelectedRow();
        if (index > -1) {
            return ((TableProdutosMerckSemCadastro) this.tableProdutoSemCadastro.getModel()).get(index);
        }
        return null;
    }

    /**
     * A null item is ignored rather than added as an empty row.
     */
    public void setItem(ProdutoMerck item) {
        if (item != null) {
            ((TableProdutosMerckSemCadastro) this.tableProdutoSemCadastro.getModel()).add(item);
        }
    }

    public void setItems(TableProdutosMerckSemCadastro tableItens) {
        this.doLoadItens(tableItens, null);
    }

    public void setItems(TableProdutosMerckSemCadastro tableItens, TableCellRenderer renderer) {
        this.doLoadItens(tableItens, renderer);
    }

    /**
     * Uses the same width array as doLoadItens, so both paths produce the same layout.
     */
    private void clear() {
        this.tableProdutoSemCadastro.setModel(new TableProdutosMerckSemCadastro());
        UtilTable.renderWidth(tableProdutoSemCadastro, new int[]{140, 400, 80, 60});
    }

    private void doLoadItens(TableProdutosMerckSemCadastro tableItens, TableCellRenderer renderer) {
        if (tableProdutoSemCadastro != null) {
            // JTable rejects a null model with IllegalArgumentException, so tableItens must not be
            // null.
            this.tableProdutoSemCadastro.setModel(tableItens);
            // setModel rebuilds the columns from the new model, so the renderers have to be set
            // after it, or they would be lost.
            Enumeration<TableColumn> cols = this.tableProdutoSemCadastro.getColumnModel().getColumns();
            while (cols.hasMoreElements()) {
                TableColumn col = cols.nextElement();
                if (null == renderer) {
                    col.setCellRenderer(new DefaultTableCellRenderer());
                } else {
                    col.setCellRenderer(renderer);
                }
            }
        }
        // The widths are applied again because the rebuilt columns have lost any widths set
        // earlier.
        UtilTable.renderWidth(tableProdutoSemCadastro, new int[]{140, 400, 80, 60});
    }

    public boolean isPermiteDelecao() {
        return permiteDelecao;
    }

    /**
     * Can be toggled at any time, and the Delete key handler reads it on each key press.
     */
    public void setPermiteDelecao(boolean permiteDelecao) {
        this.permiteDelecao = permiteDelecao;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane jScrollPane7;
    private javax.swing.JTable tableProdutoSemCadastro;
    // End of variables declaration//GEN-END:variables
}
