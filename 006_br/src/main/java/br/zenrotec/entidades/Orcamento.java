/*
 * Holds one quote's header data (branch, customer, seller, payment, delivery, partner, PBM and CRM
 * bonus details) together with its item list, and derives money totals from those items. The total
 * methods walk the list returned by getOrcamentoItems, add per-item amounts in BigDecimal and
 * round to two places before handing back a float. The order-level CRM bonus in vlrDescCrmBonus is
 * added to the overall discount and subtracted from the grand total, so it has to be set before
 * either total is read. Several collection getters swap a null field for a new empty list and
 * store it, so callers always get a live list whose changes stay on this object. Equality and
 * hashing rest on cdOrc alone.
 */
package br.zenrotec.entidades;
import br.zenrotec.entidades.OrcamentoPBM;

import br.zenrotec.core.enums.TipoDescontoAtivoEnum;
import br.zenrotec.entidades.posconnect.pedido.PedidoPOSConnect;
import br.zenrotec.orcamento.entidade.OrcamentoConcorrencia;
import br.zenrotec.orcamento.entidade.OrcamentoCrmBonus;
import br.zenrotec.orcamento.entidade.televendas.OrcPag;
import br.zenrotec.orcamento.entidade.televendas.ProdutoCdBarra;
import br.zenrotec.pbm.dermaclub.TeleOrcPbm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Jackson skips JSON properties that have no matching field here instead of failing, so payloads
 * with extra keys still bind.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Orcamento extends Entidade {

    /**
     * Boxed, so it can be null. The primitive cdVen starts at 0 and is kept separately; nothing in
     * this class links the two seller codes.
     */
    private Integer cdVendedor;
    private int cdEmp;
    private int cdFilial; // filial de destino
    private int cdFilialOrig; // filial de onde vendeu
    private int cdOrc;
    private int cdConv;
    private int cdCli; // cliente CE
    private Date dtEmi;
    private float vlrDesc;
    private String obs;
    private String mensagem;
    /**
     * These string codes start as "0" rather than null, so reading one before it is set gives "0".
     */
    private String stsOrc = "0";
    private String cdNtMov = "0";
    private String cdVendLib = "0";
    private int condPgto;
    private String nrReceita = "0";
    private String nmVen = ""; // nome do vendedor
    private int cdVen;
    private String origOrc = "0";
    private Date hrEmi; // hora que o orçamento foi pedido
    private String nrCartaoFidelidade;
    private int trocaFidelidade;
    /**
     * Starts at -1, not 0, so a value never assigned can be told apart from an explicit 0.
     */
    private int pagamentoAVista = -1;
    /**
     * Created eagerly, but setOrcamentoItems can store null. getOrcamentoItems recreates the list
     * in that case; orcamentoIsTermoLabe reads the field directly and does not.
     */
    private List<OrcamentoItem> orcamentoItems = new ArrayList<>();
    /**
     * Unlike the item and authorisation lists, this one has no default and its getter can return
     * null.
     */
    private List<OrcamentoConcorrencia> orcamentoConcorrencias;
    /**
     * Non-null on a fresh object, so isOrcamentoTelevenda reports true until
     * setOrcamentoTelevendas(null) is called. A later getOrcamentoTelevendas call then stores a
     * new instance, and the check turns true again.
     */
    private OrcamentoTelevendas orcamentoTelevendas = new OrcamentoTelevendas();
    private List<OrcamentoAutorizacao> orcamentoAutorizacaos = new ArrayList<>();
    private Usuario usuario = new Usuario();
    /**
     * A default Cliente is present from construction, so isSelectedCliente is true for a new
     * object unless the customer is cleared with null.
     */
    private Cliente cliente = new Cliente();
    private int nrPedTelevd;
    private int cdUsuLibVdFidel;
    private int cdFrmPgto;
    private int tpPercRecConv;
    private float percRecConv;
    private String nmComprador;
    private String dadosAdicionais;
    private int qtParcConv;
    private String senhaFarmaciaPopular;
    private String usuarioFarmaciaPopular;
    private List<OrcPag> orcPagamentos = new ArrayList<>();
    private boolean orcamentoControlado;
    /**
     * Created eagerly and never recreated; after setOrcamentoPBM(null), getOrcamentoPBM returns
     * null.
     */
    private OrcamentoPBM orcamentoPBM = new OrcamentoPBM();
    private double vlrPbm;
    private double vlrCliente;
    private String versaoTele;
    private boolean pesquisa;
    private int cloneOrigem;
    private double vlrOrcamento;
    private float vlrTroco;
    private int frete;
    private int tpOrcEntg = 0; // Normal, Cd, Filial
    private float vlrFreteTot = 0;
    private boolean aguardarRecebimento;
    private boolean recebimentoFinanceiro;
    private boolean permiteEntregaParcial;
    private boolean permitePagtoTotal;
    private boolean naoValidarPgtoDividido;
    private String motivoAlteracao;
    private Parceiro parceiro;
    private List<TipoFormaPagamento> formaPagamentoList;
    private String senhaServidorConsignet;
    private int vendaSemComunicacaoConsignet;
    private OrcamentoTransporte orcamentoTransporte;
    private String orderIdExterno;
    private String protocoloMerck;
    private Date validadeMerck;
    private int cdCliPbm;
    private int comunicaApiParceiro;
    private String cpfDescontoParceiro;
    private String nomeDescontoParceiro;
    private int aplicaDescontoParceiro;
    private boolean selecionado;
    private boolean flagIntegracaoRobo;
    private int cdCxRet;
    private int cdUsuRet;
    /**
     * Boxed, so it stays null until set, unlike the primitive money fields, which default to zero.
     */
    private Double vlrTransito;
    private TipoDescontoAtivoEnum tipoDescontoAtivoPromo;
    private Integer cdCtrGlbTpFidelLinxpromo;
    private String TipoCanal;
    private float outrasTaxas = 0;
    /**
     * No default; getDocumentosRelacionados creates and stores an empty ArrayList the first time
     * it finds null.
     */
    private Collection<br.zenrotec.televendas.Documento> documentosRelacionados;
    //Solicitação mkt
    private int flagSolicCRM = 0;
    private int utilizaDescPropz = 0;
    private TeleOrcPbm teleOrcPbm;
    private PedidoPOSConnect pedidoPOSConnect;
    private boolean faturamentoExterno = false;
    private boolean ehClonagemPedidos = false;
    private OrcamentoCrmBonus orcamentoCrmBonus;
    /**
     * A single order-level amount, not a per-item one. getVlrDescGeral adds it and getVlrTot
     * subtracts it; getVlrTotSemTxEntrega ignores it.
     */
    private double vlrDescCrmBonus;
    private boolean utilizouCrmBonus;

    public int getCdVen() {
        return cdVen;
    }

    public void setCdVen(int cdVen) {
        this.cdVen = cdVen;
    }

    public int getTpOrcEntg() {
        return tpOrcEntg;
    }

    public void setTpOrcEntg(int tpOrcEntg) {
        this.tpOrcEntg = tpOrcEntg;
    }

    public int getFrete() {
        return frete;
    }

    public void setFrete(int frete) {
        this.frete = frete;
    }

    public float getVlrTroco() {
        return vlrTroco;
    }

    public void setVlrTroco(float vlrTroco) {
        this.vlrTroco = vlrTroco;
    }

    public String getNmVen() {
        return nmVen;
    }

    public void setNmVen(String nmVen) {
        this.nmVen = nmVen;
    }

    public String getNrReceita() {
        return nrReceita;
    }

    public void setNrReceita(String nrReceita) {
        this.nrReceita = nrReceita;
    }

    /**
     * Leaves every code at its default: 0 for primitives and the field initialisers for everything
     * else.
     */
    public Orcamento() {

    }

    /**
     * The origin branch comes first and the destination branch second, the reverse of the two-code
     * constructor's leading argument, so swapping the arguments silently records the wrong
     * branches.
     */
    public Orcamento(int cdFilialOrig, int cdFilial, int cdOrc) {
        this.cdFilialOrig = cdFilialOrig;
        this.cdFilial = cdFilial;
        this.cdOrc = cdOrc;
    }

    /**
     * cdFilialOrig stays 0 here; callers that need the selling branch must set it separately.
     */
    public Orcamento(int cdFilial, int cdOrc) {
        this.cdFilial = cdFilial;
        this.cdOrc = cdOrc;
    }

    public int getCloneOrigem() {
        return cloneOrigem;
    }

    public void setCloneOrigem(int cloneOrigem) {
        this.cloneOrigem = cloneOrigem;
    }

    public int getCdFilialOrig() {
        return cdFilialOrig;
    }

    public void setCdFilialOrig(int cdFilialOrig) {
        this.cdFilialOrig = cdFilialOrig;
    }

    public boolean isPesquisa() {
        return pesquisa;
    }

    public void setPesquisa(boolean pesquisa) {
        this.pesquisa = pesquisa;
    }

    public String getVersaoTele() {
        return versaoTele;
    }

    public void setVersaoTele(String versaoTele) {
        this.versaoTele = versaoTele;
    }

    public float getVlrDesc() {
        return vlrDesc;
    }

    public void setVlrDesc(float vlrDesc) {
        this.vlrDesc = vlrDesc;
    }

    /**
     * Repairs a null list left by setOrcamentoItems and stores the new one, so the result is never
     * null. Items added to it belong to this quote and show up in every total.
     */
    public List<OrcamentoItem> getOrcamentoItems() {
        if (orcamentoItems == null) {
            orcamentoItems = new ArrayList<>();
        }
        return orcamentoItems;
    }

    public void setOrcamentoItems(List<OrcamentoItem> orcamentoItems) {
        this.orcamentoItems = orcamentoItems;
    }

    public List<OrcamentoConcorrencia> getOrcamentoConcorrencias() {
        return orcamentoConcorrencias;
    }

    public void setOrcamentoConcorrencias(List<OrcamentoConcorrencia> orcamentoConcorrencias) {
        this.orcamentoConcorrencias = orcamentoConcorrencias;
    }

    /**
     * Has a side effect: on a null field it stores a new OrcamentoTelevendas, which also makes
     * isOrcamentoTelevenda and getProdutoTaxaEntrega see an object from then on.
     */
    public OrcamentoTelevendas getOrcamentoTelevendas() {
        if (orcamentoTelevendas == null) {
            orcamentoTelevendas = new OrcamentoTelevendas();
        }
        return orcamentoTelevendas;
    }

    public void setOrcamentoTelevendas(OrcamentoTelevendas orcamentoTelevendas) {
        this.orcamentoTelevendas = orcamentoTelevendas;
    }

    /**
     * Same lazy repair as getOrcamentoItems: never returns null and returns the stored list
     * itself.
     */
    public List<OrcamentoAutorizacao> getOrcamentoAutorizacaos() {
        if (orcamentoAutorizacaos == null) {
            orcamentoAutorizacaos = new ArrayList<>();
        }
        return orcamentoAutorizacaos;
    }

    public void setOrcamentoAutorizacaos(List<OrcamentoAutorizacao> orcamentoAutorizacaos) {
        this.orcamentoAutorizacaos = orcamentoAutorizacaos;
    }

    public int getCdCli() {
        return cdCli;
    }

    public void setCdCli(int cdCli) {
        this.cdCli = cdCli;
    }

    public int getCdConv() {
        return cdConv;
    }

    public void setCdConv(int cdConv) {
        this.cdConv = cdConv;
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public void setCdEmp(int cdEmp) {
        this.cdEmp = cdEmp;
    }

    public Integer getCdVendedor() {
        return cdVendedor;
    }

    public void setCdVendedor(Integer cdVendedor) {
        this.cdVendedor = cdVendedor;
    }

    /**
     * Returns the primitive field boxed, so the result is never null even though the type allows
     * it.
     */
    public Integer getCdFilial() {
        return cdFilial;
    }

    public void setCdFilial(int cdFilial) {
        this.cdFilial = cdFilial;
    }

    public int getCdFrmPgto() {
        return cdFrmPgto;
    }

    public void setCdFrmPgto(int cdFrmPgto) {
        this.cdFrmPgto = cdFrmPgto;
    }

    public String getCdNtMov() {
        return cdNtMov;
    }

    public void setCdNtMov(String cdNtMov) {
        this.cdNtMov = cdNtMov;
    }

    public int getCdOrc() {
        return cdOrc;
    }

    public void setCdOrc(int cdOrc) {
        this.cdOrc = cdOrc;
    }

    public int getCdUsuLibVdFidel() {
        return cdUsuLibVdFidel;
    }

    public void setCdUsuLibVdFidel(int cdUsuLibVdFidel) {
        this.cdUsuLibVdFidel = cdUsuLibVdFidel;
    }

    public String getCdVendLib() {
        return cdVendLib;
    }

    public void setCdVendLib(String cdVendLib) {
        this.cdVendLib = cdVendLib;
    }

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    public int getCondPgto() {
        return condPgto;
    }

    public void setCondPgto(int condPgto) {
        this.condPgto = condPgto;
    }

    public String getDadosAdicionais() {
        return dadosAdicionais;
    }

    public void setDadosAdicionais(String dadosAdicionais) {
        this.dadosAdicionais = dadosAdicionais;
    }

    public Date getDtEmi() {
        return dtEmi;
    }

    public void setDtEmi(Date dtEmi) {
        this.dtEmi = dtEmi;
    }

    public Date getHrEmi() {
        return hrEmi;
    }

    public void setHrEmi(Date hrEmi) {
        this.hrEmi = hrEmi;
    }

    public String getNmComprador() {
        return nmComprador;
    }

    public void setNmComprador(String nmComprador) {
        this.nmComprador = nmComprador;
    }

    public String getNrCartaoFidelidade() {
        return nrCartaoFidelidade;
    }

    public void setNrCartaoFidelidade(String nrCartaoFidelidade) {
        this.nrCartaoFidelidade = nrCartaoFidelidade;
    }

    public int getNrPedTelevd() {
        return nrPedTelevd;
    }

    public void setNrPedTelevd(int nrPedTelevd) {
        this.nrPedTelevd = nrPedTelevd;
    }

    public String getObs() {
        return obs;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    public String getOrigOrc() {
        return origOrc;
    }

    public void setOrigOrc(String origOrc) {
        this.origOrc = origOrc;
    }

    public int getPagamentoAVista() {
        return pagamentoAVista;
    }

    public void setPagamentoAVista(int pagamentoAVista) {
        this.pagamentoAVista = pagamentoAVista;
    }

    public float getPercRecConv() {
        return percRecConv;
    }

    public void setPercRecConv(float percRecConv) {
        this.percRecConv = percRecConv;
    }

    public double getVlrOrcamento() {
        return vlrOrcamento;
    }

    public void setVlrOrcamento(double vlrOrcamento) {
        this.vlrOrcamento = vlrOrcamento;
    }

    public double getVlrPbm() {
        return vlrPbm;
    }

    public void setVlrPbm(double vlrPbm) {
        this.vlrPbm = vlrPbm;
    }

    public double getVlrCliente() {
        return vlrCliente;
    }

    public void setVlrCliente(double vlrCliente) {
        this.vlrCliente = vlrCliente;
    }

    public int getQtParcConv() {
        return qtParcConv;
    }

    public void setQtParcConv(int qtParcConv) {
        this.qtParcConv = qtParcConv;
    }

    public String getSenhaFarmaciaPopular() {
        return senhaFarmaciaPopular;
    }

    public void setSenhaFarmaciaPopular(String senhaFarmaciaPopular) {
        this.senhaFarmaciaPopular = senhaFarmaciaPopular;
    }

    public String getStsOrc() {
        return stsOrc;
    }

    public void setStsOrc(String stsOrc) {
        this.stsOrc = stsOrc;
    }

    public int getTpPercRecConv() {
        return tpPercRecConv;
    }

    public void setTpPercRecConv(int tpPercRecConv) {
        this.tpPercRecConv = tpPercRecConv;
    }

    public int getTrocaFidelidade() {
        return trocaFidelidade;
    }

    public void setTrocaFidelidade(int trocaFidelidade) {
        this.trocaFidelidade = trocaFidelidade;
    }

    public String getUsuarioFarmaciaPopular() {
        return usuarioFarmaciaPopular;
    }

    public void setUsuarioFarmaciaPopular(String usuarioFarmaciaPopular) {
        this.usuarioFarmaciaPopular = usuarioFarmaciaPopular;
    }

    /**
     * Adds each item's unit discount times its quantity, then adds the CRM bonus, rounding only
     * once at the end. Example: discounts 1.50 × 2 and 0.25 × 1 with a bonus of 5.00 give 3.00 +
     * 0.25 + 5.00 = 8.25.
     */
    public float getVlrDescGeral() {
        BigDecimal bd = new BigDecimal("0");
        if (getOrcamentoItems() != null) {
            for (OrcamentoItem i : getOrcamentoItems()) {
                // The product is formed before it is wrapped in BigDecimal, so it carries whatever
                // precision the item's own number types give it.
                BigDecimal ajuste = new BigDecimal(i.getVlrDesc() * i.getQtdeItem());
                bd = bd.add(ajuste);
            }
        }
        BigDecimal descontoCrmBonus = new BigDecimal(getVlrDescCrmBonus());
        bd = bd.add(descontoCrmBonus);
        // HALF_EVEN rounds an exact tie to the even digit. A raw sum of 0.125 becomes 0.12, where
        // HALF_UP would give 0.13.
        return bd.setScale(2, RoundingMode.HALF_EVEN).floatValue();
    }

    /**
     * Gross value at list price: each product's vlrTabela times the item quantity, with no item
     * discount and no CRM bonus. Every item must carry a product here, since a null one raises
     * NullPointerException.
     */
    public float getVlrProd() {
        BigDecimal bd = new BigDecimal("0");
        if (getOrcamentoItems() != null) {
            for (OrcamentoItem i : getOrcamentoItems()) {
                BigDecimal ajuste = new BigDecimal(i.getOrcamentoProduto().getVlrTabela() * i.getQtdeItem());
                bd = bd.add(ajuste);
            }
        }
        return bd.setScale(2, RoundingMode.HALF_EVEN).floatValue();
    }

    /**
     * Rounds each item total to two places (HALF_EVEN) before adding, so the sum matches the line
     * totals as displayed. It then subtracts the CRM bonus. Example: 3.125 becomes 3.12 and 2.375
     * becomes 2.38, giving a sum of 5.50, and a bonus of 1.00 leaves 4.50. Nothing here stops the
     * result from going below zero when the bonus is larger than the items.
     */
    public float getVlrTot() {
        BigDecimal bd = new BigDecimal("0");
        if (getOrcamentoItems() != null) {
            for (OrcamentoItem i : getOrcamentoItems()) {
                BigDecimal ajuste = new BigDecimal(i.getVlrTotIt()).setScale(2, RoundingMode.HALF_EVEN);
                bd = bd.add(ajuste);
            }
        }

        BigDecimal descontoCrmBonus = new BigDecimal(getVlrDescCrmBonus());
        bd = bd.subtract(descontoCrmBonus);
        return bd.setScale(2, RoundingMode.HALF_EVEN).floatValue();
    }

    /**
     * Sums item totals while skipping any item equal, by OrcamentoItem.equals, to the delivery-fee
     * item. Example: items of 10.00 and 5.00 plus a fee item of 3.00 give 15.00. Unlike getVlrTot,
     * it rounds each item to four places and the result to two, both HALF_UP, and it does not
     * subtract the CRM bonus.
     */
    public float getVlrTotSemTxEntrega() {
        BigDecimal bd = new BigDecimal("0");
        if (getOrcamentoItems() != null) {
            for (OrcamentoItem i : getOrcamentoItems()) {
                // The fee item is fetched again on every pass and must not be null, because equals
                // is called on it. When there is no televendas object, a new empty OrcamentoItem
                // stands in, so only items equal to an empty item are skipped.
                if (!getProdutoTaxaEntrega().equals(i)) {
                    BigDecimal ajuste = new BigDecimal(i.getVlrTotIt()).setScale(4, RoundingMode.HALF_UP);
                    bd = bd.add(ajuste);
                }
            }
        }
        return bd.setScale(2, RoundingMode.HALF_UP).floatValue();
    }

    /**
     * Only a null check. Because the field starts with a default Cliente, this is true until the
     * customer is set to null.
     */
    public boolean isSelectedCliente() {
        return cliente != null;
    }

    public Usuario getUsuario() {
        return usuario;
    }

    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }

    public boolean isOrcamentoControlado() {
        return orcamentoControlado;
    }

    public void setOrcamentoControlado(boolean orcamentoControlado) {
        this.orcamentoControlado = orcamentoControlado;
    }

    public OrcamentoPBM getOrcamentoPBM() {
        return orcamentoPBM;
    }

    public void setOrcamentoPBM(OrcamentoPBM orcamentoPBM) {
        this.orcamentoPBM = orcamentoPBM;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public float getVlrFreteTot() {
        return vlrFreteTot;
    }

    public void setVlrFreteTot(float vlrFreteTot) {
        this.vlrFreteTot = vlrFreteTot;
    }

    /**
     * Never returns null; a null left by setOrcPagamentos is replaced with an empty list that is
     * stored on this object.
     */
    public List<OrcPag> getOrcPagamentos() {
        if (orcPagamentos == null) {
            orcPagamentos = new ArrayList<>();
        }
        return orcPagamentos;
    }

    /**
     * Looks up the agreement whose code equals cdConv. It builds a probe ClienteConvenio(cdConv)
     * and relies on ClienteConvenio.equals to match it inside the customer's list. It returns the
     * first match, or null when there is no customer, the list is empty or nothing matches.
     * getConvenios must not return null, since isEmpty is called on it.
     */
    public ClienteConvenio getConvenioSelecionado() {
        ClienteConvenio c = null;
        if (cliente != null && !cliente.getConvenios().isEmpty()) {
            List<ClienteConvenio> convenios = cliente.getConvenios();
            int i = convenios.indexOf(new ClienteConvenio(cdConv));
            if (i > -1) {
                c = convenios.get(i);
            }
        }
        return c;
    }

    public void setOrcPagamentos(List<OrcPag> orcPagamentos) {
        this.orcPagamentos = orcPagamentos;
    }

    /**
     * Reads the field directly rather than through the lazy getter, so a null televendas object is
     * not recreated here. The fresh item returned in that case is not stored anywhere.
     */
    public OrcamentoItem getProdutoTaxaEntrega() {
        if (orcamentoTelevendas != null) {
            return orcamentoTelevendas.getTaxaEntrega();
        }
        return new OrcamentoItem();
    }

    /**
     * True whenever the televendas object exists, which is the default for a new instance.
     */
    public boolean isOrcamentoTelevenda() {
        return orcamentoTelevendas != null;
    }

    public boolean isAguardarRecebimento() {
        return aguardarRecebimento;
    }

    public void setAguardarRecebimento(boolean aguardarRecebimento) {
        this.aguardarRecebimento = aguardarRecebimento;
    }

    public boolean isRecebimentoFinanceiro() {
        return recebimentoFinanceiro;
    }

    public void setRecebimentoFinanceiro(boolean recebimentoFinanceiro) {
        this.recebimentoFinanceiro = recebimentoFinanceiro;
    }

    public boolean isPermiteEntregaParcial() {
        return permiteEntregaParcial;
    }

    public void setPermiteEntregaParcial(boolean permiteEntregaParcial) {
        this.permiteEntregaParcial = permiteEntregaParcial;
    }

    public boolean isPermitePagtoTotal() {
        return permitePagtoTotal;
    }

    public void setPermitePagtoTotal(boolean permitePagtoTotal) {
        this.permitePagtoTotal = permitePagtoTotal;
    }

    public boolean isNaoValidarPgtoDividido() {
        return naoValidarPgtoDividido;
    }

    public void setNaoValidarPgtoDividido(boolean naoValidarPgtoDividido) {
        this.naoValidarPgtoDividido = naoValidarPgtoDividido;
    }

    public String getCpfDescontoParceiro() {
        return cpfDescontoParceiro;
    }

    public void setCpfDescontoParceiro(String cpfDescontoParceiro) {
        this.cpfDescontoParceiro = cpfDescontoParceiro;
    }

    public String getMotivoAlteracao() {
        return motivoAlteracao;
    }

    public void setMotivoAlteracao(String motivoAlteracao) {
        this.motivoAlteracao = motivoAlteracao;
    }

    public OrcamentoTransporte getOrcamentoTransporte() {
        return orcamentoTransporte;
    }

    public void setOrcamentoTransporte(OrcamentoTransporte orcamentoTransporte) {
        this.orcamentoTransporte = orcamentoTransporte;
    }

    public String getOrderIdExterno() {
        return orderIdExterno;
    }

    public void setOrderIdExterno(String orderIdExterno) {
        this.orderIdExterno = orderIdExterno;
    }

    public Parceiro getParceiro() {
        return parceiro;
    }

    public void setParceiro(Parceiro parceiro) {
        this.parceiro = parceiro;
    }

    public int getComunicaApiParceiro() {
        return comunicaApiParceiro;
    }

    public void setComunicaApiParceiro(int comunicaApiParceiro) {
        this.comunicaApiParceiro = comunicaApiParceiro;
    }

    public String getNomeDescontoParceiro() {
        return nomeDescontoParceiro;
    }

    public void setNomeDescontoParceiro(String nomeDescontoParceiro) {
        this.nomeDescontoParceiro = nomeDescontoParceiro;
    }

    public int getAplicaDescontoParceiro() {
        return aplicaDescontoParceiro;
    }

    public void setAplicaDescontoParceiro(int aplicaDescontoParceiro) {
        this.aplicaDescontoParceiro = aplicaDescontoParceiro;
    }

    public String getSenhaServidorConsignet() {
        return senhaServidorConsignet;
    }

    public void setSenhaServidorConsignet(String senhaServidorConsignet) {
        this.senhaServidorConsignet = senhaServidorConsignet;
    }

    public int getVendaSemComunicacaoConsignet() {
        return vendaSemComunicacaoConsignet;
    }

    public void setVendaSemComunicacaoConsignet(int vendaSemComunicacaoConsignet) {
        this.vendaSemComunicacaoConsignet = vendaSemComunicacaoConsignet;
    }

    public boolean isSelecionado() {
        return selecionado;
    }

    public void setSelecionado(boolean selecionado) {
        this.selecionado = selecionado;
    }

    public String getTipoCanal() {
        return TipoCanal;
    }

    public void setTipoCanal(String TipoCanal) {
        this.TipoCanal = TipoCanal;
    }

    /**
     * Returns true at the first item flagged by isTermoLabel, and false for an empty list. It
     * iterates the field directly, so it needs the list to be non-null; the other item methods go
     * through getOrcamentoItems, which repairs null.
     */
    public boolean orcamentoIsTermoLabe() {
        for (OrcamentoItem o : orcamentoItems) {
            if (o.isTermoLabel()) {
                return true;
            }
        }
        return false;
    }

    public String getProtocoloMerck() {
        return protocoloMerck;
    }

    public void setProtocoloMerck(String protocoloMerck) {
        this.protocoloMerck = protocoloMerck;
    }

    public Date getValidadeMerck() {
        return validadeMerck;
    }

    public void setValidadeMerck(Date validadeMerck) {
        this.validadeMerck = validadeMerck;
    }

    public int getCdCliPbm() {
        return cdCliPbm;
    }

    public void setCdCliPbm(int cdCliPbm) {
        this.cdCliPbm = cdCliPbm;
    }

    public boolean isFlagIntegracaoRobo() {
        return flagIntegracaoRobo;
    }

    public void setFlagIntegracaoRobo(boolean flagIntegracaoRobo) {
        this.flagIntegracaoRobo = flagIntegracaoRobo;
    }

    public float getOutrasTaxas() {
        return outrasTaxas;
    }

    public void setOutrasTaxas(float outrasTaxas) {
        this.outrasTaxas = outrasTaxas;
    }

    public int getCdCxRet() {
        return cdCxRet;
    }

    public void setCdCxRet(int cdCxRet) {
        this.cdCxRet = cdCxRet;
    }

    public int getCdUsuRet() {
        return cdUsuRet;
    }

    public void setCdUsuRet(int cdUsuRet) {
        this.cdUsuRet = cdUsuRet;
    }

    public Double getVlrTransito() {
        return vlrTransito;
    }

    public void setVlrTransito(Double vlrTransito) {
        this.vlrTransito = vlrTransito;
    }

    public double getVlrTotalPbm() {
        BigDecimal bd = new BigDecimal("0");
        if (getOrcamentoItems() != null) {
            for (OrcamentoItem i : getOrcamentoItems()) {
            }
        }
        return bd.setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    public double getVlrTotalCliente() {
        BigDecimal bd = new BigDecimal("0");
        if (getOrcamentoItems() != null) {
            for (OrcamentoItem i : getOrcamentoItems()) {
            }
        }
        return bd.setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Finds the first item whose barcode collection contains a ProdutoCdBarra built from ean, with
     * matching left to that class's equals. Items without a barcode collection are skipped, and
     * null means no item matched.
     */
    public OrcamentoItem getItemFromEan(String ean) {
        for (OrcamentoItem i : this.getOrcamentoItems()) {
            if (null != i.getProdutoCdBarra()) {
                if (i.getProdutoCdBarra().contains(new ProdutoCdBarra(ean))) {
                    return i;
                }
            }

        }

        return null;
    }

    /**
     * Linear search by product code that returns the first match. Items with no product are
     * skipped rather than failing, and null means no match; with duplicate codes, later items are
     * never returned.
     */
    public OrcamentoItem getItemFromCdProd(int cdProd) {
        for (OrcamentoItem i : this.getOrcamentoItems()) {
            if (null != i.getOrcamentoProduto()) {
                if (i.getOrcamentoProduto().getCdProd() == cdProd) {
                    return i;
                }
            }

        }

        return null;
    }

    /**
     * Creates and stores an empty ArrayList on first access, so the result is never null and
     * additions persist.
     */
    public Collection<br.zenrotec.televendas.Documento> getDocumentosRelacionados() {
        if (documentosRelacionados == null) {
            documentosRelacionados = new ArrayList<>();
        }
        return documentosRelacionados;
    }

    public void setDocumentosRelacionados(Collection<br.zenrotec.televendas.Documento> documentosRelacionados) {
        this.documentosRelacionados = documentosRelacionados;
    }

    /**
     * Goes through the lazy getter, so calling it can itself create the empty collection.
     */
    public boolean isEmptyDocumentosRelacionados() {
        return getDocumentosRelacionados().isEmpty();
    }

    public int getFlagSolicCRM() {
        return flagSolicCRM;
    }

    public void setFlagSolicCRM(int flagSolicCRM) {
        this.flagSolicCRM = flagSolicCRM;
    }

    public List<TipoFormaPagamento> getFormaPagamentoList() {
        return formaPagamentoList;
    }

    public void setFormaPagamentoList(List<TipoFormaPagamento> formaPagamentoList) {
        this.formaPagamentoList = formaPagamentoList;
    }

    public TipoDescontoAtivoEnum getTipoDescontoAtivoPromo() {
        return tipoDescontoAtivoPromo;
    }

    public void setTipoDescontoAtivoPromo(TipoDescontoAtivoEnum tipoDescontoAtivoPromo) {
        this.tipoDescontoAtivoPromo = tipoDescontoAtivoPromo;
    }

    public Integer getCdCtrGlbTpFidelLinxpromo() {
        return cdCtrGlbTpFidelLinxpromo;
    }

    public void setCdCtrGlbTpFidelLinxpromo(Integer cdCtrGlbTpFidelLinxpromo) {
        this.cdCtrGlbTpFidelLinxpromo = cdCtrGlbTpFidelLinxpromo;
    }

    /**
     * Uses only cdOrc, matching equals. Example: cdOrc 10 gives 41 × 3 + 10 = 133. Changing cdOrc
     * while the object sits in a hash-based collection leaves it under the old hash.
     */
    @Override
    public int hashCode() {
        int hash = 3;
        hash = 41 * hash + this.cdOrc;
        return hash;
    }

    /**
     * Requires the exact same runtime class, so a subclass instance never equals a plain
     * Orcamento. Beyond that only cdOrc is compared: two quotes from different branches with the
     * same code are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Orcamento other = (Orcamento) obj;
        return this.cdOrc == other.cdOrc;
    }

    public int getUtilizaDescPropz() {
        return utilizaDescPropz;
    }

    public void setUtilizaDescPropz(int utilizaDescPropz) {
        this.utilizaDescPropz = utilizaDescPropz;
    }

    public void setTeleOrcPbm(TeleOrcPbm teleOrcPbm) {
        this.teleOrcPbm = teleOrcPbm;
    }

    public TeleOrcPbm getTeleOrcPbm() {
        return teleOrcPbm;
    }

    public PedidoPOSConnect getPedidoPOSConnect() {
        return pedidoPOSConnect;
    }

    public void setPedidoPOSConnect(PedidoPOSConnect pedidoPOSConnect) {
        this.pedidoPOSConnect = pedidoPOSConnect;
    }

    public boolean isFaturamentoExterno() {
        return faturamentoExterno;
    }

    public void setFaturamentoExterno(boolean faturamentoExterno) {
        this.faturamentoExterno = faturamentoExterno;
    }

    public boolean ehClonagemPedidos() {
        return ehClonagemPedidos;
    }

    public void setEhClonagemPedidos(boolean ehClonagemPedidos) {
        this.ehClonagemPedidos = ehClonagemPedidos;
    }

    public OrcamentoCrmBonus getOrcamentoCrmBonus() {
        return orcamentoCrmBonus;
    }

    public void setOrcamentoCrmBonus(OrcamentoCrmBonus orcamentoCrmBonus) {
        this.orcamentoCrmBonus = orcamentoCrmBonus;
    }

    /**
     * Read by getVlrDescGeral and getVlrTot each time they run, so changing it changes both totals
     * on their next call.
     */
    public double getVlrDescCrmBonus() {
        return vlrDescCrmBonus;
    }

    public void setVlrDescCrmBonus(double vlrDescCrmBonus) {
        this.vlrDescCrmBonus = vlrDescCrmBonus;
    }

    /**
     * @return the utilizouCrmBonus
     */
    public boolean isUtilizouCrmBonus() {
        return utilizouCrmBonus;
    }

    /**
     * @param utilizouCrmBonus the utilizouCrmBonus to set
     */
    public void setUtilizouCrmBonus(boolean utilizouCrmBonus) {
        this.utilizouCrmBonus = utilizouCrmBonus;
    }

    
}
