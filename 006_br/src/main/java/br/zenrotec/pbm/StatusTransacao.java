/*
 * Outcome of a transaction; from compares names exactly and case-sensitively, returning null for
 * unknown text or null instead of throwing as valueOf would.
 */
package br.zenrotec.pbm;

public enum StatusTransacao {
    CAPTURADA, CANCELADA, NAO_AUTORIZADA, REJEITADA, EM_INVESTIGACAO;
    public static StatusTransacao from(String extent) {
        for (StatusTransacao tipo : StatusTransacao.values()) {
            if (tipo.name().equals(extent)) {
                return tipo;
            }
        }
        return null;
    }
}
