/*
 * Fieldless serializable type that PBMService.consultarCartao returns as its response.
 */
package com.zenrotec.pbm.model;

public class ConsultarCartaoResposta implements java.io.Serializable {

}
