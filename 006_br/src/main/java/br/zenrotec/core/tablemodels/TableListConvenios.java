package br.zenrotec.core.tablemodels;

import br.zenrotec.entidades.ClienteConvenio;

import java.util.ArrayList;
import java.util.List;

/**
 * tabela auxiliar que mostra todos os convenios do cliente sem a quantidades de vendas
 * mais recebe um lista bem simples com o ds e cd do convenio
 */
public class TableListConvenios extends TableClienteConvenio{

	
	/**
	 * Runs after the parent constructor and replaces its columns and list with two columns and an
	 * empty list.
	 */
	public TableListConvenios(){
		super();
		columns = new String[] {"Código", "Convênio" };
		dados = new ArrayList<ClienteConvenio>();
	}
	
	/**
	 * Keeps the caller's list itself instead of copying it, so the caller and the table share the
	 * same elements.
	 */
	public TableListConvenios(List<ClienteConvenio> dados){
		this();
		this.dados = dados;
	}

	@Override
	public Class<?> getColumnClass(int column) {

		switch (column) {
		case 0:
			return String.class;

		case 1:
			return String.class;

		default:
			throw new IndexOutOfBoundsException(
					"getColumnClass - A coluna com o indice:" + column+ " nao existe!");
		}

	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {

		ClienteConvenio value = (ClienteConvenio) dados.get(rowIndex);
		value.getCdConv();

		switch (columnIndex) {
		
			case 0:
				return value.getCdConv();
	
			case 1:
				return value.getDsConv();
	
			default:
				throw new IndexOutOfBoundsException(
						"getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
			}
	}
}
