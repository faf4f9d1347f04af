/*
 * Declares an empty serializable class with no fields, constructors or methods.
 */
package org.drarirel.service;

public class SolicitacaoDTO implements java.io.Serializable {

}
