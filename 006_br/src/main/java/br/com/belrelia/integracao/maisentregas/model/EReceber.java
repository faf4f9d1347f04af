/*
 * Two constants that Jackson matches by exact name from JSON strings.
 */
package br.com.belrelia.integracao.maisentregas.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public enum EReceber {
    ENTREGA,
    FATURADO;
}
