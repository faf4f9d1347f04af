/*
 * Builds a modal dialog that turns a PBM authorization response into two item lists for the
 * current order: items the authorization approved, repriced with PBM values, and items it rejected
 * or only partly approved. The constructor disposes the launching FrmPBMCalmevo window, pulls the
 * product list, authorization, credential and selected agreement from it, and reads the order from
 * RegistryPedido. It then fills both tables and the header totals. When the authorization's
 * prescription-scanning code is 2, it also validates the FTP settings and keeps Incluir disabled
 * until "Anexar Receita" has left a related document on the order. Incluir replaces the order's
 * items with both lists, attaches a PBM header and totals, and flags the order list for refresh;
 * Cancelar only closes the dialog.
 */
package br.zenrotec.core.forms.pbm.calmevo;

import br.com.belrelia.comunicador.pbm.model.UsuarioFTP;
import br.com.belrelia.pbm.calmevo.rest.model.ItemDTO;
import br.com.belrelia.pbm.calmevo.rest.model.TransactionResponseDTO;
import br.com.belrelia.pbm.model.Documento;
import br.zenrotec.core.enums.ETipoDesconto;
import br.zenrotec.core.exececao.AplicacaoException;
import br.zenrotec.core.forms.FrmDocumentos;
import br.zenrotec.core.forms.pbm.calmevo.table.TableProdutoComPbmCalmeVo;
import br.zenrotec.core.forms.pbm.calmevo.table.TableProdutoSemPbmCalmeVo;
import br.zenrotec.core.forms.util.Util;
import br.zenrotec.core.forms.util.WaitTask;
import br.zenrotec.core.registries.RegistryPedido;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.OrcamentoItemPBM;
import br.zenrotec.entidades.OrcamentoPBM;
import br.zenrotec.entidades.Produto;
import br.zenrotec.logistica.tablemodel.SystemAbstractTable;
import br.zenrotec.pbm.PbmCredencial;
import br.zenrotec.pbm.TipoPbm;

import java.awt.Window;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Modal dialog that shows an calmeVo authorization split into approved and not-approved items, and
 * on "Incluir" rewrites the current order with those items and its PBM header.
 */
public class FrmPBMCalmevoAutorizador extends javax.swing.JDialog {

	/**
	 * Launching window, cast from the constructor argument; disposed right away but still queried
	 * for products, authorization, credential, agreement, card text and the upload request object.
	 */
	private FrmPBMCalmevo parent;
	/**
	 * Order being edited, read from RegistryPedido; atualizarPedido replaces its item list.
	 */
	private Orcamento pedido;
	/**
	 * EAN to product code, built from the parent's product list; a repeated EAN keeps the code of
	 * the last product listed.
	 */
	private Map<String, Integer> mapEanCdProd;
	/**
	 * Approved entries, each a clone carrying an OrcamentoItemPBM and the approved quantity.
	 */
	private List<OrcamentoItem> listaOrcItemComPbm;
	/**
	 * Rejected entries and the leftover quantity of partly approved ones, keeping the order's own
	 * unit price.
	 */
	private List<OrcamentoItem> listaOrcItemSemPbm;
	private TransactionResponseDTO autorizacao;
	/**
	 * Upload descriptor for prescription files; created only when a prescription is required, then
	 * renamed for each file in capturaDocumento.
	 */
	private Documento enviaDocReceita;
	/**
	 * FTP login assembled from the PBM credential; set only on the same path as enviaDocReceita.
	 */
	private UsuarioFTP user;
	/**
	 * Result of the latest upload; false makes capturaDocumento throw.
	 */
	private boolean receitaEnviada;
	/**
	 * Header totals, recomputed from zero by calcularVariaveisValoresCabecalho each time it runs.
	 */
	private BigDecimal vlrTotDescFolhaSubsidio;
	private BigDecimal vlrTotProdComPbm;
	private BigDecimal vlrTotProdSemPbm;
	private BigDecimal vlrTotDesc;
	private BigDecimal vlrTotPagar;
	/**
	 * Moment the header was filled; shown as the creation date and reused as the PBM authorization
	 * date in atualizarPedido, so both carry the same instant.
	 */
	private java.util.Date dataHoje;
	
	/**
	 * Order matters: components must exist before tables and fields are filled, parent must be
	 * cast before it is disposed or read, the order and authorization must be loaded before the
	 * item lists, and the lists before the header totals. carregarBotaoIncluir runs last so it
	 * settles the Incluir state after the prescription check. An AplicacaoException from the FTP
	 * checks aborts construction after the parent has already been disposed.
	 */
	public FrmPBMCalmevoAutorizador(Window parent) throws CloneNotSupportedException, AplicacaoException {
		super(parent);
		mapEanCdProd = new HashMap<String, Integer>();
		// Being modal, showing this dialog blocks the caller until doClose or the window frame
		// closes it.
		super.setModal(true);
		inicializarTela();
		carregarParent(parent);
		fecharParent();
		carregarMapEanCdProd();
		carregarPedido();
		carregarAutorizacao();
		carregarListaOrcItem();
		carregarValoresCabecalho();
		carregarBotaoAnexarReceita();
		carregarBotaoIncluir();
	}
	
