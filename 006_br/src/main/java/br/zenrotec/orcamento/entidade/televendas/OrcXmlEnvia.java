/*
 * Holds one service order entry for XML exchange. It records company and deliverer codes, opening,
 * dispatch and agreed times, address, destination branch, order ids, polo, requester, order and
 * service types, and value. JAXB field access binds the protected fields directly and names
 * elements after them, so renaming a field such as cdEmpresaEntraga or oscombinado changes the XML
 * this class reads and writes.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OrcXmlEnvia implements java.io.Serializable {

    protected int cdEmpresaEntraga;
    protected int cdEntrgador;
    /**
     * osAbertura is a java.util.Date while osDespacho and oscombinado are java.sql.Timestamp,
     * which extends Date and can also carry nanoseconds.
     */
    protected java.util.Date osAbertura;
    protected java.sql.Timestamp osDespacho;
    protected java.lang.String osEnd;
    protected int osFilialDest;
    /**
     * osId and osPedOs are separate int codes; an unset one reads as 0.
     */
    protected int osId;
    protected java.lang.String osMisn;
    protected int osPedOs;
    protected int osPolo;
    protected java.lang.String osSolicitante;
    protected java.lang.String osTipoOs;
    protected int osTipoServico;
    /**
     * osValor is a double, so an amount such as 0.1 is held as the nearest binary value, and sums
     * of such values can differ from decimal arithmetic in the last digits.
     */
    protected double osValor;
    protected java.sql.Timestamp oscombinado;

    public int getCdEmpresaEntraga() {
        return cdEmpresaEntraga;
    }

    public int getCdEntrgador() {
        return cdEntrgador;
    }

    public java.util.Date getOsAbertura() {
        return osAbertura;
    }

    public java.lang.String getOsEnd() {
        return osEnd;
    }

    public int getOsFilialDest() {
        return osFilialDest;
    }

    public java.lang.String getOsMisn() {
        return osMisn;
    }

    public int getOsPedOs() {
        return osPedOs;
    }

    public int getOsPolo() {
        return osPolo;
    }

    public java.lang.String getOsSolicitante() {
        return osSolicitante;
    }

    public java.lang.String getOsTipoOs() {
        return osTipoOs;
    }

    public int getOsTipoServico() {
        return osTipoServico;
    }

    public double getOsValor() {
        return osValor;
    }

    public java.sql.Timestamp getOscombinado() {
        return oscombinado;
    }

    public void setCdEmpresaEntraga(int p0) {
        this.cdEmpresaEntraga = p0;
    }

    public void setCdEntrgador(int p0) {
        this.cdEntrgador = p0;
    }

    public void setOsAbertura(java.util.Date p0) {
        this.osAbertura = p0;
    }

    public void setOsDespacho(java.sql.Timestamp p0) {
        this.osDespacho = p0;
    }

    public void setOsEnd(java.lang.String p0) {
        this.osEnd = p0;
    }

    public void setOsFilialDest(int p0) {
        this.osFilialDest = p0;
    }

    public void setOsId(int p0) {
        this.osId = p0;
    }

    public void setOsMisn(java.lang.String p0) {
        this.osMisn = p0;
    }

    public void setOsPedOs(int p0) {
        this.osPedOs = p0;
    }

    public void setOsPolo(int p0) {
        this.osPolo = p0;
    }

    public void setOsSolicitante(java.lang.String p0) {
        this.osSolicitante = p0;
    }

    public void setOsTipoOs(java.lang.String p0) {
        this.osTipoOs = p0;
    }

    public void setOsTipoServico(int p0) {
        this.osTipoServico = p0;
    }

    public void setOsValor(double p0) {
        this.osValor = p0;
    }

    public void setOscombinado(java.sql.Timestamp p0) {
        this.oscombinado = p0;
    }

}
