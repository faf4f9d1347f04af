/*
 * Opens internal frames on a desktop pane, keeping one frame per class in the core registry under
 * the class's simple name.
 */
package br.zenrotec.logistica.util;

import br.zenrotec.logistica.interfaces.IFormComando;
import br.zenrotec.logistica.view.FrmPrincipal;
import br.zenrotec.logistica.view.paineis.FrmPainelSeparacao;

import java.awt.Dimension;
import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

public class OperationUtil {

    public static void openForm(JDesktopPane jDesktopPane, Class <?> classe) throws
            ClassNotFoundException, InstantiationException,
            IllegalAccessException, PropertyVetoException {

        JInternalFrame janela = (JInternalFrame) br.zenrotec.core.registries.RegistryGlobal.getRegistro(classe.getSimpleName(), null);

        if (!br.zenrotec.core.registries.RegistryGlobal.isRegistro(classe.getSimpleName())) {
            //Instancia o form
            janela = (JInternalFrame) Class.forName(classe.getName()).newInstance();
            br.zenrotec.core.registries.RegistryGlobal.setRegistro(classe.getSimpleName(), janela);
            jDesktopPane.add(janela);
            Dimension dimensaoPai = jDesktopPane.getSize();
            Dimension dimensaoFilho = janela.getSize();
            janela.setLocation((dimensaoPai.width - dimensaoFilho.width) / 2,
                    (dimensaoPai.height - dimensaoFilho.height) / 2);
        }

        // A closed frame is reopened, reinitialised through initForm when it implements
        // IFormComando, and added to the pane again.
        if (janela.isClosed()) {
            janela.setClosed(false);

            // Se a janela for instância de IFormComando, executar o método initForm
            if (janela instanceof IFormComando) {
                IFormComando refreshInterface = (IFormComando) janela;
                refreshInterface.initForm();
            }

            jDesktopPane.add(janela);
        }

        // Restores the frame from an icon, then shows, selects and raises it on every call,
        // whether it was new, reused or reopened.
        janela.setIcon(false);
        janela.setVisible(true);
        janela.setSelected(true);
        janela.moveToFront();       
        
    }

    public static void openForm(FrmPrincipal aThis, Class<FrmPainelSeparacao> aClass) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
