/*
 * Describes a route for a company: its code and name, a minimum and maximum value, and start and
 * end times kept as plain strings. Routes compare and hash by cdRota only, and toString produces a
 * code-name label.
 */
package br.zenrotec.orcamento.entidade.televendas;

import br.zenrotec.entidades.Entidade;

public class Rota extends Entidade {

    private int cdRota;
    private String dsRota;
    /**
     * Nothing ties vlrMinimo to vlrMaximo; any pair of doubles can be set.
     */
    private double vlrMinimo;
    private double vlrMaximo;
    /**
     * Kept as text, so no time format is checked and start is not required to come before end.
     */
    private String hrInicio;
    private String hrFinal;
    private int cdEmp;
    private RotaCep cep ;

    public int getCdEmp() {
        return cdEmp;
    }

    public void setCdEmp(int cdEmp) {
        this.cdEmp = cdEmp;
    }

    public double getVlrMinimo() {
        return vlrMinimo;
    }

    public void setVlrMinimo(double vlrMinimo) {
        this.vlrMinimo = vlrMinimo;
    }

    public double getVlrMaximo() {
        return vlrMaximo;
    }

    public void setVlrMaximo(double vlrMaximo) {
        this.vlrMaximo = vlrMaximo;
    }

    public String getHrInicio() {
        return hrInicio;
    }

    public void setHrInicio(String hrInicio) {
        this.hrInicio = hrInicio;
    }

    public String getHrFinal() {
        return hrFinal;
    }

    public void setHrFinal(String hrFinal) {
        this.hrFinal = hrFinal;
    }

    public int getCdRota() {
        return cdRota;
    }

    public void setCdRota(int cdRota) {
        this.cdRota = cdRota;
    }

    public String getDsRota() {
        return dsRota;
    }

    public void setDsRota(String dsRota) {
        this.dsRota = dsRota;
    }

    /**
     * Joins code and name with a hyphen, e.g. code 3 and name Centro give 3-Centro; a null name
     * prints as 3-null.
     */
    @Override
    public String toString() {
        return this.cdRota +"-"+this.dsRota;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Rota other = (Rota) obj;
        if (this.cdRota != other.cdRota) {
            return false;
        }
        return true;
    }

    /**
     * 31 * 7 = 217 plus the code, so route 3 hashes to 220.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 31 * hash + this.cdRota;
        return hash;
    }

}
