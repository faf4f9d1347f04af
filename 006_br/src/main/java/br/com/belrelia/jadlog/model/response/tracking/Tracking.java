/*
 * Holds one tracking result as a codigo plus a list of Evento objects, kept by reference exactly
 * as given; nothing here orders, filters or copies the events.
 */
package br.com.belrelia.jadlog.model.response.tracking;

public class Tracking implements java.io.Serializable {

    protected java.lang.String codigo;
    protected java.util.List<br.com.belrelia.jadlog.model.response.tracking.Evento> eventos;

    public java.lang.String getCodigo() {
        return codigo;
    }

    public java.util.List<br.com.belrelia.jadlog.model.response.tracking.Evento> getEventos() {
        return eventos;
    }

    public void setCodigo(java.lang.String p0) {
        this.codigo = p0;
    }

    public void setEventos(java.util.List<br.com.belrelia.jadlog.model.response.tracking.Evento> p0) {
        this.eventos = p0;
    }

}
