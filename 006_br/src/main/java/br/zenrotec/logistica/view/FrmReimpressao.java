/*
 * Reprints an order chosen by its number. The typed text must be numeric, and the order is loaded
 * through TaskOrc. Printing then runs in ThreadImpressaoPedido on a new thread, so the dialog does
 * not wait for the printer.
 */
package br.zenrotec.logistica.view;

import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.logistica.task.TaskOrc;
import br.zenrotec.logistica.threads.ThreadImpressaoPedido;

import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Reimpressão de um pedido pelo número.
 */
public class FrmReimpressao extends JDialog {

    private final JTextField jtxPedido = new JTextField(10);

    public FrmReimpressao(Frame parent, boolean modal) {
        super(parent, "Reimpressão de pedido", modal);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new FlowLayout());
        getContentPane().add(new JLabel("Pedido"));
        getContentPane().add(jtxPedido);
        JButton jbtImprimir = new JButton("Reimprimir");
        jbtImprimir.addActionListener(e -> reimprimir());
        getContentPane().add(jbtImprimir);
        pack();
        setLocationRelativeTo(parent);
    }

    private void reimprimir() {
        if (!Utils.isNumero(jtxPedido.getText())) {
            UtilMessage.owner(this).ShowMessage("Informe o número do pedido");
            return;
        }
        // When the lookup returns null, the dialog stays open with the typed number so it can be
        // corrected. When the order is found, printing starts on its own thread and the dialog is
        // disposed at once, without waiting for the print to finish.
        Orcamento orcamento = new TaskOrc(Integer.parseInt(jtxPedido.getText()), this).processa();
        if (orcamento != null) {
            new Thread(new ThreadImpressaoPedido(orcamento)).start();
            dispose();
        }
    }
}
