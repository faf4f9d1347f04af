/*
 * Declares an empty serializable class with no fields, constructors or methods.
 */
package org.drarirel.service;

public class ItemPesquisaDTO implements java.io.Serializable {

}
