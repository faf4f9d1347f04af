/*
 * Starts the logistics desktop client. main turns on decorated Swing windows, queues InitSystem on
 * the event thread and starts the automatic print job on its own thread. InitSystem takes the
 * startup host from the first argument and loads the configuration. It registers that
 * configuration and the four remote service connections in RegistryGlobal, makes sure a branch is
 * set, merges the branch's servers into the host list and saves the configuration. It then loads
 * company data, writes the database connection file and opens the main window through one of two
 * login paths. Any exception shows a message naming the server and exits with -1.
 */
package br.zenrotec.logistica;

import br.zenrotec.core.config.ArquivoConfiguracao;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.LayoutFilipeta;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.core.util.file.ArquivoInicializacao;
import br.zenrotec.core.util.file.PostgreConfig;
import br.zenrotec.entidades.ParAplicacao;
import br.zenrotec.entidades.ParEmpresa;
import br.zenrotec.logistica.autenticacao.AuthManager;
import br.zenrotec.logistica.autenticacao.AuthService;
import br.zenrotec.logistica.fidelidade.PropzAdapter;
import br.zenrotec.logistica.jobs.JobImpressaoAutomatica;
import br.zenrotec.logistica.negocios.ConexaoBaixa;
import br.zenrotec.logistica.negocios.ConexaoGerenciamento;
import br.zenrotec.logistica.negocios.ConexaoLogistica;
import br.zenrotec.logistica.negocios.ConexaoPdv;
import br.zenrotec.logistica.util.Util;
import br.zenrotec.logistica.util.WildcardURL;
import br.zenrotec.logistica.view.FrmConfigTerminal;
import br.zenrotec.logistica.view.FrmPrincipal;
import br.zenrotec.logistica.view.TelaLoginGlobal;
import br.zenrotec.negocio.InicializacaoSistema;
import br.zenrotec.orcamento.entidade.Empresa;
import br.zenrotec.orcamento.entidade.OrcamentoServidores;
import br.zenrotec.televendas.api.GerenciamentoSRVService;
import br.zenrotec.televendas.api.LogisticaSRVService;
import br.zenrotec.televendas.api.PdvSRVService;
import br.zenrotec.televendas.server.interfaces.BaixaFaturaSRVService;

import java.awt.AWTKeyStroke;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.pushingpixels.substance.api.SubstanceLookAndFeel;

public class App {

    /**
     * The same system name is passed when loading and when saving the configuration, so both calls
     * address the same settings.
     */
    private static final String SISTEMA = "logistica";

    /**
     * Assigned on either login path once the main window is created.
     */
    private static FrmPrincipal telaLogistica = null;

    public static void main(String[] args) {
        JFrame.setDefaultLookAndFeelDecorated(true);
        JDialog.setDefaultLookAndFeelDecorated(true);

        // Initialisation builds Swing dialogs and windows, so it runs on the event dispatch
        // thread. main returns right after queuing it.
        EventQueue.invokeLater(new InitSystem(args));

        // Started without waiting for InitSystem, so the print job runs alongside startup.
        Thread printThread = new Thread(new JobImpressaoAutomatica());
        printThread.start();

    }

    /**
     * Carries the command-line arguments into the event thread. Its fields keep the startup host
     * and the application parameters for the later steps.
     */
    static class InitSystem implements Runnable {

        private final String[] args;

        public InitSystem(String... args) {
            this.args = args;
        }

        /**
         * Kept as a field so the catch block can name it in the error message. It is still null
         * there if the failure happens before getHost returns.
         */
        String servidorInicializacao = null;
        ParAplicacao parAplicacao = null;

