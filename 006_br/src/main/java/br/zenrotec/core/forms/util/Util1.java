/*
 * Holds two Swing helpers. setIcone applies the application logo to an internal frame, a frame, or
 * a dialog's owner. executaLogon runs the login dialog and, on OK, logs in through
 * InicializacaoSistema and stores the resulting AcessoSistema in RegistryGlobal.
 */
package br.zenrotec.core.forms.util;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryConfig;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.MensagemUtil;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.core.util.Utils;
import br.zenrotec.negocio.InicializacaoSistema;
import br.zenrotec.orcamento.entidade.AcessoSistema;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;

public class Util1 {

    public static void setIcone(Object frame) {
        if (frame != null) {
            try {
                ImageIcon icon = new ImageIcon(Util1.class.getResource("/br/com/zenrotec/pedido/resources/logo.jpeg"));
                // A JDialog gets no icon of its own here, since the image is set on its owner
                // window; objects of any other type are ignored.
                if (frame instanceof JInternalFrame) {
                    ((JInternalFrame) frame).setFrameIcon(icon);
                } else if (frame instanceof JFrame) {
                    ((JFrame) frame).setIconImage(icon.getImage());
                } else if (frame instanceof JDialog) {
                    ((JDialog) frame).getOwner().setIconImage(icon.getImage());
                }

            } catch (Exception e) {
                // keeps the default icon when the resource or the owner is missing
            }
        }
    }

    public static boolean executaLogon() {
        FrmValidaUsuario frmLogon = new FrmValidaUsuario();

        // setVisible blocks until the modal dialog is closed, so the return status is final when
        // it is read.
        frmLogon.setVisible(true);

        if (frmLogon.getReturnStatus() == 1) {

            AcessoSistema acessoSistema = null;

            try {
                acessoSistema = RegistryConfig.getAcessoSistema();
                acessoSistema.setIp(Utils.getIp());

                // The AcessoSistema from RegistryConfig gets the local IP before login, and the
                // one returned by login replaces it.
                acessoSistema = InicializacaoSistema.login(RegistryGlobal.getServerBasic(), frmLogon.getUsuario(), acessoSistema);

                RegistryGlobal.setRegistro(AcessoSistema.class.getSimpleName(), acessoSistema);

            } catch (RetornoException ex) {
                UtilMessage.owner().ShowMessage(ex);

                // Each retry recurses with a fresh dialog, and declining returns false; exceptions
                // other than RetornoException are not caught here.
                if (MensagemUtil.questiona(frmLogon, "Tentar novamente")) {
                    return Util1.executaLogon();
                } else {
                    return false;
                }
            }

            return true;
        }

        return false;
    }
}
