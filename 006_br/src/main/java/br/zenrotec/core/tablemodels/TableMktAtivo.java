/*
 * Swing table model for active-marketing contacts. For each CampanhaCliente it lists the client
 * code and name, the activation date, and the campaign code, name and type. It inherits its data
 * list and remaining behaviour from TableCampanhaCliente and redefines only the headers, column
 * types and cell values.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.util.Utils;
import br.zenrotec.orcamento.entidade.televendas.CampanhaCliente;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelListener;

public class TableMktAtivo extends TableCampanhaCliente{

	
	public TableMktAtivo(List<CampanhaCliente> dados){
		this(dados, null);
		
	}
	
	public TableMktAtivo(){
		this(new ArrayList<CampanhaCliente>());		
	}
	
	public TableMktAtivo(List<CampanhaCliente> dados, TableModelListener listener){
		// Every constructor ends here; columns is reassigned after super(dados), replacing
		// whatever the superclass left there, and its six headers match cases 0 to 5.
		super(dados);
		columns = new String[] {"Código", "Nome Cliente",  "Dt. Ativo", "Cód. Campanha", "Campanha", "Tp. Campanha" };
	}

	public TableMktAtivo(TableModelListener listener){
		this(new ArrayList<CampanhaCliente>(), listener);		
	}	
	
	@Override
	public Class<?> getColumnClass(int column) {

		switch (column) {
		case 0:
			return Integer.class;

		case 1:
			return String.class;

		case 2:
			return String.class;

		case 3:
			return Integer.class;

		case 4:
			return String.class;

		case 5:
			return Integer.class;
			
		default:
			throw new IndexOutOfBoundsException(
					"getColumnClass - A coluna com o indice:" + column+ " nao existe!");
		}

	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {

		CampanhaCliente value = dados.get(rowIndex);

			switch (columnIndex) {
			case 0:
				return value.getCdCliente();
	
			case 1:
				return value.getNmCli();

			case 2:
				// The activation date is returned as a string formatted by
				// Utils.formatoDataSimples.
				return Utils.formatoDataSimples.format(value.getDtAtivo());
	
			case 3:
				return value.getCdCamp();
	
			case 4:
				return value.getDsCampanha();

			case 5:
				return value.getTpCampanha();

			default:
				throw new IndexOutOfBoundsException(
						"getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
			}

	}
}
