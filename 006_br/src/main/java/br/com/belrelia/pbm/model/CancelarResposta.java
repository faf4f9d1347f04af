/*
 * Declares no fields or methods, so its instances carry no data.
 */
package br.com.belrelia.pbm.model;

public class CancelarResposta {
}
