/*
 * Presents ConsultaAutorizacaoFuncionalCard records as an eight-column table. getValueAt reads the
 * record for the row, formats the emission timestamp and the authorization date with two different
 * formats, and converts the numeric transaction status into a label.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.ConsultaAutorizacaoFuncionalCard;

import java.util.ArrayList;
import java.util.List;

public class TableTransacaoPbmFuncionalCard extends TableAbstract<ConsultaAutorizacaoFuncionalCard> {

  public TableTransacaoPbmFuncionalCard() {
    this(new ArrayList<>());
  }

  public TableTransacaoPbmFuncionalCard(List<ConsultaAutorizacaoFuncionalCard> dados) {
    super(dados);
    this.columns = new String[]{
      "Filial",
      "CNPJ",
      "NF",
      "Data e Hora da Emissão",
      "Nome Operador",
      "Autorização",
      "Data da Autorização",
      "Status transação"
    };
  }

  @Override
  public Class<?> getColumnClass(int columnIndex) {
    switch (columnIndex) {
      case 0:
        // Only the branch column is declared Integer; the remaining seven are text.
        return Integer.class;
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
      default:
        throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + columnIndex + " nao existe!");
    }
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    ConsultaAutorizacaoFuncionalCard autorizador = this.dados.get(rowIndex);
    switch (columnIndex) {
      case 0:
        return autorizador.getCdFilial();
      case 1:
        return autorizador.getStoreCode();
      case 2:
        return autorizador.getNfNf();
      case 3:
        // The emission date is formatted without a null check, as is the creation date in column
        // 6.
        return Utils.formatoDataHora.format(autorizador.getDtNf());
      case 4:
        return autorizador.getNomeOperador();
      case 5:
        return autorizador.getAuthorizationID();
      case 6:
        return Utils.formatoDataSimples.format(autorizador.getCreatedAt());
      case 7:
        // Status 0 to 3 become PENDENTE, PROCESSANDO, CONCLUÍDO and ERRO. Any other code leaves
        // the switch and ends at the exception below, so code 4, for example, surfaces as a
        // missing-column error.
        switch (autorizador.getStsAutPbm()) {
          case 0:
            return "PENDENTE";
          case 1:
            return "PROCESSANDO";
          case 2:
            return "CONCLUÍDO";
          case 3:
            return "ERRO";
        }
    }
    // Reached by column indexes outside 0 to 7 and by unmapped status codes in column 7.
    throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
  }
}
