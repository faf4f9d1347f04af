/*
 * Table of card brands where each Bandeira is wrapped in a BandeiraSelecao that adds a selection
 * flag. Only column 0, the checkbox, is editable. Ticking it sets the wrapper's flag and refreshes
 * that row through update. isBandeiraSelected tells whether any brand is ticked.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.orcamento.entidade.Bandeira;

import java.util.List;

public class TableBandeira extends AbstractTableImpl<TableBandeira.BandeiraSelecao> {

	public TableBandeira() {
		this(null);
	}
	
	public TableBandeira(List<Bandeira> dados) {
		// Passing null to the base makes getAll() create a fresh list. Wrapping happens here, so
		// the caller's Bandeira list is never stored.
		super(new String[] { "Sel", "Bandeira", "Qtde Max Parcela" }, null);
		if (dados != null)
			for (Bandeira bandeira : dados)
				getAll().add(new BandeiraSelecao(bandeira));
	}

	@Override
	public Object getValueAt(int linha, int coluna) {
		BandeiraSelecao bandeira = get(linha);
		switch (coluna) {
			case 0: {
				return bandeira.isSelected();
			}
			case 1: {
				return bandeira.getBandeira().getBandeira();
			}
			case 2: {
				return bandeira.getBandeira().getQtdeMaxParc();
			}
			default:
				throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + coluna + " nao existe!");
		}
	}
	
	@Override
	public boolean isCellEditable(int linha, int coluna) {
		return (coluna == 0);
	}

	@Override
	public void setValueAt(Object aValue, int linha, int coluna) {
		if(coluna == 0){
			BandeiraSelecao bs = get(linha);
			// The value is parsed from its text, so Boolean.TRUE or "true" in any case selects and
			// any other text clears; a null value throws NullPointerException.
			bs.setSelected(Boolean.valueOf(aValue.toString()));
			// update finds the wrapper by equality. BandeiraSelecao does not override equals, so
			// this matches the same instance at this row and fires its update event.
			update(bs);
		}
	}

	public void changeColumnName(int indice, String novoNome){
		// Writes into the same array the base class reads in getColumnName; an index outside 0 to
		// 2 throws ArrayIndexOutOfBoundsException.
		columns[indice] = novoNome;
	}
	
	@Override
	public Class<?> getColumnClass(int coluna) {
		switch (coluna) {
			case 0: {
				return Boolean.class;
			}
			case 1: {
				return String.class;
			}
			case 2: {
				return Integer.class;
			}
			
			default:
				throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + coluna + " nao existe!");
		}
	}
	
	/**
	 * Non-static inner class, so every instance holds a reference to an enclosing TableBandeira
	 * and can only be created through one.
	 */
	public class BandeiraSelecao {
		private boolean selected;
		private Bandeira bandeira;
		
		public BandeiraSelecao() {
		}
		
		public BandeiraSelecao(Bandeira bandeira) {
			this.bandeira = bandeira;
		}
		
		public boolean isSelected() {
			return selected;
		}
		public void setSelected(boolean selected) {
			this.selected = selected;
		}
		public Bandeira getBandeira() {
			return bandeira;
		}
		public void setBandeira(Bandeira bandeira) {
			this.bandeira = bandeira;
		}
	}
	
	/**
	 * Stops at the first selected brand and returns true; returns false when none is selected or
	 * the list is empty.
	 */
	public boolean isBandeiraSelected(){
		for (BandeiraSelecao b : getAll()) {
			if(b.isSelected())
				return b.isSelected();
		}
		return false;
	}
}
