/*
 * Shows single-cheque payments as a three-column table of bank, cheque number and formatted value,
 * built on TablePagamentos and overriding only the column types and cell values. The constructors
 * replace the inherited columns and dados fields after super() has run, and each row's payment is
 * read through its OrcPagCheque document.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.util.Utils;
import br.zenrotec.orcamento.entidade.televendas.OrcPag;
import br.zenrotec.orcamento.entidade.televendas.OrcPagCheque;

import java.util.ArrayList;
import java.util.List;

public class TablePag1Cheque extends TablePagamentos {

    public TablePag1Cheque() {
        super();
        columns = new String[]{"Banco", "Cheque", "Valor"};
        dados = new ArrayList<OrcPag>();
    }

    public TablePag1Cheque(List<OrcPag> dados) {
        this();
        // Keeps the caller's list itself, not a copy, so later changes to it appear on the next
        // repaint without any event.
        this.dados = dados;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return Integer.class;
            case 1:
                return Integer.class;
            case 2:
                return String.class;
            default:
                throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + columnIndex + " nao existe!");
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        OrcPag pag = dados.get(rowIndex);
        // Each payment's documento is cast to OrcPagCheque, so a row holding another document type
        // throws ClassCastException when drawn.
        OrcPagCheque chequeView = (OrcPagCheque) pag.getDocumento();
        switch (columnIndex) {
            case 0:
                return chequeView.getChequeCMC7().getBanco();
            case 1:
                return chequeView.getChequeCMC7().getCheque();
            case 2:
                // The amount is formatted as text by Utils.formatoNR, which is why column 2 is
                // declared String.
                return Utils.formatoNR.format(pag.getVlrPag());
            default:
                throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
        }
    }
}
