/*
 * Holds no properties; reading JSON into it ignores every key.
 */
package br.com.belrelia.integracao.maisentregas.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StatusPedidoRequest {

}