	private void inicializarTela() {
		initComponents();
		this.setTitle("Autorizador PBM calmeVo");
		this.setLocationRelativeTo(null);
	}

	private void carregarParent(Window parent) {
		this.parent = (FrmPBMCalmevo) parent;
	}

	private void fecharParent() {
		// The parent object stays referenced after dispose, and this dialog keeps calling its
		// getters later.
		this.parent.dispose();
	}
	
	/**
	 * Must run before any item lookup, since obterOrcItem resolves authorization EANs only through
	 * this map.
	 */
	private void carregarMapEanCdProd() {
		for (Produto produto : parent.getListaProdutoPedido()) {
			mapEanCdProd.put(produto.getCdEan(), produto.getCdProd());
		}
	}

	private void carregarPedido() {
		this.pedido = RegistryPedido.getPedido();
	}

	private void carregarAutorizacao() {
		this.autorizacao = parent.getAutorizacao();
	}

	/**
	 * Sorts every authorization item into the two lists by its rejection reason and approved
	 * quantity, then installs both table models. Example: an order line of 3 units with a
	 * rejection reason and approved quantity 2 yields an approved clone of 2 units and a rejected
	 * clone of 1 unit whose total is 1 × unit price.
	 */
	private void carregarListaOrcItem() throws CloneNotSupportedException {
		listaOrcItemComPbm = new ArrayList<OrcamentoItem>();
		listaOrcItemSemPbm = new ArrayList<OrcamentoItem>();
		OrcamentoItem orcItem;
		
		for (ItemDTO item : autorizacao.getItems()) {
			orcItem = obterOrcItem(item.getEan());
			
			// An empty rejection reason counts as full approval, so the item goes to the approved
			// list at the approved quantity.
			if ("".equals(item.getRejectionReason())) {
				adicionarOrcItemListaComPbm(orcItem, item);
			} else if (item.getApprovedQuantity() == null || item.getApprovedQuantity().equals(Integer.valueOf("0"))) {
				orcItem.setMotivoRejeicao(item.getRejectionReason());
				adicionarOrcItemListaSemPbm(orcItem);
			} else {
				// Partial approval: the original quantity is captured first because the leftover
				// quantity is derived from it.
				Integer qtdeOriginal = orcItem.getQtdeItem();
				Integer approvedQuantity = item.getApprovedQuantity();
				
				// Cloned before the quantity change below, so the approved entry is priced from
				// the line's original quantity and total.
				adicionarOrcItemListaComPbm(retornaCopia(orcItem), item);
				
				// The leftover keeps the order's unit price; its total is recomputed from the
				// reduced quantity.
				orcItem.setQtdeItem(qtdeOriginal - approvedQuantity);
				orcItem.setVlrTotIt(orcItem.getQtdeItem() * orcItem.getVlrIt());
				adicionarOrcItemListaSemPbm(retornaCopia(orcItem));
			}
		}
		
		// Models built from the finished lists replace the empty placeholder models set in
		// initComponents.
		configurarAdicionarItensTabela(tblProdutoComPbm, new TableProdutoComPbmCalmeVo(listaOrcItemComPbm));
		configurarAdicionarItensTabela(tblProdutoSemPbm, new TableProdutoSemPbmCalmeVo(listaOrcItemSemPbm));
	}

	/**
	 * Translates the EAN to a product code through mapEanCdProd and returns a clone of the first
	 * order item with that code, or null when no order item matches.
	 */
	private OrcamentoItem obterOrcItem(String ean) throws CloneNotSupportedException {
		List listaOrcamentoItem = pedido.getOrcamentoItems();
		Integer cdProd = mapEanCdProd.get(ean);
		for (Object item : listaOrcamentoItem) {
			OrcamentoItem orcItem = (OrcamentoItem) item;
			if (cdProd.equals(orcItem.getOrcamentoProduto().getCdProd())) {
				return retornaCopia(orcItem);
			}
		}
		return null;
	}

	/**
	 * Delegates to OrcamentoItem.clone(); every entry placed in the two lists is produced through
	 * here.
	 */
	private OrcamentoItem retornaCopia(OrcamentoItem orcItem) throws CloneNotSupportedException {
		return orcItem.clone();
	}
	
