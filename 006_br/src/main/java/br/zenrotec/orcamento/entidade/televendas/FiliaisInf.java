/*
 * Mutable holder identified by the int cdFilial, carrying six free-text String fields. No method
 * parses, checks or combines those strings. Equality, hashing and toString all look at cdFilial
 * alone, so two instances with the same code count as the same entry whatever their text.
 */
package br.zenrotec.orcamento.entidade.televendas;

public class FiliaisInf {

    /**
     * This is the sole key for equals and hashCode. Its default of 0 after the no-argument
     * constructor makes every unset instance equal to every other unset one.
     */
    private int cdFilial;
    private String dsRotaprazo;
    private String dsServicos;
    private String dsHorariolimite;
    private String dsHorariofunc;
    private String dsHorariotrilho;
    private String dsMaquineta;

    public FiliaisInf() {
    }

    public FiliaisInf(int cdFilial) {
        this.cdFilial = cdFilial;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public void setCdFilial(int cdFilial) {
        this.cdFilial = cdFilial;
    }

    public String getDsRotaprazo() {
        return dsRotaprazo;
    }

    public void setDsRotaprazo(String dsRotaprazo) {
        this.dsRotaprazo = dsRotaprazo;
    }

    public String getDsServicos() {
        return dsServicos;
    }

    public void setDsServicos(String dsServicos) {
        this.dsServicos = dsServicos;
    }

    public String getDsHorariolimite() {
        return dsHorariolimite;
    }

    public void setDsHorariolimite(String dsHorariolimite) {
        this.dsHorariolimite = dsHorariolimite;
    }

    public String getDsHorariofunc() {
        return dsHorariofunc;
    }

    public void setDsHorariofunc(String dsHorariofunc) {
        this.dsHorariofunc = dsHorariofunc;
    }

    public String getDsHorariotrilho() {
        return dsHorariotrilho;
    }

    public void setDsHorariotrilho(String dsHorariotrilho) {
        this.dsHorariotrilho = dsHorariotrilho;
    }

    public String getDsMaquineta() {
        return dsMaquineta;
    }

    public void setDsMaquineta(String dsMaquineta) {
        this.dsMaquineta = dsMaquineta;
    }

    /**
     * A null argument fails instanceof and returns false. Otherwise the result is the comparison
     * of cdFilial.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FiliaisInf)) {
            return false;
        }
        FiliaisInf other = (FiliaisInf) o;
        if (this.cdFilial != other.cdFilial) {
            return false;
        }
        return true;
    }

    /**
     * The hash is 679 plus cdFilial, so code 2 gives 681.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += 97 * 7 + this.cdFilial;
        return hash;
    }

    @Override
    public String toString() {
        return "negocio.FiliaisInf[cdFilial=" + cdFilial + "]";
    }

}
