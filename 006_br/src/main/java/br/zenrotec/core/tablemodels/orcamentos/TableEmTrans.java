/*
 * Table model of orders in transit showing order code, registration and delivery date-times,
 * courier and user. It keeps its own row list and five headers. It overrides row count, column
 * count, names, classes and values to read them, building each row's values from the order's
 * OrcamentoTelevendas record.
 */
package br.zenrotec.core.tablemodels.orcamentos;

import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoTelevendas;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelListener;

/**
 * Tabela de pedidos em trânsito
 */
public class TableEmTrans extends TableEmtransitoMot {

    /**
     * The overrides below read these fields. An inherited method that is not overridden here keeps
     * using its own class's fields, since Java fields are not overridden.
     */
    protected List<Orcamento> dados;
    protected String columns[] = {"Pedido", "Data e hora registro", "Data e hora entrega", "Motoqueiro", "Usuario"};


    /**
     * Implicitly runs the parent's no-argument constructor before creating the list.
     */
    public TableEmTrans() {
        dados = new ArrayList<>();
    }

    public TableEmTrans(TableModelListener listener) {
        this();
        this.addTableModelListener(listener);

    }

    public TableEmTrans(List<Orcamento> itens, TableModelListener listener) {
        // Chains through the list constructor, so the items are copied before the listener is
        // added.
        this(itens);
        this.addTableModelListener(listener);

    }

    public TableEmTrans(List<Orcamento> itens) {
        this();
        this.dados.addAll(itens);
    }

    @Override
    public int getRowCount() {
        return dados.size();
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public String getColumnName(int column) {
        return columns[column];
    }

    @Override
    public Class<?> getColumnClass(int column) {
        switch (column) {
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
                throw new IndexOutOfBoundsException("getColumnClass - " + "A coluna com o indice:" + column + " nao existe!");
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Orcamento obj = dados.get(rowIndex);
        // Every row needs a non-null OrcamentoTelevendas with a non-null entregador, because both
        // are dereferenced here for every column.
        OrcamentoTelevendas orcamentotelevendas = obj.getOrcamentoTelevendas();
        obj.getOrcamentoTelevendas().getEntregador();

        switch (columnIndex) {
            case 0:
                return obj.getCdOrc();
            case 1:
                // Missing date-times show as empty strings and are never passed to the formatter.
                return orcamentotelevendas.getDthrPedido() != null
                        ? Utils.formatoDataHora.format(orcamentotelevendas.getDthrPedido()) : "";

            case 2:
                return orcamentotelevendas.getEntDthr() != null
                        ? Utils.formatoDataHora.format(orcamentotelevendas.getEntDthr()) : "";

            case 3:
                return orcamentotelevendas.getEntregador().getDsEntregador();

            case 4:
                // validação de usuario no caso a nullpointerexception não vai quebrar o sistemas
                if (orcamentotelevendas.getOrcEtapa() == null || orcamentotelevendas.getOrcEtapa().getUsuario() == null) {
                    return "";
                } else {
                    return orcamentotelevendas.getOrcEtapa().getUsuario().toString();
                }

        }
        throw new IndexOutOfBoundsException("getValueAt - " + "A coluna com o indice:" + columnIndex + " nao existe!");
    }


}
