/*
 * Route table model built on TableRotas. Its getter returns the inherited dados list directly, so
 * changes made through it bypass table events.
 */
package br.zenrotec.core.tablemodels.entregadores;

import br.zenrotec.core.tablemodels.TableRotas;
import br.zenrotec.orcamento.entidade.televendas.Rota;

import java.util.List;

public class TableRotasEntregador extends TableRotas
{

    public TableRotasEntregador()
    {
        super();
    }

    public TableRotasEntregador(List<Rota> list)
    {
        super(list);
    }

    public List<Rota> getRotasEntregador()
    {
        return super.dados;
    }

}
