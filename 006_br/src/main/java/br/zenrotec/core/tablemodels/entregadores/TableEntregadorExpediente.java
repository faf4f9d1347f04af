/*
 * Three-column model of Entregador rows whose third column shows the delivery company's name. The
 * inherited getColumnClass still fits, because the types stay Integer, String and String. Rows,
 * sorting and events come from TableBasicEntregador.
 */
package br.zenrotec.core.tablemodels.entregadores;

import br.zenrotec.orcamento.entidade.televendas.Entregador;

import java.util.ArrayList;
import java.util.List;

/**
 * Table model responsavel por montar a lista de entregadores de uma empresa que
 * estao a disposicao em expediente
 */
public class TableEntregadorExpediente extends TableBasicEntregador
{

    public TableEntregadorExpediente(List<Entregador> dados)
    {
        super(dados);
        // Only the header labels change. Their count stays at three, so getColumnCount is
        // unchanged.
        this.columns = new String[]
        {
            "Código",
            "Motoqueiro",
            "Empresa"
        };

    }

    public TableEntregadorExpediente()
    {
        // Delegates with an empty list so the headers are still replaced.
        this(new ArrayList<>());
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
                // A missing company shows as "INDEFINIDO" rather than throwing on null.
                return e.getEmpresaEntrega() != null ? e.getEmpresaEntrega().getDsEmpEntrega() : "INDEFINIDO";
        }
        throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
    }

    @Override
    public int indexOf(Entregador entregador)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
