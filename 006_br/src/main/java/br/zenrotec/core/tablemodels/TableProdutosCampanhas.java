/*
 * Specialises TableItensPedido to list OrcamentoItem entries in three text columns. Two columns
 * take the product code and description from each item's OrcamentoProduto, and the third is the
 * item value formatted through Utils.formatoNR.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.OrcamentoProduto;

import java.util.ArrayList;
import java.util.List;

public class TableProdutosCampanhas extends TableItensPedido {

    /**
     * Sets the list and the three header labels on fields inherited from TableItensPedido.
     */
    public TableProdutosCampanhas() {
        this.dados = new ArrayList<>();
        this.columns = new String[]{"Cód. Produto", "Descrição", "Valor"};
    }

    public TableProdutosCampanhas(List<OrcamentoItem> camp) {
        this();
        // A null list is ignored, so the empty list from the no-arg constructor stays; otherwise
        // the caller's list is used directly, not copied.
        if (camp != null) {
            this.dados = camp;
        }
    }

    @Override
    public Class<?> getColumnClass(int column) {
        switch (column) {
            case 0:
                return String.class;
            case 1:
                return String.class;
            case 2:
                return String.class;
            default:
                throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + column + " nao existe!");
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        OrcamentoItem item = this.dados.get(rowIndex);
        OrcamentoProduto prod = item.getOrcamentoProduto();
        switch (columnIndex) {
            case 0:
                return prod.getCdProd();
            case 1:
                return prod.getDsProd();
            case 2:
                return Utils.formatoNR.format(item.getVlrIt());
            default:
                throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + columnIndex + " nao existe!");
        }
    }

}
