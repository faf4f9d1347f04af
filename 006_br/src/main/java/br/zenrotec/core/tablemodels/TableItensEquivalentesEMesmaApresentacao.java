/*
 * Shows a list of ProdutoEquivApres items as a Swing table model with four layouts, chosen by the
 * valorLiquido and semaforo flags. The semaphore cell is an image URL built from a
 * CalculaLucratividade result. The constructor stores the list and the flags and then builds the
 * header list through setColumns, and getColumnCount, getColumnName, getColumnClass and getValueAt
 * all index into that same layout. The ITableModel methods work on the stored list directly, and
 * none of them fires a table event.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.semaforo.CalculaLucratividade;
import br.zenrotec.orcamento.entidade.ProdutoEquivApres;

import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Classe responsável por exibir os produtos equivalentes e com mesma apresentação.
 *
 */
public class TableItensEquivalentesEMesmaApresentacao extends AbstractTableModel implements ITableModel<ProdutoEquivApres>{

    // <editor-fold defaultstate="colapsed" desc="Atributos.">
    protected List<ProdutoEquivApres> data;
    /**
     * A fixed-size list from Arrays.asList. setColumns replaces it as a whole; it is never edited
     * in place.
     */
    protected List<String> columns;
    /**
     * When true, a net-value column follows the table price and every later column moves one index
     * to the right.
     */
    protected boolean valorLiquido;
    /**
     * When true, a semaphore image column follows the price columns and the later columns move one
     * more index to the right.
     */
    protected boolean semaforo;
    // </editor-fold>

    /**
     * Construtor da tabela de produtos equivalentes e de mesma apresentação.
     * @param data
     * @param valorLiquido
     * @param semaforo 
     */
    public TableItensEquivalentesEMesmaApresentacao(List<ProdutoEquivApres> data, boolean valorLiquido, boolean semaforo) {
        // The list is kept as given. A null list makes getRowCount and getValueAt throw
        // NullPointerException, so callers pass a non-null list.
        this.data = data;
        this.valorLiquido = valorLiquido;
        this.semaforo = semaforo;
        // Runs after both flags are assigned, because the header set depends on them.
        setColumns();
    }

    // <editor-fold defaultstate="colapsed" desc="Métodos reescritos">
    @Override
    public int getRowCount() {
        return data.size();
    }

    @Override
    public int getColumnCount() {
        return columns.size();
    }

    /**
     * Gives 9 headers with both flags, 8 with one flag and 7 with neither; the size of this list
     * is the bound that getColumnClass checks.
     */
    public void setColumns(){
        if (this.valorLiquido) {//Com o valor líquido.
            if (this.semaforo) {//Com o semáforo.
                columns = Arrays.asList("Código", "Produto", "Vlr. Tabela", "Vlr. Liquido", "Semaforo"
                , "Desc. Apre.", "Arv. Merc. Equiv.", "Estoque", "Fabricante");
            } else {
                columns = Arrays.asList("Código", "Produto", "Vlr. Tabela", "Vlr. Liquido", "Desc. Apre.", "Arv. Merc. Equiv.", "Estoque", "Fabricante");
            }
        } else {//Sem o valor líquido.
            if (this.semaforo) {
                columns = Arrays.asList("Código", "Produto", "Vlr. Tabela", "Semaforo", "Desc. Apre.", "Arv. Merc. Equiv.", "Estoque", "Fabricante");
            } else {
                columns = Arrays.asList("Código", "Produto", "Vlr. Tabela", "Desc. Apre.", "Arv. Merc. Equiv.", "Estoque", "Fabricante");
            }
        }
    }
    
