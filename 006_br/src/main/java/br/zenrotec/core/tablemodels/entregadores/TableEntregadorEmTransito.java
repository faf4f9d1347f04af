/*
 * Model of Entregador rows with four columns instead of the parent's three. The constructor
 * replaces the header array, and getColumnClass and getValueAt are overridden for the extra index
 * 3. Column 2 shows getExpData formatted through Utils.formatoHoraSimples rather than
 * getTempoEsperaSaida. Row storage, sorting and the add and remove events are inherited unchanged
 * from TableBasicEntregador.
 */
package br.zenrotec.core.tablemodels.entregadores;

import br.zenrotec.core.util.Utils;
import br.zenrotec.orcamento.entidade.televendas.Entregador;

import java.util.ArrayList;
import java.util.List;

/**
 * TableModel responsavel por montar a lista de entregadores que estao em transito.
 */
public class TableEntregadorEmTransito extends TableBasicEntregador
{

    public TableEntregadorEmTransito(List<Entregador> dados)
    {
        super(dados);
        // The parent has already copied the rows, and the headers are swapped afterward. Four
        // entries are needed because getColumnCount reads this array.
        this.columns = new String[]
        {
            "Código",
            "Motoqueiro",
            "Tempo Retorno",
            "Qtde saidas"
        };
    }

    public TableEntregadorEmTransito()
    {
        // Passing an empty list means the parent copies nothing, and the four-column headers are
        // still installed.
        this(new ArrayList<>());
    }

    @Override
    public Class<?> getColumnClass(int column)
    {
        switch (column)
        {
            case 0:
                return Integer.class;
            case 1:
                return String.class;
            case 2:
                return String.class;
            case 3:
                // Index 3 exists only in this model, so the parent's three-case switch would throw
                // here.
                return Integer.class;

        }
        throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + column + " nao existe!");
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
                // The time is shown as formatted text, which matches the String.class given for
                // column 2.
                return Utils.formatoHoraSimples.format(e.getExpData());
            case 3:
                // Column 3 returns getCdEmpEntrega, which matches its Integer column class.
                return e.getCdEmpEntrega();
        }
        throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
    }

    @Override
    public int indexOf(Entregador entregador)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
