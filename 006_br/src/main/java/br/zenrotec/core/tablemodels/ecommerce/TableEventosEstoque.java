/*
 * Table model for a list of EventoEstoque entries. Each constructor forwards its list and listener
 * to TableBasicEstoque, which supplies the columns, the values and the row handling.
 */
package br.zenrotec.core.tablemodels.ecommerce;

import br.zenrotec.entidades.ecommerce.EventoEstoque;

import java.util.List;

import javax.swing.event.TableModelListener;

public class TableEventosEstoque extends TableBasicEstoque
{
    public TableEventosEstoque(List<EventoEstoque> dados)
    {
        super(dados);
    }

    /**
     * With no explicit call, Java runs the parent's no-argument constructor here.
     */
    public TableEventosEstoque()
    {
    }

    public TableEventosEstoque(List<EventoEstoque> dados, TableModelListener l)
    {
        super(dados, l);
    }

    public TableEventosEstoque(TableModelListener l)
    {
        super(l);
    }
    

    

   

}
