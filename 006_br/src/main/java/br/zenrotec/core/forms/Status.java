/*
 * An empty serializable class with no fields or methods.
 */
package br.zenrotec.core.forms;

public class Status implements java.io.Serializable {

}
