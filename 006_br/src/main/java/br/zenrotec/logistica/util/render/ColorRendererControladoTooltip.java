/*
 * Applies the controlled-order coloring to TableBasicOrcamento tables (red when controlled,
 * otherwise selection or normal colors) and also shows the order's obs text as an HTML tooltip on
 * the cell. Any other model gets the renderer itself, unconfigured.
 */
package br.zenrotec.logistica.util.render;

import br.zenrotec.core.tablemodels.orcamentos.TableBasicOrcamento;
import br.zenrotec.entidades.Orcamento;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public class ColorRendererControladoTooltip extends DefaultTableCellRenderer{
	
	public ColorRendererControladoTooltip(){
	}
		
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
    	TableModel tmodel = table.getModel();
		if(tmodel instanceof TableBasicOrcamento ){
			TableBasicOrcamento tm = (TableBasicOrcamento)tmodel;			
			Orcamento orcamento = (Orcamento)tm.get(row);
			Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// The tooltip belongs to this one renderer, which is reused for every cell, so it is
			// cleared with null when obs is null or blank. Without that, a row with no message
			// would show the previous row's text. The obs text is placed into the HTML unchanged.
			if(orcamento.getObs() != null && !orcamento.getObs().trim().equals(""))
				setToolTipText("<html><center><b>Mensagem</b></center><p>" + orcamento.getObs() + "</p></html>");
			else
				setToolTipText(null);
			if(orcamento.isOrcamentoControlado()){
				c.setBackground( new Color (255,51,51) );
				c.setForeground(Color.WHITE);
			} else {
				if( isSelected && !orcamento.isOrcamentoControlado() ){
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
