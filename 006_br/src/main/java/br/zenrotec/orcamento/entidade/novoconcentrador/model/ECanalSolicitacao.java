/*
 * Has no constants, so values() returns an empty array, valueOf throws IllegalArgumentException
 * for any name, and no instance can exist.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.model;

public enum ECanalSolicitacao {

    ;

}