	/**
	 * Reprices one order item from an approved authorization item and appends it to the approved
	 * list. Amounts go through string-built BigDecimals; discounts round half-even to 2 places and
	 * the percentage divides to 6 places before scaling by 100. Example: unit 50.00, total 100.00,
	 * factory price 40.00, sale price 30.00, transfer value 10.00, approved 2: client total 60,
	 * factory total 80, transfer total 20, PBM discount 100 − 80 = 20, unit discount 50 − 40 = 10,
	 * percentage (1 − 0.800000) × 100 = 20.
	 */
	private void adicionarOrcItemListaComPbm(OrcamentoItem orcItem, ItemDTO item) {
		BigDecimal qtdAprovada = toBigDecimal(item.getApprovedQuantity().intValue());
		BigDecimal vlrUnitAtual = toBigDecimal(orcItem.getVlrIt());
		BigDecimal vlrTotAtual = toBigDecimal(orcItem.getVlrTotIt());
		// The item's existing discount is spread over the approved quantity, 2 places half-even;
		// 5.00 over 2 units gives 2.50.
		BigDecimal vlrDescUnit = toBigDecimal(orcItem.getVlrDesc()).divide(qtdAprovada, 2, BigDecimal.ROUND_HALF_EVEN);
		BigDecimal vlrClienteTotal = toBigDecimal(item.getSalePrice().doubleValue()).multiply(qtdAprovada);
		BigDecimal vlrFabricaUnit = toBigDecimal(item.getFactoryPrice().doubleValue());
		BigDecimal vlrFabricaTotal = qtdAprovada.multiply(toBigDecimal(item.getFactoryPrice().doubleValue()));
		BigDecimal vlrTransferTotal = qtdAprovada.multiply(toBigDecimal(item.getRetailTransferValue().doubleValue()));

		// Desconto total é a diferença do Valor total atual do item e o valor total da fábrica. 
		BigDecimal vlrDescPbmTotal = vlrTotAtual.subtract(vlrFabricaTotal).setScale(2, BigDecimal.ROUND_HALF_EVEN);
		BigDecimal vlrDescItem = vlrUnitAtual.subtract(vlrFabricaUnit).setScale(2, BigDecimal.ROUND_HALF_EVEN);
		
		OrcamentoItemPBM orcItemPBM = new OrcamentoItemPBM();
		// Every approved entry carries the same authorization number that atualizarPedido puts on
		// the order header.
		orcItemPBM.setNrAutrPbm(autorizacao.getAuthorizationId().toString());
		orcItemPBM.setQtAutPbm(qtdAprovada.floatValue());
		orcItemPBM.setVlrCliente(vlrClienteTotal.floatValue());
		orcItemPBM.setVlrClienteAntesPbm(vlrUnitAtual.multiply(qtdAprovada).floatValue());
		orcItemPBM.setVlrClientePbm(vlrClienteTotal.floatValue());
		orcItemPBM.setVlrDescontoAntesPbm(vlrDescUnit.floatValue());
		orcItemPBM.setVlrDescontoPbm(vlrDescPbmTotal.floatValue());
		// Share of the order's unit price removed by using the factory price: 1 − factory/unit,
		// times 100.
		BigDecimal percDesc = BigDecimal.ONE.subtract(vlrFabricaUnit.divide(vlrUnitAtual, 6, BigDecimal.ROUND_HALF_EVEN)).multiply(this.toBigDecimal(100));
		orcItemPBM.setPercDescVlrClientePbm(percDesc.floatValue());
		// Empty for fully approved items and the rejection text for the approved part of a partial
		// approval.
		orcItemPBM.setMsgPbm(item.getRejectionReason());
		orcItemPBM.setVlrPbm(vlrTransferTotal.floatValue());
		toBigDecimal(orcItemPBM.getVlrClientePbm());

		orcItem.setItemPBM(orcItemPBM);
		// The PBM discount type is written on both the item and its product; atualizarPedido later
		// recognises PBM items by this description.
		orcItem.setTpDesconto(ETipoDesconto.DESC_PBM.getCodigo());
		orcItem.setDsDesconto(ETipoDesconto.DESC_PBM.getDescricao());
		orcItem.getOrcamentoProduto().setTpDesconto(ETipoDesconto.DESC_PBM.getCodigo());
		orcItem.getOrcamentoProduto().setDsDesconto(ETipoDesconto.DESC_PBM.getDescricao());
		// The product's EAN is overwritten with the one reported by the authorization.
		orcItem.getOrcamentoProduto().setEanProduto(item.getEan());
		orcItem.setQtdeItem(qtdAprovada.intValue());
		orcItem.setVlrIt(vlrClienteTotal.floatValue());
		orcItem.setVlrTotIt(vlrFabricaTotal.floatValue());
		orcItem.setVlrDesc(vlrDescItem.floatValue());
		orcItem.setPercDesc(percDesc.floatValue());
		
		listaOrcItemComPbm.add(orcItem);
	}

	private void adicionarOrcItemListaSemPbm(OrcamentoItem orcItem) {
		listaOrcItemSemPbm.add(orcItem);
	}
	
	/**
	 * Installs a table model and applies its column widths. Widths are applied only when the model
	 * lists no more sizes than the table has columns, and entries of -1 keep the default width.
	 * Example: a size of 80 gives minimum and preferred width 80 and maximum 160.
	 */
	private void configurarAdicionarItensTabela(JTable tabela, SystemAbstractTable model) {
		tabela.setModel(model);
		if (model.getColumnsSizes().length > 0) {
			TableColumnModel cm = tabela.getColumnModel();
			if ((model.getColumnsSizes().length <= cm.getColumnCount())) {
				for (int i = 0; i < model.getColumnsSizes().length; i++) {
					if (model.getColumnsSizes()[i] > -1) {
						TableColumn column = cm.getColumn(i);
						column.setMinWidth(model.getColumnsSizes()[i]);
						column.setPreferredWidth(model.getColumnsSizes()[i]);
						column.setMaxWidth(model.getColumnsSizes()[i] * 2);
					}
				}
			}
		}
	}

