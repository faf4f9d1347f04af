/*
 * An enum type that declares no constants, so it has no values.
 */
package br.zenrotec.core.enums;

public enum ETipoAdminBandeira {

    ;

}
