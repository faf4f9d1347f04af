/*
 * Creates the pending and return table models in the shared registry map the first time each is
 * asked for, keyed by class simple name, so every later call returns the same instance.
 */
package br.zenrotec.logistica.util;

import br.zenrotec.core.tablemodels.orcamentos.TablePendenciaAll;
import br.zenrotec.core.tablemodels.orcamentos.TableRetorno;

/**
 * Registro das tabelas de pendências e de retornos.
 *
 */
public class RegistryTable extends RegistryGlobal {

    public static TablePendenciaAll getTablePendencia() {
        String o = TablePendenciaAll.class.getSimpleName();

        if (!map.containsKey(o)) {
            map.put(o, new TablePendenciaAll());
        }

        return (TablePendenciaAll) map.get(o);
    }

    public static TableRetorno getTableRetorno() {
        String o = TableRetorno.class.getSimpleName();

        if (!map.containsKey(o)) {
            map.put(o, new TableRetorno());
        }

        return (TableRetorno) map.get(o);
    }

}
