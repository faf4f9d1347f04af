/*
 * Day-of-week choices whose code is the array position: 0 is "Indiferente", 1 is "Domingo", and so
 * on up to 7 for "Sábado".
 */
package br.zenrotec.core.tablemodels.combos;

import br.zenrotec.entidades.no_db.TipoSemana;

public class ComboDiaSemana extends ComboTipo {

    private static final String[] DIAS = {"Indiferente", "Domingo", "Segunda-feira", "Terça-feira", "Quarta-feira",
        "Quinta-feira", "Sexta-feira", "Sábado"};

    public ComboDiaSemana() {
        for (int i = 0; i < DIAS.length; i++) {
            dados.add(new TipoSemana(i, DIAS[i]));
        }
    }
}
