package br.zenrotec.televendas.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.zenrotec.core.registries.RegistryConfig;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.logistica.view.FrmOrdemServico;
import br.zenrotec.orcamento.entidade.AcessoSistema;
import br.zenrotec.orcamento.entidade.televendas.Os;
import br.zenrotec.televendas.api.LogisticaSRVService;
import br.zenrotec.televendas.api.LogisticaSRVServiceClient;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * Registrar > Ordem de serviço against the vendas-server on its seed data: F2 on the panel opens a
 * new service order of branch 10 for the signed-in operator (user 7, whose function may open
 * them); it then waits for printing.
 */
class OrdemServicoTest {

    @Test
    void novaOrdemDeServicoAguardaImpressao() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
        VendasServer server = ServidorTeste.inicia("ordemservico");
        LogisticaSRVServiceClient logistica = ServidorTeste.logistica(server);
        // the session as the program holds it after sign-in
        RegistryGlobal.setRegistro(LogisticaSRVService.class.getSimpleName(), logistica);
        AcessoSistema acesso = logistica.login(new AcessoSistema(), 7, "logistica", false);
        // Util.executaLogon keeps the operator's password in the session, decrypted
        acesso.getUsuario().setSenha("logistica");
        RegistryGlobal.setRegistro(AcessoSistema.class.getSimpleName(), acesso);
        RegistryGlobal.setCdFilial(10);
        RegistryConfig.getConfig().setCdEmp(1);

        FrmOrdemServico[] frm = new FrmOrdemServico[1];
        SwingUtilities.invokeAndWait(() -> frm[0] = new FrmOrdemServico());
        SwingUtilities.invokeLater(() -> frm[0].execComando(new KeyEvent(frm[0], KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_F2, KeyEvent.CHAR_UNDEFINED)));

        JDialog nova = espera(JDialog.class, d -> "Nova ordem de serviço".equals(d.getTitle()));
        SwingUtilities.invokeAndWait(() -> {
            ((JComboBox<?>) procura(nova, c -> c instanceof JComboBox)).setSelectedIndex(0);
            List<Component> campos = todos(nova, c -> c instanceof JTextField && !(c.getParent() instanceof JComboBox));
            ((JTextField) campos.get(1)).setText("01001-000");
            ((JTextField) campos.get(4)).setText("Levar receita ao cliente");
            ((JTextField) campos.get(5)).setText("1003");
        });
        AbstractButton ok = (AbstractButton) procura(nova, c -> c instanceof AbstractButton && "OK".equals(((AbstractButton) c).getText()));
        SwingUtilities.invokeLater(ok::doClick);

        UtilMessage aviso = espera(UtilMessage.class, m -> true);
        String texto = ((JTextPane) procura(aviso, c -> c instanceof JTextPane)).getText();
        SwingUtilities.invokeLater(() -> aviso.setVisible(false));
        List<?> aguardando = logistica.consultaPnlAguardImpressaoOS(10);
        assertEquals(1, aguardando.size(), texto);
        Os aberta = (Os) aguardando.get(0);
        assertTrue(texto.contains("Ordem de serviço " + aberta.getCdOs() + " aberta"), texto);
        assertEquals("Levar receita ao cliente", aberta.getDsOs());
        assertEquals(1003, aberta.getCdOrc());
        assertEquals(7, aberta.getCodigoUsuario());
        SwingUtilities.invokeAndWait(frm[0]::dispose);
    }

    private static Component procura(Container raiz, Predicate<Component> p) {
        List<Component> achados = todos(raiz, p);
        return achados.isEmpty() ? null : achados.get(0);
    }

    private static List<Component> todos(Container raiz, Predicate<Component> p) {
        List<Component> achados = new ArrayList<>();
        List<Component> fila = new ArrayList<>(List.of(raiz.getComponents()));
        while (!fila.isEmpty()) {
            Component c = fila.remove(0);
            if (p.test(c)) {
                achados.add(c);
            }
            if (c instanceof Container) {
                fila.addAll(0, List.of(((Container) c).getComponents()));
            }
        }
        return achados;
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
