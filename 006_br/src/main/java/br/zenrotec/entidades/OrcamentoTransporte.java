/*
 * Plain data holder for nine int fields and two String fields. Each field is read by a getter and
 * written by a setter that does no checks and has no side effects, so instances only carry values
 * that other code sets. Through the class annotation, JAXB binds the protected fields themselves,
 * and Serializable lets default Java serialization write the same fields. Renaming a field
 * therefore changes both its default XML element name and the serialized form.
 */
package br.zenrotec.entidades;

/**
 * With FIELD access, JAXB binds every non-static, non-transient field whether or not it has an
 * accessor, so the getters and setters below play no part in the XML mapping.
 */
@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OrcamentoTransporte implements java.io.Serializable {

    /**
     * Each int field defaults to 0 when it is never set, so a reader cannot tell an unset value
     * from an explicit 0.
     */
    protected int altura;
    protected int cdOrc;
    protected int cdServico;
    protected int cdTransportadora;
    protected int comprimento;
    /**
     * especie and marca stay null until set, and their setters also store null as given.
     */
    protected java.lang.String especie;
    protected int largura;
    protected java.lang.String marca;
    protected int nrVolume;
    protected int peso;
    protected int qtdeVolume;

    public int getAltura() {
        return altura;
    }

    public int getCdOrc() {
        return cdOrc;
    }

    public int getCdServico() {
        return cdServico;
    }

    public int getCdTransportadora() {
        return cdTransportadora;
    }

    public int getComprimento() {
        return comprimento;
    }

    public java.lang.String getEspecie() {
        return especie;
    }

    public int getLargura() {
        return largura;
    }

    public java.lang.String getMarca() {
        return marca;
    }

    public int getNrVolume() {
        return nrVolume;
    }

    public int getPeso() {
        return peso;
    }

    public int getQtdeVolume() {
        return qtdeVolume;
    }

    /**
     * Each setter stores its argument unchanged and accepts any value, including 0 and negative
     * numbers.
     */
    public void setAltura(int p0) {
        this.altura = p0;
    }

    public void setCdOrc(int p0) {
        this.cdOrc = p0;
    }

    public void setCdServico(int p0) {
        this.cdServico = p0;
    }

    public void setCdTransportadora(int p0) {
        this.cdTransportadora = p0;
    }

    public void setComprimento(int p0) {
        this.comprimento = p0;
    }

    public void setEspecie(java.lang.String p0) {
        this.especie = p0;
    }

    public void setLargura(int p0) {
        this.largura = p0;
    }

    public void setMarca(java.lang.String p0) {
        this.marca = p0;
    }

    public void setNrVolume(int p0) {
        this.nrVolume = p0;
    }

    public void setPeso(int p0) {
        this.peso = p0;
    }

    public void setQtdeVolume(int p0) {
        this.qtdeVolume = p0;
    }

}
