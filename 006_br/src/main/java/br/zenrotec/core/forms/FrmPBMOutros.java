/*
 * A modal dialog that asks a PBM operator, through the given SOAP service and session, to
 * authorize the current order's items, then writes the answer back into them. The constructor
 * wraps the RegistryPedido order's items in a TableItensPedidoPBM. Autorizar runs autorizaPbm,
 * which builds one Produto per item and calls autorizarPreVenda inside a WaitTask. Each answered
 * product then goes to aplicaProduto, and the order's PBM and customer totals are recomputed.
 * Escape and Fechar close the dialog without undoing changes already applied.
 */
package br.zenrotec.core.forms;

import br.zenrotec.core.enums.ETipoDesconto;
import br.zenrotec.core.forms.pnl.PnlListaProduto;
import br.zenrotec.core.forms.util.WaitTask;
import br.zenrotec.core.registries.RegistryPedido;
import br.zenrotec.core.tablemodels.TableItensPedido;
import br.zenrotec.core.tablemodels.TableItensPedidoPBM;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.OrcamentoItemPBM;
import br.zenrotec.orcamento.entidade.televendas.ProdutoCdBarra;

import com.zenrotec.pbm.model.AutorizarPedido;
import com.zenrotec.pbm.model.AutorizarResposta;
import com.zenrotec.pbm.model.Operadora;
import com.zenrotec.pbm.model.Produto;
import com.zenrotec.pbm.model.StatusOperacao;
import com.zenrotec.pbm.service.PBMServiceSoap;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellRenderer;

/**
 * PBM authorization of the order items through the pbm-server SOAP port (the operator and session
 * chosen in FrmPBMEscolha). Authorized items get the quantity and values the operator answered.
 */
public class FrmPBMOutros extends JDialog {

    private final Operadora operadoraPbm;
    private final PBMServiceSoap pbmService;
    /**
     * Session id supplied by the caller and copied into every AutorizarPedido.
     */
    private final Long idSessaoPbm;
    private final Orcamento pedido;
    private final TableItensPedido tableItensPedido;
    /**
     * The latest answer; aplicaProduto reads its authorization code, so it is assigned before any
     * product is applied.
     */
    private AutorizarResposta respostaPbm;

    public FrmPBMOutros(java.awt.Window owner, Operadora operadoraPbm, PBMServiceSoap pbmService, Long idSessaoPbm,
            TableCellRenderer cellRenderer) {
        super(owner, java.awt.Dialog.ModalityType.APPLICATION_MODAL);
        this.operadoraPbm = operadoraPbm;
        this.pbmService = pbmService;
        this.idSessaoPbm = idSessaoPbm;
        this.pedido = RegistryPedido.getPedido();
        // The table model is built from the order's item list; aplicaProduto changes the
        // OrcamentoItem objects it returns and then calls update.
        this.tableItensPedido = new TableItensPedidoPBM(pedido.getOrcamentoItems());
        // Components must exist before autorizaPbm writes to jLblStatus.
        initComponents(cellRenderer);
        setActions();
        setLocationRelativeTo(owner);
    }

    private void initComponents(TableCellRenderer cellRenderer) {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("PBM - " + operadoraPbm.getNome());
        jLblStatus = new JLabel(" ");
        pnlListaProduto1 = new PnlListaProduto(tableItensPedido, cellRenderer);
        jBAutorizar = new JButton("Autorizar");
        jBAutorizar.addActionListener(e -> autorizaPbm());
        JButton jBFechar = new JButton("Fechar");
        jBFechar.addActionListener(e -> dispose());
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(jLblStatus);
        botoes.add(jBAutorizar);
        botoes.add(jBFechar);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JLabel("Operadora: " + operadoraPbm.getNome() + "   Sessão: " + idSessaoPbm),
                BorderLayout.NORTH);
        getContentPane().add(pnlListaProduto1, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        setSize(800, 400);
    }

