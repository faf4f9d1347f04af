/*
 * Carries the outcome of one PBM budget line: requested and authorized quantities, the discount as
 * a percentage and as a value, and three flags on authorization and medical prescription. All
 * fields are filled by the single constructor and may be overwritten by setters; no value is
 * derived from another.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.pbm;

public class OrcamentoPBM {

    private String codOrcamentoPBM;
    /**
     * Nothing ties qtdAutorizada to qtdOrcada; an authorized amount above the requested one is
     * stored unchanged.
     */
    private int qtdOrcada;
    private int qtdAutorizada;
    /**
     * The percentage and the amount are independent inputs; setting one never recomputes the
     * other.
     */
    private double percDescPBM;
    private double valorDescPBM;
    private boolean autorizado;
    private boolean uploadReceitaMedica;
    private boolean exigeReceitaMedica;

    /**
     * Two doubles and three booleans sit next to each other here, so swapped arguments, for
     * example percentage and value, still compile; keep the order percentage, value, autorizado,
     * uploadReceitaMedica, exigeReceitaMedica.
     */
    public OrcamentoPBM(String codOrcamentoPBM, int qtdOrcada, int qtdAutorizada, double percDescPBM, double valorDescPBM, boolean autorizado, boolean uploadReceitaMedica, boolean exigeReceitaMedica) {
        this.codOrcamentoPBM = codOrcamentoPBM;
        this.qtdOrcada = qtdOrcada;
        this.qtdAutorizada = qtdAutorizada;
        this.percDescPBM = percDescPBM;
        this.valorDescPBM = valorDescPBM;
        this.autorizado = autorizado;
        this.uploadReceitaMedica = uploadReceitaMedica;
        this.exigeReceitaMedica = exigeReceitaMedica;
    }

    public String getCodOrcamentoPBM() {
        return codOrcamentoPBM;
    }

    public void setCodOrcamentoPBM(String codOrcamentoPBM) {
        this.codOrcamentoPBM = codOrcamentoPBM;
    }

    public int getQtdOrcada() {
        return qtdOrcada;
    }

    public void setQtdOrcada(int qtdOrcada) {
        this.qtdOrcada = qtdOrcada;
    }

    public int getQtdAutorizada() {
        return qtdAutorizada;
    }

    public void setQtdAutorizada(int qtdAutorizada) {
        this.qtdAutorizada = qtdAutorizada;
    }

    public double getPercDescPBM() {
        return percDescPBM;
    }

    public void setPercDescPBM(double percDescPBM) {
        this.percDescPBM = percDescPBM;
    }

    public double getValorDescPBM() {
        return valorDescPBM;
    }

    public void setValorDescPBM(double valorDescPBM) {
        this.valorDescPBM = valorDescPBM;
    }

    public boolean isAutorizado() {
        return autorizado;
    }

    public void setAutorizado(boolean autorizado) {
        this.autorizado = autorizado;
    }

    public boolean isUploadReceitaMedica() {
        return uploadReceitaMedica;
    }

    public void setUploadReceitaMedica(boolean uploadReceitaMedica) {
        this.uploadReceitaMedica = uploadReceitaMedica;
    }

    public boolean isExigeReceitaMedica() {
        return exigeReceitaMedica;
    }

    public void setExigeReceitaMedica(boolean exigeReceitaMedica) {
        this.exigeReceitaMedica = exigeReceitaMedica;
    }

}
