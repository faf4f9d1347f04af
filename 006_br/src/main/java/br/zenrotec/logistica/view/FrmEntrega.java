/*
 * Application-modal dialog that shows one order handed over through carregarDados, which the
 * caller must call before making it visible. It records which of the three buttons closed it. Each
 * button goes through doClose, which stores the status and disposes, and the caller then reads
 * getReturnStatus. The dialog itself does not change the order.
 */
package br.zenrotec.logistica.view;

import br.zenrotec.entidades.Orcamento;
import br.zenrotec.logistica.interfaces.IFormCarregar;
import br.zenrotec.orcamento.entidade.televendas.OrcPag;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Confirmação da entrega de um pedido: mostra o pedido, o cliente e os pagamentos a receber.
 * Entregue devolve 1, entregue com divergência no recebimento devolve 2, cancelar devolve 0.
 */
public class FrmEntrega extends JDialog implements IFormCarregar {

    public static final int RET_CANCEL = 0;
    public static final int RET_ENTREGUE = 1;
    public static final int RET_ENTREGUE_DIVERGENCIA = 2;

    private final JLabel jlbPedido = new JLabel();
    private final JLabel jlbCliente = new JLabel();
    private final JLabel jlbValor = new JLabel();
    /**
     * Read-only model: rows are rebuilt by carregarDados and cannot be edited in the table.
     */
    private final DefaultTableModel pagamentos = new DefaultTableModel(new Object[]{"Forma", "Valor", "Troco"}, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    /**
     * The default RET_CANCEL also covers closing by the window button, which disposes without
     * calling doClose.
     */
    private int returnStatus = RET_CANCEL;

    public FrmEntrega(Window parent) {
        super(parent, "Entrega do pedido", ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JPanel cabecalho = new JPanel(new GridLayout(0, 1));
        cabecalho.add(jlbPedido);
        cabecalho.add(jlbCliente);
        cabecalho.add(jlbValor);
        JButton jbtEntregue = new JButton("Entregue");
        JButton jbtDivergencia = new JButton("Entregue com divergência");
        JButton jbtCancelar = new JButton("Cancelar");
        jbtEntregue.addActionListener(e -> doClose(RET_ENTREGUE));
        jbtDivergencia.addActionListener(e -> doClose(RET_ENTREGUE_DIVERGENCIA));
        jbtCancelar.addActionListener(e -> doClose(RET_CANCEL));
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(jbtEntregue);
        botoes.add(jbtDivergencia);
        botoes.add(jbtCancelar);
        getContentPane().add(cabecalho, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(new JTable(pagamentos)), BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        setSize(520, 320);
        setLocationRelativeTo(parent);
    }

    @Override
    public void carregarDados(Object parametros) {
        // Passing anything other than an Orcamento throws ClassCastException. Null returns early
        // and leaves the labels and table as they were.
        Orcamento orcamento = (Orcamento) parametros;
        if (orcamento == null) {
            return;
        }
        jlbPedido.setText("Pedido: " + orcamento.getCdOrc());
        jlbCliente.setText("Cliente: " + (orcamento.getCliente() == null ? "" : orcamento.getCliente().getNmFant()));
        // %.2f follows the default locale; for example, 1234.5 shows as "1234,50" under a
        // Brazilian locale.
        jlbValor.setText(String.format("Valor: %.2f", orcamento.getVlrOrcamento()));
        // Rows are cleared first, so calling carregarDados again replaces the payments instead of
        // appending to them.
        pagamentos.setRowCount(0);
        if (orcamento.getOrcPagamentos() != null) {
            for (OrcPag pag : orcamento.getOrcPagamentos()) {
                // A payment without a type shows an empty form name instead of failing.
                String forma = pag.getTipoPag() == null ? "" : pag.getTipoPag().getDsTipoPag();
                pagamentos.addRow(new Object[]{forma, pag.getVlrPag(), pag.getVlrTroco()});
            }
        }
    }

    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    public int getReturnStatus() {
        return returnStatus;
    }
}
