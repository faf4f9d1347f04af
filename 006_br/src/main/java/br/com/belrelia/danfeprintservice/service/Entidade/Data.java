/*
 * Carries one nota and filial pair; DanfePrintingService puts a single instance into the Danfe it
 * serializes to JSON.
 */
package br.com.belrelia.danfeprintservice.service.Entidade;

public class Data {
    public int nota;
    public int filial;

    public int getNota() {
        return nota;
    }

    public void setNota(int nota) {
        this.nota = nota;
    }

    public int getFilial() {
        return filial;
    }

    public void setFilial(int filial) {
        this.filial = filial;
    }
}
