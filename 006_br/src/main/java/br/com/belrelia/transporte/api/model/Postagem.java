/*
 * Groups a Date, a Long identifier, a Remetente and a list of ObjetoPostal; only the list getter
 * does more than return its field.
 */
package br.com.belrelia.transporte.api.model;

public class Postagem implements java.io.Serializable {

    protected java.util.Date dataPostagem;
    protected java.lang.Long idPostagem;
    protected java.util.List<br.com.belrelia.transporte.api.model.ObjetoPostal> objetoPostals;
    protected br.com.belrelia.transporte.api.model.Remetente remetente;

    public java.lang.Long getIdPostagem() {
        return idPostagem;
    }

    public java.util.List<br.com.belrelia.transporte.api.model.ObjetoPostal> getObjetoPostals() {
        // Creates and stores an empty ArrayList whenever the field is null, including after
        // setObjetoPostals(null), so the getter never returns null and items added to the returned
        // list stay in this Postagem.
        if (objetoPostals == null) {
            objetoPostals = new java.util.ArrayList<>();
        }
        return objetoPostals;
    }

    public br.com.belrelia.transporte.api.model.Remetente getRemetente() {
        return remetente;
    }

    public void setDataPostagem(java.util.Date p0) {
        this.dataPostagem = p0;
    }

    public void setIdPostagem(java.lang.Long p0) {
        this.idPostagem = p0;
    }

    public void setObjetoPostals(java.util.List<br.com.belrelia.transporte.api.model.ObjetoPostal> p0) {
        this.objetoPostals = p0;
    }

    public void setRemetente(br.com.belrelia.transporte.api.model.Remetente p0) {
        this.remetente = p0;
    }

    public java.util.Date getDataPostagem() {
        return dataPostagem;
    }

}
