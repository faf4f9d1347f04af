/*
 * Table model for a list of EventoPreco entries. All four constructors only hand their list and
 * listener to TableBasicPreco, which defines the columns, the cell values and the row operations.
 */
package br.zenrotec.core.tablemodels.ecommerce;

import br.zenrotec.entidades.ecommerce.EventoPreco;

import java.util.List;

import javax.swing.event.TableModelListener;

public class TableEventosPreco extends TableBasicPreco
{

    public TableEventosPreco(List<EventoPreco> dados)
    {
        super(dados);
    }

    public TableEventosPreco()
    {
        super();
    }

    public TableEventosPreco(List<EventoPreco> dados, TableModelListener l)
    {
        super(dados, l);
    }

    public TableEventosPreco(TableModelListener l)
    {
        super(l);
    }
    

    

   

}
