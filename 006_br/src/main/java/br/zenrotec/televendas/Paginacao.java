/*
 * Holds the total item count for a paged result, set through setTotalItens and bound by JAXB as a
 * field.
 */
package br.zenrotec.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class Paginacao<T> implements java.io.Serializable {

    protected long totalItens;

    public void setTotalItens(long p0) {
        this.totalItens = p0;
    }

}
