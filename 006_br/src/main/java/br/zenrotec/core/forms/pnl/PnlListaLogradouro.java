/*
 * A panel that lists addresses in a five-column, read-only table and reports Delete-key removals
 * and left clicks to a list of ITableListenerLogradouro. The constructor loads the passed model
 * and then calls clear(), so the table always starts with a new, empty TableLogradouro. Callers
 * fill it with setLogradouro or replace the model with setLogradouros. The accessors cast the
 * current model to TableLogradouro.
 */
package br.zenrotec.core.forms.pnl;

import br.zenrotec.core.interfaces.ITableListenerLogradouro;
import br.zenrotec.core.tablemodels.TableLogradouro;
import br.zenrotec.core.util.UtilTable;
import br.zenrotec.entidades.Logradouro;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class PnlListaLogradouro extends javax.swing.JPanel {

    /**
     * Notified in insertion order by the key and mouse handlers; duplicates are allowed and are
     * notified once per entry.
     */
    protected List<ITableListenerLogradouro> listener = new ArrayList<>();

    public PnlListaLogradouro() {
        this(null);
    }

    /**
     * The passed model is installed first, or the placeholder is kept when it is null. After the
     * key bindings are removed, clear() installs an empty model.
     */
    public PnlListaLogradouro(TableLogradouro Logradouro) {
        initComponents();
        doLoadLogradouros(Logradouro);
        // Removing F2 and ESCAPE from the table's ancestor key map lets enclosing components
        // handle those keys.
        InputMap im = SwingUtilities.getUIInputMap(tableLogradouros, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        im.remove(KeyStroke.getKeyStroke("F2"));
        im.remove(KeyStroke.getKeyStroke("ESCAPE"));
        clear();
    }

    /**
     * Returns the live list, so changes the caller makes to it affect who is notified, until
     * removeAllListener swaps in a new list.
     */
    public List<ITableListenerLogradouro> getListener() {
        return listener;
    }

    public void addListener(ITableListenerLogradouro listener) {
        this.listener.add(listener);
    }

    public void removeListener(ITableListenerLogradouro listener) {
        this.listener.remove(listener);
    }

    /**
     * Installs a new list rather than emptying the old one, so a list obtained earlier from
     * getListener no longer affects notifications.
     */
    public void removeAllListener() {
        this.listener = new ArrayList<>();
    }

    /**
     * Declared final because the constructor calls it, which keeps a subclass from changing what
     * runs during construction.
     */
    public final void clear() {
        tableLogradouros.setModel(new TableLogradouro());
        UtilTable.renderWidth(tableLogradouros, new int[]{70, 350, 70, 200, 200});
    }

    public List<Logradouro> getLogradouroAll() {
        TableLogradouro model = (TableLogradouro) tableLogradouros.getModel();
        return model.getAll();
    }

    public TableLogradouro getTableLogradouro() {
        return (TableLogradouro) tableLogradouros.getModel();
    }

    /**
     * The view row is used as the model index, valid because no sorter is set and column
     * reordering is disabled.
     */
    public Logradouro getLogradouroSelected() {
        int index = tableLogradouros.getSelectedRow();
        if (index > -1) {
            TableLogradouro model = (TableLogradouro) tableLogradouros.getModel();
            return model.get(index);
        }
        return null;
    }

    /**
     * A null address is ignored; anything else is appended to the current model.
     */
    public void setLogradouro(Logradouro t) {
        if (t != null) {
            TableLogradouro model = (TableLogradouro) tableLogradouros.getModel();
            model.add(t);
        }
    }

    /**
     * A null argument keeps the current model, and the column widths are reapplied either way.
     */
    public void setLogradouros(TableLogradouro t) {
        doLoadLogradouros(t);
    }

    /**
     * The placeholder model's five columns are all non-editable.
     */
    @SuppressWarnings("unchecked")

    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        tableLogradouros = new javax.swing.JTable();

        tableLogradouros.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{},
                new String[]{
                        "CEP", "Endereçao", "Número", "Complemento", "Ponto de referência"
                }
        ) {
            boolean[] canEdit = new boolean[]{
                    false, false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        // With auto-resize off, the widths set by UtilTable.renderWidth are kept and the scroll
        // pane scrolls horizontally instead of squeezing the columns.
        tableLogradouros.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        // Fixed column order keeps view column positions equal to model positions, which the width
        // arrays rely on.
        tableLogradouros.getTableHeader().setReorderingAllowed(false);
        tableLogradouros.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tableLogradourosMouseClicked(evt);
            }
        });
        tableLogradouros.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tableLogradourosKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(tableLogradouros);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
        );
    }

    /**
     * The address is read before the row is removed, so listeners receive the object that was
     * deleted. With no selection nothing happens.
     */
    private void tableLogradourosKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
            int index = tableLogradouros.getSelectedRow();
            if (index > -1) {
                TableLogradouro model = (TableLogradouro) tableLogradouros.getModel();
                Logradouro t = model.get(index);

                model.remove(index);
                if (!listener.isEmpty()) {
                    for (ITableListenerLogradouro tlc : listener) {
                        tlc.itemLogradouroDeleted(t);
                    }
                }
            }
        }
    }

    /**
     * Left clicks only; the row was already selected on press, so the clicked address is what
     * listeners receive.
     */
    private void tableLogradourosMouseClicked(java.awt.event.MouseEvent evt) {
        if (evt.getButton() == MouseEvent.BUTTON1) {
            int index = tableLogradouros.getSelectedRow();
            if (index > -1) {
                TableLogradouro model = (TableLogradouro) tableLogradouros.getModel();
                Logradouro t = model.get(index);
                if (!listener.isEmpty()) {
                    for (ITableListenerLogradouro tlc : listener) {
                        tlc.mouseLineLogradouroClicked(t);
                    }
                }
            }
        }
    }

    private void doLoadLogradouros(TableLogradouro logradouros) {
        if (logradouros != null) {
            tableLogradouros.setModel(logradouros);
        }
        // Widths 70, 350, 70, 200 and 200 correspond to postal code, address, number, complement
        // and reference point.
        UtilTable.renderWidth(tableLogradouros, new int[]{70, 350, 70, 200, 200});
    }

    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable tableLogradouros;

}
