/*
 * Shows Pedido rows through behaviour inherited from TableGaldermaBasic and adds nothing of its
 * own; each constructor hands its list and listener straight to the parent constructor with the
 * same parameters.
 */
package br.zenrotec.core.tablemodels.orcamentos;

import br.zenrotec.entidades.integracaosinsolution.Pedido;

import java.util.List;

import javax.swing.event.TableModelListener;

public class TableGaldermaEntrega extends TableGaldermaBasic {
    
    public TableGaldermaEntrega(){
    }
    
    public TableGaldermaEntrega(TableModelListener evento) {
        super(evento);
    }
    
    public TableGaldermaEntrega(List<Pedido> pedidos, TableModelListener evento) {
        super(pedidos, evento);
    }
    
    public TableGaldermaEntrega(List<Pedido> pedidos) {
        super(pedidos);
    }
}
