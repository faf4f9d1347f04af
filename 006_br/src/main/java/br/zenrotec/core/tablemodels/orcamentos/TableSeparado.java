/*
 * Adds nothing to TableBasicOrcamento: headers, cell values and row operations are all inherited.
 * Each of the four constructors passes its optional list and listener on to the matching parent
 * constructor.
 */
package br.zenrotec.core.tablemodels.orcamentos;

import br.zenrotec.entidades.Orcamento;

import java.util.List;

import javax.swing.event.TableModelListener;

public class TableSeparado extends TableBasicOrcamento {
	/**
	 * @param list List<Orcamento>
	 */
	public TableSeparado(List<Orcamento> list) {
		super(list);
	}

	/**
	 * <p>Construtor padrão da classe <b>TableSeparado</b>.</p>
	 */
	public TableSeparado() {
		super();
	}

	public TableSeparado(List<Orcamento> list, TableModelListener onTableModelListener) {
		super(list, onTableModelListener);
	}

	public TableSeparado(TableModelListener onTableModelListener) {
		super(onTableModelListener);
	}
}
