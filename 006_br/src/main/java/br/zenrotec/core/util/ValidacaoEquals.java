/*
 * Declares three constants, MENOR, IGUAL and MAIOR, with no behaviour.
 */
package br.zenrotec.core.util;

public enum ValidacaoEquals {

    MENOR, IGUAL, MAIOR
}
