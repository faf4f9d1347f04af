package org.drarirel.service;

/**
 * Port interface that declares no operations; the locator returns instances of it.
 */
public interface ServicoSolicitacaoWS {

}
