/*
 * Swing table model listing documents in two columns: the file name joined with its extension, and
 * a receita flag. The rows are the list given to the constructor, and the column widths are
 * returned for the base table to size its columns.
 */
package br.zenrotec.core.tablemodel;

import br.zenrotec.logistica.tablemodel.SystemAbstractTable;
import br.zenrotec.televendas.Documento;

import java.util.ArrayList;
import java.util.List;

public class TableDocumento extends SystemAbstractTable<Documento> {

	protected String[] columns = { "ARQUIVO", "RECEITA" };
	protected int[] columnsSizes = { 290, 65 };
	
	public TableDocumento() {
		this(new ArrayList<>());
	}
	
	/**
	 * The list is stored as given, not copied, so the caller and the model share the same rows.
	 */
	public TableDocumento(List<Documento> dados) {
		this.dados = dados;
	}
	
	
	@Override
	public int[] getColumnsSizes() {
		return columnsSizes;
	}

	@Override
	public int getColumnCount() {
		return columns.length;
	}

	@Override
	public String getColumnName(int coluna) {
		return columns[coluna];
	}

	@Override
	public Class<?> getColumnClass(int coluna) {
		switch (coluna) {
			case 0: {
				return String.class;
			}
			case 1: {
				// Declaring Boolean makes JTable draw this column as a checkbox instead of the
				// text true or false.
				return Boolean.class;
			}
			default:
				throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + coluna + " nao existe!");
		}
	}

	@Override
	public Object getValueAt(int linha, int coluna) {
		Documento doc = dados.get(linha);
		switch (coluna) {
			case 0: {
				// A document named "laudo" with extension "pdf" shows as "laudo.pdf"; a null
				// extension appears as the text "null" after the dot.
				return String.format("%s.%s", doc.getNome(), doc.getExtensao());
			}
			case 1: {
				return doc.isReceita();
			}
			default:
				throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + coluna + " nao existe!");
		}
	}
}
