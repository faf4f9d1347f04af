/*
 * Two agreement types, stored in ConvenioCalmeVo's tipoConvenioCalmeVo field.
 */
package br.zenrotec.pbm.calmevo.enums;

public enum ETipoConvenioCalmeVo {

    CONV_CORPORATIVO, CONV_INDUSTRIA;

    protected int codigo;

    public int getCodigo() {
        return codigo;
    }

}
