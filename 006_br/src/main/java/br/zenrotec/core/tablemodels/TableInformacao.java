/*
 * Shows Informacoes entries as a single column of message texts in a Swing table; it offers no add
 * or remove methods, so rows change only through the list it holds.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.orcamento.entidade.televendas.Informacoes;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TableInformacao extends AbstractTableModel {

	protected List<Informacoes> dados;
	protected String[] columns = new String[]{"Titulos"};
	
	public TableInformacao(List<Informacoes> data) {
		this();
		// Keeps the caller's list itself instead of copying it, replacing the empty list made by
		// this(); later changes to that list appear in the table but fire no events.
		this.dados = data;
	}
	
	public TableInformacao() {
		this.dados = new ArrayList<Informacoes>();
	}
	
	@Override
	public int getRowCount() {
		return this.dados.size();
	}

	@Override
	public int getColumnCount() {
		return this.columns.length;
	}
	
	@Override
	public String getColumnName(int columnIndex) {
		return this.columns[columnIndex];
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch(columnIndex) {
			case 0: return String.class;
			default: throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:"+columnIndex+" nao existe!");
		}
	}

	@Override
	public Object getValueAt(int row, int column) {
		Informacoes inf = this.dados.get(row);
		
		switch (column) {
			case 0: return inf.getDsMensagem();
			default: throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:"+column+" nao existe!");
		}
	}
	
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {}
	
}
