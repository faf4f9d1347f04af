/*
 * Four order-processing states held in TransacaoResponse.statusPedido, starting with
 * AGUAR_PROCESSAMENTO at ordinal 0.
 */
package br.com.belrelia.api.model.enuns;

public enum EStatusPedido {

    AGUAR_PROCESSAMENTO, PROCESSANDO, PROCESSADO, FALHA;

}
