/*
 * Serializable city code and name pair; cdCid has no setter and is filled by the two-argument
 * constructor or field binding, while the no-argument constructor lets JAXB create empty
 * instances.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class Cidade implements java.io.Serializable {
    protected int cdCid;

    public int getCdCid() {
        return cdCid;
    }


    protected java.lang.String dsCid;

    public Cidade() {
    }

    public Cidade(int p0, java.lang.String p1) {
        this.cdCid = p0;
        this.dsCid = p1;
    }

    public java.lang.String getDsCid() {
        return dsCid;
    }

    public void setDsCid(java.lang.String p0) {
        this.dsCid = p0;
    }

}
