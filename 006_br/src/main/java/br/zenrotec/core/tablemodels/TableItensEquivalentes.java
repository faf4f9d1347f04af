/*
 * Adapts a list of ProdutoEquivApres items to a Swing JTable and offers four column layouts,
 * chosen by two flags, liquid and semaforo. The constructor stores the list and the flags and then
 * calls setColumns, which fixes the header array. getColumnCount, getColumnName, getColumnClass
 * and getValueAt all branch on the same flags, so a column index means the same thing across them
 * only while the flags match those in force when setColumns last ran. The ITableModel methods edit
 * the stored list in place and fire the matching AbstractTableModel event, so an attached table
 * repaints.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.semaforo.CalculaLucratividade;
import br.zenrotec.orcamento.entidade.ProdutoEquivApres;

import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Modelo de dados de um produto equivalente e mesma apresentação
 *
 */
public class TableItensEquivalentes extends AbstractTableModel implements ITableModel<ProdutoEquivApres>{

    // <editor-fold defaultstate="colapsed" desc="Atributos.">    
    protected List<ProdutoEquivApres> dados;
    /**
     * Header labels. This stays null until setColumns runs, so after the no-argument constructor
     * alone, getColumnCount and getColumnName throw NullPointerException.
     */
    protected String[] columns;
    /**
     * When true, a net-value column is inserted right after the table price, which moves every
     * later column one index to the right.
     */
    protected boolean liquid = false;
    /**
     * When true, a semaphore column typed as URL is added after the price columns, which moves the
     * later columns one more index to the right.
     */
    protected boolean semaforo = false;
    // </editor-fold>

    /**
     * Construtor da tabela de produtos equivalentes e de mesma apresentação.
     * @param dados
     * @param liquid 
     * @param semAvaliar 
     */
    public TableItensEquivalentes(List<ProdutoEquivApres> dados, boolean liquid, boolean semAvaliar) {
        // Runs the empty constructor first so that dados starts as a new ArrayList; a null
        // argument then keeps that empty list instead of storing null.
        this();
        if(dados!=null){
            // A non-null list is kept by reference, so later add, remove and sort calls change the
            // caller's list as well.
            this.dados = dados;
        }
        this.liquid = liquid;
        // The semAvaliar argument sets the semaforo flag.
        this.semaforo = semAvaliar;
        // Must run after both flags are assigned, because it picks the header set from them.
        setColumns();
    }
    
    /**
     * Construtor vazio.
     */
    public TableItensEquivalentes() {
        // Only the row list is set up here; the flags stay false and columns stays null.
        dados = new ArrayList<>();
    }
    
