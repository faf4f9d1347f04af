/*
 * Table model listing budget items with their rejection reason, one row per OrcamentoItem with
 * nine text columns. getValueAt computes the subtotal and the total discount from the item's
 * quantity, and writes decimals with a comma separator. The titles and widths set in the
 * constructor must match the indexes handled by getColumClass and getValueAt.
 */
package br.zenrotec.core.forms.pbm.calmevo.table;

import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.logistica.tablemodel.SystemAbstractTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class TableProdutoSemPbmCalmeVo extends SystemAbstractTable<OrcamentoItem> {

    public TableProdutoSemPbmCalmeVo() {
        this(new ArrayList<>());
    }

    public TableProdutoSemPbmCalmeVo(List<OrcamentoItem> dados) {
        super(dados);
        columns = new String[]{"Cód.", "Descrição", "Quant.", "Preço", "Sub Total", "% Desc.", "R$ Desc.", "Total", "Motivo"};
        // Widths pair with titles by position, so adding a column means extending both arrays.
        columnsSizes = new int[] {100, 300, 80, 100, 100, 60, 100, 100, 300};
    }

    /**
     * Valid indexes are 0 to 8, all String because the values are preformatted; any other index
     * throws.
     */
    public Class<?> getColumClass(int j) {
        switch (j) {
            case 0:
                return String.class;
            case 1:
                return String.class;
            case 2:
                return String.class;
            case 3:
                return String.class;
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

            default:
                throw new IndexOutOfBoundsException("A coluna com index " + j + " n\u00e3o existe.");
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        OrcamentoItem itemOrcamento = dados.get(rowIndex);
        switch (columnIndex) {
            case 0:
                return String.valueOf(itemOrcamento.getOrcamentoProduto().getCdProd());
            case 1:
                return itemOrcamento.getOrcamentoProduto().getDsProd();
            case 2:
                return String.valueOf(itemOrcamento.getQtdeItem());
            case 3:
                // The table price is printed as Java renders it, without rounding.
                return String.valueOf(itemOrcamento.getOrcamentoProduto().getVlrTabela()).replace(".", ",");
            case 4:
                // Example: quantity 2 at a price of 10.25 gives 20.5, shown as 20,50.
                return String.valueOf(new BigDecimal(itemOrcamento.getQtdeItem() * itemOrcamento.getOrcamentoProduto().getVlrTabela()).setScale(2, RoundingMode.HALF_EVEN)).replace(".", ",");
            case 5:
                // Rounded to two places but, unlike the PBM table, shown without a percent sign.
                return String.valueOf(new BigDecimal(itemOrcamento.getPercDesc()).setScale(2, RoundingMode.HALF_EVEN)).replace(".", ",");
            case 6:
                // getVlrDesc is multiplied by the quantity here, while column 7 uses getVlrTotIt
                // directly; for example 2 units with 1.5 each show 3,00.
                return String.valueOf(new BigDecimal(itemOrcamento.getQtdeItem() * itemOrcamento.getVlrDesc()).setScale(2, RoundingMode.HALF_EVEN)).replace(".", ",");
            case 7:
                return String.valueOf(new BigDecimal(itemOrcamento.getVlrTotIt()).setScale(2, RoundingMode.HALF_EVEN)).replace(".", ",");
            case 8:
                return itemOrcamento.getMotivoRejeicao();

            default:
                return new IndexOutOfBoundsException("A coluna com index " + columnIndex + " n\u00e3o existe.");
        }
    }

    @Override
    public boolean isExists(OrcamentoItem orcamentoItem){
        // Matches through List.contains, so OrcamentoItem.equals decides what counts as the same
        // item.
        return dados.contains(orcamentoItem);
    }
}