    private void setActions() {
        String chaveCancelar = "cancel";
        // Binding on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape close the
        // dialog wherever focus is inside it.
        getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), chaveCancelar);
        getRootPane().getActionMap().put(chaveCancelar, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
    }

    private void autorizaPbm() {
        final AutorizarPedido autorizarPedido = new AutorizarPedido();
        autorizarPedido.setIdSessao(idSessaoPbm);
        // One Produto per table item, in table order, carrying the product code, first barcode,
        // description, quantity and table price.
        for (OrcamentoItem item : tableItensPedido.getAll()) {
            Produto produto = new Produto();
            produto.setId(item.getOrcamentoProduto().getCdProd());
            // Only the first barcode from the item's collection is sent. An item without barcodes
            // goes without an EAN and can only be matched back by product id.
            if (item.getProdutoCdBarra() != null && !item.getProdutoCdBarra().isEmpty()) {
                produto.setEan(item.getProdutoCdBarra().iterator().next().getCdBarra());
            }
            produto.setDescricao(item.getOrcamentoProduto().getDsProd());
            produto.setQuantidade(new BigDecimal(item.getQtdeItem()));
            produto.setValorTabela(new BigDecimal(item.getOrcamentoProduto().getVlrTabela()));
            autorizarPedido.getProdutos().add(produto);
        }
        jLblStatus.setText("Iniciando comunicação...");
        WaitTask<AutorizarResposta> task = new WaitTask<AutorizarResposta>(this, "Autorizando PBM") {
            @Override
            protected AutorizarResposta processarTarefa() throws Exception {
                return pbmService.autorizarPreVenda(autorizarPedido);
            }
        };
        task.start();
        // The value returned by task.get() is used at once; a null answer stops here and leaves
        // every item unchanged.
        respostaPbm = task.get();
        if (respostaPbm == null) {
            jLblStatus.setText("Sem resposta da PBM");
            return;
        }
        // Every answered product is applied before the totals are computed, so the totals include
        // the new values.
        if (respostaPbm.getProdutos() != null) {
            for (Produto produto : respostaPbm.getProdutos()) {
                aplicaProduto(produto);
            }
        }
        // Totals cover all order items: PBM-discounted items add their PBM and customer shares,
        // and any other item adds its full total to the customer. For example, a PBM item with
        // 7.00 PBM and 12.50 customer plus a plain item of 10.00 gives PBM 7.00 and customer
        // 22.50.
        float vlrPbm = 0;
        float vlrCliente = 0;
        for (OrcamentoItem item : pedido.getOrcamentoItems()) {
            if (item.getTpDesconto() == ETipoDesconto.DESC_PBM.getCodigo()) {
                vlrPbm += item.getItemPBM().getVlrPbm();
                vlrCliente += item.getItemPBM().getVlrCliente();
            } else {
                vlrCliente += item.getVlrTotIt();
            }
        }
        pedido.setVlrPbm(vlrPbm);
        pedido.setVlrCliente(vlrCliente);
        jLblStatus.setText("PBM " + Utils.formatoNR.format(vlrPbm) + "  Cliente " + Utils.formatoNR.format(vlrCliente));
        // A non-OK overall status is only reported in a message, and item changes applied above
        // stay in place; a null status shows no message.
        if (respostaPbm.getStatusOperacao() != null
                && respostaPbm.getStatusOperacao().getStatus() != StatusOperacao.Status.OK) {
            JOptionPane.showMessageDialog(this, "Retorno Webservice Pbm: " + respostaPbm.getStatusOperacao().getMensagem(),
                    "Retorno PBM", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    private void aplicaProduto(Produto produto) {
        for (OrcamentoItem item : tableItensPedido.getAll()) {
            // An item matches when its barcode collection contains a ProdutoCdBarra built from the
            // answered EAN, or when its cdProd equals the answered id. The loop does not stop at
            // the first match, so every matching item is updated.
            boolean mesmoEan = produto.getEan() != null && item.getProdutoCdBarra() != null
                    && item.getProdutoCdBarra().contains(new ProdutoCdBarra(produto.getEan()));
            boolean mesmoId = produto.getId() != null && item.getOrcamentoProduto().getCdProd() == produto.getId().intValue();
            if (!mesmoEan && !mesmoId) {
                continue;
            }
            // The operator's message is stored on the item even when the product is refused, so
            // each item can carry its own reason.
            if (produto.getStatusOperacao() != null) {
                item.setMsgRetornoPbm(produto.getStatusOperacao().getMensagem());
            }
            // Products without a status, or with a non-OK status, change nothing beyond that
            // message.
            if (produto.getStatusOperacao() == null || produto.getStatusOperacao().getStatus() != StatusOperacao.Status.OK) {
                continue;
            }
            // Example: quantity 2, a convenio share of 3.50 and a cash share of 6.25 per unit give
            // a unit price of 9.75, a PBM value of 7.00, a customer value of 12.50 and an item
            // total of 19.50.
            BigDecimal qtdAutorizado = produto.getQuantidade();
            BigDecimal vlrPbm = produto.getValorReceberConvenio();
            BigDecimal vlrCli = produto.getValorReceberAvista().add(vlrPbm);
            OrcamentoItemPBM dadosItemPbm = new OrcamentoItemPBM();
            // intValue drops any fractional part of the authorized quantity.
            dadosItemPbm.setQtAutPbm(qtdAutorizado.intValue());
            dadosItemPbm.setNrAutrPbm(respostaPbm.getCodigoAutorizacao());
            // Both shares are rounded to two decimals with HALF_EVEN before they are turned into
            // floats.
            dadosItemPbm.setVlrPbm(qtdAutorizado.multiply(vlrPbm).setScale(2, RoundingMode.HALF_EVEN).floatValue());
            dadosItemPbm.setVlrCliente(qtdAutorizado.multiply(produto.getValorReceberAvista())
                    .setScale(2, RoundingMode.HALF_EVEN).floatValue());
            // The item's quantity becomes the authorized quantity, so its totals reflect what the
            // operator approved.
            item.setQtdeItem(qtdAutorizado.intValue());
            item.setItemPBM(dadosItemPbm);
            // The DESC_PBM code is what the totals loop in autorizaPbm tests to pick out
            // PBM-discounted items.
            item.setTpDesconto(ETipoDesconto.DESC_PBM.getCodigo());
            item.setDsDesconto(ETipoDesconto.DESC_PBM.getDescricao());
            // vlrIt holds the full unit price as the sum of both shares, while the
            // OrcamentoItemPBM keeps them apart.
            item.setVlrIt(vlrCli.floatValue());
            item.setVlrTotIt(qtdAutorizado.multiply(vlrCli).setScale(2, RoundingMode.HALF_EVEN).floatValue());
            tableItensPedido.update(item);
        }
    }

    /**
     * These are created in initComponents, so they are null until the constructor has called it.
     */
    private JLabel jLblStatus;
    private JButton jBAutorizar;
    private PnlListaProduto pnlListaProduto1;
}
