/*
 * Declares an empty serializable class with no fields, constructors or methods.
 */
package org.drarirel.service;

public class ConfirmacaoDTO implements java.io.Serializable {

}
