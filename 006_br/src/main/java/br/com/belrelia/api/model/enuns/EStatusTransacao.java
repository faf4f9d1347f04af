/*
 * Five transaction outcomes held in TransacaoResponse.statusTransacao, with ordinals in
 * declaration order.
 */
package br.com.belrelia.api.model.enuns;

public enum EStatusTransacao {

    CANCELADA, CAPTURADA, NAO_AUTORIZADA, REJEITADA, EM_INVESTIGACAO;

}
