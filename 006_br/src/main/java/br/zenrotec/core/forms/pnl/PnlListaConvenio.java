/*
 * A panel that shows a customer's agreements in a four-column table whose model is installed by
 * setItems. It offers two notification channels. ConvenioListener instances are registered in an
 * EventListenerList and called by the protected fire methods. A protected list of
 * ITableListenerConvenios is notified by the Delete-key and left-click handlers. The accessors
 * cast the current model to TableListConvenios, so they work only after setItems has installed
 * such a model.
 */
package br.zenrotec.core.forms.pnl;

import br.zenrotec.core.events.ConvenioEvent;
import br.zenrotec.core.interfaces.ITableListenerConvenios;
import br.zenrotec.core.listeners.ConvenioListener;
import br.zenrotec.core.tablemodels.TableClienteConvenio;
import br.zenrotec.core.tablemodels.TableListConvenios;
import br.zenrotec.core.util.UtilTable;
import br.zenrotec.entidades.ClienteConvenio;
import br.zenrotec.entidades.Convenio;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

public class PnlListaConvenio extends javax.swing.JPanel {

    /**
     * Read by the key and mouse handlers; no public method of this class adds to it, so entries
     * come from subclasses or code that reaches the field directly.
     */
    protected List<ITableListenerConvenios> listener = new ArrayList<>();
    /**
     * Holds the ConvenioListener instances registered with addListener; only the fire methods read
     * it.
     */
    protected EventListenerList ell = new EventListenerList();

    public PnlListaConvenio() {
        this(new TableListConvenios());
    }

    /**
     * The table keeps the placeholder model from initComponents until setItems is called.
     */
    public PnlListaConvenio(TableListConvenios conveinio) {
        initComponents();
        // Removing F2 and ESCAPE from the table's ancestor key map stops the table from consuming
        // those keys, so bindings on enclosing components can react to them.
        InputMap im = SwingUtilities.getUIInputMap(tableConvenio, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        im.remove(KeyStroke.getKeyStroke("F2"));
        im.remove(KeyStroke.getKeyStroke("ESCAPE"));
    }

    /**
     * Listeners added here are reached only through the fire methods, not through the key and
     * mouse handlers.
     */
    public void addListener(ConvenioListener listener) {
        ell.add(ConvenioListener.class, listener);
    }

    public void removeListener(ConvenioListener listener) {
        ell.remove(ConvenioListener.class, listener);
    }

    protected void fireItemSelectedEvent(Convenio t) {
        ConvenioEvent evt;
        // the list holds pairs of listener class and listener instance
        Object[] items = ell.getListenerList();
        // A new event is built for each matching listener, so listeners do not share one event
        // object.
        for (int i = 0; i < items.length - 1; i += 2) {
            if (items[i] == ConvenioListener.class) {
                evt = new ConvenioEvent(t);
                ((ConvenioListener) items[i + 1]).itemSelected(evt);
            }
        }
    }

    /**
     * Same pairwise walk as the selection event, calling itemDeleted instead.
     */
    protected void fireItemDeletedEvent(Convenio t) {
        ConvenioEvent evt;
        Object[] items = ell.getListenerList();
        for (int i = 0; i < items.length - 1; i += 2) {
            if (items[i] == ConvenioListener.class) {
                evt = new ConvenioEvent(t);
                ((ConvenioListener) items[i + 1]).itemDeleted(evt);
            }
        }
    }

    public List<ClienteConvenio> getItemAll() {
        TableListConvenios model = (TableListConvenios) tableConvenio.getModel();
        return model.getAll();
    }

    public TableListConvenios getTableItensPedido() {
        return (TableListConvenios) tableConvenio.getModel();
    }

    /**
     * The view row is used directly as the model index, which holds because no row sorter is set
     * on this table.
     */
    public Convenio getItemSelected() {
        int index = tableConvenio.getSelectedRow();
        if (index > -1) {
            TableListConvenios model = (TableListConvenios) tableConvenio.getModel();
            return model.get(index);
        }
        return null;
    }

    /**
     * A null item is ignored; anything else is appended to the current model.
     */
    public void setItem(ClienteConvenio t) {
        if (t != null) {
            TableListConvenios model = (TableListConvenios) tableConvenio.getModel();
            model.add(t);
        }
    }

    /**
     * Replaces the table model and reapplies the column widths.
     */
    public void setItems(TableListConvenios tc) {
        doLoadConvenios(tc);
    }

    /**
     * The placeholder model has the four column headings, and only the Status column is editable.
     */
    @SuppressWarnings("unchecked")

    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        tableConvenio = new javax.swing.JTable();

        tableConvenio.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{

                },
                new String[]{
                        "Convênio", "Limite de Crédito", "Saldo de Compras", "Status"
                }
        ) {
            boolean[] canEdit = new boolean[]{
                    false, false, false, true
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        tableConvenio.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tableConvenioMouseClicked(evt);
            }
        });
        tableConvenio.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tableConvenioKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(tableConvenio);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 660, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 151, Short.MAX_VALUE)
        );
    }

    /**
     * The item is fetched before the row is removed, so listeners receive the removed object.
     * Nothing happens when no row is selected.
     */
    private void tableConvenioKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
            int index = tableConvenio.getSelectedRow();
            if (index > -1) {
                TableClienteConvenio model = (TableClienteConvenio) tableConvenio.getModel();
                ClienteConvenio t = model.get(index);

                model.remove(index);
                if (!listener.isEmpty()) {
                    for (ITableListenerConvenios tlc : listener) {
                        tlc.itemConveniosDeleted(t);
                    }
                }
            }
        }
    }

    /**
     * Only the left button counts. JTable updates the selection on press, so by the time the click
     * arrives the selected row is the clicked one.
     */
    private void tableConvenioMouseClicked(java.awt.event.MouseEvent evt) {
        if (evt.getButton() == MouseEvent.BUTTON1) {
            int index = tableConvenio.getSelectedRow();
            if (index > -1) {
                TableClienteConvenio model = (TableClienteConvenio) tableConvenio.getModel();
                ClienteConvenio t = model.get(index);

                if (!listener.isEmpty()) {
                    for (ITableListenerConvenios tlc : listener) {
                        tlc.mouseLineConveniosClicked(t);
                    }
                }
            }
        }
    }

    private void clear() {
        tableConvenio.setModel(new TableListConvenios());
        UtilTable.renderWidth(tableConvenio, new int[]{350, 80, 80, 180});
    }

    /**
     * The four widths follow the column order: agreement, credit limit, purchase balance and
     * status.
     */
    private void doLoadConvenios(TableListConvenios logradouros) {
        if (tableConvenio != null) {
            tableConvenio.setModel(logradouros);
        }
        UtilTable.renderWidth(tableConvenio, new int[]{350, 80, 80, 180});
    }

    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable tableConvenio;

}
