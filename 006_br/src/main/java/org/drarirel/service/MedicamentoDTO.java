/*
 * Declares an empty class implementing java.io.Serializable; instances hold no state.
 */
package org.drarirel.service;

public class MedicamentoDTO implements java.io.Serializable {

}
