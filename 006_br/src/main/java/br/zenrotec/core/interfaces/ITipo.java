/*
 * Anything shown in a type combo through its description text.
 */
package br.zenrotec.core.interfaces;

public interface ITipo {


    java.lang.String getDsTipo();

}
