// Stand-in for the postal service's tracking answer (SRO XML): the tracked objects.
package br.com.correios.webservice.resource;

public class Sroxml implements java.io.Serializable {

    private String versao;
    private String qtd;
    private Objeto[] objeto;

    public String getVersao() {
        return versao;
    }

    public void setVersao(String versao) {
        this.versao = versao;
    }

    public String getQtd() {
        return qtd;
    }

    public void setQtd(String qtd) {
        this.qtd = qtd;
    }

    public Objeto[] getObjeto() {
        return objeto;
    }

    public void setObjeto(Objeto[] objeto) {
        this.objeto = objeto;
    }
}