    // <editor-fold defaultstate="colapsed" desc="Public Methods.">
    public void setColumns(){
        // Column counts per layout are 9 with both flags, 8 with only one of them and 7 with
        // neither; these counts line up with the case ranges in getColumnClass and getValueAt.
        if (this.liquid) {//Com o valor líquido.
            if (this.semaforo) {//Com semáforo.
                columns = new String[]{"Código", "Produto", "Vlr Tabela", "Vlr Líquido", "Semáforo", "Desc. Apre", "Arv. Merc. Equiv.", "Estoque", "Fabricante"};
            } else {
                columns = new String[]{"Código", "Produto", "Vlr Tabela", "Vlr Líquido", "Desc. Apre", "Arv. Merc. Equiv.", "Estoque", "Fabricante"};
            }
        } else {//Sem o valor líquido.
            if (this.semaforo) {
                columns = new String[]{"Código", "Produto", "Vlr Tabela", "Semáforo", "Desc. Apre", "Arv. Merc. Equiv.", "Estoque", "Fabricante"};
            } else {
                columns = new String[]{"Código", "Produto", "Vlr Tabela", "Desc. Apre", "Arv. Merc. Equiv.", "Estoque", "Fabricante"};
            }
        }
    }    
    // </editor-fold>
    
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
        // Throws ArrayIndexOutOfBoundsException for an index outside the current header array.
        return columns[column];
    }

    @Override
    public Class<?> getColumnClass(int column) {

        // The branches follow the same layouts as setColumns. For example, with semaforo on and
        // liquid off, index 3 is the semaphore and reports URL.class so a renderer can be picked
        // by type, while stock ("Estoque") sits at index 6 as Integer.class.
        if (!this.semaforo) {//Sem semáforo.
            // With neither flag, the code is at index 0, stock is at index 5 and both report
            // Integer.class; every other column is String.class.
            if (!this.liquid) {//Sem o valor líquido.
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
                    case 5:
                        return Integer.class;
                    case 6:
                        return String.class;
                    default:
                        throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + column + " nao existe!");
                }
            } else {//com o valor líquido.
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
                    case 5:
                        return String.class;
                    case 6:
                        return Integer.class;
                    case 7:
                        return String.class;
                    default:
                        throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + column + " nao existe!");
                }
            }
        } else {//Com semáforo.
            if (!this.liquid) {
                switch (column) {
                    case 0:
                        return Integer.class;
                    case 1:
                        return String.class;
                    case 2:
                        return String.class;
                    case 3:
                        return URL.class;
                    case 4:
                        return String.class;
                    case 5:
                        return String.class;
                    case 6:
                        return Integer.class;
                    case 7:
                        return String.class;
                    default:
                        throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + column + " nao existe!");
                }
            } else {
                switch (column) {
                    case 0:
                        return Integer.class;
                    case 1:
                        return String.class;
                    case 2:
                        return String.class;
                    case 3:
                        return String.class;
                    case 4:// Semaforo
                        return URL.class;
                    case 5:
                        return String.class;
                    case 6:
                        return String.class;
                    case 7:
                        return Integer.class;
                    case 8:
                        return String.class;
                    default:
                        throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + column + " nao existe!");
                }
            }
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        // The row is fetched before the column is checked, so an invalid row throws from the list
        // even when the column index is valid.
        ProdutoEquivApres item = dados.get(row);
        if (!this.semaforo) {//Sem semáforo
            if (!this.liquid) {//Sem o valor líquido.
                switch (column) {
                case 0:
                    return item.getCdProd();
                case 1:
                    return item.getDsProd();
                case 2:
                    // The price is returned as text formatted by Utils.formatoNR, which matches
                    // the String.class reported for this column.
                    return Utils.formatoNR.format(item.getVlrTabela());
                case 3:
                    return item.getDsApres();
                case 4:
                    return item.getDsArvMercEqui();
                case 5:
                    return item.getQtEst();
                case 6:
                    return item.getNmFabric();
                default:
                    throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + column + " nao existe!");
                }
            } else {// Com valor líquido
                switch (column) {
                case 0:
                    return item.getCdProd();
                case 1:
                    return item.getDsProd();
                case 2:
                    return Utils.formatoNR.format(item.getVlrTabela());
                case 3:
                    return Utils.formatoNR.format(item.getVlrTabela());
                case 4:
                    return item.getDsApres();
                case 5:
                    return item.getDsArvMercEqui();
                case 6:
                    return item.getQtEst();
                case 7:
                    return item.getNmFabric();
                default:
                    throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + column + " nao existe!");
                }
            }
        } else {//Com semáforo.
            if (!this.liquid) {//Sem o valor líquido
                switch (column) {
                    case 0:
                        return item.getCdProd();
                    case 1:
                        return item.getDsProd();
                    case 2:
                        return Utils.formatoNR.format(item.getVlrTabela());
                    case 3:
                        // TODO.
                        new CalculaLucratividade(BigDecimal.valueOf(item.getVlrTabela()),
                                1, item.getPercPis(), item.getPercCofins(), item.getPercIcms(), item.getPercRedIcms()
                                , BigDecimal.valueOf(item.getVlrCusto()));
                        break;
                    case 4:
                        break;
                    case 5:
                        // In the semaphore layouts the tree, stock and manufacturer columns sit
                        // one index further right than in the layout without it.
                        return item.getDsArvMercEqui();
                    case 6:
                        return item.getQtEst();
                    case 7:
                        return item.getNmFabric();
                    default:
                        throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + column + " nao existe!");
                }
                return item.getDsApres();
            } else {//Com o valor líquido.
                switch (column) {
                    case 0:
                        return item.getCdProd();
                    case 1:
                        return item.getDsProd();
                    case 2:
                        return Utils.formatoNR.format(item.getVlrTabela());
                    case 3:
                        return Utils.formatoNR.format(item.getVlrTabela());
                    case 4:
                        // TODO.
                        new CalculaLucratividade(BigDecimal.valueOf(item.getVlrTabela()),
                                1, item.getPercPis(), item.getPercCofins(), item.getPercIcms(), item.getPercRedIcms()
                                , BigDecimal.valueOf(item.getVlrCusto()));
                        break;
                    case 5:
                        break;
                    case 6:
                        return item.getDsArvMercEqui();
                    case 7:
                        return item.getQtEst();
                    case 8:
                        return item.getNmFabric();
                    default:
                        throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + column + " nao existe!");
                }
                return item.getDsApres();
            }
        }
    }

    /**
     * Nothing is written back. isCellEditable is not overridden, so AbstractTableModel reports
     * every cell as not editable and a JTable does not call this method for edits.
     */
    @Override
    public void setValueAt(Object aValue, int row, int column) {
    }
    
    // <editor-fold defaultstate="colapsed" desc="Interfaces implements">
        @Override
    public boolean isEmpty() {
        return this.dados.isEmpty();
    }

    @Override
    public void clear() {
        // A full data-changed event is fired so the view drops every row at once.
        this.dados.clear();
        fireTableDataChanged();
    }

    @Override
    public void addList(List<ProdutoEquivApres> list) {
        // Example: with 3 rows and a list of 2 items, linhaAtual is 3 and the insert event covers
        // rows 3 to 4 after the addAll.
        int linhaAtual = getRowCount(); // pega a linha atual
        this.dados.addAll(list); //add a lista no final da tabela
        fireTableRowsInserted(linhaAtual, getRowCount() - 1); // mostra na tela o add das linhas
    }

    @Override
    public void remove(int i) {
        // An out-of-range index throws here, before any event is fired; otherwise the single row i
        // is reported as deleted.
        this.dados.remove(i);
        fireTableRowsDeleted(i, i);
    }

    @Override
    public void add(ProdutoEquivApres o) {
        // The item goes to the end of the list, so after the add its row is the last index.
        this.dados.add(o);
        int i = getRowCount() - 1;
        fireTableRowsInserted(i, i);
    }

    @Override
    public ProdutoEquivApres get(int i) {
        // Any failure, such as an index out of range, is swallowed and yields null, so callers
        // check for null rather than catch an exception.
        ProdutoEquivApres obj = null;
        try {
            obj = this.dados.get(i);
        } catch (Exception ex) {
        }
        return obj;
    }

    @Override
    public ProdutoEquivApres get(ProdutoEquivApres o) {
        ProdutoEquivApres obj = null;
        // Lookup is by equals through contains and indexOf. The method returns the stored element,
        // which may be a different but equal instance, or null when nothing matches.
        if (this.dados.contains(o)) {
            return get(this.dados.indexOf(o));
        }
        return obj;
    }

    @Override
    public List<ProdutoEquivApres> getAll() {
        // Returns the live list, so changes made through it reach the rows but fire no table
        // event.
        return this.dados;
    }

    @Override
    public void orderId() {
        // Sorts in place by product code, ascending; every row may move, so the whole table is
        // redrawn.
        Collections.sort(dados, new Comparator<ProdutoEquivApres>() {
            @Override
            public int compare(ProdutoEquivApres o1, ProdutoEquivApres o2) {
                return o1.getCdProd() - o2.getCdProd();
            }
        });
        fireTableDataChanged();
    }

    @Override
    public void orderName() {
        Collections.sort(dados, new Comparator<ProdutoEquivApres>() {
            @Override
            public int compare(ProdutoEquivApres o1, ProdutoEquivApres o2) {
                // Orders by product description, ignoring case; a null description throws
                // NullPointerException.
                return o1.getDsProd().compareToIgnoreCase(o2.getDsProd());
            }
        });
        fireTableDataChanged();
    }

    @Override
    public void update(ProdutoEquivApres o) {
        // Swaps the first equal element for the given instance and repaints only that row; an item
        // that is not in the list is ignored and no event is fired.
        if (this.dados.contains(o)) {
            int i = this.dados.indexOf(o);
            this.dados.set(i, o);
            fireTableRowsUpdated(i, i);
        }
    }

    @Override
    public void remove(ProdutoEquivApres o) {
        // Removes only the first equal element. The row index is never looked up, so a full
        // data-changed event is fired, even when nothing was removed.
        this.dados.remove(o);
        fireTableDataChanged();
    }

    @Override
    public boolean isExists(ProdutoEquivApres o) {
        return this.dados.contains(o);
    }

    @Override
    public int indexOf(ProdutoEquivApres o) {
        return this.dados.indexOf(o);
    }
    //</editor-fold>

    public boolean isSemaforo() {
        return semaforo;
    }

    /**
     * Only the flag changes here. Call setColumns afterwards so that the header array follows the
     * same layout as the value and class branches.
     */
    public void setSemaforo(boolean semaforo) {
        this.semaforo = semaforo;
    }
    
}
