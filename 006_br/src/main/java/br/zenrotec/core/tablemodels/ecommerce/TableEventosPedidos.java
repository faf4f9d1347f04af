/*
 * Table model for a list of EventoPedido entries. All four constructors only pass their list and
 * listener on to TableBasicPedido, which defines the columns and the row behaviour.
 */
package br.zenrotec.core.tablemodels.ecommerce;

import br.zenrotec.entidades.ecommerce.EventoPedido;

import java.util.List;

import javax.swing.event.TableModelListener;

public class TableEventosPedidos extends TableBasicPedido
{

    public TableEventosPedidos(List<EventoPedido> dados)
    {
        super(dados);
    }

    public TableEventosPedidos()
    {
        super();
    }

    public TableEventosPedidos(List<EventoPedido> dados, TableModelListener l)
    {
        super(dados, l);
    }

    public TableEventosPedidos(TableModelListener l)
    {
        super(l);
    }

}
