/*
 * State abbreviations whose code is the array index: the empty option is 0, "AC" is 1 and "SP" is
 * 26.
 */
package br.zenrotec.core.tablemodels.combos;

import br.zenrotec.entidades.no_db.TipoEstados;

/**
 * Siglas das unidades da federação, precedidas de uma opção vazia.
 */
public class ComboTipoEstados extends ComboTipo {

    private static final String[] UFS = {"", "AC", "AL", "AM", "AP", "BA", "CE", "DF", "ES", "GO", "MA", "MG", "MS", "MT",
        "PA", "PB", "PE", "PI", "PR", "RJ", "RN", "RO", "RR", "RS", "SC", "SE", "SP", "TO"};

    public ComboTipoEstados() {
        for (int i = 0; i < UFS.length; i++) {
            dados.add(new TipoEstados(i, UFS[i]));
        }
    }
}
