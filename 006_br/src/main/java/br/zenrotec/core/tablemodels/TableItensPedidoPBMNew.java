/*
 * Extended PBM table with twelve columns: besides the PBM table's fields it shows the product's
 * discount percentage after PBM and the message returned for the item's PBM request. Like the
 * other variants it inherits the parent's list handling, replacing headers, column classes and
 * getValueAt, and formats money and percentages as text with Utils.formatoNR.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.OrcamentoItemPBM;
import br.zenrotec.entidades.OrcamentoProduto;

import java.util.ArrayList;
import java.util.List;

public class TableItensPedidoPBMNew extends TableItensPedido {

	/**********************************************************************************************/

	/**
	 * Construtor que permite adicionar uma lista de dados a tabela.
	 * 
	 * @param dados
	 *            - um dados do tipo List do Objeto a ser adicionado a tabela.
	 */
	public TableItensPedidoPBMNew(List<OrcamentoItem> dados) {
		super(dados);

		// Set after super(dados) so these twelve headers replace the ones installed by the
		// parent's setColumns.
		columns = new String[] { "C\u00f3d.", "Produto", "Qtde.", "Pre\u00e7o", "Tp. Desc", "R$ Desc.", "% Desc.", "% Pos PBM", "vlr Itens",
				"Vlr PBM", "Vlr Cliente", "OBS." };
	}

	public TableItensPedidoPBMNew() {
		// Delegating to the list constructor gives the empty model the same twelve headers.
		this(new ArrayList<OrcamentoItem>());
	}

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
			return String.class;
		case 6:
			return String.class;
		case 7:
			return String.class;
		case 8:
			return String.class;
		case 9:
			return String.class;
		case 10:
			return String.class;
		case 11:
			return String.class;
		default:
			throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + column + " nao existe!");
		}
	}

	public Object getValueAt(int linha, int coluna) {
		OrcamentoItem itemPedido = dados.get(linha);
		OrcamentoProduto prodPedido = itemPedido.getOrcamentoProduto();
		// Column 5 shows the per-item discount as stored rather than times quantity, column 7
		// comes from the product rather than the item, and column 11 returns the PBM message
		// unformatted.
		OrcamentoItemPBM itemPbm = itemPedido.getItemPBM();

		switch (coluna) {
		case 0:
			return prodPedido.getCdProd();
		case 1:
			return prodPedido.getDsProd();
		case 2:
			return itemPedido.getQtdeItem();
		case 3:
			return Utils.formatoNR.format(prodPedido.getVlrTabela());
		case 4:
			return prodPedido.getDsDesconto();
		case 5:
			return Utils.formatoNR.format(itemPedido.getVlrDesc());
		case 6:
			return Utils.formatoNR.format(itemPedido.getPercDesc());
		case 7:
			return Utils.formatoNR.format(prodPedido.getPercDescPosPbm());
		case 8:
			return Utils.formatoNR.format(itemPedido.getVlrTotIt());
		case 9:
			return Utils.formatoNR.format(itemPbm.getVlrPbm());
		case 10:
			return Utils.formatoNR.format(itemPbm.getVlrCliente());
		case 11:
			return itemPedido.getMsgRetornoPbm();
		default:
			throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + coluna + " nao existe!");

		}
	}
}
