/*
 * Asks for a cashier's user and password, starting from the Usuario passed in. Status 1 reaches
 * the base doClose only when the logistics server accepts the pair. A rejection or server
 * exception shows an error message and keeps the dialog open. Any other status passes through
 * without a check.
 */
package br.zenrotec.logistica.view;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.forms.util.FrmValidaUsuario;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.entidades.Usuario;

import java.awt.Window;

/**
 * Pede usuário e senha de caixa; só fecha com sucesso quando o servidor aceita o par.
 */
public class FrmValidaUsuarioCaixa extends FrmValidaUsuario {

    public FrmValidaUsuarioCaixa(Window parent, Usuario usuario) {
        super(parent, true);
        // The given user goes into the inherited usuario field, the same object later sent to
        // validaUsuario.
        this.usuario = usuario;
        setTitle("Usuário do caixa");
    }

    @Override
    protected void doClose(int returnStatus) {
        if (returnStatus == 1) {
            if (!super.setValueUsuario()) {
                return;
            }
            try {
                // Boolean.TRUE.equals treats a null reply the same as false, so only an explicit
                // true lets the dialog close.
                if (!Boolean.TRUE.equals(RegistryGlobal.getServerLogistica().validaUsuario(usuario))) {
                    UtilMessage.setCorCodeErro();
                    UtilMessage.owner(this).ShowMessage("Erro", "Usuário ou senha inválidos");
                    UtilMessage.setCorCodeSucesso();
                    return;
                }
            } catch (RetornoException ex) {
                UtilMessage.setCorCodeErro();
                UtilMessage.owner(this).ShowMessage("Erro", ex.getMessage());
                UtilMessage.setCorCodeSucesso();
                return;
            }
        }
        super.doClose(returnStatus);
    }
}
