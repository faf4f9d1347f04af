/*
 * A Swing panel that shows an order's OrcamentoItem rows in one JTable backed by a
 * TableItensPedido model, reporting user actions to ProdutoListener objects kept in ell. Every
 * constructor runs initComponents and strips the F2 and ESCAPE bindings. Most then call clear,
 * which installs an empty model, and some then call doLoadItens, which swaps in the caller's model
 * and assigns per-column renderers and widths. The Delete key removes the selected row by one of
 * three paths: delivery fee, plain item or PBM item. The last two read or change the current order
 * held by RegistryPedido. The R key and a double click only fire listener events.
 */
package br.zenrotec.core.forms.pnl;

import br.zenrotec.core.enums.EOperacoesTelevendas;
import br.zenrotec.core.events.ProdutoEvent;
import br.zenrotec.core.forms.ColorRenderProduto;
import br.zenrotec.core.forms.util.FrmValidaUsuarioOperacao;
import br.zenrotec.core.listeners.ProdutoListener;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.registries.RegistryPedido;
import br.zenrotec.core.tablemodels.TableItensPedido;
import br.zenrotec.core.util.UtilTable;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.OrcamentoPBM;
import br.zenrotec.entidades.semaforo.util.ImageCellRenderer;
import br.zenrotec.entidades.semaforo.util.ImageCellRendererWithBackground;

