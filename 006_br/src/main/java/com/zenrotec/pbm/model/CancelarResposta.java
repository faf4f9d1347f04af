/*
 * Empty serializable type that PBMService.cancelarPreVenda returns.
 */
package com.zenrotec.pbm.model;

public class CancelarResposta implements java.io.Serializable {

}
