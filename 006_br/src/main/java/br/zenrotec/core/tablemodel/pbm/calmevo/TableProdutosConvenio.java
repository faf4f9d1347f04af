/*
 * Table model listing products by code, EAN and description, built on SystemAbstractTable. The
 * caller's list goes to the base constructor, and the column names and widths are assigned
 * afterwards.
 */
package br.zenrotec.core.tablemodel.pbm.calmevo;

import br.zenrotec.entidades.Produto;
import br.zenrotec.logistica.tablemodel.SystemAbstractTable;

import java.util.ArrayList;
import java.util.List;

public class TableProdutosConvenio extends SystemAbstractTable<Produto> {

	public TableProdutosConvenio() {
		this(new ArrayList<>());
	}

	public TableProdutosConvenio(List<Produto> produtos) {
		super(produtos);
		// These arrays are assigned after super(produtos) returns, replacing whatever the base
		// class held in columns and columnsSizes.
		columns = new String[] { "Cód.", "EAN", "Descrição" };
		columnsSizes = new int[] { 40, 80, 500 };
	}

	public Class<?> getColumClass(int coluna) {
		switch (coluna) {
			case 0: return Integer.class;
			case 1: return String.class;
			case 2: return String.class;
		default:
			throw new IndexOutOfBoundsException("A coluna com index " + coluna + " não existe.");
		}
	}

	@Override
	public Object getValueAt(int linha, int coluna) {
		Produto p = dados.get(linha);

		switch (coluna) {
			case 0: return p.getCdProd();
			case 1: return p.getCdEan();
			case 2: return p.getDsProd();
		default:
			return new IndexOutOfBoundsException("A coluna com index " + coluna + " não existe.");
		}
	}
	
	/**
	 * Membership is decided by List.contains, so it follows Produto.equals; two products count as
	 * the same row only if that method says so.
	 */
	@Override
	public boolean isExists(Produto produto) {
		return dados.contains(produto);
	}

}
