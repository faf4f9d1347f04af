/*
 * Three anti-fraud verdicts, whose ordinals follow declaration order starting at LIBERADA.
 */
package br.com.belrelia.api.model.enuns;

public enum EStatusAntifraude {

    LIBERADA, REJEITADA, SOBRE_INVESTIGACAO;

}
