/*
 * Colors rows of TableBasicEstoque tables by the EventoEstoque in each row: red when the status
 * contains "FALHA", yellow when site and management stock differ, and normal colors otherwise. In
 * every case a selected row takes the selection colors instead, so the warning colors appear only
 * on unselected rows.
 */
package br.zenrotec.logistica.util.render;

import br.zenrotec.core.tablemodels.ecommerce.TableBasicEstoque;
import br.zenrotec.entidades.ecommerce.EventoEstoque;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public class ColorRendererEventoEstoque extends DefaultTableCellRenderer{
	
	public ColorRendererEventoEstoque(){
	}
		
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
    	TableModel tmodel = table.getModel();
		if(tmodel instanceof TableBasicEstoque ){
			TableBasicEstoque tm = (TableBasicEstoque)tmodel;			
			EventoEstoque estoque = (EventoEstoque)tm.get(row);
			Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// contains matches any status that has FALHA as a substring, and getStatus() must not
			// be null.
			if(estoque.getStatus().contains("FALHA")){
				if( isSelected ){
	            	c.setBackground( table.getSelectionBackground() );
	            	c.setForeground(  table.getSelectionForeground() );
	            } else {
	            	c.setBackground( new Color (255,51,51) );
	            	c.setForeground(Color.WHITE);
	            }	
			} else if (estoque.getEstoqueSite() != estoque.getEstoqueGestao()){
				if(isSelected ){
					c.setBackground( table.getSelectionBackground() );
	            	c.setForeground(  table.getSelectionForeground() );
				} else{
					c.setBackground( new Color (255,255,51) );
	            	c.setForeground(Color.BLACK);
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
			// Any other model gets the renderer itself, unconfigured for this cell.
			return this;
		}
	}
}
