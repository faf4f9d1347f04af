/*
 * Model of available Entregador rows that keeps the parent's three columns and cell values. Both
 * constructors only delegate to TableBasicEntregador.
 */
package br.zenrotec.core.tablemodels.entregadores;

import br.zenrotec.orcamento.entidade.televendas.Entregador;

import java.util.List;

/**
 * TableModel responsavel por montras os entregadores disponiveis
 */
public class TableEntregadorDisponivel extends TableBasicEntregador
{

    public TableEntregadorDisponivel(List<Entregador> dados)
    {
        super(dados);
    }

    public TableEntregadorDisponivel()
    {
        super();
    }

    @Override
    public int indexOf(Entregador entregadores)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