import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class PnlListaProduto extends javax.swing.JPanel {

    /**
     * Holds the ProdutoListener registrations; each fire method takes a fresh array of them, so a
     * listener removed during dispatch still gets the current event.
     */
    protected javax.swing.event.EventListenerList ell = new javax.swing.event.EventListenerList();
    /**
     * Gates only the Delete key branch; the R key and double click work whatever its value.
     */
    protected boolean permiteDeletar = true;
    protected boolean semaforo = false;

    /**
     * Creates new form PnlListaProduto
     */
    public PnlListaProduto(TableItensPedido tableItensPedido) {
        // A null renderer makes doLoadItens give every column a ColorRenderProduto.
        this(tableItensPedido, null);
    }

    public PnlListaProduto(TableItensPedido tableItensPedido, TableCellRenderer renderer) {
        this();
        // clear runs before doLoadItens, so the default URL renderer is set and the empty model is
        // replaced right away by the caller's model.
        clear();
        doLoadItens(tableItensPedido, renderer, false);
    }

    public PnlListaProduto(boolean permiteDelecao) {
        this();
        clear();
        permiteDeletar = permiteDelecao;
    }

    public PnlListaProduto(String tipo, String venda, boolean usaSemaforoCorIntenssidade) {
        this();
        clear();
        semaforo = usaSemaforoCorIntenssidade;
    }

    /**
     * Unlike the other constructors this one does not call clear, so the table keeps the empty
     * DefaultTableModel until setItems runs, and the TableItensPedido casts in the getters fail
     * before then.
     */
    public PnlListaProduto() {
        initComponents();

        // Removing F2 and ESCAPE from the ancestor map stops the table's own actions for those
        // keys from running while focus is on the table or its children.
        InputMap inputMap = SwingUtilities.getUIInputMap(tableProduto, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.remove(KeyStroke.getKeyStroke("F2"));
        inputMap.remove(KeyStroke.getKeyStroke("ESCAPE"));
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        jScrollPane7 = new javax.swing.JScrollPane();
        tableProduto = new javax.swing.JTable();

        tableProduto.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][] {

                },
                new String [] {

                }
        ));
        // With auto-resize off, the widths set by UtilTable.renderWidth are kept and the scroll
        // pane scrolls sideways instead of squeezing columns.
        tableProduto.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        // Single selection makes getSelectedRow the one item that each handler acts on.
        tableProduto.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        tableProduto.getTableHeader().setReorderingAllowed(false);
        tableProduto.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tableProdutoMouseClicked(evt);
            }
        });
        tableProduto.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tableProdutoKeyPressed(evt);
            }
        });

        jScrollPane7.setViewportView(tableProduto);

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

    private void tableProdutoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tableProdutoKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
            if (permiteDeletar)
            {
                if (tableProduto.getSelectedRowCount() > 0) {
                    int row = tableProduto.getSelectedRow();
                    TableItensPedido model = (TableItensPedido) (tableProduto.getModel());
                    OrcamentoItem item = (OrcamentoItem) model.get(row);

                    //se for taxa de entrega...
                    if (item.getOrcamentoProduto().isFlagProdTxEntrega()) {
                        doRemoveTaxaEnrega(item, model);
                    } else {
                        // An authorization number of "0" marks a plain item, which is removed by
                        // row index.
                        if (item.getItemPBM().getNrAutrPbm().equals("0")) { //NAO EH ITEM PBM
                            model.remove(row);
                            if (ell.getListenerCount(ProdutoListener.class) > 0) {
                                fireItemDeletedEvent(item);
                            }
                        } else { //ITEM PBM
                            // Deleting any PBM item resets the order's PBM data to a new
                            // OrcamentoPBM and then walks all rows of the model.
                            RegistryPedido.getPedido().setOrcamentoPBM(new OrcamentoPBM());
                            for (Iterator<OrcamentoItem> irItem = model.getAll().iterator(); irItem.hasNext();) {
                                OrcamentoItem itemAux = (OrcamentoItem) irItem.next();
                                // Rows with a nonzero authorization number and a non-null
                                // getOrcamentoItensPbm stay in the list, and only the selected one
                                // gets a delete event. Other nonzero rows are removed through the
                                // iterator, each firing an event, and rows with "0" are left
                                // untouched.
                                if (!itemAux.getItemPBM().getNrAutrPbm().equals("0")
                                        && itemAux.getOrcamentoItensPbm() != null) { //ITEM PBM AUTORIZADO ou EXCECAO
                                    if (itemAux.equals(item)) {
                                        fireItemDeletedEvent(itemAux);
                                    }
                                } else {
                                    if (!itemAux.getItemPBM().getNrAutrPbm().equals("0")) {//ITEM PBM
                                        irItem.remove();
                                        fireItemDeletedEvent(itemAux);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_R) {
            // Fires the prescription event even when deletion is disabled or no listener is
            // registered, since the fire loop just runs zero times.
            if (tableProduto.getSelectedRowCount() > 0) {
                int row = tableProduto.getSelectedRow();
                TableItensPedido model = (TableItensPedido) (tableProduto.getModel());
                OrcamentoItem item = (OrcamentoItem) model.get(row);
                fireItemReceitaSelectedEvent(item);
            }
        }
    }//GEN-LAST:event_tableProdutoKeyPressed

    private void tableProdutoMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tableProdutoMouseClicked
        // A single click only changes the selection; only the second click of a double click
        // reports the item.
        if (evt.getClickCount() == 2) {
            if (tableProduto.getSelectedRowCount() > 0) {
                TableItensPedido model = (TableItensPedido) (tableProduto.getModel());
                OrcamentoItem item = (OrcamentoItem) model.get(tableProduto.getSelectedRow());
                if (ell.getListenerCount(ProdutoListener.class) > 0) {
                    fireItemSelectedEvent(item);
                }
            }
        }
    }//GEN-LAST:event_tableProdutoMouseClicked

    public void addListener(ProdutoListener listener) {
        ell.add(ProdutoListener.class, listener);
    }

    public void removeListener(ProdutoListener listener) {
        ell.remove(ProdutoListener.class, listener);
    }

    protected void fireItemSelectedEvent(OrcamentoItem item) {
        ProdutoListener listeners[] = ell.getListeners(ProdutoListener.class);
        for (int i = 0; i < listeners.length; i++) {
            // A new ProdutoEvent is built for each listener, so listeners never share an event
            // object.
            listeners[i].itemSelected(new ProdutoEvent(item));
        }
    }

    protected void fireItemReceitaSelectedEvent(OrcamentoItem item) {
        ProdutoListener listeners[] = ell.getListeners(ProdutoListener.class);
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].itemReceitaSelected(new ProdutoEvent(item));
        }
    }

    protected void fireItemDeletedEvent(OrcamentoItem item) {
        ProdutoListener listeners[] = ell.getListeners(ProdutoListener.class);
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].itemDeleted(new ProdutoEvent(item));
        }
    }

    public List<OrcamentoItem> getItemAll() {
        TableItensPedido model = (TableItensPedido) (tableProduto.getModel());
        return model.getAll();
    }

    public TableItensPedido getTableItensPedido() {
        TableItensPedido model = (TableItensPedido) (tableProduto.getModel());
        return model;
    }

    public OrcamentoItem getItemSelected() {
        // getSelectedRow returns -1 when nothing is selected, which yields null here.
        if (tableProduto.getSelectedRow() > -1) {
            TableItensPedido model = (TableItensPedido) (tableProduto.getModel());
            OrcamentoItem item = (OrcamentoItem) model.get(tableProduto.getSelectedRow());
            return item;
        }
        return null;
    }

    public void setItem(OrcamentoItem item) {
        // A null item is ignored; others are appended to whatever model is installed.
        if (item != null) {
            TableItensPedido model = (TableItensPedido) (tableProduto.getModel());
            model.add(item);
        }
    }

    public void setItems(TableItensPedido tableItensPedido) {
        doLoadItens(tableItensPedido, null, false);
    }

    public void setItems(TableItensPedido tableItensPedido, boolean semaforo) {
        // With semaforo true only model column 4 gets the ImageCellRendererWithBackground and the
        // rest get ColorRenderProduto; with false every column gets the background renderer.
        doLoadItens(tableItensPedido, new ImageCellRendererWithBackground(), semaforo);
        this.semaforo = semaforo;
    }

    public void setItems(TableItensPedido tableItensPedido, TableCellRenderer renderer) {
        doLoadItens(tableItensPedido, renderer, false);
    }

    private void clear() {
        // This default applies only to columns whose class is URL and that have no renderer of
        // their own; once doLoadItens sets a renderer on each column, that renderer wins.
        tableProduto.setDefaultRenderer(URL.class, new ImageCellRenderer());
        tableProduto.setModel(new TableItensPedido(RegistryGlobal.getParamEmpresa().isEmpUsaSemaforoTelevendas()));

        // Widths are set here only when the company does not use the televendas semaphore;
        // otherwise the model's default widths remain.
        if (!RegistryGlobal.getParamEmpresa().isEmpUsaSemaforoTelevendas()) {
            UtilTable.renderWidth(tableProduto,
                    new int[]{40, 100, 60, 300, 50, 70, 70, 70, 200});
        }
    }

    private void doLoadItens(TableItensPedido tableItensPedido, TableCellRenderer renderer, boolean usaSemaforoCorIntenssidade) {
        if (tableProduto != null) {
            tableProduto.setModel(tableItensPedido);
            for (Enumeration enumeration = tableProduto.getColumnModel().getColumns(); enumeration.hasMoreElements();) {

                TableColumn tc = (TableColumn) enumeration.nextElement();
                // Renderer choice per column: no renderer gives ColorRenderProduto everywhere. A
                // renderer without the semaphore flag goes on every column. With the flag it goes
                // only on model index 4 and ColorRenderProduto goes elsewhere.
                if (null == renderer) {
                    tc.setCellRenderer(new ColorRenderProduto());
                } else {

                    if (!usaSemaforoCorIntenssidade) {
                        tc.setCellRenderer(renderer);
                    } else if (usaSemaforoCorIntenssidade && tc.getModelIndex() == 4) {//QTD
                        tc.setCellRenderer(renderer);
                    } else {//demais colunas
                        tc.setCellRenderer(new ColorRenderProduto());
                    }

                }

            }

        }
        // The width array is picked by the column count of the new model: 12 columns get the
        // 13-entry array, 11 get the 12-entry array, and any other count gets the 10-entry array.
        if (tableProduto.getColumnCount() == 12) {
            UtilTable.renderWidth(tableProduto,
                    new int[]{40, 220, 40, 60, 100, 60, 60, 60, 60, 60, 60, 100, 300});
        } else if (tableProduto.getColumnCount() == 11) {
            UtilTable.renderWidth(tableProduto,
                    new int[]{40, 100, 60, 250, 50, 70, 70, 70, 70, 70, 100, 300});
        } else {
            UtilTable.renderWidth(tableProduto,
                    new int[]{40, 100, 60, 250, 50, 70, 70, 70, 100, 300});
        }
    }

    public boolean isPermiteDeletar() {
        return permiteDeletar;
    }

    public void setPermiteDeletar(boolean permiteDeletar) {
        this.permiteDeletar = permiteDeletar;
    }

    private void doRemoveTaxaEnrega(OrcamentoItem item, TableItensPedido model) {
        Orcamento pedido = RegistryPedido.getPedido();
        // Removal goes ahead only if the row equals the order's delivery fee product; any other
        // fee line is kept silently.
        if (pedido.getProdutoTaxaEntrega().equals(item)) {
            FrmValidaUsuarioOperacao usuarioOperacao = new FrmValidaUsuarioOperacao(null,
                    EOperacoesTelevendas.REMOVER_TAXA_ENTREGA);
            usuarioOperacao.setVisible(true);

            // A non-null user after the dialog closes means the operation was validated. That
            // user's code is stored on the televendas data, and the item is removed by object. No
            // delete event is fired on this path.
            if(usuarioOperacao.getUsuario() != null) {//usuario validou a operacao
                pedido.getOrcamentoTelevendas().setCdUsuLibTaxaEntr(usuarioOperacao.getUsuario().getCdUsu());
                model.remove(item);
            }
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane jScrollPane7;
    private javax.swing.JTable tableProduto;
    // End of variables declaration//GEN-END:variables
}
