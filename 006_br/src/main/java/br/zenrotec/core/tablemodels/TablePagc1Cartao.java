/*
 * Card-payment variant of TablePagamentos: it keeps the inherited list handling and totals but
 * shows the card type, the card number and the formatted paid amount. The card details come from
 * each payment's document, cast to OrcPagCartao.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.util.Utils;
import br.zenrotec.orcamento.entidade.televendas.OrcPag;
import br.zenrotec.orcamento.entidade.televendas.OrcPagCartao;

import java.util.ArrayList;
import java.util.List;

public class TablePagc1Cartao extends TablePagamentos {

    public TablePagc1Cartao() {
        // The implicit super() call has already set the base labels and an empty list; replacing
        // the labels here is enough for the inherited getColumnCount and getColumnName to report
        // the card columns.
        this.columns = new String[]{"Tipo cartão", "Nr do cartão", "Valor"};
        this.dados = new ArrayList<>();
    }

    public TablePagc1Cartao(List<OrcPag> pagamentos) {
        this();
        this.dados = pagamentos;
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
        OrcPag orcPag = dados.get(rowIndex);
        OrcPagCartao pagCartao = ((OrcPagCartao) orcPag.getDocumento());
        switch (columnIndex) {
            case 0:
                OrcPagCartao cartao = (OrcPagCartao) orcPag.getDocumento();
                // A missing document or card type shows as "Desconhecido"; column 1 likewise falls
                // back to an empty string when there is no document.
                return cartao != null && cartao.getCdTipoCartao() != null ? cartao.getCdTipoCartao().getDsTipoCartao() : "Desconhecido";
            case 1:
                return pagCartao != null ? pagCartao.getNrCartao() : "";
            case 2:
                return Utils.formatoNR.format(orcPag.getVlrPag());

            default:
                throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
        }
    }

}
