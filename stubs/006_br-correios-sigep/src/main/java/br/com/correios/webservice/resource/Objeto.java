// Stand-in for the postal service's tracked object of an SRO answer: its code and events.
package br.com.correios.webservice.resource;

public class Objeto implements java.io.Serializable {

    private String numero;
    private Eventos[] evento;

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public Eventos[] getEvento() {
        return evento;
    }

    public void setEvento(Eventos[] evento) {
        this.evento = evento;
    }
}
