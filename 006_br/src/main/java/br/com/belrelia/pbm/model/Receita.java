/*
 * Empty body; only its Serializable marker and default constructor exist.
 */
package br.com.belrelia.pbm.model;

public class Receita implements java.io.Serializable {

}
