/*
 * Holds the per-item data of a PBM authorization: campaign id, message and authorization number,
 * authorized quantity, and client values and discounts before and after PBM, all as floats. clone
 * produces a copy that can be edited without touching the original. JAXB binds every field
 * directly.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OrcamentoItemPBM implements java.io.Serializable, Cloneable {

    protected int idCampanhaPbm;
    protected java.lang.String msgPbm;
    protected java.lang.String nrAutrPbm;
    /**
     * Every percentage and value here is a float, so decimal amounts are approximate: 0.1 is held
     * as about 0.100000001. Round before showing or comparing them.
     */
    protected float percDescVlrClientePbm;
    protected float percDescVlrClientePosPbm;
    protected float qtAutPbm;
    protected float vlrCliente;
    protected float vlrClienteAntesPbm;
    protected float vlrClientePbm;
    protected float vlrDescVlrClientePosPbm;
    protected float vlrDescontoAntesPbm;
    protected float vlrDescontoPbm;
    protected float vlrPbm;

    /**
     * super.clone copies every field bit for bit. All fields are primitives or immutable Strings,
     * so the copy shares nothing mutable with the original, and a change to either one never shows
     * in the other.
     */
    @Override
    public OrcamentoItemPBM clone() {
        try {
            return (OrcamentoItemPBM) super.clone();
        } catch (CloneNotSupportedException e) {
            // Object.clone throws this only when the class does not implement Cloneable, which
            // this one does. Wrapping it as IllegalStateException keeps the checked exception out
            // of clone's signature.
            throw new IllegalStateException(e);
        }
    }

    public int getIdCampanhaPbm() {
        return idCampanhaPbm;
    }

    public java.lang.String getMsgPbm() {
        return msgPbm;
    }

    public java.lang.String getNrAutrPbm() {
        return nrAutrPbm;
    }

    public float getPercDescVlrClientePbm() {
        return percDescVlrClientePbm;
    }

    public float getPercDescVlrClientePosPbm() {
        return percDescVlrClientePosPbm;
    }

    public float getQtAutPbm() {
        return qtAutPbm;
    }

    public float getVlrCliente() {
        return vlrCliente;
    }

    public float getVlrClienteAntesPbm() {
        return vlrClienteAntesPbm;
    }

    public float getVlrClientePbm() {
        return vlrClientePbm;
    }

    public float getVlrDescVlrClientePosPbm() {
        return vlrDescVlrClientePosPbm;
    }

    public float getVlrDescontoAntesPbm() {
        return vlrDescontoAntesPbm;
    }

    public float getVlrPbm() {
        return vlrPbm;
    }

    public void setIdCampanhaPbm(int p0) {
        this.idCampanhaPbm = p0;
    }

    public void setMsgPbm(java.lang.String p0) {
        this.msgPbm = p0;
    }

    public void setNrAutrPbm(java.lang.String p0) {
        this.nrAutrPbm = p0;
    }

    public void setPercDescVlrClientePbm(float p0) {
        this.percDescVlrClientePbm = p0;
    }

    public void setPercDescVlrClientePosPbm(float p0) {
        this.percDescVlrClientePosPbm = p0;
    }

    public void setQtAutPbm(float p0) {
        this.qtAutPbm = p0;
    }

    public void setVlrCliente(float p0) {
        this.vlrCliente = p0;
    }

    public void setVlrClienteAntesPbm(float p0) {
        this.vlrClienteAntesPbm = p0;
    }

    public void setVlrClientePbm(float p0) {
        this.vlrClientePbm = p0;
    }

    public void setVlrDescVlrClientePosPbm(float p0) {
        this.vlrDescVlrClientePosPbm = p0;
    }

    public void setVlrDescontoAntesPbm(float p0) {
        this.vlrDescontoAntesPbm = p0;
    }

    public void setVlrDescontoPbm(float p0) {
        this.vlrDescontoPbm = p0;
    }

    public void setVlrPbm(float p0) {
        this.vlrPbm = p0;
    }

}
