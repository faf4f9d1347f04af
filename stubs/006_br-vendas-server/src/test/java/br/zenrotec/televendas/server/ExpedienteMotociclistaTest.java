package br.zenrotec.televendas.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.tablemodels.entregadores.TableEntregadorForaExpediente;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.logistica.util.RegistryTableEntregador;
import br.zenrotec.logistica.view.FrmExpedienteMotociclista;
import br.zenrotec.orcamento.entidade.televendas.Entregador;
import br.zenrotec.orcamento.entidade.televendas.EntregadorHorario;
import br.zenrotec.orcamento.entidade.televendas.TipoSaida;
import br.zenrotec.televendas.api.LogisticaSRVService;
import br.zenrotec.televendas.api.LogisticaSRVServiceClient;

import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * Registrar > Expediente de motoqueiro against the vendas-server on its seed data (courier 2 off
 * shift at branch 10): F2 on the "Fora de expediente" tab starts his shift, a second start is
 * refused, and ending it with an exit type takes him off shift again.
 */
class ExpedienteMotociclistaTest {

    private static List<Integer> codigos(List<Entregador> lista) {
        return lista.stream().map(Entregador::getCdEntregador).collect(Collectors.toList());
    }

    @Test
    void iniciaEEncerraOExpedienteDoMotociclista() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
        VendasServer server = ServidorTeste.inicia("expediente");
        LogisticaSRVServiceClient logistica = ServidorTeste.logistica(server);
        RegistryGlobal.setRegistro(LogisticaSRVService.class.getSimpleName(), logistica);
        RegistryGlobal.setCdFilial(10);

        FrmExpedienteMotociclista[] frm = new FrmExpedienteMotociclista[1];
        SwingUtilities.invokeAndWait(() -> {
            frm[0] = new FrmExpedienteMotociclista();
            ((JTabbedPane) frm[0].getContentPane().getComponent(0)).setSelectedIndex(2);
        });
        TableEntregadorForaExpediente fora = RegistryTableEntregador.getTableMotoqueiroForaExpediente();
        for (int i = 0; i < 300 && fora.getRowCount() == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(List.of(2), codigos(logistica.consultaPnlEntForaExpediente(10)));
        assertEquals(2, fora.getValueAt(0, 0));

        SwingUtilities.invokeAndWait(() -> {
            JTabbedPane abas = (JTabbedPane) frm[0].getContentPane().getComponent(0);
            JTable tabela = (JTable) ((JScrollPane) abas.getSelectedComponent()).getViewport().getView();
            tabela.setRowSelectionInterval(0, 0);
            frm[0].execComando(new KeyEvent(tabela, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_F2, KeyEvent.CHAR_UNDEFINED));
        });
        assertTrue(codigos(logistica.consultaPnlEntDisponivel(10, false)).contains(2), "shift started");
        assertTrue(logistica.consultaPnlEntForaExpediente(10).isEmpty());

        EntregadorHorario horario = new EntregadorHorario();
        horario.setCdFilial(10);
        horario.setEntregador(logistica.consultaPnlEntDisponivel(10, false).stream().filter(e -> e.getCdEntregador() == 2).findFirst().get());
        horario.setTipo(1);
        ResultadoEM outraVez = logistica.addEntregadorHorario(horario);
        assertFalse(outraVez.getSucesso());
        assertTrue(outraVez.getMensagem().contains("em expediente na filial 10"), outraVez.getMensagem());

        TipoSaida fim = logistica.getTipoSaida().get(0);
        assertEquals("FIM DE EXPEDIENTE", fim.getDsTipoSaida());
        horario.setTipo(2);
        horario.setTipoSaida(fim);
        horario.setDescricao(fim.getDsTipoSaida());
        assertTrue(logistica.addEntregadorHorario(horario).getSucesso());
        assertFalse(codigos(logistica.consultaPnlEntDisponivel(10, false)).contains(2), "shift ended");
        assertEquals(List.of(2), codigos(logistica.consultaPnlEntForaExpediente(10)));
        SwingUtilities.invokeAndWait(frm[0]::dispose);
    }
}
