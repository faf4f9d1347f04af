/*
 * Holds one order record: status code, customer and delivery address, doctor and clinic data,
 * dates, amounts, and the order's document and product lists, all reached through plain getters
 * and setters with no checks. The nested Status enum maps a numeric status code to display text.
 * The two static helpers resolve a code through the enum's ordinal, so the stored codigoStatus is
 * read back through them. No method here derives one field from another: dsStatusPedidoGalderma,
 * vlrPedido and total hold only what callers set.
 */
package br.zenrotec.entidades;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PedidoGalderma extends Entidade {

    /**
     * Returns codigoStatus unchanged when it matches the ordinal of some Status constant, and 0
     * otherwise: 5 gives 5, while 14 or -1 give 0. Because 0 is also the ordinal of
     * PENDENTE_DE_ANALISE, the result alone cannot tell an out-of-range code from a pending one.
     */
    public static int getStatusCodigo(int codigoStatus){
        // Matching is on ordinal(), not getCdStatus(). The two agree only because the constants
        // are declared with cdStatus 0 to 13 in declaration order, so inserting or reordering
        // constants changes which status a stored code resolves to.
        for(Status status : Status.values()){
            if(status.ordinal()==codigoStatus){
                return status.ordinal();
            }
        }
        return 0;
    }

    /**
     * Turns a status code into its display text by the same ordinal lookup: 4 gives "ACEITO
     * GALDERMA", 7 gives "AGUARDANDO VALIDAÇÃO DA NOTA", and any code outside 0 to 13 gives "Sem
     * retorno" instead of throwing.
     */
    public static String getStatus(int codigoStatus){
        for(Status status : Status.values()){
            if(status.ordinal()==codigoStatus){
                return  status.getDescricao();
            }
        }
        return "Sem retorno";
    }

    /**
     * Flag kept apart from codigoStatus; nothing here sets it from the status, so the two are only
     * in step if callers set both.
     */
    private boolean pedidoAceitoGalderma;
    private int codigoTelevendas;
    /**
     * Status code stored as a plain int and read back through getStatus and getStatusCodigo as a
     * Status ordinal; setCodigoStatus accepts any value without a range check.
     */
    private int codigoStatus;
    /**
     * Status text stored separately from codigoStatus; no code here fills it from
     * Status.getDescricao.
     */
    private String dsStatusPedidoGalderma;
    private Long codPedido;
    private String nmCliente;
    private String descPagamento;
    /**
     * vlrPedido and total are independent BigDecimal values; total is not computed from vlrPedido
     * or from the product list in this class.
     */
    private BigDecimal vlrPedido;
    private BigDecimal total;
    private Date dataHoraGalderma;
    private Date dataHoraCriacaoSistema;
    private Date dataFaturamento;
    /**
     * Unlike the Date fields around it, the delivery forecast is kept as a String, so no date
     * parsing or format check happens here; dataRecebimento below is the same.
     */
    private String dataPrevisaoEntrega;
    private Date dataHoraAceite;
    /**
     * cdUsu and cdFilial are boxed Integers and stay null until set, unlike the int fields, which
     * default to 0.
     */
    private Integer cdUsu;
    private Integer cdFilial;
    private String cpfCnpj;
    private String numero;
    private String complemento;
    private String municipio;
    private String bairro;
    private String uf;
    private String cep;
    private int tipoEntrega;
    private String dataRecebimento;
    private String email;
    private String rua;
    private int idMedico;
    private String nmMedico;
    private String crmMedico;
    private String cpfMedico;
    private String ufMedico;
    private String categMedico;
    private String espMedico;
    private String consultorMedico;
    private int idClinica;
    private String razaoSocialClinica;
    private String cnpjClinica;
    private String observacoes;
    private int idMotivoRecusa;
    /**
     * Both lists start empty and non-null, so a freshly built order can be added to without a null
     * check; the setters can replace them with any list, null included.
     */
    private List<PedidoGaldermaDocumento>documento = new ArrayList();
    private List<PedidoGaldermaProduto> produtos = new ArrayList<>();

    public void setConsultorMedico(String consultorMedico) {
        this.consultorMedico = consultorMedico;
    }

    public String getConsultorMedico() {
        return consultorMedico;
    }

    public int getIdMotivoRecusa() {
        return idMotivoRecusa;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRua() {
        return rua;
    }

    public void setRua(String rua) {
        this.rua = rua;
    }

    public void setIdMotivoRecusa(int idMotivoRecusa) {
        this.idMotivoRecusa = idMotivoRecusa;
    }

    public String getDataRecebimento() {
        return dataRecebimento;
    }

    public void setDataRecebimento(String dataRecebimento) {
        this.dataRecebimento = dataRecebimento;
    }

    public String getCategMedico() {
        return categMedico;
    }

    public void setCategMedico(String categMedico) {
        this.categMedico = categMedico;
    }

    public String getEspMedico() {
        return espMedico;
    }

    public void setEspMedico(String espMedico) {
        this.espMedico = espMedico;
    }

    public int getIdMedico() {
        return idMedico;
    }

    public void setIdMedico(int idMedico) {
        this.idMedico = idMedico;
    }


    public String getNmMedico() {
        return nmMedico;
    }

    public void setNmMedico(String nmMedico) {
        this.nmMedico = nmMedico;
    }

    public String getCrmMedico() {
        return crmMedico;
    }

    public void setCrmMedico(String crmMedico) {
        this.crmMedico = crmMedico;
    }

    public String getCpfMedico() {
        return cpfMedico;
    }

    public void setCpfMedico(String cpfMedico) {
        this.cpfMedico = cpfMedico;
    }

    public String getUfMedico() {
        return ufMedico;
    }

    public void setUfMedico(String ufMedico) {
        this.ufMedico = ufMedico;
    }

    public int getIdClinica() {
        return idClinica;
    }

    public void setIdClinica(int idClinica) {
        this.idClinica = idClinica;
    }

    public String getRazaoSocialClinica() {
        return razaoSocialClinica;
    }

    public void setRazaoSocialClinica(String razaoSocialClinica) {
        this.razaoSocialClinica = razaoSocialClinica;
    }

    public String getCnpjClinica() {
        return cnpjClinica;
    }

    public void setCnpjClinica(String cnpjClinica) {
        this.cnpjClinica = cnpjClinica;
    }

    public String getObservacoes() {
        return observacoes;
    }

    public void setObservacoes(String observacoes) {
        this.observacoes = observacoes;
    }

    /**
     * Returns the held list itself, so changes made through it change this order.
     */
    public List<PedidoGaldermaDocumento> getDocumento() {
        return documento;
    }

    public String getDsStatusPedidoGalderma() {
        return dsStatusPedidoGalderma;
    }

    public void setDsStatusPedidoGalderma(String dsStatusPedidoGalderma) {
        this.dsStatusPedidoGalderma = dsStatusPedidoGalderma;
    }

    public void setDocumento(List<PedidoGaldermaDocumento> documento) {
        this.documento = documento;
    }

    /**
     * Protocol number, declared among the accessors; as an int it reads 0 until set.
     */
    private int protocolo;

    public int getProtocolo() {
        return protocolo;
    }

    public void setProtocolo(int protocolo) {
        this.protocolo = protocolo;
    }

    public String getDescPagamento() {
        return descPagamento;
    }

    public void setDescPagamento(String descPagamento) {
        this.descPagamento = descPagamento;
    }

    public int getCodigoTelevendas() {
        return codigoTelevendas;
    }

    public void setCodigoTelevendas(int codigoTelevendas) {
        this.codigoTelevendas = codigoTelevendas;
    }

    public int getCodigoStatus() {
        return codigoStatus;
    }

    public void setCodigoStatus(int codigoStatus) {
        this.codigoStatus = codigoStatus;
    }

    public String getDataPrevisaoEntrega() {
        return dataPrevisaoEntrega;
    }

    public void setDataPrevisaoEntrega(String dataPrevisaoEntrega) {
        this.dataPrevisaoEntrega = dataPrevisaoEntrega;
    }

    public int getTipoEntrega() {
        return tipoEntrega;
    }

    public void setTipoEntrega(int tipoEntrega) {
        this.tipoEntrega = tipoEntrega;
    }

    public Date getDataHoraGalderma() {
        return dataHoraGalderma;
    }

    public void setDataHoraGalderma(Date dataHoraGalderma) {
        this.dataHoraGalderma = dataHoraGalderma;
    }

    public Long getCodPedido() {
        return codPedido;
    }

    public void setCodPedido(Long codPedido) {
        this.codPedido = codPedido;
    }

    public String getNmCliente() {
        return nmCliente;
    }

    public void setNmCliente(String nmCliente) {
        this.nmCliente = nmCliente;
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

    public String getCpfCnpj() {
        return cpfCnpj;
    }

    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public String getMunicipio() {
        return municipio;
    }

    public void setMunicipio(String municipio) {
        this.municipio = municipio;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    /**
     * As with getDocumento, the returned list is the one held here.
     */
    public List<PedidoGaldermaProduto> getProdutos() {
        return produtos;
    }

    public void setProdutos(List<PedidoGaldermaProduto> produtos) {
        this.produtos = produtos;
    }

    public Date getDataHoraAceite() {
        return dataHoraAceite;
    }

    public void setDataHoraAceite(Date dataHoraAceite) {
        this.dataHoraAceite = dataHoraAceite;
    }

    public Integer getCdUsu() {
        return cdUsu;
    }

    public void setCdUsu(Integer cdUsu) {
        this.cdUsu = cdUsu;
    }

    public Integer getCdFilial() {
        return cdFilial;
    }

    public void setCdFilial(Integer cdFilial) {
        this.cdFilial = cdFilial;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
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

    public boolean isPedidoAceitoGalderma() {
        return pedidoAceitoGalderma;
    }

    public void setPedidoAceitoGalderma(boolean pedidoAceitoGalderma) {
        this.pedidoAceitoGalderma = pedidoAceitoGalderma;
    }

    /**
     * Each constant carries a code and display text; the static helpers above look constants up by
     * ordinal, and for each constant as declared cdStatus equals that ordinal.
     */
    public enum Status{
        PENDENTE_DE_ANALISE(0,"PENDENTE DE ANALISE"),
        /**
         * The description is free text, not derived from the constant name: this constant, code 1,
         * displays as "ACEITE LOJA".
         */
        AGUARDANDO_ACEITE_DO_GALDERMA(1,"ACEITE LOJA"),
        REJEITADO_LOJA(2,"REJEITADO LOJA"),
        AGUARDANDO_PROCESSAMENTO_GALDERMA(3,"AGUARDANDO PROCESSAMENTO GALDERMA"),
        ACEITO_GALDERMA(4,"ACEITO GALDERMA"),
        REJEITADO_GALDERMA(5,"REJEITADO GALDERMA"),
        AGUARDANDO_FATURAMENTO(6,"AGUARDANDO FATURAMENTO"),
        AGUARDANDO_VALIDACAO_NOTA(7,"AGUARDANDO VALIDAÇÃO DA NOTA"),
        NOTA_REJEITADA(8,"NOTA REJEITADA"),
        AGUARDANDO_ENTREGA(9,"AGUARDANDO ENTREGA"),
        PROCESSANDO_ENTREGA_GALDERMA(10,"PROCESSANDO ENTREGA GALDERMA"),
        AGUARDANDO_ACEITE_ENTREGA_GALDERMA(11,"AGUARDANDO ACEITE ENTREGA GALDERMA"),
        ENTREGA_ACEITA(12,"ENTREGA ACEITA"),
        ENTREGA_REJEITADA(13,"ENTREGA REJEITADA");

        private String descricao;
        private int cdStatus;

        Status(int cdStatus, String descricao){
            this.cdStatus = cdStatus;
            this.descricao = descricao;
        }

        public String getDescricao() {
            return descricao;
        }

        /**
         * The lookup helpers above do not call this; they read ordinal() instead.
         */
        public int getCdStatus(){
            return cdStatus;
        }

    }

}
