/*
 * Holds a client's telesales preferences: three boolean flags (aceitaServicoAtivo,
 * naoCobrarEntrega, notCall), an int melhorDia and a string melhorHora. Every field has a plain
 * getter and setter, and the boolean getters use the is prefix. No check is made on melhorDia's
 * range.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ClienteTelevendas implements java.io.Serializable {

    protected boolean aceitaServicoAtivo;
    protected int melhorDia;
    /**
     * Kept as a string, so no time format is parsed or enforced.
     */
    protected java.lang.String melhorHora;
    protected boolean naoCobrarEntrega;
    protected boolean notCall;

    public int getMelhorDia() {
        return melhorDia;
    }

    public java.lang.String getMelhorHora() {
        return melhorHora;
    }

    public boolean isAceitaServicoAtivo() {
        return aceitaServicoAtivo;
    }

    public boolean isNaoCobrarEntrega() {
        return naoCobrarEntrega;
    }

    public boolean isNotCall() {
        return notCall;
    }

    public void setAceitaServicoAtivo(boolean p0) {
        this.aceitaServicoAtivo = p0;
    }

    public void setMelhorDia(int p0) {
        this.melhorDia = p0;
    }

    public void setMelhorHora(java.lang.String p0) {
        this.melhorHora = p0;
    }

    public void setNaoCobrarEntrega(boolean p0) {
        this.naoCobrarEntrega = p0;
    }

    public void setNotCall(boolean p0) {
        this.notCall = p0;
    }

}
