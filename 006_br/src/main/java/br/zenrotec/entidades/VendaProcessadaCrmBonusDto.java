/*
 * Records the processing outcome of one sale: company, branch and sale codes, sale status, a send
 * status and the processing time, with a toString for logs.
 */
package br.zenrotec.entidades;

import java.time.LocalDateTime;

public class VendaProcessadaCrmBonusDto {

    private int cdEmp;
    private int cdFilial;
    private long cdVd;
    private int stVd;
    /**
     * Plain int status, 0 when unset; nothing here restricts its values.
     */
    private int stsEnvioCrmBonus;
    private LocalDateTime dtProcessamento;

    public int getCdEmp() {
        return cdEmp;
    }

    public void setCdEmp(int cdEmp) {
        this.cdEmp = cdEmp;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public void setCdFilial(int cdFilial) {
        this.cdFilial = cdFilial;
    }

    public long getCdVd() {
        return cdVd;
    }

    public void setCdVd(long cdVd) {
        this.cdVd = cdVd;
    }

    public int getStVd() {
        return stVd;
    }

    public void setStVd(int stVd) {
        this.stVd = stVd;
    }

    public int getStsEnvioCrmBonus() {
        return stsEnvioCrmBonus;
    }

    public void setStsEnvioCrmBonus(int stsEnvioCrmBonus) {
        this.stsEnvioCrmBonus = stsEnvioCrmBonus;
    }

    public LocalDateTime getDtProcessamento() {
        return dtProcessamento;
    }

    public void setDtProcessamento(LocalDateTime dtProcessamento) {
        this.dtProcessamento = dtProcessamento;
    }

    
    
    @Override
    public String toString() {
        // The printed label is VendasProcessadasCrmBonus, not the class name, so log searches must
        // use that text; an unset time prints as dtProcessamento=null.
        return "VendasProcessadasCrmBonus{" + "cdEmp=" + cdEmp + ", cdFilial=" + cdFilial + ", cdVd=" + cdVd + ", stVd=" + stVd + ", stsEnvioCrmBonus=" + stsEnvioCrmBonus + ", dtProcessamento=" + dtProcessamento + '}';
    }
    
}
