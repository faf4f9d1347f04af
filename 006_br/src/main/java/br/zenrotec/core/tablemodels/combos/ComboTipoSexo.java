/*
 * Two fixed choices, with codes 0 and 1 in that order.
 */
package br.zenrotec.core.tablemodels.combos;

import br.zenrotec.entidades.no_db.TipoSexo;

public class ComboTipoSexo extends ComboTipo {

    public ComboTipoSexo() {
        dados.add(new TipoSexo(0, "Masculino"));
        dados.add(new TipoSexo(1, "Feminino"));
    }
}
