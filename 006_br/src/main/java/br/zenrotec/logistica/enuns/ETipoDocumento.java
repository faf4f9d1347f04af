/*
 * Enumerates two document kinds, PEDIDO and ORDEM_SERVICO, with no extra state or behaviour.
 */
package br.zenrotec.logistica.enuns;

public enum ETipoDocumento {
    PEDIDO, ORDEM_SERVICO
}
