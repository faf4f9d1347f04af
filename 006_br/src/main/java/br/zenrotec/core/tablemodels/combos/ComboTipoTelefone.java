/*
 * Phone types as text items with no codes. pnlTelefone stores the selected index, so reordering
 * TIPOS changes the meaning of types already saved.
 */
package br.zenrotec.core.tablemodels.combos;

import br.zenrotec.core.interfaces.ITipo;

/**
 * Tipos de telefone; o tipo do telefone é a posição na lista.
 */
public class ComboTipoTelefone extends ComboTipo {

    private static final String[] TIPOS = {"Residencial", "Comercial", "Celular", "Recado"};

    public ComboTipoTelefone() {
        for (final String tipo : TIPOS) {
            dados.add(new ITipo() {
                @Override
                public String getDsTipo() {
                    return tipo;
                }

                @Override
                public String toString() {
                    return tipo;
                }
            });
        }
    }
}