	/**
	 * Totals are computed before anything is displayed; dataHoje is taken here and kept for
	 * atualizarPedido.
	 */
	private void carregarValoresCabecalho() {
		calcularVariaveisValoresCabecalho();
		dataHoje = new java.util.Date();
		txtNumAutorizacao.setText(autorizacao.getAuthorizationId().toString());
		txtDataCriacao.setText(formatarDate(dataHoje));
		txtDescontoFolhaSubsidio.setText(formatarValor(vlrTotDescFolhaSubsidio));
		txtValorTotalProdutoComPbm.setText(formatarValor(vlrTotProdComPbm));
		txtValorTotalProdutoSemPbm.setText(formatarValor(vlrTotProdSemPbm));
		txtTotalDesconto.setText(formatarValor(vlrTotDesc));
		txtValorPagar.setText(formatarValor(vlrTotPagar));
	}

	/**
	 * Hides the attach button unless a prescription is required. When one is, it shows the button,
	 * disables Incluir, prepares the upload descriptor, and checks that the credential has an FTP
	 * address, a positive port, a user, a password and a folder, throwing AplicacaoException for
	 * the first setting that fails. The FTP user is built only after every check passes.
	 */
	private void carregarBotaoAnexarReceita() throws AplicacaoException {
		btnAnexarReceita.setVisible(Boolean.FALSE);
		if (isPrecisaAnexarReceita()) {
			btnAnexarReceita.setVisible(Boolean.TRUE);
			btnIncluir.setEnabled(Boolean.FALSE);
			enviaDocReceita = capturaInfoDocumento();
			
			PbmCredencial pbmCredencial = parent.getPbmCredencial();
			if(pbmCredencial.getEnderecoFtp().isEmpty()) throw new AplicacaoException("Endereço FTP não está configurado para enviar Receita Calmevo" + "\n" +
					"-Verificar credenciais PBM na tabela PBM_CREDENCIAL");
			
			if(pbmCredencial.getPortaFtp() <= 0) throw new AplicacaoException("Porta FTP não está configurada para enviar Receita Calmevo" + "\n" +
					"-Verificar credenciais PBM na tabela PBM_CREDENCIAL");
			
			if(pbmCredencial.getUsuarioFtp().isEmpty()) throw new AplicacaoException("Usuário FTP não está configurado para enviar Receita Calmevo" + "\n" +
					"-Verificar credenciais PBM na tabela PBM_CREDENCIAL");
			
			if(pbmCredencial.getSenhaFtp().isEmpty()) throw new AplicacaoException("Senha FTP não está configurada para enviar Receita Calmevo" + "\n" +
					"-Verificar credenciais PBM na tabela PBM_CREDENCIAL");
			
			if(pbmCredencial.getPastaFtp().isEmpty()) throw new AplicacaoException("Pasta FTP não está configurada para enviar Receita Calmevo" + "\n" +
					"-Verificar credenciais PBM na tabela PBM_CREDENCIAL");
			
			user = new UsuarioFTP();
	        user.setUrl(pbmCredencial.getEnderecoFtp());
	        user.setPorta(pbmCredencial.getPortaFtp());
	        user.setLogin(pbmCredencial.getUsuarioFtp());
	        user.setSenha(pbmCredencial.getSenhaFtp());
	        user.setDiretorio(pbmCredencial.getPastaFtp());
			
		}
	}

	/**
	 * Repeats the prescription rule after carregarBotaoAnexarReceita: Incluir starts enabled
	 * unless a prescription is required, in which case btnAnexarReceitaActionPerformed enables it
	 * after a capture.
	 */
	private void carregarBotaoIncluir() {
		btnIncluir.setEnabled(Boolean.TRUE);
		if (isPrecisaAnexarReceita()) btnIncluir.setEnabled(Boolean.FALSE);
	}

	/**
	 * Compares the prescription-scanning code with 2; only that value triggers the attach flow.
	 */
	private boolean isPrecisaAnexarReceita() {
		return (autorizacao.getPrescriptionScanning().equals(Integer.valueOf("2")));
	}

	private String formatarDate(java.util.Date data) {
		return new SimpleDateFormat("dd/MM/yyyy").format(data);
	}
	
	/**
	 * Rounds to 2 places half-even and uses a comma as decimal separator: 12.345 becomes "12,34"
	 * and 7 becomes "7,00".
	 */
	private String formatarValor(BigDecimal valor) {
		return valor.setScale(2, BigDecimal.ROUND_HALF_EVEN).toString().replace(".", ",");
	}

