/*
 * Variant of the order-item table that lists each item with the prescribing doctor taken from the
 * product's prescription. It keeps the parent's list and mutators, replacing only the headers,
 * column classes and getValueAt; the six columns are code, product, quantity, CRM, doctor and UF.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.entidades.Medico;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.OrcamentoProduto;

import java.util.ArrayList;
import java.util.List;

public class TableItensPedidoMedicos extends TableItensPedido {

	/**********************************************************************************************/

	/**
	 * Construtor que permite adicionar uma lista de dados a tabela.
	 * 
	 * @param dados
	 *            - um dados do tipo List do Objeto a ser adicionado a tabela.
	 */
	public TableItensPedidoMedicos(List<OrcamentoItem> dados) {
		// super(dados) installs the parent's headers through setColumns, so the doctor headers
		// must be assigned afterwards to take effect.
		super(dados);
		columns = new String[] { "C\u00f3d.", "Produto", "Qtde.", "Crm ", "M\u00e9dico", "UF" };
	}

	public TableItensPedidoMedicos() {
		this.dados = new ArrayList<OrcamentoItem>();
	}

	public Class<?> getColumnClass(int column) {
		switch (column) {
		case 0:
			return Integer.class;
		case 1:
			return String.class;
		case 2:
			return Integer.class;
		case 3:
			return String.class;
		case 4:
			return String.class;
		case 5:
			return String.class;
		default:
			throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + column + " nao existe!");
		}
	}

	public Object getValueAt(int linha, int coluna) {
		OrcamentoItem objeto = dados.get(linha);
		OrcamentoProduto prod = objeto.getOrcamentoProduto();
		// The doctor is read on every cell call; when the prescription has none, CRM shows 0, the
		// name "SEM MEDICO" and UF an empty string.
		Medico medico = objeto.getOrcamentoProduto().getReceita().getMedicoReceita();

		switch (coluna) {
		case 0:
			return prod.getCdProd();
		case 1:
			return prod.getDsProd();
		case 2:
			return objeto.getQtdeItem();
		case 3:
			if (medico != null)
				return medico.getNrDoc();
			else
				return 0;
		case 4:
			if (medico != null)
				return medico.getNmMedico();
			else
				return "SEM MEDICO";
		case 5:
			if (medico != null)
				return medico.getUfDoc();
			else
				return "";
		default:
			throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + coluna + " nao existe!");

		}
	}
}
