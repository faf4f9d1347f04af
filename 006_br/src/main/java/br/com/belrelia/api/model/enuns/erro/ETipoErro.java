/*
 * A single error category, HTTP, which Erro records through setTipoErro.
 */
package br.com.belrelia.api.model.enuns.erro;

public enum ETipoErro {

    HTTP;

}
