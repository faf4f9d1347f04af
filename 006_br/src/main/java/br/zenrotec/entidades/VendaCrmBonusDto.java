/*
 * Carries one sale's data as a plain holder: company, branch and sale codes, date and status,
 * customer and buyer details, payment modality and instalments, operator, a set of amounts split
 * by payment type, item totals, and the sale's items as a list of VendaCrmBonusItensDTO. It has no
 * logic, defaults or validation: int fields start at 0 and every other field at null until a
 * setter runs.
 */
package br.zenrotec.entidades;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

public class VendaCrmBonusDto {

    /**
     * cdEmp, cdFilial and cdVd match the three codes VendaProcessadaCrmBonusDto holds, but cdVd is
     * an int here and a long there, so copying from that class into this one needs a narrowing
     * cast that keeps only the low 32 bits of large values.
     */
    private int cdEmp;
    private int cdFilial;
    private int cdVd;
    /**
     * LocalDateTime carries no time zone or offset, so the instant this stands for depends on the
     * zone that producer and consumer assume.
     */
    private LocalDateTime dtVd;
    private int stVd;
    private int cdCli;
    /**
     * Kept as String, like the phone and modality fields, so no numeric parsing happens here and
     * leading zeros or formatting characters stay as given.
     */
    private String cgcCpf;
    private String nrTelCupom;
    private String nmComprador;
    private String codModalidade;
    /**
     * Primitive int, so an unset count reads 0, which cannot be told apart from an explicit zero.
     */
    private int qtdeParcelas;
    private String nomePOS;
    private String nomeOperadoraCartao;
    private int cdUsu;
    private String nmUsu;
    private int quantidadeItens;
    /**
     * Every amount is a BigDecimal that starts null, not zero, so code that sums the payment types
     * must handle unset fields; BigDecimal.add throws NullPointerException when given null.
     */
    private BigDecimal vlrDinh;
    private BigDecimal vlrChqs;
    private BigDecimal vlrPix;
    private BigDecimal vlrCartaoPos;
    private BigDecimal vlrCartaoDebito;
    private BigDecimal vlrCartaoCredito;
    private BigDecimal vlrCrediario;
    private BigDecimal vlrTickets;
    private BigDecimal vlrConv;
    private BigDecimal vlrDup;
    private BigDecimal vlrNcc;
    private BigDecimal vlrConvPbm;
    /**
     * Item totals are kept apart from the payment amounts; nothing here checks that they agree
     * with each other or with the items in the list.
     */
    private BigDecimal vlrToLiqIt;
    private BigDecimal vlrToBrutoIt;
    /**
     * Null until set; the setter stores the list reference it receives and the getter returns that
     * same reference, so changes made through either are seen by both the caller and this object.
     */
    private List<VendaCrmBonusItensDTO> vendaCrmBonusItensDTO;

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

    public int getCdVd() {
        return cdVd;
    }

    public void setCdVd(int cdVd) {
        this.cdVd = cdVd;
    }

    public LocalDateTime getDtVd() {
        return dtVd;
    }

    public void setDtVd(LocalDateTime dtVd) {
        this.dtVd = dtVd;
    }

    public int getStVd() {
        return stVd;
    }

    public void setStVd(int stVd) {
        this.stVd = stVd;
    }

    public int getCdCli() {
        return cdCli;
    }

    public void setCdCli(int cdCli) {
        this.cdCli = cdCli;
    }

    public String getCgcCpf() {
        return cgcCpf;
    }

    public void setCgcCpf(String cgcCpf) {
        this.cgcCpf = cgcCpf;
    }

    public String getNrTelCupom() {
        return nrTelCupom;
    }

    public void setNrTelCupom(String nrTelCupom) {
        this.nrTelCupom = nrTelCupom;
    }

    public String getNmComprador() {
        return nmComprador;
    }

    public void setNmComprador(String nmComprador) {
        this.nmComprador = nmComprador;
    }

    public String getCodModalidade() {
        return codModalidade;
    }

    public void setCodModalidade(String codModalidade) {
        this.codModalidade = codModalidade;
    }
    
    public int getQtdeParcelas() {
        return qtdeParcelas;
    }

    public void setQtdeParcelas(int qtdeParcelas) {
        this.qtdeParcelas = qtdeParcelas;
    }

    public String getNomePOS() {
        return nomePOS;
    }

