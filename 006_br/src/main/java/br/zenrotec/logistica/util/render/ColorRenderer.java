/*
 * Colors rows of a checkout item table by the ItemCheckOut in each row: green when isAtendido() is
 * true, red when isUtrapassouSolicitacao() is true, and otherwise the table's selection or normal
 * colors. The model is cast to TableItensPedidoCheckOut without a check.
 */
package br.zenrotec.logistica.util.render;

import br.zenrotec.core.tablemodels.TableItensPedidoCheckOut;
import br.zenrotec.orcamento.entidade.ItemCheckOut;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ColorRenderer extends DefaultTableCellRenderer{
	
	public ColorRenderer(){
	}
		
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
		TableItensPedidoCheckOut tm = (TableItensPedidoCheckOut)table.getModel();
		// The view row is used directly as the model index, with no row sorter conversion.
		ItemCheckOut item = (ItemCheckOut)tm.get(row);
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The green test comes first, so an item with both flags true is painted green.
        if( item.isAtendido() ){
        	c.setBackground( Color.GREEN );
        	c.setForeground(Color.BLACK);
        } else if( item.isUtrapassouSolicitacao() ){
        	c.setBackground( Color.RED );
        	c.setForeground(Color.WHITE);
        } else {
        	if( isSelected && !item.isAtendido() && !item.isUtrapassouSolicitacao() ){
            	c.setBackground( table.getSelectionBackground() );
            	c.setForeground(  table.getSelectionForeground() );
	       } else {
	       		c.setBackground( table.getBackground() );
	    		c.setForeground( table.getForeground() );
	       }
        }
  
        return c;
	}

}
