/*
 * Variant of the order-item table for PBM sales, adding the PBM-covered value and the customer's
 * share next to the usual price and discount columns. It inherits the list handling and
 * renumbering and replaces only headers, column classes and getValueAt; money values are returned
 * as text formatted by Utils.formatoNR.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.OrcamentoItemPBM;
import br.zenrotec.entidades.OrcamentoProduto;

import java.util.ArrayList;
import java.util.List;

public class TableItensPedidoPBM extends TableItensPedido {

	/**********************************************************************************************/

	/**
	 * Construtor que permite adicionar uma lista de dados a tabela.
	 * 
	 * @param dados
	 *            - um dados do tipo List do Objeto a ser adicionado a tabela.
	 */
	public TableItensPedidoPBM(List<OrcamentoItem> dados) {
		super(dados);

		// Assigned after super(dados), which had installed the parent's headers, so these ten
		// headers replace them.
		columns = new String[] { "C\u00f3d.", "Produto", "Qtde.", "Pre\u00e7o", "Tp. Desc", "R$ Desc.", "% Desc.", "vlr Itens", "Vlr PBM",
				"Vlr Cliente" };
	}

	public TableItensPedidoPBM() {
		// Delegates with a new empty list so the empty model also gets the PBM headers.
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
		default:
			throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + column + " nao existe!");
		}
	}

	public Object getValueAt(int linha, int coluna) {
		OrcamentoItem itemPedido = dados.get(linha);
		OrcamentoProduto prodPedido = itemPedido.getOrcamentoProduto();
		// Item, product and PBM record are read on every cell call before the column is chosen.
		// Unlike the parent's "R$ Desc." column, column 5 shows getVlrDesc as stored, not
		// multiplied by quantity.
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
			return Utils.formatoNR.format(itemPedido.getVlrTotIt());
		case 8:
			return Utils.formatoNR.format(itemPbm.getVlrPbm());
		case 9:
			return Utils.formatoNR.format(itemPbm.getVlrCliente());
		default:
			throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + coluna + " nao existe!");

		}
	}
}
