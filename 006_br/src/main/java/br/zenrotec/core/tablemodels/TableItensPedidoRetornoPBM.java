/*
 * Swing table model for order items in a return view. Each row is an OrcamentoItem: the product
 * code, description and table price come from its OrcamentoProduto, and two value columns come
 * from its OrcamentoItemPBM. It reuses the parent TableItensPedidoPBM for its data list and other
 * behaviour, and redefines only the header array, the column types and the cell values. Monetary
 * cells are returned as strings already formatted by Utils.formatoNR.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.OrcamentoItemPBM;
import br.zenrotec.entidades.OrcamentoProduto;

import java.util.ArrayList;
import java.util.List;

public class TableItensPedidoRetornoPBM extends TableItensPedidoPBM{

	public TableItensPedidoRetornoPBM(List<OrcamentoItem> dados){
		super(dados);
		// Assigned after super(dados) returns, so it replaces whatever the superclass constructor
		// left in columns; its eleven headers must stay in step with cases 0 to 10 below.
		columns = new String[] {"C\u00f3d.", "Item", "Produto", "Qtde.", "Pre\u00e7o", "Tp. Desc",
				"R$ Desc.", "% Desc.", "vlr Conv", "Vlr Cliente", "Total" };
	}

	public TableItensPedidoRetornoPBM(){
		this(new ArrayList<OrcamentoItem>());
	}
	
	@Override
	public Class<?> getColumnClass(int column) {

		switch (column) {
		case 0:
			return Integer.class;

		case 1:
			return Integer.class;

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

		default:
			throw new IndexOutOfBoundsException(
					"getColumnClass - A coluna com o indice:" + column+ " nao existe!");
		}

	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {

		OrcamentoItem value = dados.get(rowIndex);
		OrcamentoProduto prod = value.getOrcamentoProduto();
		// Read for every row but used only by columns 9 and 10, so a null getItemPBM throws
		// NullPointerException only when one of those two cells is requested.
		OrcamentoItemPBM itPBM = value.getItemPBM();

			switch (columnIndex) {
			case 0:
				return prod.getCdProd();
	
			case 1:
				return value.getCdItem();
	
			case 2:
				return prod.getDsProd();
	
			case 3:
				return value.getQtdeItem();
	
			case 4:
				return Utils.formatoNR.format(prod.getVlrTabela());
	
			case 5:
				return prod.getDsDesconto();
	
			case 6:
				return Utils.formatoNR.format(value.getVlrDesc());
	
			case 7:
				return Utils.formatoNR.format(value.getPercDesc());
	
			case 8:
				return Utils.formatoNR.format(value.getVlrTotIt());

			case 9:
				return Utils.formatoNR.format(itPBM.getVlrPbm());

			case 10:
				return Utils.formatoNR.format(itPBM.getVlrCliente());

			default:
				throw new IndexOutOfBoundsException(
						"getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
			}

	}	
	
}
