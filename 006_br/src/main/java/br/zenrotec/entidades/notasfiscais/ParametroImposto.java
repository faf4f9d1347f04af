/*
 * Holds one boolean read through isOrigemTribDare; it is false unless set by unmarshalling or
 * deserialization.
 */
package br.zenrotec.entidades.notasfiscais;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ParametroImposto implements java.io.Serializable {

    protected boolean origemTribDare;

    public boolean isOrigemTribDare() {
        return origemTribDare;
    }

}
