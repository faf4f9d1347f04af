/*
 * Holds no fields or methods, so instances carry no state and serialize with no data of their own.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.model.validarCarrinho;

public class PoliticaRegistroBeneficiarioCarrinho implements java.io.Serializable {

}
