/*
 * Extends Pessoa with a numeric doctor code and a registration made of state, number and type.
 */
package br.com.belrelia.comunicador.pbm.model;

public class Medico extends Pessoa {

    private int codigoMedico;
    private String ufRegistro = null;
    private Integer numrRegistro = null;
    private TipoRegistro tipoRegistro = null;

    /**
     * Sets the type to NAO_DEFINIDO, so a new instance counts as not informed until a real type is
     * set.
     */
    public Medico() {
        tipoRegistro = TipoRegistro.NAO_DEFINIDO;
    }

    public int getCodigoMedico() {
        return codigoMedico;
    }

    public void setCodigoMedico(int codigoMedico) {
        this.codigoMedico = codigoMedico;
    }

    public String getUfRegistro() {
        return ufRegistro;
    }

    public void setUfRegistro(String ufRegistro) {
        this.ufRegistro = ufRegistro;
    }

    public Integer getNumrRegistro() {
        return numrRegistro;
    }

    public void setNumrRegistro(Integer numrRegistro) {
        this.numrRegistro = numrRegistro;
    }

    public TipoRegistro getTipoRegistro() {
        return tipoRegistro;
    }

    public void setTipoRegistro(TipoRegistro tipoRegistro) {
        this.tipoRegistro = tipoRegistro;
    }

    /**
     * True if the number is null, the type is NAO_DEFINIDO, or the state is null or empty. A null
     * type passes this check, because NAO_DEFINIDO.equals(null) is false.
     */
    public boolean isNaoInformado() {
        return numrRegistro == null
                || TipoRegistro.NAO_DEFINIDO.equals(tipoRegistro)
                || ufRegistro == null || ufRegistro.isEmpty();
    }

    public enum TipoRegistro {
        NAO_DEFINIDO, CRM, CRO
    }
}
