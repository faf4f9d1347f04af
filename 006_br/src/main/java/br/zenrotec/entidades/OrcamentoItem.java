/*
 * Holds one item of an orcamento: quantity, unit and total values, discounts, seller codes, and
 * links to the product, PBM and verba data, lots, barcodes and other attached records. Most
 * members only store and return values. The logic sits in a few places. The getters for the
 * product, PBM and verba objects create them on first read, so they never return null. The stock
 * methods compare the item quantity with the product's stock. equals and hashCode match items by
 * product code and discount type, or by a shared barcode. clone also copies the product and PBM
 * objects.
 */
package br.zenrotec.entidades;

import br.zenrotec.core.enums.TipoDescontoAtivoEnum;
import br.zenrotec.orcamento.entidade.OrcamentoConcorrencia;
import br.zenrotec.orcamento.entidade.novoconcentrador.model.DadosProdutos;
import br.zenrotec.orcamento.entidade.televendas.LoteDisponivel;
import br.zenrotec.orcamento.entidade.televendas.ProdutoCdBarra;
import br.zenrotec.orcamento.entidade.televendas.TeleOrcItemGblMedico;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Collection;
import java.util.List;

import javax.xml.bind.annotation.XmlTransient;

/**
 * Jackson skips JSON properties that have no matching field here instead of failing, so payloads
 * with extra keys still deserialize.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrcamentoItem extends Entidade implements Cloneable {

    private int cdEmp;
    private int cdFilial;
    private int cdOrc;
    private int cdOrcItem;
    private int cdItem;
    private int qtdeItem;
    private float vlrIt;//valor unitario
    /**
     * Stored exactly as set, because no method in this class derives it from vlrIt and qtdeItem.
     * The formula in the comment gives 10.0 for vlrIt 2.5 and qtdeItem 4, but only if the caller
     * sets that value. vlrDesc below is likewise stored, not computed.
     */
    private double vlrTotIt;//vlrIt*qtdeItem
    private float vlrDesc;//(vlrIt*qtdeItem) - ((vlrIt*qtdeItem) * percDesc)
    private float percDesc; //percentual de desconto
    /**
     * Copied from the product by the OrcamentoItem(OrcamentoProduto) constructor. equals compares
     * this item-level value only in its barcode branch; its first branch compares the product's
     * own tpDesconto.
     */
    private int tpDesconto;
    private int tpTblDesc;
    private int cdTblDesc;
    private String dsDesconto;
    private int cdVend;
    private int cdVendLib;
    private float percDescTotal; //Desconto total do produto, ponderado. (Verba + Desc.)
    //quando 1 significa que a filial autoriza a venda do produto;0 caso contrário.
    private int liberaVdConv = 1;
    //Número do protocolo referente ao valor dos magistrais
    private String numeroProtocoloManipulado;
    /**
     * Kept as a single String, separate from the lotesDisponiveisNaFilial list; nothing here
     * converts between the two.
     */
    private String lotesDisponiveis;
    // Vai popular esta tranzient com os lotes da loja antes de marcar com o lote que sera usado
    private List<LoteDisponivel> lotesDisponiveisNaFilial;
    //Compatibiliza com a tbOrcItem para fazer update do lote utilizdo na tbOrcItem
    private List<Lote> lotes;
    /**
     * Created empty on the first read through getItemPBM or getItemVerba, so these are null only
     * until a getter is called. clone deep-copies itemPBM but not itemVerba.
     */
    private OrcamentoItemPBM itemPBM;
    private OrcamentoItemVerba itemVerba;
    private Enderecamento enderecamento;
    //Usado para exibição do código de barras na tela.
    private Collection<ProdutoCdBarra> produtoCdBarra;
    //Um orcamentoItem é destinado a um orcamentoProduto
    private OrcamentoProduto orcamentoProduto;

    private boolean controlaLote;

    private double vlrDescVerba;
    private double percDescVerba;
    private float vlrFreteRat; //Frete Rateado de acordo com o volume, utilizado para WMS
    private String msgRetornoPbm;
    private boolean produtoPbm;

    private String xpedItem;
    private boolean termoLabel;

    // requerido pelo PBM
    private int flagPresente;

    private TipoDescontoAtivoEnum tipoDescontoAtivoPromo;

    private boolean isencaoLancamentoLote;

    private String motivoRejeicao;

    private List<TeleOrcItemGblMedico> receitasOrcItemGblMedico;

    private OrcamentoConcorrencia concorrente;

    /**
     * False by default; set by the two-argument constructor or setSelected.
     */
    private boolean selected;

    /**
     * Returned as stored by their getters, with no lazy creation, so they are null until set.
     */
    private OrcamentoItensPbm orcamentoItensPbm;
    private DadosProdutos dadosProdutoPbm;

    private int lucrativaIndex = 0;

    /**
     * Leaves orcamentoProduto null; getOrcamentoProduto creates an empty one on first access.
     */
    public OrcamentoItem() {
    }

    /**
     * Links the item to its product and copies tpDesconto, percDesc, cdEmp and cdFilial from it as
     * primitives. Later changes on the product do not reach these copies. A null argument throws
     * NullPointerException at the first getter call.
     */
    public OrcamentoItem(OrcamentoProduto orcamentoProduto) {
        this.orcamentoProduto = orcamentoProduto;
        this.tpDesconto = orcamentoProduto.getTpDesconto();
        this.percDesc = orcamentoProduto.getPercDesc();
        this.cdEmp = orcamentoProduto.getCdEmp();
        this.cdFilial = orcamentoProduto.getCdFilial();
    }

    /**
     * Builds a new OrcamentoProduto from the code alone, so the item's own discount, company and
     * branch fields stay at their zero defaults.
     */
    public OrcamentoItem(int cdProd) {
        this.orcamentoProduto = new OrcamentoProduto(cdProd);
    }

    /**
     * Same as the code-only constructor, but also sets the selection flag.
     */
    public OrcamentoItem(boolean selected, int cdProd) {
        this.selected = selected;
        this.orcamentoProduto = new OrcamentoProduto(cdProd);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isProdutoPbm() {
        return produtoPbm;
    }

    public void setProdutoPbm(boolean produtoPbm) {
        this.produtoPbm = produtoPbm;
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

    public int getCdOrc() {
        return cdOrc;
    }

    public void setCdOrc(int cdOrc) {
        this.cdOrc = cdOrc;
    }

    public int getCdOrcItem() {
        return cdOrcItem;
    }

    public void setCdOrcItem(int cdOrcItem) {
        this.cdOrcItem = cdOrcItem;
    }

    public int getQtdeItem() {
        return qtdeItem;
    }

    public void setQtdeItem(int qtdeItem) {
        this.qtdeItem = qtdeItem;
    }

    public float getVlrIt() {
        return vlrIt;
    }

    public void setVlrIt(float vlrIt) {
        this.vlrIt = vlrIt;
    }

    public double getVlrTotIt() {
        return vlrTotIt;
    }

    public void setVlrTotIt(double vlrTotIt) {
        this.vlrTotIt = vlrTotIt;
    }

    public float getVlrDesc() {
        return vlrDesc;
    }

    public void setVlrDesc(float vlrDesc) {
        this.vlrDesc = vlrDesc;
    }

    public float getPercDesc() {
        return percDesc;
    }

    public void setPercDesc(float percDesc) {
        this.percDesc = percDesc;
    }

    public int getCdVend() {
        return cdVend;
    }

    public void setCdVend(int cdVend) {
        this.cdVend = cdVend;
    }

    public int getCdVendLib() {
        return cdVendLib;
    }

    public void setCdVendLib(int cdVendLib) {
        this.cdVendLib = cdVendLib;
    }

    public float getPercDescTotal() {
        return percDescTotal;
    }

    public void setPercDescTotal(float percDescTotal) {
        this.percDescTotal = percDescTotal;
    }

    /**
     * Creates an empty OrcamentoProduto when none is set, so callers, equals, hashCode and the
     * stock methods can dereference the result without a null check. A plain read therefore
     * attaches a new product to the item.
     */
    public OrcamentoProduto getOrcamentoProduto() {
        if (orcamentoProduto == null) {
            orcamentoProduto = new OrcamentoProduto();
        }
        return orcamentoProduto;
    }

    public void setOrcamentoProduto(OrcamentoProduto orcamentoProduto) {
        this.orcamentoProduto = orcamentoProduto;
    }

    public int getLiberaVdConv() {
        return liberaVdConv;
    }

    public void setLiberaVdConv(int liberaVdConv) {
        this.liberaVdConv = liberaVdConv;
    }

    public String getNumeroProtocoloManipulado() {
        return numeroProtocoloManipulado;
    }

    public void setNumeroProtocoloManipulado(String numeroProtocoloManipulado) {
        this.numeroProtocoloManipulado = numeroProtocoloManipulado;
    }

    /**
     * Returns the stored list itself, so changes made by the caller affect this item.
     */
    public List<Lote> getLotes() {
        return lotes;
    }

    public void setLotes(List<Lote> lotes) {
        this.lotes = lotes;
    }

    /**
     * Creates an empty OrcamentoItemPBM on first read and keeps it, so the returned object can be
     * filled in place.
     */
    public OrcamentoItemPBM getItemPBM() {
        if (itemPBM == null) {
            itemPBM = new OrcamentoItemPBM();
        }
        return itemPBM;
    }

    public void setItemPBM(OrcamentoItemPBM itemPBM) {
        this.itemPBM = itemPBM;
    }

    /**
     * Same lazy creation as getItemPBM, for the verba data.
     */
    public OrcamentoItemVerba getItemVerba() {
        if (itemVerba == null) {
            itemVerba = new OrcamentoItemVerba();
        }
        return itemVerba;
    }

    public void setItemVerba(OrcamentoItemVerba itemVerba) {
        this.itemVerba = itemVerba;
    }

    public int getTpDesconto() {
        return tpDesconto;
    }

    public void setTpDesconto(int tpDesconto) {
        this.tpDesconto = tpDesconto;
    }

    public String getDsDesconto() {
        return dsDesconto;
    }

    public void setDsDesconto(String dsDesconto) {
        this.dsDesconto = dsDesconto;
    }

    public Enderecamento getEnderecamento() {
        return enderecamento;
    }

    public void setEnderecamento(Enderecamento enderecamento) {
        this.enderecamento = enderecamento;
    }

    public String getLotesDisponiveis() {
        return lotesDisponiveis;
    }

    public void setLotesDisponiveis(String lotesDisponiveis) {
        this.lotesDisponiveis = lotesDisponiveis;
    }

    public List<LoteDisponivel> getLotesDisponiveisNaFilial() {
        return lotesDisponiveisNaFilial;
    }

    public void setLotesDisponiveisNaFilial(List<LoteDisponivel> lotesDisponiveisNaFilial) {
        this.lotesDisponiveisNaFilial = lotesDisponiveisNaFilial;
    }

    public Collection<ProdutoCdBarra> getProdutoCdBarra() {
        return produtoCdBarra;
    }

    public void setProdutoCdBarra(Collection<ProdutoCdBarra> produtoCdBarra) {
        this.produtoCdBarra = produtoCdBarra;
    }

    public boolean isControlaLote() {
        return controlaLote;
    }

    public void setControlaLote(boolean controlaLote) {
        this.controlaLote = controlaLote;
    }

    /**
     * JAXB leaves this derived property out of XML. It returns true whenever qtdeItem differs from
     * the product's stock in either direction: 5 ordered with 3 in stock gives true, and so does 3
     * ordered with 5 in stock. An item without a product is compared against the new product that
     * getOrcamentoProduto creates.
     */
    @XmlTransient
    public boolean isFaltaEstoque() {
        if (getOrcamentoProduto() != null) {
            return getQtdeItem() != getOrcamentoProduto().getQuantidadeEstoque();
        } else {
            return false;
        }
    }

    /**
     * Also hidden from XML. It returns qtdeItem minus the stock, so the result is negative when
     * stock exceeds the quantity: 5 ordered with 3 in stock gives 2, while 3 ordered with 5 gives
     * -2.
     */
    @XmlTransient
    public int getQtdeFaltaEstoque() {
        if (getOrcamentoProduto() != null) {
            return getQtdeItem() - getOrcamentoProduto().getQuantidadeEstoque();
        } else {
            return 0;
        }
    }

    public int getCdItem() {
        return cdItem;
    }

    public void setCdItem(int cdItem) {
        this.cdItem = cdItem;
    }

    public double getPercDescVerba() {
        return percDescVerba;
    }

    public void setPercDescVerba(double percDescVerba) {
        this.percDescVerba = percDescVerba;
    }

    public double getVlrDescVerba() {
        return vlrDescVerba;
    }

    public void setVlrDescVerba(double vlrDescVerba) {
        this.vlrDescVerba = vlrDescVerba;
    }

    public float getVlrFreteRat() {
        return vlrFreteRat;
    }

    public void setVlrFreteRat(float vlrFreteRat) {
        this.vlrFreteRat = vlrFreteRat;
    }

    public String getXpedItem() {
        return xpedItem;
    }

    public void setXpedItem(String xpedItem) {
        this.xpedItem = xpedItem;
    }

    public boolean isTermoLabel() {
        return termoLabel;
    }

    public void setTermoLabel(boolean termoLabel) {
        this.termoLabel = termoLabel;
    }

    public String getMsgRetornoPbm() {
        return msgRetornoPbm;
    }

    public void setMsgRetornoPbm(String msgRetornoPbm) {
        this.msgRetornoPbm = msgRetornoPbm;
    }

    public int getTpTblDesc() {
        return tpTblDesc;
    }

    public void setTpTblDesc(int tpTblDesc) {
        this.tpTblDesc = tpTblDesc;
    }

    public int getCdTblDesc() {
        return cdTblDesc;
    }

    public void setCdTblDesc(int cdTblDesc) {
        this.cdTblDesc = cdTblDesc;
    }

    public int getFlagPresente() {
        return flagPresente;
    }

    public void setFlagPresente(int flagPresente) {
        this.flagPresente = flagPresente;
    }

    public TipoDescontoAtivoEnum getTipoDescontoAtivoPromo() {
        return tipoDescontoAtivoPromo;
    }

    public void setTipoDescontoAtivoPromo(TipoDescontoAtivoEnum tipoDescontoAtivoPromo) {
        this.tipoDescontoAtivoPromo = tipoDescontoAtivoPromo;
    }

    /**
     * Two items count as equal in two cases. In the first, their products share cdProd and
     * product-level tpDesconto. In the second, this item has a non-empty barcode collection, the
     * other's is not null, at least one barcode is contained in both (by ProdutoCdBarra.equals),
     * and the item-level tpDesconto values differ. Example: cdProd 10 with product tp 1 on both
     * items is equal by the first rule. cdProd 10 against 11, with a common barcode and item tp 1
     * against 2, is equal by the second. Both items go through getOrcamentoProduto, which may
     * attach empty products.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof OrcamentoItem)) {
            return false;
        } else {
            OrcamentoItem i = (OrcamentoItem) object;
            if (this.getOrcamentoProduto().getCdProd() == i.getOrcamentoProduto().getCdProd()
                    && this.getOrcamentoProduto().getTpDesconto() == i.getOrcamentoProduto().getTpDesconto()) {
                return true;
            }
            if (produtoCdBarra != null && !produtoCdBarra.isEmpty() && i.getProdutoCdBarra() != null) {
                for (ProdutoCdBarra cb : produtoCdBarra) {
                    if (i.getProdutoCdBarra().contains(cb) && this.getTpDesconto() != i.getTpDesconto()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Uses only the product's cdProd: for cdProd 10 the hash is 3 * 97 + 10 = 301. Like equals, it
     * goes through getOrcamentoProduto, so hashing an item without a product attaches an empty
     * one.
     */
    @Override
    public int hashCode() {
        int hash = 3;
        hash = hash * 97 + getOrcamentoProduto().getCdProd();
        return hash;
    }

    /**
     * Starts from super.clone, then replaces orcamentoProduto and itemPBM with their own clones.
     * It reads the fields directly, so null parts stay null instead of being created by the
     * getters. Every other reference field, such as lotes, itemVerba and the lists, keeps what
     * super.clone put there. With a shallow copy, those references are shared with the original.
     */
    @Override
    public OrcamentoItem clone() throws CloneNotSupportedException {
        OrcamentoItem clone = (OrcamentoItem) super.clone();
        if (itemPBM != null) {
            clone.itemPBM = itemPBM.clone();
        }
        if (orcamentoProduto != null) {
            clone.orcamentoProduto = orcamentoProduto.clone();
        }
        return clone;
    }

    public boolean isIsencaoLancamentoLote() {
        return isencaoLancamentoLote;
    }

    public void setIsencaoLancamentoLote(boolean isencaoLancamentoLote) {
        this.isencaoLancamentoLote = isencaoLancamentoLote;
    }

    public String getMotivoRejeicao() {
        return motivoRejeicao;
    }

    public void setMotivoRejeicao(String motivoRejeicao) {
        this.motivoRejeicao = motivoRejeicao;
    }

    /**
     * Returns the stored list itself, not a copy, so edits by the caller change this item's list.
     */
    public List<TeleOrcItemGblMedico> getReceitasOrcItemGblMedico() {
        return receitasOrcItemGblMedico;
    }

    public void setReceitasOrcItemGblMedico(List<TeleOrcItemGblMedico> receitasOrcItemGblMedico) {
        this.receitasOrcItemGblMedico = receitasOrcItemGblMedico;
    }

    public int getLucrativaIndex() {
        return lucrativaIndex;
    }

    public void setLucrativaIndex(int lucrativaIndex) {
        this.lucrativaIndex = lucrativaIndex;
    }

    public OrcamentoConcorrencia getConcorrente() {
        return concorrente;
    }

    public void setConcorrente(OrcamentoConcorrencia concorrente) {
        this.concorrente = concorrente;
    }

    public OrcamentoItensPbm getOrcamentoItensPbm() {
        return orcamentoItensPbm;
    }

    public void setOrcamentoItensPbm(OrcamentoItensPbm orcamentoItensPbm) {
        this.orcamentoItensPbm = orcamentoItensPbm;
    }

    public DadosProdutos getDadosProdutoPbm() {
        return dadosProdutoPbm;
    }

    public void setDadosProdutoPbm(DadosProdutos dadosProdutoPbm) {
        this.dadosProdutoPbm = dadosProdutoPbm;
    }


}
