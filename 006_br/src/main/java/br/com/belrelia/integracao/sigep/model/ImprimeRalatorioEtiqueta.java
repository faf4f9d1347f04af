/*
 * Gathers what one label needs: a Remetente, one ObjetoPostal and a Plp, plus several plain
 * strings. It has no XStream annotations and does not implement Serializable, so it is an
 * in-memory holder and not part of the XML model.
 */
package br.com.belrelia.integracao.sigep.model;

/**
 * Classe responsável por enviar os dados para etiqueta.
 */
public class ImprimeRalatorioEtiqueta {
    private Remetente remetente;
    private ObjetoPostal postal;
    private Plp plp;
    /**
     * Unlike the annotated model classes, these strings have no initializer and stay null until
     * set.
     */
    private String identificadorAgrupamento;
    private String latitude;
    private String logigute;
    private String revervaParaCliente;

    /**
     * Like the other two object getters, this one creates and stores an empty instance on first
     * read, so a caller can fill nested fields through the getter without checking for null.
     */
    public Remetente getRemetente() {
        if (remetente == null){
            this.remetente = new Remetente();
        }
        return remetente;
    }

    public void setRemetente(Remetente remetente) {
        this.remetente = remetente;
    }

    public ObjetoPostal getPostal() {
        if (postal == null){
            this.postal = new ObjetoPostal();
        }
        return postal;
    }

    public void setPostal(ObjetoPostal postal) {
        this.postal = postal;
    }

    public Plp getPlp() {
        if (plp == null){
            this.plp = new Plp();
        }
        return plp;
    }

    public void setPlp(Plp plp) {
        this.plp = plp;
    }

    public String getIdentificadorAgrupamento() {
        return identificadorAgrupamento;
    }

    public void setIdentificadorAgrupamento(String identificadorAgrupamento) {
        this.identificadorAgrupamento = identificadorAgrupamento;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLogigute() {
        return logigute;
    }

    public void setLogigute(String logigute) {
        this.logigute = logigute;
    }

    public String getRevervaParaCliente() {
        return revervaParaCliente;
    }

    public void setRevervaParaCliente(String revervaParaCliente) {
        this.revervaParaCliente = revervaParaCliente;
    }

}
