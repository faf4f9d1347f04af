/*
 * Holds one flag with a getter but no setter, so it defaults to false.
 */
package com.zenrotec.pbm.model;

public class Funcao implements java.io.Serializable {

    protected boolean naoInformado;

    public boolean isNaoInformado() {
        return naoInformado;
    }

}
