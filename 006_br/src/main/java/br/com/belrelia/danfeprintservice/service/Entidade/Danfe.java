/*
 * Holds a type label and a list of Data entries; the list is created the first time it is read.
 */
package br.com.belrelia.danfeprintservice.service.Entidade;

public class Danfe implements java.io.Serializable {

    protected java.util.List<br.com.belrelia.danfeprintservice.service.Entidade.Data> data;
    protected java.lang.String tipo;

    public java.util.List<br.com.belrelia.danfeprintservice.service.Entidade.Data> getData() {
        // Creates an empty ArrayList on the first read, so getData never returns null and callers
        // add entries to the returned list directly.
        if (data == null) {
            data = new java.util.ArrayList<br.com.belrelia.danfeprintservice.service.Entidade.Data>();
        }
        return data;
    }

    public java.lang.String getTipo() {
        return tipo;
    }

    public void setTipo(java.lang.String p0) {
        this.tipo = p0;
    }

}
