/*
 * Swing table model that shows the items of an order, with an optional profitability "traffic
 * light" column chosen by the semaforo flag. The flag decides which header array setColumns
 * installs, and getColumnClass and getValueAt branch on the same flag, so with it on every column
 * from index 4 onward moves one place right. Each method that adds, removes or replaces items
 * changes the dados list, renumbers every item's cdItem through reindexar and then fires the
 * matching AbstractTableModel event so an attached JTable repaints.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.OrcamentoProduto;
import br.zenrotec.entidades.semaforo.CalculaLucratividade;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class TableItensPedido extends AbstractTableModel implements ITableModel<OrcamentoItem> {

	/** flag que controla as colunas da tabela */
	protected boolean semaforo = false;

	/** colunas da tabela */
	protected String[] columns = { "Seq", "SNGPC", "C\u00f3d.", "Produto", "Qtde.", "Pre\u00e7o", "% Desc.",
			"R$ Desc.", "Total", "Tp. Desc" };

	/** lista que contem os dados da tabela */
	protected List<OrcamentoItem> dados;

	/**********************************************************************************************/

	/**
	 * Construtor que permite adicionar uma lista de dados a tabela.
	 * 
	 * @param dados
	 *            - um dados do tipo List do Objeto a ser adicionado a tabela.
	 */
	public TableItensPedido(List<OrcamentoItem> dados) {
		// this() runs first, creating an empty list and the headers for semaforo false; a null
		// argument leaves that empty list in place, while a non-null list is kept by reference, so
		// changes made through this model also appear in the caller's list.
		this();
		if (dados != null) {
			this.dados = dados;
		}
	}

	/** Construtor especial para o modelo receber ou nao a coluna com semaforo de lucratividade */
	public TableItensPedido(boolean semaforo) {
		// The no-arg constructor already called setColumns while the flag was still false, so
		// setColumns must run again after the flag is set or the semaphore header would be
		// missing.
		this();
		this.semaforo = semaforo;
		setColumns();
	}

	public TableItensPedido(List<OrcamentoItem> dados, boolean semaforo) {
		this();
		if (dados != null) {
			this.dados = dados;
		}
		/** recebe um flag true se deve ter a coluna de semaforo ou false */
		this.semaforo = semaforo;
		/** seta as colunas de acordo com o flag do semaforo */
		setColumns();
	}

	/** metodo que seta as colunas */
	public void setColumns() {
		// With the flag on there are 11 headers with "Semáforo" at index 4; with it off there are
		// 10, matching the two index layouts used by getColumnClass and getValueAt.
		if (semaforo) {
			columns = new String[] { "Seq", "SNGPC", "C\u00f3d.", "Produto", "Sem\u00e1foro", "Qtde.", "Pre\u00e7o",
					"% Desc.", "R$ Desc.", "Total", "Tp. Desc" };
		} else {
			columns = new String[] { "Seq", "SNGPC", "C\u00f3d.", "Produto", "Qtde.", "Pre\u00e7o", "% Desc.",
					"R$ Desc.", "Total", "Tp. Desc" };
		}
	}

	public TableItensPedido() {
		dados = new ArrayList<OrcamentoItem>();
		setColumns();
	}

	/**
	 * Returns a new, empty DefaultTableModel carrying only the current headers; it is not backed
	 * by dados and holds none of this model's rows.
	 */
	public TableModel getTableModel() {
		return new DefaultTableModel(columns, 0);
	}

	public int getRowCount() {
		return dados.size();
	}

	public int getColumnCount() {
		return columns.length;
	}

	public String getColumnName(int column) {
		return columns[column];
	}

	/**
	 * "Preço" is declared String because getValueAt returns it already formatted; an index outside
	 * the active layout, such as 10 with the flag off, throws IndexOutOfBoundsException.
	 */
	public Class<?> getColumnClass(int column) {
		if (!semaforo) {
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
				return Integer.class;
			case 5:
				return String.class;
			case 6:
				return Float.class;
			case 7:
				return Float.class;
			case 8:
				return Float.class;
			case 9:
				return String.class;
			default:
				throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + column + " nao existe!");
			}
		} else {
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
				return URL.class;
			case 5:
				return Integer.class;
			case 6:
				return String.class;
			case 7:
				return Float.class;
			case 8:
				return Float.class;
			case 9:
				return Float.class;
			case 10:
				return String.class;
			default:
				throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + column + " nao existe!");
			}
		}
	}

	/**
	 * The row's item and product are looked up once per call; both branches return the same
	 * values, the semaphore branch only inserting the image at index 4.
	 */
	public Object getValueAt(int linha, int coluna) {
		OrcamentoItem objeto = dados.get(linha);
		OrcamentoProduto prod = objeto.getOrcamentoProduto();
		if (!semaforo) {
			switch (coluna) {
			case 0:
				return objeto.getCdItem();
			case 1:
				return prod.getSngpc();
			case 2:
				return prod.getCdProd();
			case 3:
				return prod.getDsProd();
			case 4:
				return objeto.getQtdeItem();
			case 5:
				// String.format with "%.2f" uses the default locale, so a price of 12.5 becomes
				// "12.50", or "12,50" under a locale with comma decimals.
				return String.format("%.2f", prod.getVlrTabela());
			case 6:
				return new BigDecimal(objeto.getPercDesc()).setScale(2, RoundingMode.HALF_EVEN);
			case 7:
				// The discount in money is quantity times the per-unit discount, rounded to two
				// places with HALF_EVEN: 3 units with a 1.5 discount give 4.50.
				return new BigDecimal(objeto.getQtdeItem() * objeto.getVlrDesc()).setScale(2, RoundingMode.HALF_EVEN);
			case 8:
				return new BigDecimal(objeto.getVlrTotIt()).setScale(2, RoundingMode.HALF_EVEN);
			case 9:
				return prod.getDsDesconto();
			default:
				throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + coluna + " nao existe!");
			}
		} else {
			switch (coluna) {
			case 0:
				return objeto.getCdItem();
			case 1:
				return prod.getSngpc();
			case 2:
				return prod.getCdProd();
			case 3:
				return prod.getDsProd();
			case 4:
				/** retorna a string para colocar a imagem de acordo com os dados */
				if (!prod.isFlagProdTxEntrega()) {
					// Profitability is computed from the item total, quantity, the product's PIS,
					// COFINS, ICMS and ICMS reduction percentages and its cost; the integer n from
					// montaSemaforo selects the resource "image" + n + ".png", and getResource
					// returns null if no such file exists.
					int montaSemaforo = new CalculaLucratividade(BigDecimal.valueOf(objeto.getVlrTotIt()), objeto.getQtdeItem(),
							prod.getPercPis(), prod.getPercCofins(), prod.getPercIcms(), prod.getPercRedIcms(),
							BigDecimal.valueOf(prod.getVlrCusto())).montaSemaforo();
					URL urlImagem = getClass().getResource("/br/com/zenrotec/pedido/resources/image" + montaSemaforo + ".png");
					return urlImagem;
				} else {
					/**
					 * item taxa entrega - nao tem o custo que vem do catalogo por nao ter sido cadastrado - nao pode cair nas
					 * verificacoes
					 **/
					return getClass().getResource("/br/com/zenrotec/pedido/resources/image0.png");
				}
			case 5:
				return objeto.getQtdeItem();
			case 6:
				return String.format("%.2f", prod.getVlrTabela());
			case 7:
				return new BigDecimal(objeto.getPercDesc()).setScale(2, RoundingMode.HALF_EVEN);
			case 8:
				return new BigDecimal(objeto.getQtdeItem() * objeto.getVlrDesc()).setScale(2, RoundingMode.HALF_EVEN);
			case 9:
				return new BigDecimal(objeto.getVlrTotIt()).setScale(2, RoundingMode.HALF_EVEN);
			case 10:
				return prod.getDsDesconto();
			default:
				throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + coluna + " nao existe!");
			}
		}
	}

	/**
	 * Edits are ignored; isCellEditable is not overridden here, so AbstractTableModel reports
	 * every cell as read-only and rows change only through the list methods below.
	 */
	public void setValueAt(Object aValue, int linha, int coluna) {
	}

	@Override
	public boolean isEmpty() {
		return this.dados.isEmpty();
	}

	@Override
	public void clear() {
		this.dados.clear();
		this.fireTableDataChanged();
	}

	@Override
	public void addList(List<OrcamentoItem> lista) {
		// The row count is taken before adding so the event covers just the new rows: with 3 rows
		// and 2 added it reports rows 3 to 4; reindexar runs first so those rows already carry
		// their sequence numbers.
		int fireIndex = getRowCount();
		this.dados.addAll(lista);
		reindexar();
		this.fireTableRowsInserted(fireIndex, this.getRowCount() - 1);
	}

	@Override
	public void remove(int index) {
		// Every later item moves up one position, and reindexar renumbers them so Seq stays 1 to n
		// without gaps.
		dados.remove(index);
		reindexar();
		fireTableRowsDeleted(index, index);
	}

	@Override
	public void add(OrcamentoItem objeto) {
		this.dados.add(objeto);
		int rowIndex = this.getRowCount() - 1;
		reindexar();
		this.fireTableRowsInserted(rowIndex, rowIndex);
	}

	@Override
	public OrcamentoItem get(int index) {
		// Any failure of the lookup, such as an index out of range, is swallowed and yields null.
		OrcamentoItem objeto = null;
		try {
			objeto = dados.get(index);
		} catch (Exception e) {
		}
		return objeto;
	}

	@Override
	public OrcamentoItem get(OrcamentoItem objeto) {
		if (this.dados.contains(objeto))
			return this.get(this.dados.indexOf(objeto));
		return null;
	}

	@Override
	public List<OrcamentoItem> getAll() {
		// Returns the live list; changes made through it neither renumber items nor fire events.
		return this.dados;
	}

	@Override
	public void orderId() {
		// Sorts ascending by cdOrcItem without calling reindexar, so each item keeps the cdItem it
		// had before the sort.
		Collections.sort(this.dados, new Comparator<OrcamentoItem>() {
			public int compare(OrcamentoItem o1, OrcamentoItem o2) {
				return o1.getCdOrcItem() - o2.getCdOrcItem();
			}
		});
		fireTableDataChanged();
	}

	@Override
	public void orderName() {
		Collections.sort(this.dados, new Comparator<OrcamentoItem>() {
			public int compare(OrcamentoItem o1, OrcamentoItem o2) {
				return o1.getOrcamentoProduto().getDsProd().compareToIgnoreCase(o2.getOrcamentoProduto().getDsProd());
			}
		});
		fireTableDataChanged();
	}

	@Override
	public void update(OrcamentoItem objeto) {
		// Finds the stored element equal to the argument and replaces it with the argument
		// instance itself; nothing happens when nothing matches.
		if (this.dados.contains(objeto)) {
			int index = dados.indexOf(objeto);
			this.dados.set(index, objeto);
			reindexar();
			fireTableRowsUpdated(index, index);
		}
	}

	public void updateLinxPromo(OrcamentoItem objeto) {
		// Unlike update, this matches by product code, so the incoming item replaces the first row
		// holding the same product even when it is a different item object.
		if (isExistLinxPromo(objeto)) {
			int index = indexOfCustom(objeto);
			this.dados.set(index, objeto);
			reindexar();
			fireTableRowsUpdated(index, index);
		}
	}

	public int indexOfCustom(OrcamentoItem objeto) {
		// Rows without a product are skipped; the first row whose product code equals the
		// argument's gives the index, otherwise -1.
		for (int i = 0; i < dados.size(); i++) {
			OrcamentoItem observe = dados.get(i);
			if (observe.getOrcamentoProduto() != null && observe.getOrcamentoProduto().getCdProd() == objeto.getOrcamentoProduto().getCdProd()) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void remove(OrcamentoItem objeto) {
		// Only the first element equal to the argument is removed, and the whole table is redrawn
		// since the removed row's index is not computed.
		this.dados.remove(objeto);
		reindexar();
		this.fireTableDataChanged();
	}

	@Override
	public boolean isExists(OrcamentoItem objeto) {
		return this.dados.contains(objeto);
	}

	public boolean isExistLinxPromo(OrcamentoItem objeto) {

		// A null list, item or item product yields false before any scan; otherwise the result is
		// true as soon as one row has the same product code.
		if (this.dados != null && objeto != null && objeto.getOrcamentoProduto() != null) {
			for (OrcamentoItem observe : this.dados) {
				if (observe.getOrcamentoProduto() != null && observe.getOrcamentoProduto().getCdProd() == objeto.getOrcamentoProduto().getCdProd()) {
					return true;
				}
			}
		} else {
			return false;
		}
		return false;
	}

	@Override
	public int indexOf(OrcamentoItem objeto) {
		return this.dados.indexOf(objeto);
	}

	public void removeItensCampanha(int campanha) {
		// Iterator.remove lets rows be deleted during the loop without a
		// ConcurrentModificationException; every item of the given campaign goes, then the rest
		// are renumbered.
		Iterator<OrcamentoItem> it = this.dados.iterator();
		while (it.hasNext()) {
			OrcamentoItem item = it.next();
			if (item.getOrcamentoProduto().getCampanha() == campanha) {
				it.remove();
			}
		}
		reindexar();
		fireTableDataChanged();

	}

	private void reindexar() {
		// Sets each item's cdItem to its 1-based position as found by indexOf, so the third row
		// gets 3.
		for (OrcamentoItem item : dados) {
			item.setCdItem((indexOf(item) + 1));
		}
	}

	/**
	 * fireTableDataChanged is protected in AbstractTableModel, so this public wrapper lets outside
	 * code refresh the table after changing items in place.
	 */
	public void encapsulaFireTableDataChanged() {
		fireTableDataChanged();
	}

}
