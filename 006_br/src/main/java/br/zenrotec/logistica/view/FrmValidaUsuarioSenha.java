/*
 * Intercepts the confirm close (status 1) of the inherited user dialog: setValueUsuario must
 * succeed, and then the logistics server validates usuario. A RetornoException shows its message
 * and keeps the dialog open, while any other status closes directly.
 */
package br.zenrotec.logistica.view;
import br.zenrotec.core.forms.util.FrmValidaUsuario;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.UtilMessage;

import java.awt.Window;

public class FrmValidaUsuarioSenha extends FrmValidaUsuario {

    public FrmValidaUsuarioSenha(Window parent, boolean modal) {
        super(parent, modal);
    }

    @Override
    protected void doClose(int returnStatus) {
        if (returnStatus == 1) {
            if (!super.setValueUsuario()) {
                // Returning here leaves the dialog open, because super.doClose is never reached.
                return;
            }
            try {
                RegistryGlobal.getServerLogistica().validaUsuario(usuario).booleanValue();
            } catch (RetornoException ex) {
                UtilMessage.setCorCodeErro();
                UtilMessage.owner(this).ShowMessage("Erro", "A " + ex.getMessage());
                UtilMessage.setCorCodeSucesso();
                return;
            }
        }
        super.doClose(returnStatus);
    }
}
