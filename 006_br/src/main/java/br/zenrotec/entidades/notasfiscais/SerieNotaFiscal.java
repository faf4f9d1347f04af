/*
 * Empty serializable type declaring no fields or methods of its own.
 */
package br.zenrotec.entidades.notasfiscais;

public class SerieNotaFiscal implements java.io.Serializable {

}
