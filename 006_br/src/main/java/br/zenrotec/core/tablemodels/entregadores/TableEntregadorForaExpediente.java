/*
 * Three-column model of Entregador rows showing code, name and the delivery company's name. It
 * fills cells the same way as TableEntregadorExpediente, and it keeps the parent's getColumnClass
 * and all of the parent's row handling.
 */
package br.zenrotec.core.tablemodels.entregadores;

import br.zenrotec.orcamento.entidade.televendas.Entregador;

import java.util.ArrayList;
import java.util.List;

/**
 * Table model responsavel por montar os entregadores fora de expediente de uma
 * empresa
 */
public class TableEntregadorForaExpediente extends TableBasicEntregador
{

    public TableEntregadorForaExpediente(List<Entregador> dados)
    {
        super(dados);
        // The headers are replaced after the parent has copied the rows. Three entries keep the
        // parent's column types valid.
        this.columns = new String[]
        {
            "Código",
            "Motoqueiro",
            "Empresa"
        };
    }

    public TableEntregadorForaExpediente()
    {
        // Uses the list constructor with an empty ArrayList so that the headers are set as well.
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
                // When there is no company, the cell shows "INDEFINIDO" instead of reading a name
                // from null.
                if (e.getEmpresaEntrega() != null)
                {
                    return e.getEmpresaEntrega().getDsEmpEntrega();
                }
                else
                {
                    return "INDEFINIDO";
                }

        }
        throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
    }

    @Override
    public int indexOf(Entregador entregadores)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
