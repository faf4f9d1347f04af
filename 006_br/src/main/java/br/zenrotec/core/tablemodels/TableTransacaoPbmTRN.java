/*
 * Presents TransacaoPendenteTRN records as a seven-column table, reading each cell from the row's
 * record and turning the numeric PBM status into a label.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.util.Utils;
import br.zenrotec.pbm.TransacaoPendenteTRN;

import java.util.ArrayList;
import java.util.List;

public class TableTransacaoPbmTRN extends TableAbstract<TransacaoPendenteTRN> {

  public TableTransacaoPbmTRN() {
    this(new ArrayList<>());
  }

  public TableTransacaoPbmTRN(List<TransacaoPendenteTRN> dados) {
    super(dados);
    this.columns = new String[]{
      "Filial",
      "CD. ORC",
      "NF",
      "Data",
      "Hora",
      "Status transação",
      "Descrição"
    };
  }

  @Override
  public Class<?> getColumnClass(int columnIndex) {
    switch (columnIndex) {
      case 0:
        // The branch and budget code columns are declared Integer; the other five are text.
        return Integer.class;
      case 1:
        return Integer.class;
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
      default:
        throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + columnIndex + " nao existe!");
    }
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    TransacaoPendenteTRN transacaoPendenteTRN = this.dados.get(rowIndex);
    switch (columnIndex) {
      case 0:
        return transacaoPendenteTRN.getCdFilial();
      case 1:
        return transacaoPendenteTRN.getCdOrc();
      case 2:
        return transacaoPendenteTRN.getNroCupom();
      case 3:
        // Column 3 formats the coupon date with the date-time pattern, while column 4 shows the
        // separately stored hour as returned.
        return Utils.formatoDataHora.format(transacaoPendenteTRN.getDtCupom());
      case 4:
        return transacaoPendenteTRN.getHrCupom();
      case 5:
        // Codes 0 to 4 and 99 have fixed labels. Any other code falls back to the description
        // text, so for status 5 columns 5 and 6 show the same string.
        switch (transacaoPendenteTRN.getStsPbm()) {
          case 0:
            return "PENDENTE";
          case 1:
            return "PROCESSANDO";
          case 2:
            return "CONFIRMADO";
          case 3:
            return "ERRO";
          case 4:
            return "REPROCESSAR";
          case 99:
            return "NF CANCELADA";
        }
        return transacaoPendenteTRN.getDsDescricao();
      case 6:
        return transacaoPendenteTRN.getDsDescricao();
    }
    // Only column indexes outside 0 to 6 reach this point, since every status branch returns.
    throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
  }
}
