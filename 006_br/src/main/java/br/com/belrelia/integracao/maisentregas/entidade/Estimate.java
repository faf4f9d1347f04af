/*
 * Holds a distance, an estimated duration in whole minutes and an end time that is kept as
 * unparsed text. Jackson fills these from JSON through the setters and skips any JSON property the
 * class does not declare.
 */
package br.com.belrelia.integracao.maisentregas.entidade;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Estimate {
    private double distancia;

    /**
     * Stays 0 when the JSON has no such key.
     */
    private int duracaoEstimadaMinutos = 0;

    private String horaTermino;

    public double getDistancia() {
        return distancia;
    }

    public void setDistancia(double distancia) {
        this.distancia = distancia;
    }

    public int getDuracaoEstimadaMinutos() {
        return duracaoEstimadaMinutos;
    }

    public void setDuracaoEstimadaMinutos(int duracaoEstimadaMinutos) {
        this.duracaoEstimadaMinutos = duracaoEstimadaMinutos;
    }

    public String getHoraTermino() {
        return horaTermino;
    }

    public void setHoraTermino(String horaTermino) {
        this.horaTermino = horaTermino;
    }

}