	/**
	 * Resets the totals and sums both lists. Approved entries add their PBM value to the subsidy
	 * total, their line total to the PBM products total and their client PBM value to the amount
	 * to pay. Rejected entries add their line total to both the non-PBM total and the amount to
	 * pay. Every entry adds unit discount × quantity to the discount total.
	 */
	private void calcularVariaveisValoresCabecalho() {
		zerarVariaveisValoresCabecalho();
		for (OrcamentoItem orcItem : listaOrcItemComPbm) {
			BigDecimal vlrPbm = new BigDecimal(Double.toString(orcItem.getItemPBM().getVlrPbm()));
			BigDecimal vlrTotIt = new BigDecimal(Double.toString(orcItem.getVlrTotIt()));
			// For the example priced in adicionarOrcItemListaComPbm this is 10.00 × 2 = 20.00.
			BigDecimal vlrDescTotal = new BigDecimal(Float.toString(orcItem.getVlrDesc())).multiply(new BigDecimal(orcItem.getQtdeItem()));
			BigDecimal vlrClientePbm = new BigDecimal(Double.toString(orcItem.getItemPBM().getVlrClientePbm()));
			vlrTotDescFolhaSubsidio = vlrTotDescFolhaSubsidio.add(vlrPbm);
			vlrTotProdComPbm = vlrTotProdComPbm.add(vlrTotIt);
			vlrTotDesc = vlrTotDesc.add(vlrDescTotal);
			vlrTotPagar = vlrTotPagar.add(vlrClientePbm);
		}
		for (OrcamentoItem orcItem : listaOrcItemSemPbm) {
			BigDecimal vlrTotIt = new BigDecimal(Double.toString(orcItem.getVlrTotIt()));
			BigDecimal vlrDescTotal = new BigDecimal(Float.toString(orcItem.getVlrDesc())).multiply(new BigDecimal(orcItem.getQtdeItem()));
			BigDecimal vlrTotItPagar = new BigDecimal(Double.toString(orcItem.getVlrTotIt()));
			vlrTotProdSemPbm = vlrTotProdSemPbm.add(vlrTotIt);
			vlrTotDesc = vlrTotDesc.add(vlrDescTotal);
			vlrTotPagar = vlrTotPagar.add(vlrTotItPagar);
		}
	}

	private BigDecimal calcularPercDesc(BigDecimal vlrBase, BigDecimal vlrAtual) {
		return new BigDecimal(1).subtract(vlrAtual.divide(vlrBase, 6, BigDecimal.ROUND_HALF_EVEN)).multiply(new BigDecimal(100));
	}
	
	/**
	 * Going through the string form keeps the value as printed: 0.1f becomes 0.1 instead of the
	 * long binary expansion the double constructor would produce.
	 */
	private BigDecimal toBigDecimal(float value) {
		return new BigDecimal(Float.toString(value));
	}
	
	private BigDecimal toBigDecimal(double value) {
		return new BigDecimal(Double.toString(value));
	}
	
	private BigDecimal toBigDecimal(int value) {
		return new BigDecimal(Integer.toString(value));
	}
    
	private void zerarVariaveisValoresCabecalho() {
		vlrTotDescFolhaSubsidio = new BigDecimal(0);
		vlrTotProdComPbm = new BigDecimal(0);
		vlrTotProdSemPbm = new BigDecimal(0);
		vlrTotDesc = new BigDecimal(0);
		vlrTotPagar = new BigDecimal(0);
	}

    /**
     * Hides then disposes this dialog, which ends the modal block on whoever showed it.
     */
    private void doClose() {
        setVisible(false);
        dispose();
    }

