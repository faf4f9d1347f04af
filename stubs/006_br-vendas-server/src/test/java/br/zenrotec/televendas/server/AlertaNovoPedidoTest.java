package br.zenrotec.televendas.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.zenrotec.core.registries.RegistryConfig;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.ParAplicacao;
import br.zenrotec.entidades.ParEmpresa;
import br.zenrotec.logistica.view.FrmPrincipal;
import br.zenrotec.orcamento.entidade.AcessoSistema;
import br.zenrotec.orcamento.entidade.televendas.FilialTelevendas;
import br.zenrotec.televendas.api.LogisticaSRVService;
import br.zenrotec.televendas.api.LogisticaSRVServiceClient;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.Field;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import javazoom.jl.player.AudioDevice;
import javazoom.jl.player.AudioDeviceBase;
import javazoom.jl.player.AudioDeviceFactory;
import javazoom.jl.player.FactoryRegistry;
import javazoom.jl.player.JavaSoundAudioDeviceFactory;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * Background job of the main window: FrmPrincipal polls the orders awaiting separation and plays
 * the branch's alert sound (seed: a silent one-frame MP3 for tele-sales orders of branch 10) when
 * a new one arrives. The sound card is a jlayer audio device that counts the samples played on
 * the test thread; the poll is run directly instead of waiting for the 30 s timer.
 */
class AlertaNovoPedidoTest {

    @Test
    void novoPedidoAguardandoSeparacaoTocaOAlertaDaFilial() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
        VendasServer server = ServidorTeste.inicia("alerta");
        LogisticaSRVServiceClient logistica = ServidorTeste.logistica(server);

        // the session as the program holds it after sign-in
        RegistryGlobal.setRegistro(LogisticaSRVService.class.getSimpleName(), logistica);
        RegistryGlobal.setRegistro(AcessoSistema.class.getSimpleName(), logistica.login(new AcessoSistema(), 7, "logistica", false));
        RegistryGlobal.setCdFilial(10);
        FilialTelevendas filial = new FilialTelevendas();
        filial.setCdFilial(10);
        filial.setRzFilial("LOJA CENTRAL");
        RegistryConfig.getConfig().setFilialTelevendas(filial);
        RegistryGlobal.setRegistro(ParAplicacao.class.getSimpleName(), new ParAplicacao());
        RegistryGlobal.setRegistro(ParEmpresa.class.getSimpleName(), logistica.getParEmpresa(1));

        Thread teste = Thread.currentThread();
        AtomicInteger amostras = new AtomicInteger();
        AudioDeviceFactory placaDeSom = new AudioDeviceFactory() {
            @Override
            public AudioDevice createAudioDevice() {
                // Unlike jlayer's JavaSoundAudioDevice, which sends the decoded samples to a Java
                // Sound line and reports the playback position in milliseconds, this device plays
                // nothing and always reports position 0. It only adds the length of each block
                // written on the test thread to the counter, so the assertions can tell whether
                // the alert MP3 was decoded during the direct poll.run() calls.
                return new AudioDeviceBase() {
                    @Override
                    protected void writeImpl(short[] samples, int offs, int len) {
                        if (Thread.currentThread() == teste) {
                            amostras.addAndGet(len);
                        }
                    }

                    @Override
                    public int getPosition() {
                        return 0;
                    }
                };
            }
        };
        FactoryRegistry.systemRegistry().removeFactoryType(JavaSoundAudioDeviceFactory.class);
        FactoryRegistry.systemRegistry().addFactory(placaDeSom);
        FrmPrincipal[] principal = new FrmPrincipal[1];
        try {
            SwingUtilities.invokeAndWait(() -> principal[0] = new FrmPrincipal());
            TimerTask poll = (TimerTask) campo("pedidosTimer").get(principal[0]);
            assertNotNull(poll, "branch 10 has a sound alert: polling started");
            Field baseline = campo("listaNovosPedidos1");
            for (int i = 0; i < 300 && baseline.get(principal[0]) == null; i++) {
                Thread.sleep(100);
            }
            poll.cancel();
            assertNotNull(baseline.get(principal[0]), "first tick takes the orders awaiting separation");

            poll.run();
            assertEquals(0, amostras.get(), "no new order, no alert");
            assertNotNull(baseline.get(principal[0]));

            Orcamento orc = new Orcamento();
            orc.setCdOrc(1001);
            orc.setUsuario(ServidorTeste.operador("logistica"));
            assertTrue(logistica.OrcEnviaAguardeSeparacao(10, orc).getSucesso());

            poll.run();
            assertEquals(1152, amostras.get(), "the alert MP3 (one frame) played");
            assertNull(baseline.get(principal[0]), "after the alert the next tick takes a new baseline");
        } finally {
            FactoryRegistry.systemRegistry().removeFactory(placaDeSom);
            FactoryRegistry.systemRegistry().addFactory(new JavaSoundAudioDeviceFactory());
            if (principal[0] != null) {
                SwingUtilities.invokeAndWait(principal[0]::dispose);
            }
        }
    }

    private static Field campo(String nome) throws NoSuchFieldException {
        Field f = FrmPrincipal.class.getDeclaredField(nome);
        f.setAccessible(true);
        return f;
    }
}
