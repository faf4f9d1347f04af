/*
 * Declares an empty class implementing java.io.Serializable, with no fields or methods.
 */
package org.drarirel.service;

public class RetornoPesquisaDTO implements java.io.Serializable {

}
