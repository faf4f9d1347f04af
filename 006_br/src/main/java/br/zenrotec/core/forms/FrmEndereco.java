/*
 * A modal form for typing a new customer address. The constructor lays out label and field pairs
 * in a two-column grid. Confirmar copies each trimmed field into a new Logradouro, appends it to
 * the TableLogradouro passed in and closes. Cancelar closes without touching the table. No field
 * is checked before the Logradouro is added.
 */
package br.zenrotec.core.forms;

import br.zenrotec.core.tablemodels.TableLogradouro;
import br.zenrotec.entidades.Logradouro;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Cadastro de um novo endereço do cliente; ao confirmar, o endereço entra na tabela de endereços.
 */
public class FrmEndereco extends JDialog {

    /**
     * Supplied by the caller; appending the confirmed address to it is how the result reaches the
     * caller.
     */
    private final TableLogradouro tableLogradouro;
    private final JTextField jtxtCep = new JTextField(9);
    private final JTextField jtxtTipoLogradouro = new JTextField(10);
    private final JTextField jtxtLogradouro = new JTextField(30);
    private final JTextField jtxtNumero = new JTextField(6);
    private final JTextField jtxtComplemento = new JTextField(20);
    private final JTextField jtxtBairro = new JTextField(20);
    private final JTextField jtxtCidade = new JTextField(20);
    private final JTextField jtxtUf = new JTextField(2);
    private final JTextField jtxtPontoReferencia = new JTextField(30);

    public FrmEndereco(Window owner, TableLogradouro tableLogradouro) {
        super(owner, ModalityType.APPLICATION_MODAL);
        this.tableLogradouro = tableLogradouro;
        setTitle("Endereço");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // Zero rows lets the grid grow as pairs are added, two cells per row with the label first.
        JPanel campos = new JPanel(new GridLayout(0, 2, 4, 4));
        adicionar(campos, "CEP", jtxtCep);
        adicionar(campos, "Tipo", jtxtTipoLogradouro);
        adicionar(campos, "Logradouro", jtxtLogradouro);
        adicionar(campos, "Número", jtxtNumero);
        adicionar(campos, "Complemento", jtxtComplemento);
        adicionar(campos, "Bairro", jtxtBairro);
        adicionar(campos, "Cidade", jtxtCidade);
        adicionar(campos, "UF", jtxtUf);
        adicionar(campos, "Ponto de referência", jtxtPontoReferencia);

        JButton jbtOk = new JButton("Confirmar");
        jbtOk.addActionListener(e -> doConfirmar());
        JButton jbtCancelar = new JButton("Cancelar");
        jbtCancelar.addActionListener(e -> dispose());
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(jbtOk);
        botoes.add(jbtCancelar);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(campos, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        // pack sizes the dialog to the fields' preferred widths, which come from the column counts
        // given to each JTextField.
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * Adds the label and then its field, so each call fills exactly one grid row.
     */
    private static void adicionar(JPanel painel, String rotulo, JTextField campo) {
        painel.add(new JLabel(rotulo));
        painel.add(campo);
    }

    private void doConfirmar() {
        Logradouro logradouro = new Logradouro();
        logradouro.setCep(jtxtCep.getText().trim());
        logradouro.setDsTpLogra(jtxtTipoLogradouro.getText().trim());
        // The street name text goes into setDsCidLogra, while the city field later goes into
        // setDsCid.
        logradouro.setDsCidLogra(jtxtLogradouro.getText().trim());
        logradouro.setNumero(jtxtNumero.getText().trim());
        logradouro.setComplemento(jtxtComplemento.getText().trim());
        logradouro.setBairro(jtxtBairro.getText().trim());
        logradouro.setDsCid(jtxtCidade.getText().trim());
        // The UF text is stored as typed, with only surrounding spaces removed.
        logradouro.setUf(jtxtUf.getText().trim());
        logradouro.setPontoReferencia(jtxtPontoReferencia.getText().trim());
        // The address is added before dispose, so the table already holds it when the modal call
        // returns to the caller.
        tableLogradouro.add(logradouro);
        dispose();
    }
}
