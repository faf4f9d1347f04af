package br.zenrotec.televendas.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.UtilCrypt;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.logistica.App;
import br.zenrotec.logistica.view.FrmPrincipal;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * First start of the logistics program against the vendas-server: terminal configuration, a wrong
 * password refused, sign-in as user 7, then the main window.
 */
class LogisticaAppTest {

    @Test
    void configuraTerminalEntraEAbreAJanelaPrincipal() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
        System.setProperty("user.home", Files.createTempDirectory("logistica-home").toString());
        VendasServer server = ServidorTeste.inicia("apptest");

        App.main(new String[]{"127.0.0.1:" + URI.create(server.getUrl()).getPort()});

        JDialog config = espera(JDialog.class, d -> "Configuração do terminal".equals(d.getTitle()));
        clica(config, "Confirmar");

        entra("7", "errada");
        UtilMessage erro = espera(UtilMessage.class, m -> true);
        String texto = ((JTextPane) procura(erro, c -> c instanceof JTextPane)).getText();
        assertTrue(texto.contains("não confere"), texto);
        SwingUtilities.invokeLater(() -> erro.setVisible(false));
        clica(espera(JDialog.class, d -> "Questionamento".equals(d.getTitle())), "Sim");

        entra("7", "logistica");
        FrmPrincipal principal = espera(FrmPrincipal.class, f -> true);
        assertTrue(principal.getTitle().startsWith("Televendas - Logística"), principal.getTitle());
        // The session keeps the operator's own password, which the screens send back for their checks.
        assertEquals("logistica", UtilCrypt.decodeBase64(RegistryGlobal.getAcessoSistema().getUsuario().getSenha()));

        Thread.sleep(1000);
        Rectangle r = principal.getBounds();
        ImageIO.write(new Robot().createScreenCapture(r), "png", new File("frmprincipal.png"));
    }

    private static void entra(String usuario, String senha) throws Exception {
        JDialog login = espera(JDialog.class, d -> "Identificação do usuário".equals(d.getTitle()));
        SwingUtilities.invokeAndWait(() -> {
            ((JTextField) procura(login, c -> c instanceof JTextField && !(c instanceof JPasswordField))).setText(usuario);
            ((JPasswordField) procura(login, c -> c instanceof JPasswordField)).setText(senha);
        });
        clica(login, "OK");
    }

    private static void clica(Container janela, String texto) {
        AbstractButton b = (AbstractButton) procura(janela, c -> c instanceof AbstractButton && texto.equals(((AbstractButton) c).getText()));
        assertNotNull(b, "button " + texto);
        SwingUtilities.invokeLater(b::doClick);
    }

    private static Component procura(Container raiz, Predicate<Component> p) {
        List<Component> fila = new ArrayList<>(List.of(raiz.getComponents()));
        while (!fila.isEmpty()) {
            Component c = fila.remove(0);
            if (p.test(c)) {
                return c;
            }
            if (c instanceof Container) {
                fila.addAll(List.of(((Container) c).getComponents()));
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <W extends Window> W espera(Class<W> tipo, Predicate<W> p) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            for (Window w : Window.getWindows()) {
                if (tipo.isInstance(w) && w.isShowing() && p.test((W) w)) {
                    return (W) w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("window not shown: " + tipo.getSimpleName());
    }
}
