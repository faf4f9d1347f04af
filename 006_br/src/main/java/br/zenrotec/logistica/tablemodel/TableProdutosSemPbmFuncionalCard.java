/*
 * Shows OrcamentoItem rows in an eight-column table built on SystemAbstractTable, which owns the
 * row list and its change events. Code, description, quantity and table price come from the item
 * and its OrcamentoProduto. Sub total, discount percent, discount amount and total are wrapped in
 * BigDecimal values rounded to two places with HALF_EVEN.
 */
package br.zenrotec.logistica.tablemodel;

import br.zenrotec.entidades.OrcamentoItem;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class TableProdutosSemPbmFuncionalCard extends SystemAbstractTable<OrcamentoItem> {

    public TableProdutosSemPbmFuncionalCard() {
        this(new ArrayList<>());
    }

    public TableProdutosSemPbmFuncionalCard(List<OrcamentoItem> dados) {
        super(dados);
        columns = new String[]{"Cód.", "Descrição", "Quant.", "Preço", "Sub Total", "% Desc.", "R$ Desc.", "Total"};
        columnsSizes = new int[]{120, 150, 120, 120, 120, 120, 120, 120};
    }

    public Class<?> getColumClass(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return Integer.class;
            case 1:
                return String.class;
            case 2:
                return Integer.class;
            case 3:
                return Float.class;
            case 4:
                return Float.class;
            case 5:
                return Float.class;
            case 6:
                return Float.class;
            case 7:
                return Float.class;

            default:
                throw new IndexOutOfBoundsException("A coluna com index " + columnIndex + " não existe.");
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        OrcamentoItem orcamentoItem = dados.get(rowIndex);

        switch (columnIndex) {
            case 0:
                return orcamentoItem.getOrcamentoProduto().getCdProd();

            case 1:
                return orcamentoItem.getOrcamentoProduto().getDsProd();

            case 2:
                return orcamentoItem.getQtdeItem();

            case 3:
                return orcamentoItem.getOrcamentoProduto().getVlrTabela();

            case 4:
                // Sub total is quantity times table price; for example 3 units at 4.125 gives
                // 12.375, which HALF_EVEN rounds to 12.38 because the kept digit 7 is odd.
                return new BigDecimal(orcamentoItem.getQtdeItem() * orcamentoItem.getOrcamentoProduto().getVlrTabela()).setScale(2, RoundingMode.HALF_EVEN);

            case 5:
                // new BigDecimal keeps the exact binary value of the number, so setScale is what
                // trims it to two places.
                return new BigDecimal(orcamentoItem.getPercDesc()).setScale(2, RoundingMode.HALF_EVEN);

            case 6:
               // The discount amount multiplies the per-unit discount by quantity, so 2 units at
               // 1.5 off gives 3.00.
               return new BigDecimal(orcamentoItem.getQtdeItem() * orcamentoItem.getVlrDesc()).setScale(2, RoundingMode.HALF_EVEN);

            case 7:
                // The total is read from the item as stored, not worked out from the other
                // columns, and is only rounded here.
                return new BigDecimal(orcamentoItem.getVlrTotIt()).setScale(2, RoundingMode.HALF_EVEN);

            default:
                return new IndexOutOfBoundsException("A coluna com index " + columnIndex + " não existe.");
        }
    }

    @Override
    public boolean isExists(OrcamentoItem item) {
        return dados.contains(item);
    }
}
