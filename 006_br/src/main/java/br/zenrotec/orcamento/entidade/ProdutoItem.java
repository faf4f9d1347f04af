/*
 * Serializable product record with int codes and flags, text fields, a float cost, double offer
 * and sale values, and two lists, bound to XML by field under JAXB. One list holds ProdutoEan
 * entries and the other holds Integer values. Most fields have a plain getter and setter, and
 * lists are stored and returned by reference. The only logic is the Double overload of
 * setVlrCusto, which maps a boxed value onto the float field.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ProdutoItem implements java.io.Serializable {

    protected int apresEmbCp;
    protected int apresEmbVd;
    protected int apresQdCp;
    protected int apresQdVd;
    protected int cdCtr;
    protected int cdFabric;
    protected int cdLinha;
    protected int cdLista;
    protected java.lang.String cdPlu;
    protected int codProd;
    protected int ctrPmc;
    protected java.lang.String dsProd;
    protected java.lang.String dsUsual;
    protected int flagProdutoControlado;
    protected int flagRequerReceit;
    /**
     * Holds ProdutoEan entries, and the getter and setter share the reference, so the caller and
     * this object always see the same list.
     */
    protected java.util.List<br.zenrotec.orcamento.entidade.ProdutoEan> lstEan;
    /**
     * The elements are boxed Integers, so a null element is allowed, and unboxing one into an int
     * throws NullPointerException.
     */
    protected java.util.List<Integer> lstProdFilial;
    protected java.lang.String nrNcmPar;
    protected java.lang.String nrServMun;
    protected int prodUsoCont;
    protected int qtdEstoque;
    protected int stsProd;
    /**
     * Cost is float while vlrOferta and vlrVenda are double, so arithmetic that mixes them widens
     * the cost to double but cannot restore digits lost when it was stored.
     */
    protected float vlrCusto;
    protected double vlrOferta;
    protected double vlrVenda;

    public int getApresEmbCp() {
        return apresEmbCp;
    }

    public int getApresEmbVd() {
        return apresEmbVd;
    }

    public int getApresQdCp() {
        return apresQdCp;
    }

    public int getApresQdVd() {
        return apresQdVd;
    }

    public int getCdCtr() {
        return cdCtr;
    }

    public int getCdFabric() {
        return cdFabric;
    }

    public int getCdLinha() {
        return cdLinha;
    }

    public java.lang.String getCdPlu() {
        return cdPlu;
    }

    public int getCodProd() {
        return codProd;
    }

    public int getCtrPmc() {
        return ctrPmc;
    }

    public java.lang.String getDsProd() {
        return dsProd;
    }

    public java.lang.String getDsUsual() {
        return dsUsual;
    }

    public int getFlagProdutoControlado() {
        return flagProdutoControlado;
    }

    public int getFlagRequerReceit() {
        return flagRequerReceit;
    }

    public java.util.List<br.zenrotec.orcamento.entidade.ProdutoEan> getLstEan() {
        return lstEan;
    }

    public java.util.List<Integer> getLstProdFilial() {
        return lstProdFilial;
    }

    public java.lang.String getNrNcmPar() {
        return nrNcmPar;
    }

    public java.lang.String getNrServMun() {
        return nrServMun;
    }

    public int getProdUsoCont() {
        return prodUsoCont;
    }

    public int getQtdEstoque() {
        return qtdEstoque;
    }

    public int getStsProd() {
        return stsProd;
    }

    public float getVlrCusto() {
        return vlrCusto;
    }

    public double getVlrOferta() {
        return vlrOferta;
    }

    public double getVlrVenda() {
        return vlrVenda;
    }

    public void setApresEmbCp(int p0) {
        this.apresEmbCp = p0;
    }

    public void setApresEmbVd(int p0) {
        this.apresEmbVd = p0;
    }

    public void setApresQdVd(int p0) {
        this.apresQdVd = p0;
    }

    public void setCdCtr(int p0) {
        this.cdCtr = p0;
    }

    public void setCdFabric(int p0) {
        this.cdFabric = p0;
    }

    public void setCdLinha(int p0) {
        this.cdLinha = p0;
    }

    public void setCdLista(int p0) {
        this.cdLista = p0;
    }

    public void setCdPlu(java.lang.String p0) {
        this.cdPlu = p0;
    }

    public void setCodProd(int p0) {
        this.codProd = p0;
    }

    public void setCtrPmc(int p0) {
        this.ctrPmc = p0;
    }

    public void setDsProd(java.lang.String p0) {
        this.dsProd = p0;
    }

    public void setDsUsual(java.lang.String p0) {
        this.dsUsual = p0;
    }

    public void setFlagProdutoControlado(int p0) {
        this.flagProdutoControlado = p0;
    }

    public void setFlagRequerReceit(int p0) {
        this.flagRequerReceit = p0;
    }

    public void setLstEan(java.util.List<br.zenrotec.orcamento.entidade.ProdutoEan> p0) {
        this.lstEan = p0;
    }

    public void setLstProdFilial(java.util.List<Integer> p0) {
        this.lstProdFilial = p0;
    }

    public void setNrNcmPar(java.lang.String p0) {
        this.nrNcmPar = p0;
    }

    public void setNrServMun(java.lang.String p0) {
        this.nrServMun = p0;
    }

    public void setProdUsoCont(int p0) {
        this.prodUsoCont = p0;
    }

    public void setQtdEstoque(int p0) {
        this.qtdEstoque = p0;
    }

    public void setStsProd(int p0) {
        this.stsProd = p0;
    }

    /**
     * Java picks this overload for float and int arguments; setVlrCusto(5) widens 5 to 5.0f with
     * no boxing.
     */
    public void setVlrCusto(float p0) {
        this.vlrCusto = p0;
    }

    /**
     * A primitive double cannot narrow to float implicitly, so a double or Double argument boxes
     * and resolves here. Null becomes 0, and any other value is narrowed; 19.99 is stored as the
     * nearest float, about 19.9899998.
     */
    public void setVlrCusto(java.lang.Double p0) {
        this.vlrCusto = p0 == null ? 0 : (float) p0.doubleValue();
    }

    public void setVlrOferta(double p0) {
        this.vlrOferta = p0;
    }

    public void setVlrVenda(double p0) {
        this.vlrVenda = p0;
    }

}
