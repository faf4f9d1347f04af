/*
 * Application-modal dialog. The caller first passes the sale orders through carregarDados, then
 * the user looks up a carrier by numeric code and confirms. doBuscar fetches the carrier and
 * enables Confirmar only when one was found. doConfirmar copies the carrier's transport fields
 * into every given order and closes. Orders are changed in place and nothing is sent to the server
 * here; closing without confirming leaves them untouched.
 */
package br.zenrotec.logistica.view;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.entidades.estoque.PedidoVenda;
import br.zenrotec.entidades.notasfiscais.Pessoa;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Escolha da transportadora (fornecedor) das pré-faturas do pedido: busca pelo código e grava
 * os dados de transporte em cada pedido de venda.
 */
public class FrmFornecedor extends JDialog {

    private final JTextField jtxtCodigo = new JTextField(8);
    private final JLabel jlblNome = new JLabel(" ");
    private final JButton jbtConfirmar = new JButton("Confirmar");
    /**
     * Starts empty, so confirming without a prior carregarDados changes nothing.
     */
    private List<PedidoVenda> pedidoVendaList = new ArrayList<>();
    /**
     * The last carrier fetched; null after a lookup that found nothing. An invalid code or a
     * server error leaves both this field and the button as they were.
     */
    private Pessoa fornecedor;

    public FrmFornecedor(Window owner) {
        super(owner, ModalityType.APPLICATION_MODAL);
        setTitle("Transportadora");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        JButton jbtBuscar = new JButton("Buscar");
        jbtBuscar.addActionListener(e -> doBuscar());
        // Pressing Enter in the code field runs the same lookup as the button.
        jtxtCodigo.addActionListener(e -> doBuscar());
        // Kept disabled until a lookup finds a carrier. This field and the button always change
        // together, so doConfirmar never sees a null carrier.
        jbtConfirmar.setEnabled(false);
        jbtConfirmar.addActionListener(e -> doConfirmar());

        JPanel busca = new JPanel(new FlowLayout(FlowLayout.LEFT));
        busca.add(new JLabel("Código"));
        busca.add(jtxtCodigo);
        busca.add(jbtBuscar);

        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(jbtConfirmar);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(busca, BorderLayout.NORTH);
        getContentPane().add(jlblNome, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    public void carregarDados(List<PedidoVenda> pedidoVendaList) {
        // Stores the caller's list reference, so the caller sees the changes made in doConfirmar.
        // Passing null would make confirming throw.
        this.pedidoVendaList = pedidoVendaList;
    }

    private void doBuscar() {
        try {
            // The text is trimmed, so " 42 " looks up 42. Empty or non-numeric text raises
            // NumberFormatException, which only shows a prompt.
            fornecedor = RegistryGlobal.getServerBasic().getFornecedor(Integer.parseInt(jtxtCodigo.getText().trim()));
            jlblNome.setText(fornecedor != null ? fornecedor.getRazaoSocial() : "Transportadora não encontrada");
            jbtConfirmar.setEnabled(fornecedor != null);
        } catch (NumberFormatException ex) {
            UtilMessage.owner(this).ShowMessage("Informe o código da transportadora");
        } catch (RetornoException ex) {
            UtilMessage.owner(this).ShowMessage(ex);
        }
    }

    private void doConfirmar() {
        // Every order receives the same ten transport fields from the one carrier.
        for (PedidoVenda pv : pedidoVendaList) {
            pv.setTranspCdCtr(fornecedor.getCodigo());
            pv.setTranspEmail(fornecedor.getEmail());
            pv.setTranspEnde(fornecedor.getEndereco());
            pv.setTranspBairro(fornecedor.getBairro());
            pv.setTranspCep(fornecedor.getCep());
            pv.setTranspCgcCpf(fornecedor.getCnpj());
            pv.setTranspInscEst(fornecedor.getInscEstadual());
            pv.setTranspUf(fornecedor.getUf());
            pv.setTranspDsCid(fornecedor.getCidade());
            pv.setTranspNm(fornecedor.getRazaoSocial());
        }
        dispose();
    }
}
