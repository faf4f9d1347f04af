/*
 * Route table model that inherits everything from TableRotas. It only adds an accessor that
 * returns the inherited dados list itself, not a copy.
 */
package br.zenrotec.core.tablemodels.entregadores;

import br.zenrotec.core.tablemodels.TableRotas;
import br.zenrotec.orcamento.entidade.televendas.Rota;

import java.util.List;

public class TableRotasDisponiveis extends TableRotas
{

    public TableRotasDisponiveis()
    {
        super();
    }

    public TableRotasDisponiveis(List<Rota> dados)
    {
        super(dados);
    }

    public List<Rota> getRotasDisponiveis()
    {
        return super.dados;
    }

}
