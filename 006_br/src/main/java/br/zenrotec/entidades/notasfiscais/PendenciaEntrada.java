/*
 * Getter-only view. getNrVolume returns an Integer, so callers must handle null before unboxing
 * it.
 */
package br.zenrotec.entidades.notasfiscais;

public interface PendenciaEntrada {


    java.util.Date getDtEmiNf();

    int getNrDoc();

    java.lang.Integer getNrVolume();

    int getStsNF();

    java.lang.String getTipoRessup();

    boolean isCheckInVolume();

}