        @Override
        public void run() {
            SubstanceLookAndFeel.setSkin("org.pushingpixels.substance.api.skin.ModerateSkin");
            // Done before any form is built, so every window created afterwards gets Enter as a
            // forward-focus key.
            setKeyEnterToTab();

            try {

                // Without an argument there is no startup server, so the process exits with -1
                // before loading anything.
                if (this.args.length == 0) {
                    System.exit(-1);
                }
                servidorInicializacao = getHost(this.args[0]);

                /*Obtenção dos dados da conexão*/
                ArquivoConfiguracao config = InicializacaoSistema.initSistema(SISTEMA, servidorInicializacao);

                // An empty or missing host list becomes just the startup host, so the service
                // connections below receive at least one address.
                if (config.getHosts() == null || config.getHosts().isEmpty()) {
                    config.setHosts(new ArrayList<>());
                    config.getHosts().add(servidorInicializacao);
                }

                RegistryGlobal.setRegistro(ArquivoConfiguracao.class.getSimpleName(), config);

                // These JDK properties take the configured timeout at this point. The later
                // changes to the config timeouts do not update them.
                System.setProperty("sun.net.client.defaultConnectTimeout", String.valueOf(config.getTimeOut()));
                System.setProperty("sun.net.client.defaultReadTimeout", String.valueOf(config.getTimeOut()));
                if (String.valueOf(config.getConnectTimeout()) == null) {
                    config.setConnectTimeout(15000);
                }
                //CRIANDO OS SERVIÇOS
                RegistryGlobal.setRegistro(LogisticaSRVService.class.getSimpleName(), ConexaoLogistica.getInstancia(config.getHosts()));
                // Each connection is registered under its interface's simple name and built from
                // the host list as it stands now, before the branch servers are merged in.
                RegistryGlobal.setRegistro(PdvSRVService.class.getSimpleName(), ConexaoPdv.getInstancia(config.getHosts()));
                RegistryGlobal.setRegistro(BaixaFaturaSRVService.class.getSimpleName(), ConexaoBaixa.getInstancia(config.getHosts()));
                RegistryGlobal.setRegistro(GerenciamentoSRVService.class.getSimpleName(), ConexaoGerenciamento.getInstancia(config.getHosts()));

                /*Verificando o arquivo ini*/
                if (config.getFilialTelevendas() == null || config.getFilialTelevendas().getCdFilial() == 0) {
                    // The terminal counts as unconfigured when no branch is set or the branch code
                    // is 0, and the configuration dialog is opened.
                    FrmConfigTerminal frm = new FrmConfigTerminal(null, true);
                    frm.setVisible(true);
                    // 0: configuração cancelada pelo usuário
                    if (frm.getReturnStatus() == 0) {
                        UtilMessage.owner().ShowMessage("INICIALIZACAO", "Sistema não foi configurado");
                        System.exit(-1);
                    }
                    // On this path the parameters come from RegistryGlobal.getParamFilial, not
                    // from the server query used in the else branch.
                    parAplicacao = RegistryGlobal.getParamFilial();
                } else {
                    // The branch code is registered before the branch parameters are queried.
                    RegistryGlobal.setCdFilial(config.getFilialTelevendas().getCdFilial());

                    /*Realizando a localização dos parâmetros da aplicação*/
                    parAplicacao = InicializacaoSistema.getParametrosFilial(RegistryGlobal.getServerLogistica(), config.getFilialTelevendas());
                    RegistryGlobal.setRegistro(ParAplicacao.class.getSimpleName(), parAplicacao);
                }
                /*Obtendo lista de servidores*/

                for (OrcamentoServidores servidor : RegistryGlobal.getServerLogistica().getOrcSrv(config.getFilialTelevendas().getCdFilial())) {
                    // A branch server is appended unless it matches the startup host ignoring
                    // case, or is already listed (an exact match). For example, hosts [a:8080]
                    // with startup host a:8080 and servers A:8080, b, b gives [a:8080, b].
                    if (!servidor.getEndSrv().equalsIgnoreCase(servidorInicializacao)) {
                        if (!config.getHosts().contains(servidor.getEndSrv())) {
                            config.getHosts().add(servidor.getEndSrv());
                        }
                    }
                }


                /*reconstrução do arquivo ini*/
                InicializacaoSistema.salvaArquivoIncialiacao(SISTEMA, config);

                // The save just above already includes the merged servers. The branch code is set
                // again to cover the dialog path, where the else branch above did not run.
                RegistryGlobal.setCdFilial(config.getFilialTelevendas().getCdFilial());

                /*Executando as consultas iniciais*/
                Empresa e = InicializacaoSistema.getDadosEmpresa(RegistryGlobal.getServerLogistica(), config.getCdEmp(), config.getFilialTelevendas().getCdFilial());
                ParEmpresa parEmpresa = InicializacaoSistema.getParametrosEmpresa(RegistryGlobal.getServerLogistica(), config.getCdEmp());
                // The layout is requested from the basic server with the fixed argument 5. It is
                // passed to PropzAdapter only when one comes back.
                LayoutFilipeta layoutFilipeta = InicializacaoSistema.getLayoutFilipeta(RegistryGlobal.getServerBasic(), config.getCdEmp(), 5);

                if (layoutFilipeta != null) {
                    PropzAdapter.setLayoutFilipeta(layoutFilipeta);
                }

                // Registered only after all three queries succeed. A failure in any of them goes
                // to the catch and exits.
                RegistryGlobal.setRegistro(Empresa.class.getSimpleName(), e);
                RegistryGlobal.setRegistro(ParEmpresa.class.getSimpleName(), parEmpresa);

                /*Configurando o sistema*/
                String timeout = parAplicacao.getTimeoutOpOrc();

                // A non-blank value other than "0" replaces both config timeouts. For example,
                // "30000" sets both to 30000. A non-numeric value throws NumberFormatException,
                // which ends startup through the outer catch.
                if (timeout != null && !timeout.trim().equals("0") && !timeout.trim().equals("")) {
                    int timeoutInt = Integer.parseInt(timeout);

                    config.setConnectTimeout(timeoutInt);
                    config.setTimeOut(timeoutInt);

                }

                /*Configurando a base no terminal*/
                if (parAplicacao != null) {
                    // Writes the conexao-postgres file before any login window appears.
                    setConfigDataBase(parAplicacao);
                }

                AuthService authService = new AuthService();
                // A non-null authenticator configuration selects the login-window path. Otherwise
                // the application parameters decide whether the logon step runs.
                if (authService.returnFileConfigAuthenticator() != null) {
                    int codVendAut = 0;
                    // The Substance look and feel is saved so the login window can use the system
                    // one, and it is put back after the window closes.
                    LookAndFeel currentLookAndFeel = UIManager.getLookAndFeel();
                    try {
                        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    TelaLoginGlobal loginGlobal = new TelaLoginGlobal();
                    loginGlobal.setVisible(Boolean.TRUE);
                    codVendAut = loginGlobal.codVendAut;

                    try {
                        // Restaura o Look and Feel original
                        UIManager.setLookAndFeel(currentLookAndFeel);
                        SwingUtilities.updateComponentTreeUI(null);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Startup continues only with an authenticated session. Otherwise the process
                    // exits with 0, unlike the error exits with -1.
                    if (!AuthManager.getInstance().isAuthenticated()) {
                        System.exit(0);
                    } else {
                        telaLogistica = new FrmPrincipal();
                        telaLogistica.setVisible(true);
                    }

                } else {
                    // Because of the short-circuit, Util.executaLogon is called only when single
                    // login is on. If it returns false, the thrown exception ends startup through
                    // the catch.
                    if (parAplicacao.isLogisticaLoginUnico() && !Util.executaLogon()) {
                        throw new Exception("Sistema está fechando por falta de dados de login");
                    }
                    telaLogistica = new FrmPrincipal();
                    telaLogistica.setVisible(true);
                }


            } catch (Exception ex) {
                // String.valueOf prints "null" when the exception has no message. The startup host
                // is appended so the user sees which server was used.
                JOptionPane.showMessageDialog(null, String.valueOf(ex.getMessage()).concat("\n Servidor: ".concat(String.valueOf(servidorInicializacao))));
                System.exit(-1);
            }
        }

        /**
         * Rebuilds the address as host, plus ":port" when WildcardURL reports a positive port. For
         * example, host srv01 with port 8080 gives srv01:8080, and with port 0 or -1 the result is
         * just srv01.
         */
        private static String getHost(String cfg) {
            WildcardURL url = new WildcardURL(cfg);
            String host = url.getHost();

            if (url.getPort() > 0) {
                host = host + (":".concat(String.valueOf(url.getPort())));
            }

            return host;
        }


        /**
         * Turns an empty string into null, so a blank parameter is stored as unset rather than as
         * an empty value.
         */
        private String getValueParam(String s) {
            if (s == null || s.isEmpty()) {
                return null;
            }
            return s;
        }

        /**
         * Uses the existing conexao-postgres file unless it is missing, unreadable or not marked
         * configured. Only then are the fields filled from the application parameters. The file is
         * written back in every case, and a write failure becomes a RetornoException that ends
         * startup.
         */
        private void setConfigDataBase(ParAplicacao parAplicacao) throws RetornoException {
            PostgreConfig postgreConfig = new PostgreConfig();
            try {
                // If reading throws, the default object created above is kept and goes through the
                // configured check.
                postgreConfig = (PostgreConfig) ArquivoInicializacao.lerArquivoConfiguracao(ArquivoInicializacao.getConfigFile("conexao-postgres"));
            } catch (Exception ex) {
                // sem arquivo legível: segue com a configuração padrão
            }

            if (postgreConfig == null || !postgreConfig.isConfigured()) {

                if (postgreConfig == null) {
                    postgreConfig = new PostgreConfig();
                }

                postgreConfig.setDataBase(getValueParam(parAplicacao.getBaseServBd()));
                postgreConfig.setHostBase(getValueParam(parAplicacao.getIpServBd()));
                postgreConfig.setPassBase(getValueParam(parAplicacao.getPassServBd()));
                postgreConfig.setPortBase(getValueParam(parAplicacao.getPortServBd()));
                postgreConfig.setUserBase(getValueParam(parAplicacao.getUserServBd()));
                // Once marked configured, the next startup keeps the file's values instead of
                // refilling them from the parameters.
                postgreConfig.setConfigured(true);
            }

            try {
                ArquivoInicializacao.gravarArquivoConfiguracao(postgreConfig, ArquivoInicializacao.getConfigFile("conexao-postgres"));
            } catch (Exception ex) {
                throw new RetornoException("Nao foi possivel criar arquivo de configuracao", ex);
            }
        }

        @SuppressWarnings("unchecked")
        private void setKeyEnterToTab() {
            KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
            // The default key set returned here cannot be modified, so it is copied. The clone is
            // a second set that can be changed while the backup stays untouched.
            HashSet<AWTKeyStroke> backupForwardKeys = new HashSet<>(manager.getDefaultFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
            HashSet<AWTKeyStroke> newForwardKeys = (HashSet<AWTKeyStroke>) backupForwardKeys.clone();
            newForwardKeys.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_ENTER, 0));
            // Tab is already in the copied set, and the HashSet simply ignores the duplicate.
            newForwardKeys.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB, 0));
            RegistryGlobal.setRegistro("backup_enter_botao", backupForwardKeys);
            manager.setDefaultFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, newForwardKeys);
        }

    }
}
