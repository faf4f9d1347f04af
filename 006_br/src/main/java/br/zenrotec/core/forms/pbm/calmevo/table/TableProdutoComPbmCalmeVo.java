/*
 * Table model showing budget items with their PBM figures, one row per OrcamentoItem with ten text
 * columns. getValueAt reads the item's product and PBM data, divides totals by the quantity from
 * getQtAutPbm to get unit prices, and writes decimals with a comma separator. The titles and
 * widths set in the constructor must stay aligned with the indexes handled by getColumClass and
 * getValueAt.
 */
package br.zenrotec.core.forms.pbm.calmevo.table;

import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.logistica.tablemodel.SystemAbstractTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class TableProdutoComPbmCalmeVo extends SystemAbstractTable<OrcamentoItem> {

    public TableProdutoComPbmCalmeVo() {
        this(new ArrayList<>());
    }

    public TableProdutoComPbmCalmeVo(List<OrcamentoItem> dados) {
        super(dados);
        columns = new String[]{"COD BARRAS", "DESCRI\u00c7\u00c3O", "QUANT", "PRE\u00c7O UN.", "PRE\u00c7O UN. PBM", 
            "DESC PBM", "DESC POS PBM", "VAL. TOT. CLIENTE", "VAL. TOT. PBM", "MENSAGEM"};
        // One width per column title; both arrays hold ten entries, matching the indexes 0 to 9
        // handled below.
        columnsSizes = new int[] {110, 120, 60, 100, 100, 60, 90, 120, 100, 100};
    }

    /**
     * Every valid column is String because getValueAt formats the numbers itself; any index
     * outside 0 to 9 throws.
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
            case 9:
                return String.class;

            default:
                throw new IndexOutOfBoundsException("A coluna com index " + j + " n\u00e3o existe.");
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        OrcamentoItem itemOrcamento = dados.get(rowIndex);
        // The quantity comes from the PBM data, not the budget item, and it is both shown and used
        // as the divisor for the unit prices.
        float qtd = itemOrcamento.getItemPBM().getQtAutPbm();

        switch (columnIndex) {
            case 0:
                return itemOrcamento.getOrcamentoProduto().getEanProduto();

            case 1:
                return itemOrcamento.getOrcamentoProduto().getDsProd();

            case 2:
                return String.valueOf(qtd);

            case 3:
                // Unlike column 4 this unit price is not rounded, so it shows as many digits as
                // Java prints for the quotient.
                return String.valueOf(itemOrcamento.getItemPBM().getVlrClienteAntesPbm() / qtd).replace(".", ",");

            case 4:
                // Example: a total of 25.5 over a quantity of 3 gives 8.5, which is rounded
                // half-even to two places and shown as 8,50.
                return String.valueOf(new BigDecimal(itemOrcamento.getVlrTotIt() / qtd).setScale(2, RoundingMode.HALF_EVEN)).replace(".", ",");

            case 5:
                // Example: 15.5 becomes 15,50%, while column 6 is printed without rounding.
                return String.valueOf(new BigDecimal(itemOrcamento.getItemPBM().getPercDescVlrClientePbm()).setScale(2, RoundingMode.HALF_EVEN)).replace(".", ",").concat("%");

            case 6:
                return String.valueOf(itemOrcamento.getItemPBM().getPercDescVlrClientePosPbm()).replace(".", ",").concat("%");

            case 7:
                return String.valueOf(new BigDecimal(itemOrcamento.getItemPBM().getVlrClientePbm()).setScale(2, RoundingMode.HALF_EVEN)).replace(".", ",");
            case 8:
                return String.valueOf(new BigDecimal(itemOrcamento.getItemPBM().getVlrPbm()).setScale(2, RoundingMode.HALF_EVEN)).replace(".", ",");
            case 9:
                return itemOrcamento.getItemPBM().getMsgPbm();

            default:
                return new IndexOutOfBoundsException("A coluna com index " + columnIndex + " n\u00e3o existe.");
        }
    }

    @Override
    public boolean isExists(OrcamentoItem OrcamentoItem) {
        return dados.contains(OrcamentoItem);
    }
}
