/*
 * Colors rows of TableBasicPedido tables: an EventoPedido whose integration status contains "NÃO
 * INTEGRADO" is red unless selected, and other rows take the selection or normal colors. Any other
 * model gets the renderer itself.
 */
package br.zenrotec.logistica.util.render;

import br.zenrotec.core.tablemodels.ecommerce.TableBasicPedido;
import br.zenrotec.entidades.ecommerce.EventoPedido;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public class ColorRendererEventoPedido extends DefaultTableCellRenderer{
	
	public ColorRendererEventoPedido(){
	}
		
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
    	TableModel tmodel = table.getModel();
		if(tmodel instanceof TableBasicPedido ){
			TableBasicPedido tm = (TableBasicPedido)tmodel;			
			EventoPedido pedido = (EventoPedido)tm.get(row);
			Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// This is a substring test on the exact accented, upper-case text, so a status spelled
			// differently does not match. getStatusIntegracao() must not be null.
			if(pedido.getStatusIntegracao().contains("NÃO INTEGRADO")){
				if( isSelected ){
	            	c.setBackground( table.getSelectionBackground() );
	            	c.setForeground(  table.getSelectionForeground() );
	            } else {
	            	c.setBackground( new Color (255,51,51) );
	            	c.setForeground(Color.WHITE);
	            }	
			} else {
				if( isSelected){
	            	c.setBackground( table.getSelectionBackground() );
	            	c.setForeground(  table.getSelectionForeground() );
		       } else {
		    		c.setBackground( table.getBackground() );
		    		c.setForeground( table.getForeground() );
		       }
			}
	        return c;
		} else {
			return this;
		}
	}
}
