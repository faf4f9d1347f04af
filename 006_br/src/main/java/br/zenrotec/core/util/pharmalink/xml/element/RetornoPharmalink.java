/*
 * Holds one response document read through XStream from a "retorno" element, with one field per
 * child element, named exactly as the field. Scalar values such as status, limits, spending and
 * dates are kept as the raw element text, so nothing here parses or validates them. Nested
 * elements map to their own types: obs_venda, dependentes, produtos and linhas each come from a
 * single child element, while projetos collects repeated elements inline. Any element missing from
 * the input leaves its field null, so callers must check before use.
 */
package br.zenrotec.core.util.pharmalink.xml.element;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("retorno")
public class RetornoPharmalink extends XmlElement {

    /**
     * The fields from header to nsu_host are plain text copied verbatim from same-named elements;
     * renaming any of them changes which element it binds to unless an alias is added.
     */
    private String header;
    private String operadora;
    private String projeto;
    private String modalidade;
    private String timestamp;
    private String terminal;
    private String nsu_host;
    private String status;
    private String instrucoes;
    private String cod_emp;
    private String empresa;
    private String cnpj;
    private String cod_fun;
    private String nome;
    private String titular;
    /**
     * Limits and spending stay strings; if they use the digit-only form with two implied decimals,
     * PharmalinkNumberFormat.parse turns "1250" into 12.5.
     */
    private String limite_geral;
    private String limite_ramo;
    private String desc_nf;
    private String parcela_vista;
    /**
     * Dates are stored exactly as received; no format is enforced or parsed here.
     */
    private String data_inicio;
    private String data_termino;
    private String gasto_geral;
    private String gasto_ramo;
    /**
     * exige_crm is text, not a boolean, so testing it means comparing against the exact value
     * sent.
     */
    private String exige_crm;
    private ObservacaoVendaPharmalink obs_venda;
    /**
     * Holds only the raw dependente strings; call getDependetes on it to split each one into a
     * code and a name.
     */
    private DependentesPharmalink dependentes;
    /**
     * Uses the response product type, so each produto also carries prc_receber, desconto,
     * status_prod and mens_prod, unlike the request-side ProdutosPharmalink.
     */
    private ProdutosPharmalinkRetorno produtos;
    private LinhasImpressaoPharmalink linhas;

    /**
     * As an implicit collection, each repeated "projetos" element directly under retorno becomes
     * one list entry, with no wrapper element around them.
     */
    @XStreamImplicit(itemFieldName = "projetos")
    private List<ProjetoPharmalink> projetos;

    public ProdutosPharmalinkRetorno getProdutos() {
        return produtos;
    }

    public void setProdutos(ProdutosPharmalinkRetorno produtos) {
        this.produtos = produtos;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public String getCod_emp() {
        return cod_emp;
    }

    public void setCod_emp(String cod_emp) {
        this.cod_emp = cod_emp;
    }

    public String getData_inicio() {
        return data_inicio;
    }

    public void setData_inicio(String data_inicio) {
        this.data_inicio = data_inicio;
    }

    public String getData_termino() {
        return data_termino;
    }

    public void setData_termino(String data_termino) {
        this.data_termino = data_termino;
    }

    /**
     * Returns the holder of unparsed strings, not the list of DependentePharmalink; that list
     * comes from getDependetes.
     */
    public DependentesPharmalink getDependentes() {
        return dependentes;
    }

    public void setDependentes(DependentesPharmalink dependentes) {
        this.dependentes = dependentes;
    }

    public String getDesc_nf() {
        return desc_nf;
    }

    public void setDesc_nf(String desc_nf) {
        this.desc_nf = desc_nf;
    }

    public String getEmpresa() {
        return empresa;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public String getExige_crm() {
        return exige_crm;
    }

    public void setExige_crm(String exige_crm) {
        this.exige_crm = exige_crm;
    }

    public String getGasto_geral() {
        return gasto_geral;
    }

    public void setGasto_geral(String gasto_geral) {
        this.gasto_geral = gasto_geral;
    }

    public String getGasto_ramo() {
        return gasto_ramo;
    }

    public void setGasto_ramo(String gasto_ramo) {
        this.gasto_ramo = gasto_ramo;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getInstrucoes() {
        return instrucoes;
    }

    public void setInstrucoes(String instrucoes) {
        this.instrucoes = instrucoes;
    }

    public String getLimite_geral() {
        return limite_geral;
    }

    public void setLimite_geral(String limite_geral) {
        this.limite_geral = limite_geral;
    }

    public String getLimite_ramo() {
        return limite_ramo;
    }

    public void setLimite_ramo(String limite_ramo) {
        this.limite_ramo = limite_ramo;
    }

    public String getModalidade() {
        return modalidade;
    }

    public void setModalidade(String modalidade) {
        this.modalidade = modalidade;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getNsu_host() {
        return nsu_host;
    }

    public void setNsu_host(String nsu_host) {
        this.nsu_host = nsu_host;
    }

    public ObservacaoVendaPharmalink getObs_venda() {
        return obs_venda;
    }

    public void setObs_venda(ObservacaoVendaPharmalink obs_venda) {
        this.obs_venda = obs_venda;
    }

    public String getOperadora() {
        return operadora;
    }

    public void setOperadora(String operadora) {
        this.operadora = operadora;
    }

    public String getParcela_vista() {
        return parcela_vista;
    }

    public void setParcela_vista(String parcela_vista) {
        this.parcela_vista = parcela_vista;
    }

    public String getProjeto() {
        return projeto;
    }

    public void setProjeto(String projeto) {
        this.projeto = projeto;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTitular() {
        return titular;
    }

    public void setTitular(String titular) {
        this.titular = titular;
    }

    public String getCod_fun() {
        return cod_fun;
    }

    public void setCod_fun(String cod_fun) {
        this.cod_fun = cod_fun;
    }

    public List<ProjetoPharmalink> getProjetos() {
        return projetos;
    }

    public void setProjetos(List<ProjetoPharmalink> projetos) {
        this.projetos = projetos;
    }

    public LinhasImpressaoPharmalink getLinhas() {
        return linhas;
    }

    public void setLinhas(LinhasImpressaoPharmalink linhas) {
        this.linhas = linhas;
    }

}
