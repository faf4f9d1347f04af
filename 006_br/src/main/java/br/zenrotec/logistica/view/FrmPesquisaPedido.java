/*
 * Shows one order's client name, value and stage history in a read-only table, looked up by the
 * number in the text field. The constructor builds the layout. When it is given a numeric order
 * code, it fills the field and runs the lookup at once. Enter in the field or the button runs the
 * lookup again. Each lookup loads the order through TaskOrc and clears the table. It then either
 * reports the order as not found or fills both labels and adds one row per stage. The desktop pane
 * passed in is only kept and handed back by its getter.
 */
package br.zenrotec.logistica.view;

import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.logistica.task.TaskOrc;
import br.zenrotec.orcamento.entidade.televendas.OrcEtapa;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * Detalhe de um pedido: cliente, valor e o histórico das etapas por que passou.
 */
public class FrmPesquisaPedido extends JDialog {

    private final JDesktopPane desktopPane;
    private final JTextField jtxPedido = new JTextField(10);
    private final JLabel jlbCliente = new JLabel(" ");
    private final JLabel jlbValor = new JLabel(" ");
    /**
     * isCellEditable returns false for every cell, so the history cannot be edited from the table.
     * The model starts with zero rows under four columns: date and time, stage, delivery person
     * and note.
     */
    private final DefaultTableModel etapas = new DefaultTableModel(new Object[]{"Data e hora", "Etapa", "Entregador", "Observação"}, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };

    public FrmPesquisaPedido(Frame parent, JDesktopPane desktopPane, boolean modal, String cdOrc) {
        super(parent, "Detalhe do pedido", modal);
        this.desktopPane = desktopPane;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JPanel pesquisa = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pesquisa.add(new JLabel("Pedido"));
        pesquisa.add(jtxPedido);
        JButton jbtPesquisar = new JButton("Pesquisar");
        jbtPesquisar.addActionListener(e -> pesquisar());
        jtxPedido.addActionListener(e -> pesquisar());
        pesquisa.add(jbtPesquisar);
        JPanel cabecalho = new JPanel(new GridLayout(0, 1));
        cabecalho.add(pesquisa);
        cabecalho.add(jlbCliente);
        cabecalho.add(jlbValor);
        getContentPane().add(cabecalho, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(new JTable(etapas)), BorderLayout.CENTER);
        setSize(700, 400);
        setLocationRelativeTo(parent);
        // A null or non-numeric cdOrc opens the dialog with an empty field and waits for the user
        // to search.
        if (cdOrc != null && Utils.isNumero(cdOrc)) {
            jtxPedido.setText(cdOrc);
            pesquisar();
        }
    }

    private void pesquisar() {
        // Text is checked before Integer.parseInt runs, so an empty or non-numeric field gives a
        // message instead of an exception.
        if (!Utils.isNumero(jtxPedido.getText())) {
            UtilMessage.owner(this).ShowMessage("Informe o número do pedido");
            return;
        }
        Orcamento orcamento = new TaskOrc(Integer.parseInt(jtxPedido.getText()), this).processa();
        // Rows are cleared before the null check, so a failed lookup does not leave the previous
        // order's stages on screen.
        etapas.setRowCount(0);
        if (orcamento == null) {
            jlbCliente.setText("Pedido não encontrado");
            jlbValor.setText(" ");
            return;
        }
        // A null client shows "Cliente: " with no name rather than failing.
        jlbCliente.setText("Cliente: " + (orcamento.getCliente() == null ? "" : orcamento.getCliente().getNmFant()));
        // %.2f rounds to two decimals using the default locale, so 1234.5 is shown with two
        // decimal places and that locale's separator.
        jlbValor.setText(String.format("Valor: %.2f", orcamento.getVlrOrcamento()));
        // A null stage list leaves the table empty under the header labels.
        if (orcamento.getOrcamentoTelevendas().getOrcEtapas() != null) {
            for (OrcEtapa etapa : orcamento.getOrcamentoTelevendas().getOrcEtapas()) {
                // A null date or null stage type becomes an empty cell. The delivery person and
                // note go in as returned.
                etapas.addRow(new Object[]{etapa.getDthrEtapa() == null ? "" : Utils.formatoDataHoraSimples.format(etapa.getDthrEtapa()),
                    etapa.getEtapaPedido() == null ? "" : etapa.getEtapaPedido().getDescricao(),
                    etapa.getEntregador(), etapa.getObsEtapa()});
            }
        }
    }

    public JDesktopPane getDesktopPane() {
        return desktopPane;
    }
}
