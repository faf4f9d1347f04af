/*
 * Colors rows of tables backed by TableBasicOrcamento or TableBasicOrcamentoWithCheck by the
 * Orcamento in each row. Rows with the robot integration flag are yellow, controlled orders are
 * red, and the rest get selection or normal colors. It also sets the text alignment for some
 * columns. For any other model it returns itself without setting anything for the cell.
 */
package br.zenrotec.logistica.util.render;

import br.zenrotec.core.tablemodels.orcamentos.TableBasicOrcamento;
import br.zenrotec.core.tablemodels.orcamentos.TableBasicOrcamentoWithCheck;
import br.zenrotec.entidades.Orcamento;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class ColorRendererControlado extends DefaultTableCellRenderer{
	
	public ColorRendererControlado(){
	}
		
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
    	TableModel tmodel = table.getModel();
    		Orcamento orcamento = null;
      
		if(tmodel instanceof TableBasicOrcamento || tmodel instanceof TableBasicOrcamentoWithCheck ){
			RowSorter<? extends TableModel> rsorter = table.getRowSorter();
			// Maps the view row to the model row, so a sorted table colors the right Orcamento.
			// For example, if sorting shows model row 2 at view row 5, tm.get(2) is read.
			if(rsorter != null && rsorter instanceof TableRowSorter<?>){
				@SuppressWarnings("unchecked")
				TableRowSorter<? extends TableModel> tableRowSorter = (TableRowSorter<? extends TableModel>)rsorter;
				row = tableRowSorter.convertRowIndexToModel(row);
			}
			if( tmodel instanceof TableBasicOrcamento ){
				TableBasicOrcamento tm = (TableBasicOrcamento)tmodel;
				orcamento = (Orcamento)tm.get(row);
			} else {
				TableBasicOrcamentoWithCheck tm = (TableBasicOrcamentoWithCheck)tmodel;    		
				orcamento = (Orcamento)tm.get(row);
			} 
				Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				// A null Orcamento skips all coloring and keeps what super applied.
				if(orcamento != null){
					if (orcamento.isFlagIntegracaoRobo()){
			        	c.setBackground( new Color (255, 255, 0) );
			        	c.setForeground(Color.BLACK);
			        } else if(orcamento.isOrcamentoControlado()){
			        	c.setBackground( new Color (255,51,51) );
			        	c.setForeground(Color.WHITE);
			        } else {
			        	if(isSelected && !orcamento.isOrcamentoControlado() ){
			            	c.setBackground( table.getSelectionBackground() );
			            	c.setForeground(  table.getSelectionForeground() );
				       } else {
				       		c.setBackground( table.getBackground() );
				    		c.setForeground( table.getForeground() );
				       }
			        }
				}
			        // Alignment is a property of this single renderer, which is reused for every
			        // cell. Only these columns change it, and the value stays for cells painted
			        // after them.
			        if(column == 1 || column == 3 || column == 4){
			        	this.setHorizontalAlignment(CENTER);
			        }
			        if(column == 8 || column == 9){
			        	this.setHorizontalAlignment(RIGHT);
			        }
			        return c;
			} else { 
			return this;
		 }
	}
}
