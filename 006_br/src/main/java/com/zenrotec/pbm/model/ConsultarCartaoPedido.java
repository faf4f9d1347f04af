/*
 * Fieldless serializable request type passed to PBMService.consultarCartao.
 */
package com.zenrotec.pbm.model;

public class ConsultarCartaoPedido implements java.io.Serializable {

}
