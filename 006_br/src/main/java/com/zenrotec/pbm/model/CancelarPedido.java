/*
 * Serializable class with no fields; PBMService.cancelarPreVenda takes it as its request.
 */
package com.zenrotec.pbm.model;

public class CancelarPedido implements java.io.Serializable {

}
