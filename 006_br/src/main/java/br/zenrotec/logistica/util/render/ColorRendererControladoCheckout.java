package br.zenrotec.logistica.util.render;

import br.zenrotec.core.tablemodels.orcamentos.TableBasicOrcamento;
import br.zenrotec.core.tablemodels.orcamentos.TableBasicOrcamentoWithCheck;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.orcamento.entidade.logistica.EtapaValidacao;
import br.zenrotec.orcamento.entidade.televendas.OrcEtapa;

import java.awt.Color;
import java.awt.Component;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * The order of checks is: controlled order red, then selection colors, then the order's stages. A
 * TableBasicOrcamentoWithCheck model gets only the first two checks, and any other model gets the
 * renderer itself.
 */
public class ColorRendererControladoCheckout extends DefaultTableCellRenderer{
	
		/**
		 * These fields are static, so the most recent two-argument constructor call sets them for
		 * every instance, including those built with the no-argument constructor. Both start at 0,
		 * which keeps the yellow rule off because it requires usaLinxIO == 1.
		 */
		private static int usaLinxIO = 0;
		private static int limiteRetirada = 0;
	
	public ColorRendererControladoCheckout(){
	}
	
	public ColorRendererControladoCheckout(int checkUsarLinxIO, int dias){
		usaLinxIO = checkUsarLinxIO;
		limiteRetirada = dias;
	}
		
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
		TableModel tmodel = table.getModel();
		if(tmodel instanceof TableBasicOrcamento ){
			TableBasicOrcamento tm = (TableBasicOrcamento)tmodel;			
			// The view row is used directly as the model index, with no sorter conversion.
			Orcamento orcamento = (Orcamento)tm.get(row);
			Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if(orcamento.isOrcamentoControlado()){
				c.setBackground( new Color (255,51,51) );
				c.setForeground(Color.WHITE);
			} else {
				if( isSelected && !orcamento.isOrcamentoControlado() ){
	            	c.setBackground( table.getSelectionBackground() );
	            	c.setForeground(  table.getSelectionForeground() );
		       } else {
		    	// Verde em checkout; amarelo se aguardando entrega e o prazo de retirada venceu
		    	List<OrcEtapa> etapas = orcamento.getOrcamentoTelevendas().getOrcEtapas();
		    	boolean condicao1 = false;
		    	boolean aguardEntregue = false;
		    	// Only the first stage in list order that is EM_CHECKOUT or AGUARD_ENTREGUE
		    	// counts, because the loop breaks on it. If AGUARD_ENTREGUE comes before
		    	// EM_CHECKOUT, the row is treated as awaiting delivery. An empty list sets neither
		    	// flag and falls through to the normal colors.
		    	for (OrcEtapa orcEtapa : etapas) {
		    		EtapaValidacao enumEtapaValidacao = orcEtapa.getEtapaPedido();
					if(enumEtapaValidacao.equals(EtapaValidacao.EM_CHECKOUT)){
		    			condicao1 = true;
		    			break;
		    		} else if(enumEtapaValidacao.equals(EtapaValidacao.AGUARD_ENTREGUE)) {
		    			aguardEntregue = true;
		    			break;
		    		}
				}
		    	// Green takes priority over yellow. The yellow rule also needs usaLinxIO == 1 and
		    	// a getOrgPedido() code of 2, 3, 4 or 5.
		    	if (condicao1){
					c.setBackground( Color.GREEN );
		    		c.setForeground(Color.BLACK);
		    	} else if(aguardEntregue && usaLinxIO == 1 && (orcamento.getOrcamentoTelevendas().getOrgPedido() == 2
						|| orcamento.getOrcamentoTelevendas().getOrgPedido() == 3 
						|| orcamento.getOrcamentoTelevendas().getOrgPedido() == 4
						|| orcamento.getOrcamentoTelevendas().getOrgPedido() == 5)){
					
		    		// The deadline is the order date-time plus limiteRetirada calendar days. For
		    		// example, an order placed at 10:00 with a limit of 3 turns yellow just after
		    		// 10:00 three days later. If the deadline has not passed, this branch sets no
		    		// colors.
		    		Calendar cDataLimite = Calendar.getInstance();
		    		cDataLimite.setTime(orcamento.getOrcamentoTelevendas().getDthrPedido());
		    		System.out.println(cDataLimite.getTime());
		    		cDataLimite.add(Calendar.DATE, limiteRetirada);
		    		System.out.println(cDataLimite.getTime());
		    		long now = System.currentTimeMillis();
		    		Date dataAtual = new Date(now);
		    		System.out.println(dataAtual);
		    		if(dataAtual.after(cDataLimite.getTime())) {
		    			c.setBackground(Color.YELLOW);
		    			c.setForeground(Color.BLACK);
		    		}
		    	} else{
		    		c.setBackground( table.getBackground() );
		    		c.setForeground( table.getForeground() );
		    	}
		       }
			}
	        return c;	
		} else if (tmodel instanceof TableBasicOrcamentoWithCheck) {
			TableBasicOrcamentoWithCheck tm = (TableBasicOrcamentoWithCheck)tmodel;			
			Orcamento orcamento = (Orcamento)tm.get(row);
			Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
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
		} else return this;
        
	}
	
}
