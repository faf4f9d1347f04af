/*
 * Serializable type without members, returned by PBMService.finalizarVenda.
 */
package com.zenrotec.pbm.model;

public class FinalizarResposta implements java.io.Serializable {

}
