/*
 * Lists the council abbreviations in a fixed order. Each item returns the same text from getDsTipo
 * and toString, so the combo shows it directly. The items carry no numeric code of their own.
 */
package br.zenrotec.core.tablemodels.combos;

import br.zenrotec.core.interfaces.ITipo;

/**
 * Conselho profissional do prescritor; o código do documento é a posição + 1.
 */
public class ComboTipoCRM extends ComboTipo {

    private static final String[] TIPOS = {"CRM", "CRMV", "CRO", "CRF", "COREN"};

    public ComboTipoCRM() {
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
