/*
 * Holds one order: its identifiers, status, client, payment, amounts, dates, and the nested
 * clinic, address, doctor, documents and products. The nested objects and lists are created on the
 * first get, so callers can fill them in place without null checks. Equality and hashing rest only
 * on codPedido, so two instances with the same code count as the same order in sets and maps.
 */
package br.zenrotec.entidades.integracaosinsolution;

import br.zenrotec.entidades.Entidade;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class Pedido extends Entidade{

    private Integer codPedido;
    private Integer codUsu;
    private Integer cdFilial;
    private Integer codigoTelevendas;
    private Integer codigoStatus;
    private String dsStatusPedidoGalderma;
    private String nmCliente;
    private String cpfCnpj;
    private String descPagamento;
    private BigDecimal vlrPedido;
    private BigDecimal total;
    private Date dataHoraGalderma;
    private Date dataHoraCriacaoSistema;
    private Date dataFaturamento;
    /**
     * dataPrevisaoEntrega and dataRecebimento are stored as strings, unlike the Date fields, so no
     * parsing or format check happens in this class.
     */
    private String dataPrevisaoEntrega;
    private Date dataHoraAceite;
    private String observacoes;
    private Integer tipoEntrega;
    private String dataRecebimento;
    private String email;
    private String fornecedor;
    private PedidoClinica clinica;
    private PedidoEndereco endereco;
    /**
     * Both lists start null and are only materialised by their getters.
     */
    private List<PedidoDocumento> documento;
    private List<PedidoProduto> produtos;
    /**
     * protocolo and cdCondPgto are primitives, so an unset value reads as 0 rather than null.
     */
    private int protocolo;
    private PedidoMedico medico;
    private int cdCondPgto;


    public Pedido() {
    }

    /**
     * Sets the key that equals and hashCode rely on. An order built with the no-argument
     * constructor has a null key until setCodPedido is called.
     */
    public Pedido(Integer codPedido) {
        this.codPedido = codPedido;
    }

    public Pedido(Integer codPedido, Integer codigoTelevendas) {
        this.codPedido = codPedido;
        this.codigoTelevendas = codigoTelevendas;
    }

    public Integer getCodigoTelevendas() {
        return codigoTelevendas;
    }

    public void setCodigoTelevendas(Integer codigoTelevendas) {
        this.codigoTelevendas = codigoTelevendas;
    }

    public Integer getCodigoStatus() {
        return codigoStatus;
    }

    public void setCodigoStatus(Integer codigoStatus) {
        this.codigoStatus = codigoStatus;
    }

    public String getDsStatusPedidoGalderma() {
        return dsStatusPedidoGalderma;
    }

    public void setDsStatusPedidoGalderma(String dsStatusPedidoGalderma) {
        this.dsStatusPedidoGalderma = dsStatusPedidoGalderma;
    }

    public Integer getCodPedido() {
        return codPedido;
    }

    public void setCodPedido(Integer codPedido) {
        this.codPedido = codPedido;
    }

    public String getNmCliente() {
        return nmCliente;
    }

    public void setNmCliente(String nmCliente) {
        this.nmCliente = nmCliente;
    }

    public String getDescPagamento() {
        return descPagamento;
    }

    public void setDescPagamento(String descPagamento) {
        this.descPagamento = descPagamento;
    }

    public BigDecimal getVlrPedido() {
        return vlrPedido;
    }

    public void setVlrPedido(BigDecimal vlrPedido) {
        this.vlrPedido = vlrPedido;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public Date getDataHoraGalderma() {
        return dataHoraGalderma;
    }

    public void setDataHoraGalderma(Date dataHoraGalderma) {
        this.dataHoraGalderma = dataHoraGalderma;
    }

    public Date getDataHoraCriacaoSistema() {
        return dataHoraCriacaoSistema;
    }

    public void setDataHoraCriacaoSistema(Date dataHoraCriacaoSistema) {
        this.dataHoraCriacaoSistema = dataHoraCriacaoSistema;
    }

    public Date getDataFaturamento() {
        return dataFaturamento;
    }

    public void setDataFaturamento(Date dataFaturamento) {
        this.dataFaturamento = dataFaturamento;
    }

    public String getDataPrevisaoEntrega() {
        return dataPrevisaoEntrega;
    }

    public void setDataPrevisaoEntrega(String dataPrevisaoEntrega) {
        this.dataPrevisaoEntrega = dataPrevisaoEntrega;
    }

    public Date getDataHoraAceite() {
        return dataHoraAceite;
    }

    public void setDataHoraAceite(Date dataHoraAceite) {
        this.dataHoraAceite = dataHoraAceite;
    }

    public Integer getCdFilial() {
        return cdFilial;
    }

    public void setCdFilial(Integer cdFilial) {
        this.cdFilial = cdFilial;
    }

    public String getCpfCnpj() {
        return cpfCnpj;
    }

    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    public String getObservacoes() {
        return observacoes;
    }

    public void setObservacoes(String observacoes) {
        this.observacoes = observacoes;
    }

    /**
     * Returns the stored list, not a copy, so adding to it changes this order. After
     * setDocumento(null), the next call creates a fresh empty list.
     */
    public List<PedidoDocumento> getDocumento() {
        if (documento==null) {
            documento = new ArrayList<>();
        }
        return documento;
    }

    public void setDocumento(List<PedidoDocumento> documento) {
        this.documento = documento;
    }

    /**
     * Same lazy pattern as getDocumento. Callers typically append products straight to the
     * returned list.
     */
    public List<PedidoProduto> getProdutos() {
        if (produtos==null) {
            produtos = new ArrayList<>();
        }
        return produtos;
    }

    public void setProdutos(List<PedidoProduto> produtos) {
        this.produtos = produtos;
    }

    public int getProtocolo() {
        return protocolo;
    }

    public void setProtocolo(int protocolo) {
        this.protocolo = protocolo;
    }

    public Integer getCodUsu() {
        return codUsu;
    }

    public void setCodUsu(Integer codUsu) {
        this.codUsu = codUsu;
    }

    /**
     * Creates an empty PedidoClinica on first access and keeps it, so merely calling the getter
     * makes clinica non-null. getEndereco and getMedico follow the same pattern.
     */
    public PedidoClinica getClinica() {
        if (clinica==null) {
            clinica = new PedidoClinica();
        }
        return clinica;
    }

    public void setClinica(PedidoClinica clinica) {
        this.clinica = clinica;
    }

    public PedidoEndereco getEndereco() {
        if (endereco==null) {
            endereco = new PedidoEndereco();
        }
        return endereco;
    }

    public void setEndereco(PedidoEndereco endereco) {
        this.endereco = endereco;
    }

    public Integer getTipoEntrega() {
        return tipoEntrega;
    }

    public void setTipoEntrega(Integer tipoEntrega) {
        this.tipoEntrega = tipoEntrega;
    }

    public String getDataRecebimento() {
        return dataRecebimento;
    }

    public void setDataRecebimento(String dataRecebimento) {
        this.dataRecebimento = dataRecebimento;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public PedidoMedico getMedico() {
        if (medico==null) {
            medico = new PedidoMedico();
        }
        return medico;
    }

    public void setMedico(PedidoMedico medico) {
        this.medico = medico;
    }

    public String getFornecedor() {
        return fornecedor;
    }

    public void setFornecedor(String fornecedor) {
        this.fornecedor = fornecedor;
    }

    public int getCdCondPgto() {
        return cdCondPgto;
    }

    public void setCdCondPgto(int cdCondPgto) {
        this.cdCondPgto = cdCondPgto;
    }

    /**
     * Mixes only codPedido. With codPedido 10 the result is 59*7 + 10 = 423, and with a null code
     * Objects.hashCode gives 0, so the result is 413. Changing codPedido while the order sits in a
     * HashSet or HashMap leaves it stored under the old hash.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 59 * hash + Objects.hashCode(this.codPedido);
        return hash;
    }

    /**
     * The getClass check means an instance of a subclass never equals a plain Pedido, even with
     * the same codPedido. Two orders that both have a null codPedido compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Pedido other = (Pedido) obj;
        return Objects.equals(this.codPedido, other.codPedido);
    }


}