    public void setNomePOS(String nomePOS) {
        this.nomePOS = nomePOS;
    }

    public String getNomeOperadoraCartao() {
        return nomeOperadoraCartao;
    }

    public void setNomeOperadoraCartao(String nomeOperadoraCartao) {
        this.nomeOperadoraCartao = nomeOperadoraCartao;
    }

    public int getCdUsu() {
        return cdUsu;
    }

    public void setCdUsu(int cdUsu) {
        this.cdUsu = cdUsu;
    }

    public String getNmUsu() {
        return nmUsu;
    }

    public void setNmUsu(String nmUsu) {
        this.nmUsu = nmUsu;
    }

    /**
     * Stored on its own and not derived from the size of the item list, so the two can differ.
     */
    public int getQuantidadeItens() {
        return quantidadeItens;
    }

    public void setQuantidadeItens(int quantidadeItens) {
        this.quantidadeItens = quantidadeItens;
    }

    public BigDecimal getVlrDinh() {
        return vlrDinh;
    }

    public void setVlrDinh(BigDecimal vlrDinh) {
        this.vlrDinh = vlrDinh;
    }

    public BigDecimal getVlrChqs() {
        return vlrChqs;
    }

    public void setVlrChqs(BigDecimal vlrChqs) {
        this.vlrChqs = vlrChqs;
    }

    public BigDecimal getVlrPix() {
        return vlrPix;
    }

    public void setVlrPix(BigDecimal vlrPix) {
        this.vlrPix = vlrPix;
    }

    public BigDecimal getVlrCartaoPos() {
        return vlrCartaoPos;
    }

    public void setVlrCartaoPos(BigDecimal vlrCartaoPos) {
        this.vlrCartaoPos = vlrCartaoPos;
    }

    public BigDecimal getVlrCartaoDebito() {
        return vlrCartaoDebito;
    }

    public void setVlrCartaoDebito(BigDecimal vlrCartaoDebito) {
        this.vlrCartaoDebito = vlrCartaoDebito;
    }

    public BigDecimal getVlrCartaoCredito() {
        return vlrCartaoCredito;
    }

    public void setVlrCartaoCredito(BigDecimal vlrCartaoCredito) {
        this.vlrCartaoCredito = vlrCartaoCredito;
    }

    public BigDecimal getVlrCrediario() {
        return vlrCrediario;
    }

    public void setVlrCrediario(BigDecimal vlrCrediario) {
        this.vlrCrediario = vlrCrediario;
    }

    public BigDecimal getVlrTickets() {
        return vlrTickets;
    }

    public void setVlrTickets(BigDecimal vlrTickets) {
        this.vlrTickets = vlrTickets;
    }

    public BigDecimal getVlrConv() {
        return vlrConv;
    }

    public void setVlrConv(BigDecimal vlrConv) {
        this.vlrConv = vlrConv;
    }

    public BigDecimal getVlrDup() {
        return vlrDup;
    }

    public void setVlrDup(BigDecimal vlrDup) {
        this.vlrDup = vlrDup;
    }

    public BigDecimal getVlrNcc() {
        return vlrNcc;
    }

    public void setVlrNcc(BigDecimal vlrNcc) {
        this.vlrNcc = vlrNcc;
    }

    public BigDecimal getVlrConvPbm() {
        return vlrConvPbm;
    }

    public void setVlrConvPbm(BigDecimal vlrConvPbm) {
        this.vlrConvPbm = vlrConvPbm;
    }

    public BigDecimal getVlrToLiqIt() {
        return vlrToLiqIt;
    }

    public void setVlrToLiqIt(BigDecimal vlrToLiqIt) {
        this.vlrToLiqIt = vlrToLiqIt;
    }

    public BigDecimal getVlrToBrutoIt() {
        return vlrToBrutoIt;
    }

    public void setVlrToBrutoIt(BigDecimal vlrToBrutoIt) {
        this.vlrToBrutoIt = vlrToBrutoIt;
    }

    public List<VendaCrmBonusItensDTO> getVendaCrmBonusItensDTO() {
        return vendaCrmBonusItensDTO;
    }

    public void setVendaCrmBonusItensDTO(List<VendaCrmBonusItensDTO> vendaCrmBonusItensDTO) {
        this.vendaCrmBonusItensDTO = vendaCrmBonusItensDTO;
    }
}
