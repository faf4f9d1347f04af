/*
 * Abstract Swing table model that shows a list of Orcamento rows across eight columns, read mostly
 * from each row's OrcamentoTelevendas: order code, formatted order and delivery timestamps,
 * deadline, origin label, route, delivery address and a user name. Rows live in one list, and the
 * methods that change it fire the matching table event afterwards so an attached JTable repaints.
 * The sorting methods reorder that list in place and then fire a full data-changed event. getAll
 * hands out that same list.
 */
package br.zenrotec.core.tablemodels.orcamentos;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoTelevendas;
import br.zenrotec.orcamento.entidade.televendas.Rota;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

public abstract class TableEmtransitoMot extends AbstractTableModel implements ITableModel<Orcamento> {

    /**
     * Backing row list; a row index is the list index. Each constructor builds a fresh ArrayList,
     * so a caller's list is copied (references only) rather than shared.
     */
    protected List<Orcamento> dados;
    /**
     * Its length sets the column count, so indices 0 to 7 here match getColumnClass and getValueAt
     * cases 0 to 7.
     */
    protected String[] columns = new String[]{
        "Pedido",
        "Data e hora registro",
        "Data e hora entrega",
        "Prazo",
        "Origem",
        "Rota",
        "Endereço entrega",
        "Motoqueiro"
    };

    public TableEmtransitoMot() {
        this.dados = new ArrayList<>();
    }

    public TableEmtransitoMot(TableModelListener listener) {
        // Chains to the no-arg constructor first so the list exists before the listener is
        // registered.
        this();
        this.addTableModelListener(listener);
    }

    public TableEmtransitoMot(List<Orcamento> lista, TableModelListener listener) {
        // The rows are copied before the listener is attached, so no insert event is fired for the
        // initial rows.
        this(lista);
        this.addTableModelListener(listener);
    }

    public TableEmtransitoMot(List<Orcamento> lista) {
        this();
        // A null lista makes addAll throw a NullPointerException.
        this.dados.addAll(lista);
    }

    @Override
    public int getRowCount() {
        return this.dados.size();
    }

    @Override
    public int getColumnCount() {
        return this.columns.length;
    }

    @Override
    public String getColumnName(int column) {
        return this.columns[column];
    }

