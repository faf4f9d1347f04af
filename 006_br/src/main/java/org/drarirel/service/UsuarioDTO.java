/*
 * Declares an empty class implementing java.io.Serializable; instances hold no state.
 */
package org.drarirel.service;

public class UsuarioDTO implements java.io.Serializable {

}
