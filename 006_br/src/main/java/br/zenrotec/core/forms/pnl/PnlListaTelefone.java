/*
 * Lists ClienteTelefone rows in a three-column Swing table backed by a TableTelefone model. Both
 * constructors run the no-argument one first, which builds the table, drops its F2 and ESCAPE
 * bindings and installs an empty TableTelefone, so the casts in the accessors hold. A left click
 * on a selected row passes that phone to every listener in a plain ArrayList. The Delete key
 * removes the selected row from the model and then reports the removed phone to the same
 * listeners.
 */
package br.zenrotec.core.forms.pnl;

import br.zenrotec.core.interfaces.ITableListenerTelefone;
import br.zenrotec.core.tablemodels.TableTelefone;
import br.zenrotec.core.util.UtilTable;
import br.zenrotec.entidades.ClienteTelefone;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class PnlListaTelefone extends javax.swing.JPanel {

    //listeners
    protected List<ITableListenerTelefone> listener = new ArrayList<ITableListenerTelefone>();

    /**
     * this() must run first so that the table exists before its model is replaced.
     */
    public PnlListaTelefone(TableTelefone telefones) {
        this();
        this.doLoadTelefones(telefones);
    }

    public PnlListaTelefone() {
        initComponents();
        InputMap in = SwingUtilities.getUIInputMap(tableTelefones, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        in.remove(KeyStroke.getKeyStroke("F2"));
        in.remove(KeyStroke.getKeyStroke("ESCAPE"));
        clear();

    }

    /**
     * Returns the live list itself, so a caller's changes to it change who is notified.
     */
    public List<ITableListenerTelefone> getListener() {
        return listener;
    }

    /**
     * The list accepts duplicates, so a listener added twice is called twice per event, and each
     * remove call drops only one copy.
     */
    public void addListener(ITableListenerTelefone litener) {
        this.listener.add(litener);
    }

    public void removeListener(ITableListenerTelefone listener) {
        this.listener.remove(listener);
    }

    /**
     * Swaps in a new list instead of clearing the old one, so a list obtained earlier from
     * getListener keeps its entries but no longer affects this panel.
     */
    public void removeAllListener() {
        this.listener = new ArrayList<ITableListenerTelefone>();
    }

    /**
     * Declared final because the constructor calls it, so a subclass cannot override it and run
     * before its own fields are set.
     */
    public final void clear() {
        this.tableTelefones.setModel(new TableTelefone());
        UtilTable.renderWidth(tableTelefones, new int[]{70, 100, 200});
    }

    public List<ClienteTelefone> getTelefonesAll() {
        return ((TableTelefone) this.tableTelefones.getModel()).getAll();
    }

    public TableTelefone getTableTelefone() {
        return ((TableTelefone) this.tableTelefones.getModel());
    }

    public ClienteTelefone getTelefoneSelected() {
        int index = this.tableTelefones.getSelectedRow();
        if (index > -1) {
            return ((TableTelefone) this.tableTelefones.getModel()).get(index);
        }
        return null;
    }

    public void setTelefone(ClienteTelefone telefone) {
        if (telefone != null) {
            ((TableTelefone) this.tableTelefones.getModel()).add(telefone);
        }
    }

    public void setTelefones(TableTelefone tableTelefone) {
        this.doLoadTelefones(tableTelefone);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane2 = new javax.swing.JScrollPane();
        tableTelefones = new javax.swing.JTable();

        setPreferredSize(new java.awt.Dimension(337, 86));

        // A placeholder with three non-editable columns, which clear replaces during construction.
        tableTelefones.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][] {

                },
                new String [] {
                    "DDD", "Telefone", "Tipo"
                }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        tableTelefones.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        tableTelefones.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tableTelefonesMouseClicked(evt);
            }
        });
        tableTelefones.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tableTelefonesKeyPressed(evt);
            }
        });
        jScrollPane2.setViewportView(tableTelefones);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 337, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 86, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents

    private void tableTelefonesMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tableTelefonesMouseClicked
        // Only the left button counts, and the row read here is the current selection, which may
        // be -1.
        if (evt.getButton() == MouseEvent.BUTTON1) {
            int row = tableTelefones.getSelectedRow();
            if (row > -1) {
                ClienteTelefone telefone = ((TableTelefone) this.tableTelefones.getModel()).get(row);
                //listener
                if (!this.listener.isEmpty()) {
                    // The loop runs over the live list, so a listener must not add or remove
                    // listeners from inside its callback.
                    for (ITableListenerTelefone l : listener) {
                        l.mouseLineTelefoneClicked(telefone);
                    }
                }
            }
        }
    }//GEN-LAST:event_tableTelefonesMouseClicked

    private void tableTelefonesKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tableTelefonesKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
            // No selection mode is set, so with several rows selected only the lowest selected
            // index is removed.
            int row = tableTelefones.getSelectedRow();
            if (row > -1) {
                TableTelefone tableModel = (TableTelefone) this.tableTelefones.getModel();
                // The phone is read before removal, so listeners receive the object that left the
                // table.
                ClienteTelefone telefone = tableModel.get(row);
                tableModel.remove(row);
                //listener
                if (!this.listener.isEmpty()) {
                    for (ITableListenerTelefone l : listener) {
                        l.itemTelefoneDeleted(telefone);
                    }
                }
            }
        }
    }//GEN-LAST:event_tableTelefonesKeyPressed

    private void doLoadTelefones(TableTelefone tableTelefone) {
        // A null argument leaves the current model in place, but the widths are still applied
        // again below.
        if (tableTelefone != null) {
            this.tableTelefones.setModel(tableTelefone);
        }
        // Applied on every load because a new model rebuilds the columns and drops the earlier
        // widths.
        UtilTable.renderWidth(tableTelefones, new int[]{70, 100, 200});
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTable tableTelefones;
    // End of variables declaration//GEN-END:variables
}
