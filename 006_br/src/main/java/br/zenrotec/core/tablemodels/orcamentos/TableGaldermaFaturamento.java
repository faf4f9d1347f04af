/*
 * Shows Pedido rows through behaviour inherited from TableGaldermaBasic under its own type; each
 * constructor forwards its list and listener to the parent constructor with the same parameters.
 */
package br.zenrotec.core.tablemodels.orcamentos;

import br.zenrotec.entidades.integracaosinsolution.Pedido;

import java.util.List;

import javax.swing.event.TableModelListener;

public class TableGaldermaFaturamento extends TableGaldermaBasic {
    
    public TableGaldermaFaturamento(){
    }
    public TableGaldermaFaturamento(TableModelListener evento) {
        super(evento);
    }
    
    public TableGaldermaFaturamento(List<Pedido> pedidos, TableModelListener evento) {
        super(pedidos, evento);
    }
    
    public TableGaldermaFaturamento(List<Pedido> pedidos) {
        super(pedidos);
    }
}
