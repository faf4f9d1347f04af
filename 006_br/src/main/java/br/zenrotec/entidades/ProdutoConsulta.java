/*
 * Collects the inputs of one product lookup: company, branch, product code, quantity, customer,
 * agreement, payment and promotion data, and several int-coded flags. The defaults in the field
 * initializers apply under every constructor, and values are only stored and returned, never
 * validated.
 */
package br.zenrotec.entidades;

public class ProdutoConsulta {
    private int cdEmp;
    private int cdFilial;
    private String cdProd;
    /**
     * The card number and promotion id start as non-null Strings rather than null, so readers get
     * a String even if nothing was set.
     */
    private String nrCartaoFidelizacao = "";
    private int cdConv;
    private int isCdProdBarra;
    private int cdCli;
    /**
     * Quantity starts at 1, so a lookup built without setQtdeProd is for one unit; validaStsCred
     * and tpConsulta below also start at 1, while the other int fields start at 0.
     */
    private int qtdeProd = 1;
    private int application;
    private int isReceita;
    private String idPromocao = "";
    private int cdFrmPgto;
    private int validaStsCred = 1;
    private int cdParceiro = 0;
    private int cdVendedor;
    private String descricaoConsultada;
    private int tpConsulta = 1;
    private int cdApres = 0;
    private int codigoProduto = 0;
    private int usaDescontoPropzIdent = 0;

    /**
     * Keeps only the field initializer defaults; cdProd and descricaoConsultada stay null.
     */
    public ProdutoConsulta() {
    }

    /**
     * Sets company, branch and product code; descricaoConsultada stays null and every other field
     * keeps its initializer default.
     */
    public ProdutoConsulta(int cdEmp, int cdFilial, String cdProd) {
        this.cdEmp = cdEmp;
        this.cdFilial = cdFilial;
        this.cdProd = cdProd;
    }

    public ProdutoConsulta(int cdEmp, int cdFilial, String cdProd, String descricaoConsultada) {
        this.cdEmp = cdEmp;
        this.cdFilial = cdFilial;
        this.cdProd = cdProd;
        this.descricaoConsultada = descricaoConsultada;
    }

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

    public String getCdProd() {
        return cdProd;
    }

    public void setCdProd(String cdProd) {
        this.cdProd = cdProd;
    }

    public String getNrCartaoFidelizacao() {
        return nrCartaoFidelizacao;
    }

    public void setNrCartaoFidelizacao(String nrCartaoFidelizacao) {
        this.nrCartaoFidelizacao = nrCartaoFidelizacao;
    }

    public int getCdConv() {
        return cdConv;
    }

    public void setCdConv(int cdConv) {
        this.cdConv = cdConv;
    }

    public int getIsCdProdBarra() {
        return isCdProdBarra;
    }

    public void setIsCdProdBarra(int isCdProdBarra) {
        this.isCdProdBarra = isCdProdBarra;
    }

    public int getCdCli() {
        return cdCli;
    }

    public void setCdCli(int cdCli) {
        this.cdCli = cdCli;
    }

    public int getQtdeProd() {
        return qtdeProd;
    }

    public void setQtdeProd(int qtdeProd) {
        this.qtdeProd = qtdeProd;
    }

    public int getApplication() {
        return application;
    }

    public void setApplication(int application) {
        this.application = application;
    }

    public int getIsReceita() {
        return isReceita;
    }

    public void setIsReceita(int isReceita) {
        this.isReceita = isReceita;
    }

    public String getIdPromocao() {
        return idPromocao;
    }

    public void setIdPromocao(String idPromocao) {
        this.idPromocao = idPromocao;
    }

    public int getCdFrmPgto() {
        return cdFrmPgto;
    }

    public void setCdFrmPgto(int cdFrmPgto) {
        this.cdFrmPgto = cdFrmPgto;
    }

    public int getValidaStsCred() {
        return validaStsCred;
    }

    public void setValidaStsCred(int validaStsCred) {
        this.validaStsCred = validaStsCred;
    }

    public int getCdParceiro() {
        return cdParceiro;
    }

    public void setCdParceiro(int cdParceiro) {
        this.cdParceiro = cdParceiro;
    }

    public void setDescricaoConsultada(String descricaoConsultada){
        this.descricaoConsultada = descricaoConsultada;
    }

    /**
     * Getter for descricaoConsultada. Its name differs from setDescricaoConsultada, so JavaBeans
     * introspection sees them as two separate properties.
     */
    public String getDescriacoConsultada(){
        return descricaoConsultada;
    }

    public void setTpConsulta(int tpConsulta){
        this.tpConsulta = tpConsulta;
    }

    public int getTpConsulta(){
        return tpConsulta;
    }

    public void setCdApres(int cdApres){
        this.cdApres = cdApres;
    }

    /**
     * Boolean form of setCdApres: true stores 1 and false stores 0, in the same field the int
     * overload sets directly.
     */
    public void setCdApres(boolean apresentado){
        this.cdApres = apresentado ? 1 : 0;
    }

    public int getCdApres(){
        return cdApres;
    }

    /**
     * These accessors for codigoProduto use the name CodProduto, so the bean property is
     * codProduto while the field is codigoProduto; this int is separate from the String cdProd.
     */
    public void setCodProduto(int codigoProduto){
        this.codigoProduto = codigoProduto;
    }

    public int getCodProduto(){
        return codigoProduto;
    }

    public void setCdVendedor(int cdVendedor) {
        this.cdVendedor = cdVendedor;
    }

    public int getCdVendedor() {
        return cdVendedor;
    }

    public int getUsaDescontoPropzIdent() {
        return usaDescontoPropzIdent;
    }

    public void setUsaDescontoPropzIdent(int usaDescontoPropzIdent) {
        this.usaDescontoPropzIdent = usaDescontoPropzIdent;
    }
}
