/*
 * Declares an empty public class with no members or behaviour.
 */
package br.com.belrelia.integracao.maisentregas.nao;

public class MetodosNaoUsados {

}