    /**
     * Builds the Swing components and GroupLayout; both tables get empty placeholder models that
     * carregarListaOrcItem replaces.
     */
    private void initComponents() {

        lblNumAutorizacao = new javax.swing.JLabel();
        txtNumAutorizacao = new javax.swing.JTextField();
        txtDataCriacao = new javax.swing.JTextField();
        lblDataCriacao = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        tblProdutoComPbm = new javax.swing.JTable();
        lblTituloTabelaProdutoComPbm = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblProdutoSemPbm = new javax.swing.JTable();
        lblTituloTabelaProdutoSemPbm = new javax.swing.JLabel();
        btnIncluir = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        lblValorPagar = new javax.swing.JLabel();
        txtValorPagar = new javax.swing.JTextField();
        txtValorTotalProdutoSemPbm = new javax.swing.JTextField();
        txtValorTotalProdutoComPbm = new javax.swing.JTextField();
        txtDescontoFolhaSubsidio = new javax.swing.JTextField();
        lblDescontoFolhaSubsidio = new javax.swing.JLabel();
        lblValorTotalProdutoComPbm = new javax.swing.JLabel();
        lblValorTotalProdutoSemPbm = new javax.swing.JLabel();
        lblTotalDesconto = new javax.swing.JLabel();
        txtTotalDesconto = new javax.swing.JTextField();
        btnAnexarReceita = new javax.swing.JButton();

        // Closing through the window frame disposes the dialog without calling atualizarPedido,
        // the same outcome as Cancelar.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        lblNumAutorizacao.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        lblNumAutorizacao.setText("N° Autorização:");

        txtNumAutorizacao.setEditable(false);

        txtDataCriacao.setEditable(false);

        lblDataCriacao.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        lblDataCriacao.setText("Data de criação:");

        tblProdutoComPbm.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        tblProdutoComPbm.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][] {
                        {},
                        {},
                        {},
                        {}
                },
                new String [] {

                }
                ));
        // Auto-resize off lets the tables keep the widths set by configurarAdicionarItensTabela
        // and scroll horizontally when wider than the view.
        tblProdutoComPbm.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        tblProdutoComPbm.setAutoscrolls(false);
        jScrollPane2.setViewportView(tblProdutoComPbm);

        lblTituloTabelaProdutoComPbm.setText("Produtos Autorizados pela PBM");

        tblProdutoSemPbm.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        tblProdutoSemPbm.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][] {
                        {},
                        {},
                        {},
                        {}
                },
                new String [] {

                }
                ));
        tblProdutoSemPbm.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        tblProdutoSemPbm.setAutoscrolls(false);
        jScrollPane1.setViewportView(tblProdutoSemPbm);

        lblTituloTabelaProdutoSemPbm.setText("Produtos SEM Autorização PBM");

        btnIncluir.setText("Incluir");
        btnIncluir.setMinimumSize(new java.awt.Dimension(179, 32));
        btnIncluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        btnCancelar.setText("Cancelar");
        btnCancelar.setPreferredSize(new java.awt.Dimension(179, 32));
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        lblValorPagar.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        lblValorPagar.setText("Valor a pagar:");

        txtValorPagar.setEditable(false);

        txtValorTotalProdutoSemPbm.setEditable(false);

        txtValorTotalProdutoComPbm.setEditable(false);

        txtDescontoFolhaSubsidio.setEditable(false);

        lblDescontoFolhaSubsidio.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        lblDescontoFolhaSubsidio.setText("Desconto Folha/Subsídio:");

        lblValorTotalProdutoComPbm.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        lblValorTotalProdutoComPbm.setText("Valor de produtos PBM:");

        lblValorTotalProdutoSemPbm.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        lblValorTotalProdutoSemPbm.setText("Valor de produtos Sem PBM:");

        lblTotalDesconto.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        lblTotalDesconto.setText("Total Desconto:");

        txtTotalDesconto.setEditable(false);

        btnAnexarReceita.setText("Anexar Receita");
        btnAnexarReceita.setMinimumSize(new java.awt.Dimension(179, 32));
        btnAnexarReceita.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAnexarReceitaActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(jScrollPane2)
                                        .addComponent(jScrollPane1)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                                                        .addGroup(layout.createSequentialGroup()
                                                                .addComponent(lblDataCriacao, javax.swing.GroupLayout.PREFERRED_SIZE, 97, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(txtDataCriacao))
                                                        .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                                                .addComponent(lblNumAutorizacao, javax.swing.GroupLayout.PREFERRED_SIZE, 96, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(txtNumAutorizacao, javax.swing.GroupLayout.PREFERRED_SIZE, 127, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 443, Short.MAX_VALUE)
                                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                                .addComponent(lblDescontoFolhaSubsidio)
                                                                .addGap(18, 18, 18)
                                                                .addComponent(txtDescontoFolhaSubsidio, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                                .addComponent(lblValorTotalProdutoComPbm)
                                                                .addGap(18, 18, 18)
                                                                .addComponent(txtValorTotalProdutoComPbm, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                                .addComponent(lblValorTotalProdutoSemPbm)
                                                                .addGap(18, 18, 18)
                                                                .addComponent(txtValorTotalProdutoSemPbm, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE))))
                                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                .addGap(0, 0, Short.MAX_VALUE)
                                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                                .addComponent(lblTotalDesconto)
                                                                .addGap(18, 18, 18)
                                                                .addComponent(txtTotalDesconto, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                                .addComponent(lblValorPagar)
                                                                .addGap(18, 18, 18)
                                                                .addComponent(txtValorPagar, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE))))
                                        .addGroup(layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addComponent(lblTituloTabelaProdutoComPbm)
                                                        .addComponent(lblTituloTabelaProdutoSemPbm))
                                                .addGap(0, 0, Short.MAX_VALUE))
                                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                .addComponent(btnAnexarReceita, javax.swing.GroupLayout.PREFERRED_SIZE, 176, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(btnIncluir, javax.swing.GroupLayout.PREFERRED_SIZE, 176, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(btnCancelar, javax.swing.GroupLayout.PREFERRED_SIZE, 187, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addGap(14, 14, 14)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                        .addComponent(lblNumAutorizacao, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(txtNumAutorizacao, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                        .addComponent(lblDataCriacao, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(txtDataCriacao, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                        .addGroup(layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                        .addComponent(txtDescontoFolhaSubsidio, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(lblDescontoFolhaSubsidio, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                .addGap(10, 10, 10)
                                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                        .addComponent(txtValorTotalProdutoComPbm, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(lblValorTotalProdutoComPbm, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                .addGap(9, 9, 9)
                                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                        .addComponent(txtValorTotalProdutoSemPbm, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(lblValorTotalProdutoSemPbm, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(txtTotalDesconto, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblTotalDesconto, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGap(11, 11, 11)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(txtValorPagar, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblValorPagar, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGap(21, 21, 21)
                                .addComponent(lblTituloTabelaProdutoComPbm)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 95, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(lblTituloTabelaProdutoSemPbm)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(btnIncluir, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(btnCancelar, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(btnAnexarReceita, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );

        pack();
    }

    /**
     * Writes both lists into the order and closes at once; there is no confirmation step.
     */
    private void btnIncluirActionPerformed(java.awt.event.ActionEvent evt) {
      	atualizarPedido();
    	doClose();
    }

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        doClose();
    }

    /**
     * Enables Incluir only when the capture left at least one related document on the order. Any
     * failure, including a rejected upload, skips that step, shows "Nenhum arquivo adicionado."
     * and logs the exception, leaving Incluir as it was.
     */
    private void btnAnexarReceitaActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            capturaDocumento();
            if(!pedido.getDocumentosRelacionados().isEmpty()) {
            	btnIncluir.setEnabled(true);
            }
        } catch (Exception e) {
        	String mensagem = "Nenhum arquivo adicionado.";
        	UtilMessage.owner(this).ShowMessage(mensagem);
            Logger.getLogger(FrmPBMCalmevoAutorizador.class.getName()).log(Level.SEVERE, mensagem, e);
        }
    }
	
    /**
     * Clears the order's related documents, lets FrmDocumentos collect new ones, then uploads each
     * in turn through the parent's request object with the FTP user. Names come from the
     * authorization number and date digits: with number 123 and digits D, the first file is
     * "123_D-a.jpg" and the second "123-2_D-a.jpg". A false upload result throws and stops the
     * remaining uploads; the success message appears only after all of them return true.
     */
    private void capturaDocumento() throws Exception {
        // ####### Importante Limpar documentos relacionados para não aparecer antigos
        pedido.getDocumentosRelacionados().clear();
        // Once setVisible returns, the order's related documents are read as the user's selection.
        new FrmDocumentos(this).setVisible(true);
        if (!pedido.getDocumentosRelacionados().isEmpty()) {
        	Collection documentosRelacionados = pedido.getDocumentosRelacionados();

        	int indice = 0;
        	// indice starts at 1 in the first pass, so only the first file lacks the sequence
        	// suffix.
        	for (br.zenrotec.televendas.Documento doc : (Collection<br.zenrotec.televendas.Documento>) documentosRelacionados) {         		
        		indice++;
        		String prefixo = "";
        		String nomeArquivo;
        		if(indice == 1)
        			nomeArquivo = enviaDocReceita.getNsuAutorizacao() + "_" + enviaDocReceita.getDataAutorizacao() + "-a.jpg";
        		else
        			nomeArquivo = enviaDocReceita.getNsuAutorizacao() + "-" + indice + "_" + enviaDocReceita.getDataAutorizacao() + "-a.jpg";
        		
        		enviaDocReceita.setNome(nomeArquivo);
        		enviaDocReceita.setCopyReceita(doc.getPathCompleto());
        		
        		// Each upload runs as a WaitTask showing a wait message; its Boolean result is
        		// read through get() before the loop renames the shared enviaDocReceita for the
        		// next file.
        		WaitTask tarefa = new WaitTask<Boolean>(this, "Enviando receita para o E-Pharma...") {
        			@Override
        			protected Boolean processarTarefa() throws Exception {
        				return parent.getCalmeVoConcentradorRequest().enviaArquivoReceita(enviaDocReceita, user);
        			}
        		};
        		
        		tarefa.start();
        		receitaEnviada = (boolean) tarefa.get();
        		// This bare Exception reaches btnAnexarReceitaActionPerformed, which shows the
        		// no-file message.
        		if(!receitaEnviada) throw new Exception();
        	}
	    	JOptionPane.showMessageDialog(this, Util.getMessageFormatForJOptionPane("Documentos enviados com sucesso!", 350), "Atenção", JOptionPane.INFORMATION_MESSAGE);
        } else {
    		UtilMessage.owner(this).ShowMessage("Nenhum arquivo adicionado.");        	
        }
    }
    
    /**
     * Builds the upload descriptor from the authorization number and the current date, formatted
     * and then stripped of every character other than digits and dots.
     */
    private Documento capturaInfoDocumento() {
		GregorianCalendar hoje = new GregorianCalendar();
		String dataFormatada = Utils.formatoDataSimplesFullEua.format(hoje.getTime()).replaceAll("[^0-9.]", "");

		// Enviar receita para CalmeVo...
		Documento enviaDocReceita = new Documento();
		enviaDocReceita.setDataAutorizacao(dataFormatada);
		enviaDocReceita.setNsuAutorizacao(autorizacao.getAuthorizationId().toString());
		
		return enviaDocReceita;
    }

	/**
	 * Replaces the order's items with the rebuilt list and, when it has any entry, attaches a PBM
	 * header with the agreement code, authorization number, dataHoje, the parent's card text, the
	 * PBM type code, agreement type and expiry. PBM value sums the approved entries' PBM values;
	 * client value sums their client values plus the line totals of the other entries. The refresh
	 * flag is set even when the list is empty.
	 */
	private void atualizarPedido() {
		List listaOrcamentoItem = new ArrayList<OrcamentoItem>();
		
		adicionarListaProdutoComSemPbmPedidoNovo(listaOrcamentoItem);
		pedido.setOrcamentoItems(listaOrcamentoItem);
		// With no entries the header and order totals are left untouched, keeping whatever values
		// the order already had.
		if (pedido.getOrcamentoItems().size() > 0) {
			OrcamentoPBM orcPBM = new OrcamentoPBM();
			orcPBM.setCodigoProjetoPBM(parent.getConvenioSelecionado().getCodigo().toString());
			orcPBM.setNrAutrPbm(autorizacao.getAuthorizationId().toString());
			orcPBM.setDtAutPbm(dataHoje);
			orcPBM.setNumeroCartaoPBM(parent.getTxtDocumentoAutenticacao().getText());
			orcPBM.setTipoPbm(TipoPbm.E_PHARMA.getCodigo());
			orcPBM.setTipoConvenio(parent.getConvenioSelecionado().getTipoConvenioCalmeVo().getCodigo());
			orcPBM.setValidade(autorizacao.getExpirationDate());
			
			float vlrPbmTotal = 0;
			float vlrClienteTotal = 0;
			
			for (Object object : listaOrcamentoItem) {
				OrcamentoItem item = (OrcamentoItem) object;
				
				// PBM entries are recognised by the discount description written in
				// adicionarOrcItemListaComPbm, not by which list they came from.
				if(ETipoDesconto.DESC_PBM.getDescricao().equals(item.getDsDesconto())) {
					vlrPbmTotal += item.getItemPBM().getVlrPbm();
					vlrClienteTotal += item.getItemPBM().getVlrCliente();
				} else {
					vlrClienteTotal += item.getVlrTotIt();
				}
			}
			
			pedido.setVlrPbm(vlrPbmTotal);
			pedido.setVlrCliente(vlrClienteTotal);
			pedido.setOrcamentoPBM(orcPBM);
		}
		RegistryPedido.setAtualizarListaItensPedido(Boolean.TRUE);
	}

	/**
	 * Rebuilds the item list in the order's original sequence: for each order item, the first
	 * matching rejected entry goes before the first matching approved entry, and cdItem is
	 * renumbered from 1. Example: lines A (partly approved) and B (approved) give A rejected as 1,
	 * A approved as 2, B approved as 3. Order items matching neither list are not carried into the
	 * new list.
	 */
	private void adicionarListaProdutoComSemPbmPedidoNovo(List listaOrcamentoItem) {
		for (Object item : pedido.getOrcamentoItems()) {
			OrcamentoItem orcItemSistema = (OrcamentoItem) item; 
			// Adicionar a lista os itens que n foram autorizados pelo PBM
			for (OrcamentoItem orcItemSemPbm : listaOrcItemSemPbm) {
				if(isCdProdIgual(orcItemSistema, orcItemSemPbm)) {
					orcItemSemPbm.setCdItem(listaOrcamentoItem.size() + 1);
					listaOrcamentoItem.add(orcItemSemPbm);
					break;
				}
			}
			
			for (OrcamentoItem orcItemComPbm : listaOrcItemComPbm) {
				if(isCdProdIgual(orcItemSistema, orcItemComPbm)) {
					orcItemComPbm.setCdItem(listaOrcamentoItem.size() + 1);
					listaOrcamentoItem.add(orcItemComPbm);
					break;
				}
			}
		}
	}

	/**
	 * Matches two entries by comparing the product codes of their products.
	 */
	private boolean isCdProdIgual(OrcamentoItem itemA, OrcamentoItem itemB) {
		return itemA.getOrcamentoProduto().getCdProd() == itemB.getOrcamentoProduto().getCdProd();
	}
	
    private javax.swing.JButton btnAnexarReceita;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnIncluir;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JLabel lblDataCriacao;
    private javax.swing.JLabel lblDescontoFolhaSubsidio;
    private javax.swing.JLabel lblNumAutorizacao;
    private javax.swing.JLabel lblTituloTabelaProdutoComPbm;
    private javax.swing.JLabel lblTituloTabelaProdutoSemPbm;
    private javax.swing.JLabel lblTotalDesconto;
    private javax.swing.JLabel lblValorPagar;
    private javax.swing.JLabel lblValorTotalProdutoComPbm;
    private javax.swing.JLabel lblValorTotalProdutoSemPbm;
    private javax.swing.JTable tblProdutoComPbm;
    private javax.swing.JTable tblProdutoSemPbm;
    private javax.swing.JTextField txtDataCriacao;
    private javax.swing.JTextField txtDescontoFolhaSubsidio;
    private javax.swing.JTextField txtNumAutorizacao;
    private javax.swing.JTextField txtTotalDesconto;
    private javax.swing.JTextField txtValorPagar;
    private javax.swing.JTextField txtValorTotalProdutoComPbm;
    private javax.swing.JTextField txtValorTotalProdutoSemPbm;   
}
