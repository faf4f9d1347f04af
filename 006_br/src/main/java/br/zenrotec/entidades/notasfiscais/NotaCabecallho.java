/*
 * Getter-only header view: three int codes, a date, a name and a double.
 */
package br.zenrotec.entidades.notasfiscais;

public interface NotaCabecallho {


    int getCdFilial();

    int getCdNf();

    int getCdOrig();

    java.util.Date getDtEnt();

    java.lang.String getNmOrig();

    double getVlrNf();

}
