/*
 * Holds the settings of one convenio: its code and description, a client code, instructions, a set
 * of boolean flags, float limits and percentages, a ModeloVenda, a type, a fee, a maximum
 * installment count and a status. Instances are identified only by cdConv: equals and hashCode use
 * nothing else. toString renders the code zero-padded to five digits followed by the description.
 * setCdConv returns the instance so calls can be chained, while every other setter returns void.
 */
package br.zenrotec.entidades;

public class Convenio extends Entidade {
    private int cdConv;
    private String dsConv;
    private int cdCliConv;
    /**
     * instrucoes starts as "" rather than null, so it can be read before it is set. setInstrucoes
     * can still store null.
     */
    private String instrucoes= "";
    private boolean flagImpProd;
    private boolean flagRequerSenha;
    private boolean flagImpCompr;
    private boolean convHabilitado;
    private boolean flagBlqDescVlr;
    private float vlrMinParc;
    private boolean flagRecbtoVlrSubsidio;
    /**
     * This is a reference to another entity and is returned as is. Changing the returned
     * ModeloVenda changes the one held here.
     */
    private ModeloVenda modeloVenda;
    private float percRecMinConv;
    private float percRecMaxConv;
    private int tpConv;
    private float vlrTaxaConvenio;
    private int qtdeMaxParcVd;
    private boolean stsCredConv;


    /**
     * The no-argument constructor leaves cdConv at 0. Any two such instances compare equal until a
     * code is set.
     */
    public Convenio() {
    }

    /**
     * Sets only the identifying code. Everything else keeps its default: false, 0, null, and ""
     * for instrucoes.
     */
    public Convenio(int cdConv) {
        this.cdConv = cdConv;
    }



    public int getCdConv() {
        return cdConv;
    }

    /**
     * setCdConv returns this, for example new Convenio().setCdConv(12). The other setters cannot
     * be chained this way.
     */
    public Convenio setCdConv(int cdConv) {
        this.cdConv = cdConv;
        return this;
    }

    public String getDsConv() {
        return dsConv;
    }

    public void setDsConv(String dsConv) {
        this.dsConv = dsConv;
    }

    public int getCdCliConv() {
        return cdCliConv;
    }

    public void setCdCliConv(int cdCliConv) {
        this.cdCliConv = cdCliConv;
    }

    public String getInstrucoes() {
        return instrucoes;
    }

    public void setInstrucoes(String instrucoes) {
        this.instrucoes = instrucoes;
    }

    public boolean isFlagImpProd() {
        return flagImpProd;
    }

    public void setFlagImpProd(boolean flagImpProd) {
        this.flagImpProd = flagImpProd;
    }

    public boolean isFlagRequerSenha() {
        return flagRequerSenha;
    }

    public void setFlagRequerSenha(boolean flagRequerSenha) {
        this.flagRequerSenha = flagRequerSenha;
    }

    public boolean isFlagImpCompr() { return flagImpCompr; }

    public void setFlagImpCompr(boolean flagImpCompr) { this.flagImpCompr = flagImpCompr; }

    public boolean isConvHabilitado() { return convHabilitado; }

    public void setConvHabilitado(boolean convHabilitado) { this.convHabilitado = convHabilitado; }

    public boolean isFlagBlqDescVlr() { return flagBlqDescVlr; }

    public void setFlagBlqDescVlr(boolean flagBlqDescVlr) { this.flagBlqDescVlr = flagBlqDescVlr; }

    public float getVlrMinParc() { return vlrMinParc; }

    public void setVlrMinParc(float vlrMinParc) { this.vlrMinParc = vlrMinParc; }

    public boolean isFlagRecbtoVlrSubsidio() { return flagRecbtoVlrSubsidio; }

    public void setFlagRecbtoVlrSubsidio(boolean flagRecbtoVlrSubsidio) { this.flagRecbtoVlrSubsidio = flagRecbtoVlrSubsidio; }

    public ModeloVenda getModeloVenda() { return modeloVenda; }

    public void setModeloVenda(ModeloVenda modeloVenda) { this.modeloVenda = modeloVenda; }

    public float getPercRecMinConv() { return percRecMinConv; }

    public void setPercRecMinConv(float percRecMinConv) { this.percRecMinConv = percRecMinConv; }

    public float getPercRecMaxConv() { return percRecMaxConv; }

    public void setPercRecMaxConv(float percRecMaxConv) { this.percRecMaxConv = percRecMaxConv; }

    public int getTpConv() { return tpConv; }

    public void setTpConv(int tpConv) { this.tpConv = tpConv; }

    public float getVlrTaxaConvenio() { return vlrTaxaConvenio; }

    public void setVlrTaxaConvenio(float vlrTaxaConvenio) { this.vlrTaxaConvenio = vlrTaxaConvenio; }

    public int getQtdeMaxParcVd() {
        return qtdeMaxParcVd;
    }

    public void setQtdeMaxParcVd(int qtdeMaxParcVd) {
        this.qtdeMaxParcVd = qtdeMaxParcVd;
    }

    public boolean isStsCredConv() {
        return stsCredConv;
    }

    public void setStsCredConv(boolean stsCredConv) {
        this.stsCredConv = stsCredConv;
    }

    @Override
    public String toString() {
        // %05d pads with leading zeros but never truncates. A cdConv of 42 gives "00042 - " plus
        // dsConv, 123456 gives "123456 - …", and -42 gives "-0042 - …". A null dsConv prints as
        // "null".
        return String.format("%05d", cdConv) + " - " + dsConv;
    }

    @Override
    public int hashCode() {
        // The hash is 29 * 5 + cdConv, so a cdConv of 42 hashes to 187. It depends only on the
        // field that equals compares, which keeps the two consistent.
        int hash = 5;
        hash = 29 * hash + this.cdConv;
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Exact class comparison means an instance of a subclass is never equal to a plain
        // Convenio with the same cdConv.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Convenio other = (Convenio) obj;
        // cdConv is the only field compared. Two convenios with different descriptions, flags or
        // values are equal if their codes match.
        if (this.cdConv != other.cdConv) {
            return false;
        }
        return true;
    }
}