    @Override
    public Class<?> getColumnClass(int columnIndex) {

        if (this.valorLiquido) {//COM o valor Liquido.
            if (this.semaforo) {//COM o semáforo.
                // With both flags the semaphore is at index 4, so it is the only URL.class column;
                // an index equal to or above columns.size() throws.
                if (columnIndex < columns.size() && columnIndex != 4) {
                    return String.class;
                } else if (columnIndex < columns.size() && columnIndex == 4) {

                    return URL.class;
                } else {
                    throw new IndexOutOfBoundsException("getColumnClass - A coluna com o índice: " + columnIndex + " não Existe!");
                }
            } else {
                if (columnIndex < columns.size()) {
                    return String.class;
                } else {
                    throw new IndexOutOfBoundsException("getColumnClass - A coluna com o índice: " + columnIndex + " não Existe!");
                }
            }
        } else {//SEM o valor Liquido.
            if (this.semaforo) {//COM o semáforo.
                // Without the net value the semaphore moves to index 3.
                if (columnIndex < columns.size() && columnIndex != 3) {
                    return String.class;
                } else if (columnIndex < columns.size() && columnIndex == 3) {
                    return URL.class;
                } else {
                    throw new IndexOutOfBoundsException("getColumnClass - A coluna com o índice: " + columnIndex + " não Existe!");
                }
            } else {
                if (columnIndex < columns.size()) {
                    return String.class;
                } else {
                    throw new IndexOutOfBoundsException("getColumnClass - A coluna com o índice: " + columnIndex + " não Existe!");
                }
            }
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        
        // The row is read before the column is checked, so an invalid row throws from the list
        // first.
        ProdutoEquivApres p = this.data.get(row);
        if (this.valorLiquido) {//com o valor Líquido.
            if (this.semaforo) {//Com o semáforo
                switch (column) {
                    case 0:
                        return p.getCdProd();
                    case 1:
                        return p.getDsProd();
                    case 2:
                        // Prices are returned as text formatted by Utils.formatoNR.
                        return Utils.formatoNR.format((p.getVlrTabela()));
                    case 3:
                        // The net value comes from getVlrLiquido and is formatted the same way as
                        // the table price.
                        return Utils.formatoNR.format((p.getVlrLiquido()));
                    case 4:
                        // The profitability input here is the net value, the PIS, COFINS and ICMS
                        // rates, the ICMS reduction, the cost and the constant 1.
                        CalculaLucratividade c = new CalculaLucratividade(BigDecimal.valueOf(p.getVlrLiquido()), 1, p.getPercPis(), p.getPercCofins(), p.getPercIcms(), p.getPercRedIcms(), BigDecimal.valueOf(p.getVlrCusto()));
                        // The montaSemaforo result is placed into a classpath resource name ending
                        // in .png. Class.getResource returns that resource's URL, or null if it
                        // does not exist, and the column reports URL.class.
                        return getClass().getResource("/br/com/zenrotec/pedido/resources/image" + c.montaSemaforo() + ".png");
                    case 5:
                        return p.getDsApres();
                    case 6:
                        return p.getDsArvMercEqui();
                    case 7:
                        return p.getQtEst();
                    case 8:
                        return p.getNmFabric();
                    default:
                        throw new IndexOutOfBoundsException("getValueAt - A coluna com índice: " + column + " não existe!");
                }
            } else {// sem o semáforo
                switch (column) {
                    case 0:
                        return p.getCdProd();
                    case 1:
                        return p.getDsProd();
                    case 2:
                        return Utils.formatoNR.format((p.getVlrTabela()));
                    case 3:
                        return Utils.formatoNR.format((p.getVlrLiquido()));
                    case 4:
                        return p.getDsApres();
                    case 5:
                        return p.getDsArvMercEqui();
                    case 6:
                        return p.getQtEst();
                    case 7:
                        return p.getNmFabric();
                    default:
                        throw new IndexOutOfBoundsException("getValueAt - A coluna com índice: " + column + " não existe!");
                }
            }
        } else {//sem o valor Líquido.
            if (this.semaforo) {//Com o semáforo.
                switch (column) {
                    case 0:
                        return p.getCdProd();
                    case 1:
                        return p.getDsProd();
                    case 2:
                        return Utils.formatoNR.format((p.getVlrTabela()));
                    case 3:
                        // Without the net value, the same calculation takes the table price as its
                        // input value.
                        CalculaLucratividade c = new CalculaLucratividade(BigDecimal.valueOf(p.getVlrTabela()), 1, p.getPercPis(), p.getPercCofins(), p.getPercIcms(), p.getPercRedIcms(), BigDecimal.valueOf(p.getVlrCusto()));
                        return getClass().getResource("/br/com/zenrotec/pedido/resources/image" + c.montaSemaforo() + ".png");
                    case 4:
                        return p.getDsApres();
                    case 5:
                        return p.getDsArvMercEqui();
                    case 6:
                        return p.getQtEst();
                    case 7:
                        return p.getNmFabric();
                    default:
                        throw new IndexOutOfBoundsException("getValueAt - A coluna com índice: " + column + " não existe!");
                }
            } else {//sem o semáforo
                switch (column) {
                    case 0:
                        return p.getCdProd();
                    case 1:
                        return p.getDsProd();
                    case 2:
                        return Utils.formatoNR.format((p.getVlrTabela()));
                    case 3:
                        return p.getDsApres();
                    case 4:
                        return p.getDsArvMercEqui();
                    case 5:
                        return p.getQtEst();
                    case 6:
                        return p.getNmFabric();
                    default:
                        throw new IndexOutOfBoundsException("getValueAt - A coluna com índice: " + column + " não existe!");
                }
            }
        }
    }

    @Override
    public String getColumnName(int column) {
        // List.get throws IndexOutOfBoundsException for an index outside the header list.
        return columns.get(column);
    }
    // </editor-fold>

// <editor-fold defaultstate="colapsed" desc="Interfaces Implements">
    @Override
    public void add(ProdutoEquivApres o) {
        // Appends to the list; no table event is fired.
        data.add(o);
    }

    @Override
    public void addList(List<ProdutoEquivApres> list) {
        // Appends every item at the end in the list's own order; no event is fired.
        data.addAll(list);
    }

    @Override
    public void update(ProdutoEquivApres o) {
         // Every call throws UnsupportedOperationException.
         throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void remove(int i) {
        // data.get throws for an index out of range, so only valid rows reach this check; a stored
        // null element is left in place.
        if(data.get(i)!=null){
            data.remove(i);
        }
    }

    @Override
    public void remove(ProdutoEquivApres o) {
        // contains and remove both match by equals, and only the first equal element is removed.
        if(data.contains(o)){
            data.remove(o);
        }
    }

    @Override
    public boolean isExists(ProdutoEquivApres o) {
        return data.contains(o);
    }

    @Override
    public ProdutoEquivApres get(int i) {
        // An invalid index throws IndexOutOfBoundsException instead of returning null.
        return data.get(i);
    }

    @Override
    public ProdutoEquivApres get(ProdutoEquivApres o) {
        // For an item not in the list, indexOf gives -1, so data.get(-1) throws
        // IndexOutOfBoundsException.
        return data.get(data.indexOf(o));
    }

    @Override
    public List<ProdutoEquivApres> getAll() {
        // Returns the live list, so edits made through it change the rows directly.
        return data;
    }

    @Override
    public void clear() {
        // Puts a new empty list in place instead of emptying the old one, so the list given to the
        // constructor, or returned earlier by getAll, keeps its items.
        data = new ArrayList<>();
    }

    @Override
    public boolean isEmpty() {
        return data.isEmpty();
    }

    /**
     * Both sort methods throw UnsupportedOperationException on every call.
     */
    @Override
    public void orderId() {
        //Não implementando para a classe ainda.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void orderName() {
        //Não implementando para a classe ainda.
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    @Override
    public int indexOf(ProdutoEquivApres o) {
        // Returns -1 when no element equals the given item.
        return data.indexOf(o);
    }
    // </editor-fold>
}
