/*
 * Transaction kinds; from matches exact constant names and returns null for unknown text,
 * lowercase names or null.
 */
package br.zenrotec.pbm;

public enum TipoTransacao {
    AUTORIZACAO, PRE_AUTORIZACAO, CANCELAMENTO, CONFIRMACAO;
    public static TipoTransacao from(String extent) {
        for (TipoTransacao tipo : TipoTransacao.values()) {
            if (tipo.name().equals(extent)) {
                return tipo;
            }
        }
        return null;
    }
}
