/*
 * Lists ProductRequestFuncionalCard rows in a ten-column table built on SystemAbstractTable, which
 * keeps the row list and fires the change events. The constructor sets the column titles and
 * widths of 100, except 80 for quantity. getValueAt turns each product into display text, swapping
 * dots for commas in the price fields, and reads the prescription date and the prescriber's
 * register number from the nested medical prescription.
 */
package br.zenrotec.logistica.tablemodel;

import br.com.belrelia.comunicador.pbm.model.ProductRequestFuncionalCard;

import java.util.ArrayList;
import java.util.List;

public class TableProdutosFuncionalCard extends SystemAbstractTable<ProductRequestFuncionalCard> {

    public TableProdutosFuncionalCard() {
        // Starts from a new empty ArrayList so rows can be added to a fresh table.
        this(new ArrayList<>());
    }
    public TableProdutosFuncionalCard(List<ProductRequestFuncionalCard> productRequestFuncionalCards) {

        super(productRequestFuncionalCards);
        columns = new String[]{"COD BARRAS", "DESCRIÇÃO", "QUANT", "PREÇO", "PREÇO PBM", "DESC PBM", "DESC POS PBM", "VALOR TOTAL", "DATA DA RECEITA", "CRM"};
        columnsSizes = new int[]{100, 100, 80, 100, 100, 100, 100, 100, 100, 100};

    }

    public Class<?> getColumClass(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return String.class;
            case 1:
                return String.class;
            case 2:
                return String.class;
            case 3:
                return String.class;
            case 4:
                return Double.class;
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
                throw new IndexOutOfBoundsException("A coluna com index " + columnIndex + " não existe.");
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        ProductRequestFuncionalCard product = dados.get(rowIndex);

        switch (columnIndex) {
            case 0:
                return product.getEan();

            case 1:
                return product.getDescription();

            case 2:
                return product.getQuantity();

            case 3:
                // Every dot becomes a comma, so a price text of 12.50 displays as 12,50.
                return product.getPrecoItec().replace(".", ",");

            case 4:
                // String.valueOf turns the maximum consumer price into text before the comma swap,
                // so the digits shown are whatever that conversion produces.
                return String.valueOf(product.getMaxConsumerPrice()).replace(".", ",");

            case 5:
                return product.getDiscount();

            case 6:
                return product.getDescontoPosPbm().replace(".", ",");

            case 7:
                return product.getTotal().replace(".", ",");

            case 8:
                // Both prescription columns go through getMedicalPrescription, so a row whose
                // prescription is null makes these cells throw when rendered.
                return product.getMedicalPrescription().getDate();

            case 9:
                return product.getMedicalPrescription().getPrescriber().getRegisterNumber();

            default:
                return new IndexOutOfBoundsException("A coluna com index " + columnIndex + " não existe.");
        }
    }

    @Override
    public boolean isExists(ProductRequestFuncionalCard productRequestFuncionalCard) {
        return dados.contains(productRequestFuncionalCard);
    }

}
