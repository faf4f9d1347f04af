/*
 * Passes Swing table-model events on to an ITableQtdeRegistro: any change to the table, whether
 * insert, update or delete, makes the listener call setQtdeRegistro on the wrapped target, and the
 * event details are ignored.
 */
package br.zenrotec.logistica.evento;

import br.zenrotec.logistica.interfaces.ITableQtdeRegistro;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class TableQtdeRegistro implements TableModelListener {

    private ITableQtdeRegistro modelListener;

    public TableQtdeRegistro(ITableQtdeRegistro modelListener) {
        this.modelListener = modelListener;
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        modelListener.setQtdeRegistro();
    }
}
