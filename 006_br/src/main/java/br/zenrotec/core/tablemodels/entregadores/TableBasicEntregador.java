/*
 * Swing table model over an in-memory list of Entregador objects, with header names, column types
 * and cell values taken from the same column index. Every mutating method changes the list first
 * and then fires the matching AbstractTableModel event, so that attached JTables repaint. Sorting
 * methods reorder the list in place and fire a full data-changed event. Subclasses replace the
 * columns array in their constructors and override getValueAt and getColumnClass to show different
 * fields.
 */
package br.zenrotec.core.tablemodels.entregadores;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.orcamento.entidade.televendas.Entregador;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class TableBasicEntregador extends AbstractTableModel implements ITableModel<Entregador>
{

    /**
     * Holds the rows in display order, so row index n in the table is element n of this list.
     */
    protected List<Entregador> dados;
    /**
     * Left protected and non-final so subclasses can swap in their own headers after super().
     * getColumnCount and getColumnName read it on every call.
     */
    protected String[] columns =
    {
        "C\u00f3digo",
        "Motoqueiro",
        "Espera DD HH:MM"
    };

    public TableBasicEntregador(List<Entregador> dados)
    {
        // this() creates the empty ArrayList first. addAll then copies the caller's elements into
        // it, so later changes to the caller's list do not reach the model.
        this();
        this.dados.addAll(dados);
    }

    public TableBasicEntregador()
    {
        dados = new ArrayList<>();
    }

    @Override
    public int getRowCount()
    {
        return dados.size();
    }

    @Override
    public int getColumnCount()
    {
        return columns.length;
    }

    @Override
    public String getColumnName(int column)
    {
        return columns[column];
    }

    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
        switch (columnIndex)
        {
            // The types must line up with the cases in getValueAt, so that the table chooses a
            // matching renderer for each column.
            case 0:
                return Integer.class;
            case 1:
                return String.class;
            case 2:
                return String.class;

        }
        throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + columnIndex + " nao existe!");
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Entregador e = dados.get(rowIndex);
        switch (columnIndex)
        {
            case 0:
                return e.getCdEntregador();
            case 1:
                return e.getDsEntregador();
            case 2:
                return e.getTempoEsperaSaida();
        }
        throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
    }

    /**
     * Edits made in a JTable cell are dropped, because this method stores nothing.
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        // não editável (deixa vazio)
    }

    @Override
    public boolean isEmpty()
    {
        return dados.isEmpty();
    }

    public void ordenarPorEspera()
    {
        // Sorts by getExpData in ascending order, so the earliest value comes first.
        Collections.sort(this.dados, (Entregador o1, Entregador o2) ->
        {
            return o1.getExpData().compareTo(o2.getExpData());
        });
        fireTableDataChanged();
    }

    @Override
    public void clear()
    {
        this.dados.clear();
        this.fireTableDataChanged();
    }

    @Override
    public void addList(List<Entregador> lista)
    {
        // Records the old size so the insert event covers only the new rows. For example, with 4
        // rows, adding 3 fires an insert for rows 4 through 6.
        int tamNow = this.getRowCount();
        this.dados.addAll(lista);
        this.fireTableRowsInserted(tamNow, this.getRowCount() - 1);
    }

    @Override
    public void remove(int indice)
    {
        // An index out of range throws from the list before any event fires.
        this.dados.remove(indice);
        this.fireTableRowsDeleted(indice, indice);
    }

    @Override
    public void add(Entregador obj)
    {
        // A single row is appended at the end, so the event's first and last index are both the
        // new size minus one.
        this.dados.add(obj);
        int indice = this.getRowCount() - 1;
        this.fireTableRowsInserted(indice, indice);
    }

    @Override
    public Entregador get(int indice)
    {
        Entregador obj = null;
        // An invalid index yields null instead of an exception. For example, get(5) on 3 rows
        // returns null.
        try
        {
            obj = this.dados.get(indice);
        }
        catch (Exception e)
        {
        }
        return obj;
    }

    @Override
    public Entregador get(Entregador obj)
    {
        // The lookup uses Entregador.equals and returns the stored element, which may be a
        // different instance from obj.
        if (this.dados.contains(obj))
        {
            return this.get(this.dados.indexOf(obj));
        }
        return null;
    }

    @Override
    public void update(Entregador obj)
    {
        // The stored element at the first equal position is replaced by obj and that row is
        // refreshed. If no element is equal, nothing happens.
        if (this.dados.contains(obj))
        {
            int indice = this.dados.indexOf(obj);
            this.dados.set(indice, obj);
            this.fireTableRowsUpdated(indice, indice);
        }
    }

    @Override
    public List<Entregador> getAll()
    {
        // Returns the live backing list. Changes made through it fire no table events.
        return this.dados;
    }

    @Override
    public void orderId()
    {
        Collections.sort(this.dados, new Comparator<Entregador>()
        {
            @Override
            public int compare(Entregador o1, Entregador o2)
            {
                // Orders by code ascending. For example, codes 3 and 7 give -4, so code 3 sorts
                // first.
                return o1.getCdEntregador() - o2.getCdEntregador();
            }

        });
        this.fireTableDataChanged();
    }

    @Override
    public void orderName()
    {
        Collections.sort(this.dados, new Comparator<Entregador>()
        {
            @Override
            public int compare(Entregador o1, Entregador o2)
            {
                return o1.getDsEntregador().compareToIgnoreCase(o2.getDsEntregador());
            }

        });
        this.fireTableDataChanged();
    }

    @Override
    public void remove(Entregador obj)
    {
        this.dados.remove(obj);
        // A full refresh is fired here because the removed row's index is not tracked.
        this.fireTableDataChanged();
    }

    @Override
    public boolean isExists(Entregador obj)
    {
        return this.dados.contains(obj);
    }

    @Override
    public int indexOf(Entregador obj)
    {
        return this.dados.indexOf(obj);
    }

}
