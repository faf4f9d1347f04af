/*
 * Serializable type with no fields or methods of its own.
 */
package com.zenrotec.pbm.farmaciapopular;

public class Status implements java.io.Serializable {

}
