/*
 * Declares an empty serializable class; its instances carry no data of their own.
 */
package org.drarirel.service;

public class RecebimentoDTO implements java.io.Serializable {

}
