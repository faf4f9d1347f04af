/*
 * Declares no fields or methods, so every instance is stateless and serializes with no data of its
 * own.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.model;

public class DadosCadastrais implements java.io.Serializable {

}
