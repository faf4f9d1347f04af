/*
 * Declares an empty class implementing java.io.Serializable, with no fields or methods.
 */
package org.drarirel.service;

public class PesquisaDTO implements java.io.Serializable {

}