    @Override
    public Class<?> getColumnClass(int coluna) {
        // Columns 0 and 3 report Integer so a JTable renders and sorts them as numbers; the date
        // columns are String because getValueAt formats them. Any index outside 0 to 7 throws.
        switch (coluna) {
            case 0:
                return Integer.class;
            case 1:
                return String.class;
            case 2:
                return String.class;
            case 3:
                return Integer.class;
            case 4:
                return String.class;
            case 5:
                return String.class;
            case 6:
                return String.class;
            case 7:
                return String.class;
            default:
                throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + coluna + " nao existe!");
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        // row must be a valid list index, or get throws. The OrcamentoTelevendas is dereferenced
        // for every column, so a row without one fails even for column 0.
        Orcamento orcamento = dados.get(row);
        OrcamentoTelevendas orcamentoTelevendas = orcamento.getOrcamentoTelevendas();
        orcamentoTelevendas.getEntregador();
        switch (column) {
            case 0:
                return orcamento.getCdOrc();
            case 1:
                // A null timestamp yields an empty string instead of reaching the formatter.
                return orcamentoTelevendas.getDthrPedido() != null
                        ? Utils.formatoDataHora.format(orcamentoTelevendas.getDthrPedido())
                        : "";
            case 2:
                return orcamentoTelevendas.getEntDthr() != null
                        ? Utils.formatoDataHora.format(orcamentoTelevendas.getEntDthr())
                        : "";
            case 3:
                return orcamentoTelevendas.getPrazo();
            case 4:
                // Maps the origin code to a label; code 2 becomes Compre&Retire for counter pickup
                // and E-commerce otherwise.
                switch (orcamentoTelevendas.getOrgPedido()) {
                    case 0:
                        return "Call Center";
                    case 1:
                        return "Loja";
                    case 2:
                        if (orcamentoTelevendas.isEntregaBalcao()) {
                            return "Compre&Retire";
                        }
                        return "E-commerce";
                    case 3:
                        return "Marketplace";
                    case 4:
                        return "Showrooming";
                    case 5:
                        return "Outros";
                    case 6:
                        return "IQVIA";
                }
                // origem desconhecida segue para o texto da rota
            case 5:
                // Builds code-dash-description, e.g. route 3 with description Centro gives
                // "3-Centro"; no route gives "0-Não definido".
                Rota rota = orcamentoTelevendas.getRota();
                if (rota == null) {
                    return "0-Não definido";
                }
                return rota.getCdRota() + "-" + rota.getDsRota();
            case 6:
                return orcamentoTelevendas.getLogradouro().toEndereco();
            case 7:
                // Both the stage and its user must be present, otherwise the cell is empty.
                if (orcamentoTelevendas.getOrcEtapa() != null && orcamentoTelevendas.getOrcEtapa().getUsuario() != null) {
                    return orcamentoTelevendas.getOrcEtapa().getUsuario().toString();
                }
                return "";
            case 8:
                return orcamentoTelevendas.getEntregador().getDsEntregador();
            default:
                throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + column + " nao existe!");
        }
    }

    @Override
    public void setValueAt(Object o, int i, int i1) {
    }

    /**
     * Sorts ascending by order timestamp; each row needs a non-null one because compareTo is
     * called on it. Collections.sort is stable, so rows with equal timestamps keep their relative
     * order.
     */
    public void orderDthrPedido() {
        java.util.Collections.sort(this.dados, new java.util.Comparator<Orcamento>() {
            @Override
            public int compare(Orcamento orca1, Orcamento orca2) {
                OrcamentoTelevendas orcT1 = orca1.getOrcamentoTelevendas();
                OrcamentoTelevendas orcT2 = orca2.getOrcamentoTelevendas();
                return orcT1.getDthrPedido().compareTo(orcT2.getDthrPedido());
            }
        });
        fireTableDataChanged();
    }

    public void orderDthrEntrega() {
        java.util.Collections.sort(this.dados, new java.util.Comparator<Orcamento>() {
            @Override
            public int compare(Orcamento orca1, Orcamento orca2) {
                OrcamentoTelevendas orcT1 = orca1.getOrcamentoTelevendas();
                OrcamentoTelevendas orcT2 = orca2.getOrcamentoTelevendas();
                return orcT1.getEntDthr().compareTo(orcT2.getEntDthr());
            }
        });
        fireTableDataChanged();
    }

    public void orderRota() {
        java.util.Collections.sort(this.dados, new java.util.Comparator<Orcamento>() {
            @Override
            public int compare(Orcamento orça1, Orcamento orca2) {
                OrcamentoTelevendas orcT1 = orça1.getOrcamentoTelevendas();
                OrcamentoTelevendas orcT2 = orca2.getOrcamentoTelevendas();
                Rota rota1 = orcT1.getRota();
                Rota rota2 = orcT2.getRota();
                // The difference orders routes ascending: codes 5 and 2 give 3, so route 2 comes
                // first. Every row needs a route here.
                return rota1.getCdRota() - rota2.getCdRota();
            }
        });
        fireTableDataChanged();
    }

    @Override
    public boolean isExists(Orcamento obj) {
        return this.dados.contains(obj);
    }

    @Override
    public void add(Orcamento obj) {
        this.dados.add(obj);
        // The appended row is last, so its index is size minus one.
        int indice = getRowCount() - 1;
        fireTableRowsInserted(indice, indice);
    }

    @Override
    public void update(Orcamento obj) {
        // contains and indexOf use Orcamento.equals, so an equal object replaces the first
        // matching row and only that row is redrawn.
        if (this.dados.contains(obj)) {
            int indice = this.dados.indexOf(obj);
            this.dados.set(indice, obj);
            fireTableRowsUpdated(indice, indice);
        }
    }

    @Override
    public void addList(List<Orcamento> lista) {
        // Captured before addAll, this is the first new row's index: with 3 rows and 2 added, rows
        // 3 to 4 are announced.
        int indice = getRowCount();
        this.dados.addAll(lista);
        if (getRowCount() > 0) {
            fireTableRowsInserted(indice, getRowCount() - 1);
        }
    }

    @Override
    public int indexOf(Orcamento obj) {
        return this.dados.indexOf(obj);
    }

    @Override
    public void remove(int indice) {
        // An out-of-range index throws here, before any event is fired.
        this.dados.remove(indice);
        fireTableRowsDeleted(indice, indice);
    }

    @Override
    public void remove(Orcamento obj) {
        this.dados.remove(obj);
        // Only the first equal element is removed, and a full refresh is fired because its index
        // is not kept.
        fireTableDataChanged();
    }

    @Override
    public Orcamento get(int indice) {
        // Any exception, such as an out-of-range index, is swallowed and null is returned.
        Orcamento obj = null;
        try {
            obj = this.dados.get(indice);
        } catch (Exception e) {
        }
        return obj;
    }

    @Override
    public Orcamento get(Orcamento key) {
        if (this.dados.contains(key)) {
            return get(this.dados.indexOf(key));
        }
        return null;
    }

    @Override
    public List<Orcamento> getAll() {
        // This is the internal list itself; changes made through it fire no table events.
        return this.dados;
    }

    @Override
    public void clear() {
        this.dados.clear();
        fireTableDataChanged();
    }

    @Override
    public boolean isEmpty() {
        return this.dados.isEmpty();
    }

    @Override
    public void orderId() {
        orderId(false);
    }

    /**
     * reverse true sorts codes descending by swapping the subtraction operands; false sorts
     * ascending.
     */
    public void orderId(boolean reverse) {
        if (reverse) {
            java.util.Collections.sort(this.dados, new java.util.Comparator<Orcamento>() {
                @Override
                public int compare(Orcamento orca1, Orcamento orca2) {
                    return orca2.getCdOrc() - orca1.getCdOrc();
                }
            });
        } else {
            java.util.Collections.sort(this.dados, new java.util.Comparator<Orcamento>() {
                @Override
                public int compare(Orcamento orca1, Orcamento orca2) {
                    return orca1.getCdOrc() - orca2.getCdOrc();
                }
            });
        }
        fireTableDataChanged();
    }

    @Override
    public void orderName() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
