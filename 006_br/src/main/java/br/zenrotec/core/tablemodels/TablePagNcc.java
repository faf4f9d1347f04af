/*
 * Shows NCC payments as a five-column table of code, registration date, value, amount amortised
 * and balance, built on TablePagamentos with only the column types and cell values overridden.
 * Every cell is read from the OrcPagNcc document carried by the row's payment. Dates and amounts
 * come out as text formatted by the shared Utils formatters.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.util.Utils;
import br.zenrotec.orcamento.entidade.televendas.OrcPag;
import br.zenrotec.orcamento.entidade.televendas.OrcPagNcc;

import java.util.ArrayList;
import java.util.List;

public class TablePagNcc extends TablePagamentos {

    public TablePagNcc() {
        super();
        // Replaces the inherited headers after super() runs. There are five names, matching the
        // five cases below.
        columns = new String[]{"Código", "Data", "Valor", "Valor Amortizado", "Saldo"};
        dados = new ArrayList<OrcPag>();
    }

    public TablePagNcc(List<OrcPag> dados) {
        this();
        // Uses the caller's list as the row store, without copying it.
        this.dados = dados;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return Integer.class;
            case 1:
                return String.class;
            case 2:
                return String.class;
            case 3:
                return String.class;
            case 4:
                return String.class;
            default:
                throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + columnIndex + " nao existe!");
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // The payment's documento is cast to OrcPagNcc, so a row whose document has another type
        // throws ClassCastException when the cell is drawn.
        OrcPagNcc pagNcc = (OrcPagNcc) this.dados.get(rowIndex).getDocumento();
        switch (columnIndex) {
            case 0:
                return pagNcc.getCdCtrNcc();
            case 1:
                // The date and amounts are turned into text here, which is why columns 1 to 4 are
                // declared String.
                return Utils.formatoDataSimples.format(pagNcc.getDtCad());
            case 2:
                return Utils.formatoNR.format(pagNcc.getVlrNcc());
            case 3:
                return Utils.formatoNR.format(pagNcc.getVlrAmortizacao());
            case 4:
                return Utils.formatoNR.format(pagNcc.getVlrSaldo());
            default:
                throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
        }
    }
}
