/*
 * Request status of a transaction; from matches the exact, case-sensitive constant name, so
 * "processado", unknown text or null return null.
 */
package br.zenrotec.pbm;

public enum StatusPedidoTransacao {
    PROCESSANDO, PROCESSADO, FALHA;
    public static StatusPedidoTransacao from(String extent) {
        for (StatusPedidoTransacao tipo : StatusPedidoTransacao.values()) {
            if (tipo.name().equals(extent)) {
                return tipo;
            }
        }
        return null;
    }
}
