/*
 * Colors rows of TableBasicProdutos tables: an EventoProduto whose status contains "FALHA" is red
 * unless selected, and other rows take the selection or normal colors. Any other model gets the
 * renderer itself, unconfigured.
 */
package br.zenrotec.logistica.util.render;

import br.zenrotec.core.tablemodels.ecommerce.TableBasicProdutos;
import br.zenrotec.entidades.ecommerce.EventoProduto;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public class ColorRendererEventoProduto extends DefaultTableCellRenderer{
	
	public ColorRendererEventoProduto(){
	}
		
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
    	TableModel tmodel = table.getModel();
		if(tmodel instanceof TableBasicProdutos ){
			TableBasicProdutos tm = (TableBasicProdutos)tmodel;			
			EventoProduto produto = (EventoProduto)tm.get(row);
			Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// Any status with FALHA as a substring matches, and getStatus() must not be null.
			// Selection takes priority, so a failed row shows red only when it is not selected.
			if(produto.getStatus().contains("FALHA")){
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
