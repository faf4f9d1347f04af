/*
 * Holds five nullable values: two Calendar dates, two Integers and a Long id, filled either by the
 * no-argument constructor plus setters or by the all-fields constructor. equals and hashCode both
 * cover all five fields. Both are synchronized, and each uses a private flag field to guard
 * against re-entry on the same instance, so objects that compare or hash each other in a cycle do
 * not recurse without end.
 */
package br.com.belrelia.jadlog.model.response.tracking;

import java.io.Serializable;
import java.util.Calendar;

public class VigenciaERP implements Serializable {
    private Calendar dataFinal;

    private Calendar dataInicial;

    private Integer datajFim;

    private Integer datajIni;

    private Long id;

    public VigenciaERP() {
    }

    /**
     * Stores each argument as given, so the Calendar references are kept and later changes to the
     * passed Calendar objects show through the getters.
     */
    public VigenciaERP(
        Calendar dataFinal,
        Calendar dataInicial,
        Integer datajFim,
        Integer datajIni,
        Long id) {
           this.dataFinal = dataFinal;
           this.dataInicial = dataInicial;
           this.datajFim = datajFim;
           this.datajIni = datajIni;
           this.id = id;
    }


    public Calendar getDataFinal() {
        return this.dataFinal;
    }

    public void setDataFinal(Calendar dataFinal) {
        this.dataFinal = dataFinal;
    }

    public Calendar getDataInicial() {
        return this.dataInicial;
    }

    public void setDataInicial(Calendar dataInicial) {
        this.dataInicial = dataInicial;
    }

    public Integer getDatajFim() {
        return this.datajFim;
    }

    public void setDatajFim(Integer datajFim) {
        this.datajFim = datajFim;
    }

    public Integer getDatajIni() {
        return this.datajIni;
    }

    public void setDatajIni(Integer datajIni) {
        this.datajIni = datajIni;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Holds the object currently being compared while equals runs; null means no comparison is in
     * progress on this instance.
     */
    private Object __equalsCalc = null;
    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof VigenciaERP)) return false;
        VigenciaERP other = (VigenciaERP) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        // A nested call during a comparison returns true only for that same object, instead of
        // walking the fields again.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Two fields match when both are null, or when this side is non-null and equals the
        // other's; null on one side only gives false. Example: both ids 5L with every other field
        // null gives true.
        _equals = true &&
            ((this.dataFinal==null && other.getDataFinal()==null) ||
             (this.dataFinal!=null &&
              this.dataFinal.equals(other.getDataFinal()))) &&
            ((this.dataInicial==null && other.getDataInicial()==null) ||
             (this.dataInicial!=null &&
              this.dataInicial.equals(other.getDataInicial()))) &&
            ((this.datajFim==null && other.getDatajFim()==null) ||
             (this.datajFim!=null &&
              this.datajFim.equals(other.getDatajFim()))) &&
            ((this.datajIni==null && other.getDatajIni()==null) ||
             (this.datajIni!=null &&
              this.datajIni.equals(other.getDatajIni()))) &&
            ((this.id==null && other.getId()==null) ||
             (this.id!=null &&
              this.id.equals(other.getId())));
        // Clearing the marker lets the next top-level call compare fields again; the marker is
        // shared by every caller of this instance, which is why the method is synchronized.
        __equalsCalc = null;
        return _equals;
    }

    /**
     * True while hashCode runs on this instance; a nested call in that window returns 0 rather
     * than recursing.
     */
    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Adds the hashes of the non-null fields to a start value of 1, so field order does not
        // affect the result. Example: only datajIni 3 and id 5L set gives 1 + 3 + 5 = 9; all
        // fields null gives 1.
        int _hashCode = 1;
        if (getDataFinal() != null) {
            _hashCode += getDataFinal().hashCode();
        }
        if (getDataInicial() != null) {
            _hashCode += getDataInicial().hashCode();
        }
        if (getDatajFim() != null) {
            _hashCode += getDatajFim().hashCode();
        }
        if (getDatajIni() != null) {
            _hashCode += getDatajIni().hashCode();
        }
        if (getId() != null) {
            _hashCode += getId().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }
}
