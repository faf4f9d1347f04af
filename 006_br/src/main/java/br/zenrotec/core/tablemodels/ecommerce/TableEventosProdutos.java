/*
 * Table model for a list of EventoProduto entries. Each constructor forwards its list and listener
 * to TableBasicProdutos, which provides the columns and all the row handling shown to the table.
 */
package br.zenrotec.core.tablemodels.ecommerce;

import br.zenrotec.entidades.ecommerce.EventoProduto;

import java.util.List;

import javax.swing.event.TableModelListener;

public class TableEventosProdutos extends TableBasicProdutos
{
 

    public TableEventosProdutos(List<EventoProduto> dados)
    {
        super(dados);
    }

    /**
     * The implicit super() call runs the parent's no-argument constructor.
     */
    public TableEventosProdutos()
    {
    }

    public TableEventosProdutos(List<EventoProduto> dados, TableModelListener l)
    {
        super(dados, l);
    }

    public TableEventosProdutos(TableModelListener l)
    {
        super(l);
    }
    

  
   
    
    

}
