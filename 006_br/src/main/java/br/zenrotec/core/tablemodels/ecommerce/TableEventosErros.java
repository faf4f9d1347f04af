/*
 * Table model for a list of EventoErro entries. Every constructor passes its list and listener
 * unchanged to TableBasicErros, so columns, values and editing all come from that parent.
 */
package br.zenrotec.core.tablemodels.ecommerce;

import br.zenrotec.entidades.ecommerce.EventoErro;

import java.util.List;

import javax.swing.event.TableModelListener;

public class TableEventosErros extends TableBasicErros
{
   

    public TableEventosErros(List<EventoErro> dados)
    {
        super(dados);
    }

    public TableEventosErros()
    {
        super();
    }

    public TableEventosErros(List<EventoErro> dados, TableModelListener l)
    {
        super(dados, l);
    }

    public TableEventosErros(TableModelListener l)
    {
        super(l);
    }
    
    

}
