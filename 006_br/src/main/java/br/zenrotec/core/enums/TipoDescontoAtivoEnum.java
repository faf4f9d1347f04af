/*
 * A single-constant enum; getNum reads the protected num field, which starts at zero.
 */
package br.zenrotec.core.enums;

public enum TipoDescontoAtivoEnum {

    PROMO_ATIVAS;

    protected int num;

    public int getNum() {
        return num;
    }

}
