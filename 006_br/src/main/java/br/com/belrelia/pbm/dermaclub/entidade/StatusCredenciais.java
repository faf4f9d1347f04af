/*
 * Declares no members, so instances hold no state to serialize.
 */
package br.com.belrelia.pbm.dermaclub.entidade;

public class StatusCredenciais implements java.io.Serializable {

}
