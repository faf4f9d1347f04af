/*
 * Empty serializable type with no fields or methods beyond Object's.
 */
package br.zenrotec.entidades.notasfiscais;

public class MovimentoOperacao implements java.io.Serializable {

}
