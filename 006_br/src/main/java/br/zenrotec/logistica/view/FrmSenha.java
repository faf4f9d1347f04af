/*
 * Changes the password of the user who is logged in. Locally, the form checks only three things:
 * the new password is not blank, it matches its confirmation, and a user is connected. The current
 * password is sent with the new one to the logistics server, which does the check against the
 * stored password. The server's ResultadoEM message is shown, and the dialog closes only when that
 * result reports success. A wrong current password or a server exception therefore leaves the
 * fields in place for another try.
 */
package br.zenrotec.logistica.view;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.Usuario;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Troca da senha do usuário conectado: senha atual, nova senha e confirmação, enviadas ao
 * servidor, que confere a atual.
 */
public class FrmSenha extends JDialog {

    private final JPasswordField jtxSenhaAtual = new JPasswordField(12);
    private final JPasswordField jtxNovaSenha = new JPasswordField(12);
    private final JPasswordField jtxConfirmacao = new JPasswordField(12);

    public FrmSenha(Frame parent, boolean modal) {
        super(parent, "Alterar senha", modal);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JPanel campos = new JPanel(new GridLayout(0, 2, 4, 4));
        campos.add(new JLabel("Senha atual"));
        campos.add(jtxSenhaAtual);
        campos.add(new JLabel("Nova senha"));
        campos.add(jtxNovaSenha);
        campos.add(new JLabel("Confirmação"));
        campos.add(jtxConfirmacao);
        JButton jbtOk = new JButton("Alterar");
        JButton jbtCancelar = new JButton("Cancelar");
        jbtOk.addActionListener(e -> alterar());
        jbtCancelar.addActionListener(e -> dispose());
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(jbtOk);
        botoes.add(jbtCancelar);
        getContentPane().add(campos, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(parent);
    }

    private void alterar() {
        // The char array from getPassword is turned into a String for the checks below and for the
        // server call.
        String nova = new String(jtxNovaSenha.getPassword());
        // Because of trim, a new password of only spaces counts as blank. A password that is not
        // blank is sent untrimmed, so " abc" keeps its leading space.
        if (nova.trim().isEmpty()) {
            UtilMessage.owner(this).ShowMessage("Informe a nova senha");
            return;
        }
        // The comparison is exact, so case and spaces must match.
        if (!nova.equals(new String(jtxConfirmacao.getPassword()))) {
            UtilMessage.owner(this).ShowMessage("A confirmação não confere com a nova senha");
            return;
        }
        // Both the access record and its user are tested, so the getUsuario call below cannot hit
        // a null.
        if (RegistryGlobal.getAcessoSistema() == null || RegistryGlobal.getAcessoSistema().getUsuario() == null) {
            UtilMessage.owner(this).ShowMessage("Nenhum usuário conectado");
            return;
        }
        Usuario usuario = RegistryGlobal.getAcessoSistema().getUsuario();
        try {
            ResultadoEM resultado = RegistryGlobal.getServerLogistica().alterarSenha(usuario.getCdUsu(), new String(jtxSenhaAtual.getPassword()), nova);
            // The server's message is shown on both success and failure, because the check of the
            // current password happens only on the server.
            UtilMessage.owner(this).ShowMessage(resultado.getMensagem());
            if (resultado.getSucesso()) {
                dispose();
            }
        } catch (RetornoException ex) {
            UtilMessage.owner(this).ShowMessage(ex);
        }
    }
}
