/*
 * Carries one product's data: descriptions, codes, table and offer prices, category,
 * classification and flags, with plain accessors and a toString for logging. The seven-argument
 * constructor fills only the descriptive and table-price fields and leaves the rest at Java
 * defaults. Nothing is validated or derived.
 */
package br.zenrotec.entidades;

public class ProdutoCrmBonusDto {

    private String descricaoUsual;
    private String descricaoProduto;
    /**
     * The product code and ncmProd are longs, so no leading zeros of a numeric code are kept;
     * codigoBarra and gtinProd are Strings and keep them.
     */
    private long codigoProduto;
    private String codigoBarra;
    /**
     * Prices are doubles, so sums of values such as 0.1 and 0.2 carry binary rounding; valorOferta
     * defaults to 0.0 when not set, which reads the same as an offer of zero.
     */
    private double valorTabela;
    private double valorOferta;
    private String descricaoCategoria;
    private String descricaoCategoriaSub;
    /**
     * Status as a raw int with no enum or range check; it reads 0 until set.
     */
    private int statusProdCrmBonus;
    private String unidadeMedida;
    private String fabricante;
    private String linhaProd;
    private String familiaProd;
    /**
     * A primitive boolean, so it reads false until set and is never absent.
     */
    private boolean ehMedicamento;
    private long ncmProd;
    private String gtinProd;
    private String marcaProd;

    public ProdutoCrmBonusDto() {
    }

    /**
     * Leaves valorOferta at 0.0, statusProdCrmBonus and ncmProd at 0, ehMedicamento false, and
     * unidadeMedida, fabricante, linhaProd, familiaProd, gtinProd and marcaProd null, so callers
     * set those afterwards.
     */
    public ProdutoCrmBonusDto(String descricaoUsual, String descricaoProduto, long codigoProduto, String codigoBarra, double valorTabela, String descricaoCategoria, String descricaoCategoriaSub) {
        this.descricaoUsual = descricaoUsual;
        this.descricaoProduto = descricaoProduto;
        this.codigoProduto = codigoProduto;
        this.codigoBarra = codigoBarra;
        this.valorTabela = valorTabela;
        this.descricaoCategoria = descricaoCategoria;
        this.descricaoCategoriaSub = descricaoCategoriaSub;
    }

    public String getDescricaoUsual() {
        return descricaoUsual;
    }

    public void setDescricaoUsual(String descricaoUsual) {
        this.descricaoUsual = descricaoUsual;
    }

    public String getDescricaoProduto() {
        return descricaoProduto;
    }

    public void setDescricaoProduto(String descricaoProduto) {
        this.descricaoProduto = descricaoProduto;
    }

    public long getCodigoProduto() {
        return codigoProduto;
    }

    public void setCodigoProduto(long codigoProduto) {
        this.codigoProduto = codigoProduto;
    }

    public String getCodigoBarra() {
        return codigoBarra;
    }

    public void setCodigoBarra(String codigoBarra) {
        this.codigoBarra = codigoBarra;
    }

    public double getValorTabela() {
        return valorTabela;
    }

    public void setValorTabela(double valorTabela) {
        this.valorTabela = valorTabela;
    }

    public double getValorOferta() {
        return valorOferta;
    }

    public void setValorOferta(double valorOferta) {
        this.valorOferta = valorOferta;
    }

    public String getDescricaoCategoria() {
        return descricaoCategoria;
    }

    public void setDescricaoCategoria(String descricaoCategoria) {
        this.descricaoCategoria = descricaoCategoria;
    }

    public String getDescricaoCategoriaSub() {
        return descricaoCategoriaSub;
    }

    public void setDescricaoCategoriaSub(String descricaoCategoriaSub) {
        this.descricaoCategoriaSub = descricaoCategoriaSub;
    }

    public int getStatusProdCrmBonus() {
        return statusProdCrmBonus;
    }

    public void setStatusProdCrmBonus(int statusProdCrmBonus) {
        this.statusProdCrmBonus = statusProdCrmBonus;
    }

    public String getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(String unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public String getFabricante() {
        return fabricante;
    }

    public void setFabricante(String fabricante) {
        this.fabricante = fabricante;
    }

    public String getLinhaProd() {
        return linhaProd;
    }

    public void setLinhaProd(String linhaProd) {
        this.linhaProd = linhaProd;
    }

    public String getFamiliaProd() {
        return familiaProd;
    }

    public void setFamiliaProd(String familiaProd) {
        this.familiaProd = familiaProd;
    }

    public boolean isEhMedicamento() {
        return ehMedicamento;
    }

    public void setEhMedicamento(boolean ehMedicamento) {
        this.ehMedicamento = ehMedicamento;
    }

    public long getNcmProd() {
        return ncmProd;
    }

    public void setNcmProd(long ncmProd) {
        this.ncmProd = ncmProd;
    }

    public String getGtinProd() {
        return gtinProd;
    }

    public void setGtinProd(String gtinProd) {
        this.gtinProd = gtinProd;
    }

    public String getMarcaProd() {
        return marcaProd;
    }

    public void setMarcaProd(String marcaProd) {
        this.marcaProd = marcaProd;
    }

    /**
     * Prints only the seven fields the constructor takes, under the label Produto. valorOferta,
     * statusProdCrmBonus, unidadeMedida, fabricante, linhaProd, familiaProd, ehMedicamento,
     * ncmProd, gtinProd and marcaProd never appear, and unset Strings print as null. For example,
     * code 123 with table value 9.5 shows codigoProduto=123 and valorTabela=9.5.
     */
    @Override
    public String toString() {
        return "Produto{" +
                "descricaoUsual='" + descricaoUsual + '\'' +
                ", descricaoProduto='" + descricaoProduto + '\'' +
                ", codigoProduto=" + codigoProduto +
                ", codigoBarra='" + codigoBarra + '\'' +
                ", valorTabela=" + valorTabela +
                ", descricaoCategoria='" + descricaoCategoria + '\'' +
                ", descricaoCategoriaSub='" + descricaoCategoriaSub + '\'' +
                '}';
    }
}
