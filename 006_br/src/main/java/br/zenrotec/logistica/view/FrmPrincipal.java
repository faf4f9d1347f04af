/*
 * Main logistics window: a maximized frame whose desktop pane hosts internal panels opened from
 * menu items and shortcut keys, with a status bar showing branch, server, version and date. The
 * constructor builds the widgets, installs an application-wide key dispatcher that forwards key
 * presses to the selected internal frame, and fills the labels. It may also start a print-loading
 * thread, then loads the branch's sound alerts and schedules a polling task when any exist. That
 * task fetches the orders awaiting separation every 30 seconds and compares each poll with a
 * stored baseline. For new orders matching an alert's origin, it plays the alert's audio and can
 * show a tray notification. A separate handler builds a slip-printing screen from branch
 * parameters, an API client and a layout fetched from the server.
 */
package br.zenrotec.logistica.view;

import br.com.belrelia.propz.api.PropzApi;
import br.com.belrelia.propz.api.utils.Strings;
import br.zenrotec.core.config.ArquivoConfiguracao;
import br.zenrotec.core.enums.EOperacoesTelevendas;
import br.zenrotec.core.enums.ETipoOrigem;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryConfig;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.registries.RegistryPedido;
import br.zenrotec.core.util.LayoutFilipeta;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.AlertaSonoro;
import br.zenrotec.entidades.Cliente;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.ParAplicacao;
import br.zenrotec.entidades.ParEmpresa;
import br.zenrotec.logistica.interfaces.IFormComando;
import br.zenrotec.logistica.threads.ThreadLoadImpressao;
import br.zenrotec.logistica.util.OperationUtil;
import br.zenrotec.logistica.util.Util;
import br.zenrotec.logistica.view.paineis.FrmPainelAguardandoEntregaLoja;
import br.zenrotec.logistica.view.paineis.FrmPainelAguardandoProduto;
import br.zenrotec.logistica.view.paineis.FrmPainelAguardandoRecebimento;
import br.zenrotec.logistica.view.paineis.FrmPainelAlteradoCancelado;
import br.zenrotec.logistica.view.paineis.FrmPainelConferenciaSaida;
import br.zenrotec.logistica.view.paineis.FrmPainelGestaoDePedidos;
import br.zenrotec.logistica.view.paineis.FrmPainelImportacaoXml;
import br.zenrotec.logistica.view.paineis.FrmPainelIntegracaoEcommerce;
import br.zenrotec.logistica.view.paineis.FrmPainelPendencia;
import br.zenrotec.logistica.view.paineis.FrmPainelRetiradaLoja;
import br.zenrotec.logistica.view.paineis.FrmPainelRetorno;
import br.zenrotec.logistica.view.paineis.FrmPainelSeparacao;
import br.zenrotec.logistica.view.paineis.FrmPainelSinSolution;
import br.zenrotec.logistica.view.paineis.FrmPainelVendasPBM;
import br.zenrotec.logistica.view.paineis.posconnect.FrmPainelGerenciadorPOSConnect;
import br.zenrotec.logistica.view.paineis.posconnect.FrmPropagandaPOSConnect;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Image;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.advanced.AdvancedPlayer;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Implements IFormComando, so it exposes initForm and execComando; key presses meant for panels
 * are routed by setKeyboardComandos to the selected internal frame, not through this frame's own
 * execComando.
 */
public class FrmPrincipal extends javax.swing.JFrame implements IFormComando {
    /**
     * Kept in a field so the anonymous dispatcher can call back into the same manager to dispatch
     * or redispatch events.
     */
    private KeyboardFocusManager kfm;
    /**
     * Stays null unless initForm finds automatic counter printing enabled in the configuration.
     */
    private ThreadLoadImpressao threadLoadImpressao = null;
    /**
     * Button labels for the yes/no option dialog in the slip handler; index 0 is passed as the
     * initially selected choice.
     */
    private Object[] options = {"Sim", "Não"};
    /**
     * Read once, when the frame is constructed, from the server's basic data; initForm reuses it
     * in both the title and the status bar.
     */
    private final String version = RegistryGlobal.getServerBasic().getVersaoAplicativo();
    //PROPZ PROMOÇÃO COM DESCONTCO
    private LayoutFilipeta lf;
    
    /**
     * Branch parameter object captured at construction; only the no-argument isPropzHabilitado
     * reads this field, while the slip handler asks RegistryGlobal for the parameters each time it
     * runs.
     */
    private final ParAplicacao parAplicacao = RegistryConfig.getParamFilial();

    /**
     * Created only when the branch has at least one sound alert; scheduled in
     * verificaAcionaAlertaSonoro.
     */
    private PedidosTimer pedidosTimer;
    /**
     * Baseline poll of orders awaiting separation. It is null until the first poll and is reset to
     * null after an alert fires, which makes the next poll take a new baseline.
     */
    private List<Orcamento> listaNovosPedidos1;
    /**
     * Latest poll, reduced by removeAll to the orders absent from the baseline; set back to null
     * at the end of every comparison.
     */
    private List<Orcamento> listaNovosPedidos2;
    /**
     * Alerts configured for this branch, loaded once in verificaAcionaAlertaSonoro and read on
     * every timer run.
     */
    private List<AlertaSonoro> listaAlertaSonoro;
    
    
    /**
     * Order matters here. The widgets must exist before the key dispatcher, which reads
     * mdiPrincipal, and before initForm writes the status labels. Alert polling starts only after
     * the frame is visible.
     */
    public FrmPrincipal() {
        initComponents();
        
        Util.setIcone(this);
        
        setKeyboardComandos();
        
        initForm();
        
        setVisible(true);

        ParEmpresa paramEmpresa = RegistryGlobal.getParamEmpresa();
        // Enables the order panel item from the company parameter; initComponents creates it
        // disabled, so with the flag off it stays greyed out.
        jmiPedidoGalderma.setEnabled(paramEmpresa.isUtilizaGaldermaApi());
        
        // A failure while loading the alerts is only logged, and the frame keeps working without
        // polling.
        verificaAcionaAlertaSonoro();
    }
    
    //PROPZ PROMOÇÃO COM DESCONTO
    public boolean isPropzHabilitado() {
        // Delegates to the overload with the parameter object captured at construction rather than
        // fetching it again.
        return isPropzHabilitado(parAplicacao);
    }
    
    /**
     * Loads the branch's alerts and starts polling only when the list is non-empty; with no
     * alerts, no timer is created and only a console message is printed.
     */
    private void verificaAcionaAlertaSonoro(){
        try {
            listaAlertaSonoro = RegistryGlobal.getServerLogistica().getAllAlertaSonoroByFilial(RegistryGlobal.getCdFilial());
            
            if (listaAlertaSonoro.size() > 0){
                pedidosTimer = new PedidosTimer();

                // A java.util.Timer runs the task on its own background thread, not on the Swing
                // event thread.
                Timer timer = new Timer();  
                int begin = 0;  
                int timeInterval = 30 * 1000;   
                // First run at delay 0, then every 30 000 ms (30 * 1000). With fixed-rate
                // scheduling, a run that takes longer, such as one playing a long clip, makes the
                // following runs fire in quick succession to catch up.
                timer.scheduleAtFixedRate(pedidosTimer, begin, timeInterval);
            } else {
                System.out.println("Filial não configurada para emitir alerta sonoro");
            }
        } catch (RetornoException ex) {
            // A RetornoException from the server is logged; no timer is scheduled in that case.
            Logger.getLogger(FrmPrincipal.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    
    /**
     * Installs a dispatcher that sees every key event in the application before normal focus
     * dispatch; returning true tells the KeyboardFocusManager the event is handled and needs no
     * further delivery.
     */
    private void setKeyboardComandos() {         
        kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        kfm.addKeyEventDispatcher(new KeyEventDispatcher() {
            @Override
            public boolean dispatchKeyEvent(KeyEvent evt) {
                kfm.dispatchKeyEvent(evt);

                // Only KEY_PRESSED is routed; typed and released events reach the final return
                // false and follow normal dispatch.
                if (evt.getID() == KeyEvent.KEY_PRESSED) {
                    // Finds the top-level window that owns the component where the key event
                    // originated.
                    Window w = SwingUtilities.windowForComponent(evt.getComponent());

                    if (w instanceof JFrame) {

                        // In a frame, the selected internal frame of the desktop pane receives the
                        // key if it implements IFormComando. The event is then marked handled, so
                        // the focused control does not also get it.
                        JInternalFrame f = mdiPrincipal.getSelectedFrame();
                        if (f != null && f instanceof IFormComando) {
                            ((IFormComando) f).execComando(evt);
                            return true;
                        }
                    } else if (w instanceof JDialog) {
                        // Key presses inside dialogs are sent back to the dialog window itself and
                        // marked handled.
                        kfm.redispatchEvent(w, evt);
                        return true;
                    }
                }
                // Remaining cases, such as a frame with no panel selected or a selected panel
                // without IFormComando, go on to normal dispatch.
                return false;
            }
        });
    }    
    
    /**
     * Builds the menus, status bar and layout; each menu item's listener only forwards to one of
     * the private handlers below.
     */
    private void initComponents() {

        mdiPrincipal = new JDesktopPane();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLblFilial = new JLabel();
        jSeparator2 = new JSeparator();
        jLabel2 = new JLabel();
        jLblIpPortaServer = new JLabel();
        jMenuBar1 = new JMenuBar();
        jmArquivo = new JMenu();
        jmiSenha = new JMenuItem();
        jSeparator1 = new JPopupMenu.Separator();
        jmiSair = new JMenuItem();
        jmPainel = new JMenu();
        jMenuItem3 = new JMenuItem();
        jmiSeparacao = new JMenuItem();
        jmiRetiradaLoja = new JMenuItem();
        jmiConferenciaSaida = new JMenuItem();
        jmiPendencia = new JMenuItem();
        jmiRetorno = new JMenuItem();
        jmiAlteradoCancelado = new JMenuItem();
        jmiVisaoGeral = new JMenuItem();
        jmiGraficoPedido = new JMenuItem();
        jmiDetalhePedido = new JMenuItem();
        jmiFiltroPedidos = new JMenuItem();
        jMenuItem1 = new JMenuItem();
        jMenuItem4 = new JMenuItem();
        jmiPedidoGalderma = new JMenuItem();
        jmiImprimirFilipetaPropz = new JMenuItem();
        jMenuItem6 = new JMenuItem();
        jMenuItemGerenciadorPOSConnect = new JMenuItem();
        jmiVendasPBM = new JMenuItem();
        jMenuItemGestaoDePedidos = new JMenuItem();
        jmRegistrar = new JMenu();
        jMenuItem11 = new JMenuItem();
        jMenuItem13 = new JMenuItem();
        jMenuItem14 = new JMenuItem();
        jmIntegracaoEcommerce = new JMenu();
        jMenuItem5 = new JMenuItem();
        jItemImportarXml = new JMenuItem();
        jMenu1 = new JMenu();
        jMenuItem2 = new JMenuItem();

        // Closing the frame ends the JVM, which also stops the alert timer and any print thread.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent evt) {
                // Maximizes the frame on first open through openWindow.
                openWindow(evt);
            }
        });

        mdiPrincipal.setBackground(new Color(102, 153, 255));

        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        // The status bar uses absolute positioning: AbsoluteConstraints take x, y, width and
        // height, and -1 keeps the component's preferred size for that dimension.
        jPanel1.setLayout(new AbsoluteLayout());

        jLabel1.setText("Filial :");
        jPanel1.add(jLabel1, new AbsoluteConstraints(10, 0, 30, -1));

        // Placeholder text; initForm replaces it with the branch code and name.
        jLblFilial.setText("jlbFilial");
        jPanel1.add(jLblFilial, new AbsoluteConstraints(40, 0, 250, -1));

        jSeparator2.setOrientation(SwingConstants.VERTICAL);
        // Vertical divider at x=296, between the branch section (x 10–290) and the server section
        // starting at x=300.
        jPanel1.add(jSeparator2, new AbsoluteConstraints(296, 1, -1, 15));

        jLabel2.setText("Servidor:");
        jPanel1.add(jLabel2, new AbsoluteConstraints(300, 0, 50, -1));

        // Placeholder replaced in initForm by the server, version and current date.
        jLblIpPortaServer.setText("jLblIpPortaServer");
        jPanel1.add(jLblIpPortaServer, new AbsoluteConstraints(350, 0, 400, -1));

        jmArquivo.setText("Arquivo");

        jmiSenha.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK));
        jmiSenha.setText("Alterar senha");
        jmiSenha.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jmiSenhaActionPerformed(evt);
            }
        });
        jmArquivo.add(jmiSenha);
        jmArquivo.add(jSeparator1);

        // Alt+F4 triggers jmiSairActionPerformed, which calls System.exit(0) directly.
        jmiSair.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.ALT_DOWN_MASK));
        jmiSair.setText("Sair");
        jmiSair.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jmiSairActionPerformed(evt);
            }
        });
        jmArquivo.add(jmiSair);

        jMenuBar1.add(jmArquivo);

        jmPainel.setText("Painel");
        jmPainel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jmPainelActionPerformed(evt);
            }
        });

        // Ctrl+P opens the receiving panel. The items below use Ctrl+0 for separation through
        // Ctrl+9 for awaiting counter delivery, in the order they are added.
        jMenuItem3.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK));
        jMenuItem3.setText("Recebimento");
        jMenuItem3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem3ActionPerformed(evt);
            }
        });
        jmPainel.add(jMenuItem3);

        jmiSeparacao.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_0, InputEvent.CTRL_DOWN_MASK));
        jmiSeparacao.setText("Separacao");
        jmiSeparacao.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jmiSeparacaoActionPerformed(evt);
            }
        });
        jmPainel.add(jmiSeparacao);

        jmiRetiradaLoja.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1, InputEvent.CTRL_DOWN_MASK));
        jmiRetiradaLoja.setText("Retirada na loja");
        jmiRetiradaLoja.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jmiRetiradaLojaActionPerformed(evt);
            }
        });
        jmPainel.add(jmiRetiradaLoja);

        jmiConferenciaSaida.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_2, InputEvent.CTRL_DOWN_MASK));
        jmiConferenciaSaida.setText("Conferencia e saida");
        jmiConferenciaSaida.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jmiConferenciaSaidaActionPerformed(evt);
            }
        });
        jmPainel.add(jmiConferenciaSaida);

        jmiPendencia.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_3, InputEvent.CTRL_DOWN_MASK));
        jmiPendencia.setText("Pendencia");
        jmiPendencia.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jmiPendenciaActionPerformed(evt);
            }
        });
        jmPainel.add(jmiPendencia);

        jmiRetorno.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_4, InputEvent.CTRL_DOWN_MASK));
        jmiRetorno.setText("Retorno");
        jmiRetorno.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jmiRetornoActionPerformed(evt);
            }
        });
        jmPainel.add(jmiRetorno);

        jmiAlteradoCancelado.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_5, InputEvent.CTRL_DOWN_MASK));
        jmiAlteradoCancelado.setText("Alterado e cancelado");
        jmiAlteradoCancelado.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jmiAlteradoCanceladoActionPerformed(evt);
            }
        });
        jmPainel.add(jmiAlteradoCancelado);

        jmiVisaoGeral.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_6, InputEvent.CTRL_DOWN_MASK));
        jmiVisaoGeral.setText("Visão geral");
        jmiVisaoGeral.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jmiVisaoGeralActionPerformed(evt);
            }
        });
        jmPainel.add(jmiVisaoGeral);

        jmiGraficoPedido.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_7, InputEvent.CTRL_DOWN_MASK));
        jmiGraficoPedido.setText("Grafico de pedidos");
        jmiGraficoPedido.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jmiGraficoPedidoActionPerformed(evt);
            }
        });
        jmPainel.add(jmiGraficoPedido);

        jmiDetalhePedido.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_8, InputEvent.CTRL_DOWN_MASK));
        jmiDetalhePedido.setText("Detalhe do pedido");
        jmiDetalhePedido.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jmiDetalhePedidoActionPerformed(evt);
            }
        });
        jmPainel.add(jmiDetalhePedido);

        jmiFiltroPedidos.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK));
        jmiFiltroPedidos.setText("Filtro de pedidos");
        jmiFiltroPedidos.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jmiFiltroPedidosActionPerformed(evt);
            }
        });
        jmPainel.add(jmiFiltroPedidos);

        jMenuItem1.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_9, InputEvent.CTRL_DOWN_MASK));
        jMenuItem1.setText("Aguardando entrega balcão");
        jMenuItem1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        jmPainel.add(jMenuItem1);

        // This item has no accelerator and is reachable only from the menu.
        jMenuItem4.setText("Aguardando produto");
        jMenuItem4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem4ActionPerformed(evt);
            }
        });
        jmPainel.add(jMenuItem4);

        // Ctrl+G. The same letter is reused with Shift for the manager panel and with Alt for
        // order management, so only the modifier sets tell the three apart.
        jmiPedidoGalderma.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_DOWN_MASK));
        jmiPedidoGalderma.setText("Pedido Sin Solution");
        // Starts disabled; the constructor enables it from the company parameter after the window
        // is shown.
        jmiPedidoGalderma.setEnabled(false);
        jmiPedidoGalderma.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jmiPedidoGaldermaActionPerformed(evt);
            }
        });
        jmPainel.add(jmiPedidoGalderma);

        // Ctrl+Shift+Alt+F, distinct from the plain Ctrl+F used by the order filter item.
        jmiImprimirFilipetaPropz.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK | InputEvent.ALT_DOWN_MASK));
        jmiImprimirFilipetaPropz.setText("Imprimir Filipeta PROPZ");
        jmiImprimirFilipetaPropz.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jmiImprimirFilipetaPropzActionPerformed(evt);
            }
        });
        jmPainel.add(jmiImprimirFilipetaPropz);

        jMenuItem6.setText("Carimbo Digital");
        jMenuItem6.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem6ActionPerformed(evt);
            }
        });
        jmPainel.add(jMenuItem6);

        jMenuItemGerenciadorPOSConnect.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
        jMenuItemGerenciadorPOSConnect.setText("Gerenciador POS Connect");
        jMenuItemGerenciadorPOSConnect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemGerenciadorPOSConnectActionPerformed(evt);
            }
        });
        jmPainel.add(jMenuItemGerenciadorPOSConnect);

        // Ctrl+F11 opens the sales panel.
        jmiVendasPBM.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F11, InputEvent.CTRL_DOWN_MASK));
        jmiVendasPBM.setText("Vendas PBM");
        jmiVendasPBM.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jmiVendasPBMActionPerformed(evt);
            }
        });
        jmPainel.add(jmiVendasPBM);

        jMenuItemGestaoDePedidos.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK));
        jMenuItemGestaoDePedidos.setText("Gestão de Pedidos");
        jMenuItemGestaoDePedidos.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemGestaoDePedidosActionPerformed(evt);
            }
        });
        jmPainel.add(jMenuItemGestaoDePedidos);

        jMenuBar1.add(jmPainel);

        jmRegistrar.setText("Registrar");

        // The register menu uses Ctrl+O, Ctrl+E and Ctrl+R for its three items.
        jMenuItem11.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK));
        jMenuItem11.setText("Ordem de servico");
        jMenuItem11.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem11ActionPerformed(evt);
            }
        });
        jmRegistrar.add(jMenuItem11);

        jMenuItem13.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_DOWN_MASK));
        jMenuItem13.setText("Expediente de motoqueiro");
        jMenuItem13.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem13ActionPerformed(evt);
            }
        });
        jmRegistrar.add(jMenuItem13);

        jMenuItem14.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_DOWN_MASK));
        jMenuItem14.setText("Reimprimir comanda");
        jMenuItem14.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem14ActionPerformed(evt);
            }
        });
        jmRegistrar.add(jMenuItem14);

        jMenuBar1.add(jmRegistrar);

        jmIntegracaoEcommerce.setText("Ecommerce");

        // No accelerator; its handler asks for a permission check before opening the panel.
        jMenuItem5.setText("Eventos/Erros na Integração");
        jMenuItem5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem5ActionPerformed(evt);
            }
        });
        jmIntegracaoEcommerce.add(jMenuItem5);

        // Its handler first checks that the NF server web service address is configured.
        jItemImportarXml.setText("Importar XMLs Mercado Livre Full");
        jItemImportarXml.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jItemImportarXmlActionPerformed(evt);
            }
        });
        jmIntegracaoEcommerce.add(jItemImportarXml);

        jMenuBar1.add(jmIntegracaoEcommerce);

        jMenu1.setText("Ajuda");

        jMenuItem2.setText("Nexo Wiki");
        jMenuItem2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem2ActionPerformed(evt);
            }
        });
        jMenu1.add(jMenuItem2);

        jMenuBar1.add(jMenu1);

        setJMenuBar(jMenuBar1);

        // Both the desktop pane and the status bar stretch horizontally from 847 px. Vertically,
        // the desktop pane takes all spare height above the status bar, which keeps its preferred
        // height.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 847, Short.MAX_VALUE)
            .addComponent(mdiPrincipal, GroupLayout.DEFAULT_SIZE, 847, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(mdiPrincipal, GroupLayout.DEFAULT_SIZE, 484, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        // Sizes the frame to its preferred size; openWindow maximizes it once the window opens.
        pack();
    }

    /**
     * Opens the separation panel inside the desktop pane through OperationUtil.openForm. Any
     * exception is logged and no panel appears; most panel handlers below follow this same
     * pattern.
     */
    private void jmiSeparacaoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jmiSeparacaoActionPerformed
        try {
            OperationUtil.openForm(mdiPrincipal, FrmPainelSeparacao.class);
        } catch (Exception ex) {
            Logger.getLogger(FrmPrincipal.class.getName()).log(Level.SEVERE, null, ex);
        }        
    }//GEN-LAST:event_jmiSeparacaoActionPerformed

    private void jmiRetiradaLojaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jmiRetiradaLojaActionPerformed
        try {
            OperationUtil.openForm(mdiPrincipal, FrmPainelRetiradaLoja.class);
        } catch (Exception ex) {
            Logger.getLogger(FrmPrincipal.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jmiRetiradaLojaActionPerformed

    private void jmiConferenciaSaidaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jmiConferenciaSaidaActionPerformed
        try {
            OperationUtil.openForm(mdiPrincipal, FrmPainelConferenciaSaida.class);
        } catch (Exception ex) {
            Logger.getLogger(FrmPrincipal.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jmiConferenciaSaidaActionPerformed

    private void jmiPendenciaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jmiPendenciaActionPerformed
        try {
            OperationUtil.openForm(mdiPrincipal, FrmPainelPendencia.class);
        } catch (Exception ex) {
            Logger.getLogger(FrmPrincipal.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jmiPendenciaActionPerformed

    private void jmiRetornoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jmiRetornoActionPerformed
        try {
            OperationUtil.openForm(mdiPrincipal, FrmPainelRetorno.class);
        } catch (Exception ex) {
            Logger.getLogger(FrmPrincipal.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jmiRetornoActionPerformed

    private void jmiAlteradoCanceladoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jmiAlteradoCanceladoActionPerformed
        try {
            OperationUtil.openForm(mdiPrincipal, FrmPainelAlteradoCancelado.class);
        } catch (Exception ex) {
            Logger.getLogger(FrmPrincipal.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jmiAlteradoCanceladoActionPerformed

    private void openWindow(WindowEvent evt) {//GEN-FIRST:event_openWindow
       // Runs once on windowOpened; MAXIMIZED_BOTH fills the screen in both directions.
       setExtendedState(FrmPrincipal.MAXIMIZED_BOTH);
    }//GEN-LAST:event_openWindow

    /**
     * Catches only the four listed checked exceptions, so a runtime exception from openForm
     * reaches the event thread.
     */
    private void jMenuItem11ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem11ActionPerformed
        try {
            OperationUtil.openForm(mdiPrincipal, FrmOrdemServico.class);
        } catch (PropertyVetoException | ClassNotFoundException | IllegalAccessException | InstantiationException ex) {
            Logger.getLogger(FrmPrincipal.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jMenuItem11ActionPerformed

    private void jmiDetalhePedidoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jmiDetalhePedidoActionPerformed
        // Order search dialog owned by this frame; it also receives the desktop pane.
        new FrmPesquisaPedido(this, mdiPrincipal, true, null).setVisible(true);
    }//GEN-LAST:event_jmiDetalhePedidoActionPerformed

    private void jmiSenhaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jmiSenhaActionPerformed
        new FrmSenha(this, true).setVisible(true);
    }//GEN-LAST:event_jmiSenhaActionPerformed

    private void jMenuItem13ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem13ActionPerformed
        try {
            OperationUtil.openForm(mdiPrincipal, FrmExpedienteMotociclista.class);
        } catch (Exception ex) {
            Logger.getLogger(FrmPrincipal.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jMenuItem13ActionPerformed

    private void jmiVisaoGeralActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jmiVisaoGeralActionPerformed
        // Delegates to the private method of the same name, which asks which panel to open.
        FrmPainelVisaoGeral();
    }//GEN-LAST:event_jmiVisaoGeralActionPerformed

    private void jMenuItem14ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem14ActionPerformed
        // Reprint dialog created with a null owner.
        new FrmReimpressao(null, true).setVisible(true);
    }//GEN-LAST:event_jMenuItem14ActionPerformed

    private void jmiGraficoPedidoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jmiGraficoPedidoActionPerformed
        new FrmGrafico(this, true).setVisible(true);
    }//GEN-LAST:event_jmiGraficoPedidoActionPerformed

    private void jmiSairActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jmiSairActionPerformed
        // Exits at once with status 0, with no confirmation; the alert timer and print thread end
        // with the JVM.
        System.exit(0);
    }//GEN-LAST:event_jmiSairActionPerformed

    private void jMenuItem1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem1ActionPerformed
        try {
            OperationUtil.openForm(mdiPrincipal, FrmPainelAguardandoEntregaLoja.class);
        } catch (Exception ex) {
            Logger.getLogger(FrmPrincipal.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jMenuItem1ActionPerformed

    private void jMenuItem2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem2ActionPerformed
        Desktop desktop = Desktop.getDesktop();
        try {
            // Opens the help wiki in the default browser; an I/O failure and a malformed URI both
            // show the same message.
            desktop.browse(new URI("http://www.wiki-suporte.example/wiki/index.php?title=Gest%C3%A3o_Log%C3%ADstica"));
        } catch (IOException e) {
            UtilMessage.owner(this).ShowMessage("Não foi possivel conectar no link\n do WIKI por favor tente mais tarde!");
        } catch (URISyntaxException e) {
            UtilMessage.owner(this).ShowMessage("Não foi possivel conectar no link\n do WIKI por favor tente mais tarde!");
        }
    }//GEN-LAST:event_jMenuItem2ActionPerformed

    private void jmPainelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jmPainelActionPerformed
        
    }//GEN-LAST:event_jmPainelActionPerformed

    /**
     * Reached only when the item was enabled by the company parameter in the constructor.
     */
    private void jmiPedidoGaldermaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jmiPedidoGaldermaActionPerformed
        try {
            OperationUtil.openForm(mdiPrincipal, FrmPainelSinSolution.class);
        } catch (Exception ex) {
            Logger.getLogger(FrmPrincipal.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jmiPedidoGaldermaActionPerformed

    private void jMenuItem3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem3ActionPerformed
        try {
            OperationUtil.openForm(mdiPrincipal, FrmPainelAguardandoRecebimento.class);
        } catch (PropertyVetoException | ClassNotFoundException | IllegalAccessException | InstantiationException ex) {
            Logger.getLogger(FrmPrincipal.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jMenuItem3ActionPerformed

    private void jMenuItem5ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem5ActionPerformed
        // Asks the user to validate the e-commerce access permission, with the dialog owned by
        // this frame's top-level window.
        FrmValidaOperacaoUsuario usuario = new FrmValidaOperacaoUsuario((Window) SwingUtilities.getAncestorOfClass(Window.class, this), EOperacoesTelevendas.PERMISSAO_ACESSO_ECOMMERCE);
        
        usuario.setVisible(true);
        
        // The return status is read as soon as setVisible returns. Only 1 opens the integration
        // panel; any other value leaves the action without effect.
        if(usuario.getReturnStatus()==1){
            try {
                OperationUtil.openForm(mdiPrincipal, FrmPainelIntegracaoEcommerce.class);
            } catch (PropertyVetoException | ClassNotFoundException | IllegalAccessException | InstantiationException ex) {
                Logger.getLogger(FrmPrincipal.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }//GEN-LAST:event_jMenuItem5ActionPerformed

    private void jMenuItem4ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem4ActionPerformed
        try {
            OperationUtil.openForm(mdiPrincipal, FrmPainelAguardandoProduto.class);
        } catch (PropertyVetoException | ClassNotFoundException | IllegalAccessException | InstantiationException ex) {
            Logger.getLogger(FrmPrincipal.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jMenuItem4ActionPerformed

    private void jmiFiltroPedidosActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jmiFiltroPedidosActionPerformed
        // Filter dialog owned by this frame, also given the desktop pane.
        new FrmConsultaPedidosEtapa(this, true, mdiPrincipal).setVisible(true);
    }//GEN-LAST:event_jmiFiltroPedidosActionPerformed

    /**
     * Builds and shows the slip-printing screen: parse the item limit, fetch the layout, fill its
     * header fields, then hand everything to the screen.
     */
    private void jmiImprimirFilipetaPropzActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jmiImprimirFilipetaPropzActionPerformed
        ParAplicacao paramFilial = RegistryGlobal.getParamFilial();
        try {
            // The item limit per slip is a branch parameter held as text and parsed here.
            int qtdMaxItens = Integer.parseInt(paramFilial.getPropzLimiteItensFilipeta());
            
            // lf must be set before getTelaImprimeFilipeta runs, since that method passes this
            // field to the screen. On RetornoException the error is logged and lf keeps what it
            // held before, which is null on the first call.
            lf = RegistryGlobal.getServerLogistica().getLayoutFilipeta(RegistryConfig.getConfig().getCdEmp(),qtdMaxItens);
            lf.setNomePrograma(paramFilial.getPropzNomePrograma());
            lf.setNomeEmpresa("Empresa Exemplo");
            // The branch code becomes text by concatenation with an empty string, so 12 becomes
            // "12".
            lf.setFilialLoja(""+RegistryPedido.getCdFilial());
            lf.setUrlAcesso("http://www.empresa-exemplo.example");
            lf.setNomeAtendente("");


        } catch (RetornoException rEx){
            //TRATAR
            Logger.getLogger(FrmPrincipal.class.getName()).log(Level.SEVERE, null, rEx);
        }

        Cliente cliente = null;
        int cdCliPadrao = RegistryConfig.getParamEmpresa().getCdCliPadrao();
        // The screen is built before the branch decision, so both paths use the same instance.
        TelaImprimeFilipeta filipeta = getTelaImprimeFilipeta(paramFilial);
        if (paramFilial.isPropzPerguntarImpressaoFilipetaOrcamento() && cliente != null && cliente.getCdCli()!=cdCliPadrao) {
            int resposta = JOptionPane.showOptionDialog(this, "Desja imprimir filipeta com descontos?", "Atenção", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
            switch (resposta) {
                case JOptionPane.YES_OPTION:
                    filipeta.executaOk(true);
                    break;
            }
        } else {
            // Shows the screen so the user drives printing from there.
            filipeta.setVisible(true);
        }
        setFocusable(true);
    }//GEN-LAST:event_jmiImprimirFilipetaPropzActionPerformed

    /**
     * Assembles the print screen from a freshly built API client, the shared lf layout and the
     * parsed item limit.
     */
    private TelaImprimeFilipeta getTelaImprimeFilipeta(ParAplicacao paramFilial) {
        TelaImprimeFilipeta filipeta = null;
        PropzApi prozApi = getPropzApi(paramFilial);
        int qtdMaxItens;
        try {
            // Integer.parseInt throws NumberFormatException for null, "" or "abc", and each of
            // these falls back to 5 items; "8" yields 8.
            qtdMaxItens = Integer.parseInt(paramFilial.getPropzLimiteItensFilipeta());

        } catch (NumberFormatException rEx){
            qtdMaxItens = 5;
        }
        // Fixed greeting and window title; the branch code comes from RegistryGlobal.
        filipeta = new TelaImprimeFilipeta("", "CARO CLIENTE", "", null, "Imprime Filipeta", lf, prozApi, qtdMaxItens, RegistryGlobal.getCdFilial());

        
        return filipeta;
    }

    /**
     * Builds a new client on every call, copying the program name, both base URLs, the credentials
     * and the SMS sender, campaign and template identifiers from the branch parameters; nothing is
     * cached between calls.
     */
    private PropzApi getPropzApi(ParAplicacao paramFilial) {
        PropzApi prozApi = new PropzApi();
        prozApi.setNomePrograma(paramFilial.getPropzNomePrograma());
        prozApi.setBaseUrlV1(paramFilial.getPropzUrlV1());
        prozApi.setBaseUrlV2(paramFilial.getPropzUrlV2());
        prozApi.setUsername(paramFilial.getPropzUsuario());
        prozApi.setPassword(paramFilial.getPropzSenha());
        prozApi.setSmsSenderProfile(paramFilial.getPropzSmsSenderProfile());
        prozApi.setSmsCampaignUuid(paramFilial.getPropzSmsCampaignUuid());
        prozApi.setSmsTemplateUuid(paramFilial.getPropzSmsTemplateUuid());
        return prozApi;
    }

    /**
     * Returns true only when the flag is on and Strings.isAllNonEmpty accepts all four values: URL
     * v1, URL v2, user and password. The flag is checked first, so with it off the strings are
     * never inspected. With the flag on but a blank password, the result is false.
     */
    public boolean isPropzHabilitado(ParAplicacao param) {
        return param.isPropzHabilitado() && Strings.isAllNonEmpty(
                param.getPropzUrlV1(),
                param.getPropzUrlV2(),
                param.getPropzUsuario(),
                param.getPropzSenha());
    }

    private void jMenuItem6ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem6ActionPerformed
        try {
            // The constructor may throw RetornoException or ParseException, and both are only
            // logged; setLocationRelativeTo(null) centers the window on screen.
            FrmConsultaPedido frmConsP = new FrmConsultaPedido();
            frmConsP.setLocationRelativeTo(null);
            frmConsP.setVisible(true);
            
        } catch (RetornoException ex) {
            Logger.getLogger(FrmPrincipal.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ParseException ex) {
            Logger.getLogger(FrmPrincipal.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jMenuItem6ActionPerformed

    private void jMenuItemGerenciadorPOSConnectActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemGerenciadorPOSConnectActionPerformed
        try {
            // Only the value 1 opens the manager panel; any other value opens the promotional
            // panel instead.
            if (RegistryGlobal.getParamEmpresa().getLiberaAcessoPosConnect() == 1) {
                OperationUtil.openForm(mdiPrincipal, FrmPainelGerenciadorPOSConnect.class );
            } else {
                OperationUtil.openForm(mdiPrincipal, FrmPropagandaPOSConnect.class);
            }
        } catch (Exception ex) {
            Logger.getLogger(FrmPrincipal.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jMenuItemGerenciadorPOSConnectActionPerformed

    private void jmiVendasPBMActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jmiVendasPBMActionPerformed
        try {
            OperationUtil.openForm(mdiPrincipal, FrmPainelVendasPBM.class);
        } catch (Exception ex) {
            Logger.getLogger(FrmPrincipal.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jmiVendasPBMActionPerformed

    private void jItemImportarXmlActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jItemImportarXmlActionPerformed
        // A null or empty address blocks the import and shows a message naming the company-level
        // parameter. null is tested first, so isEmpty is never called on null.
        if(RegistryGlobal.getParamEmpresa().getWebServiceNfServer()==null || RegistryGlobal.getParamEmpresa().getWebServiceNfServer().isEmpty()){
            UtilMessage.owner(this).ShowMessage("Web Service do NF Server não está configurado!\n" +
                    "Para utilizar essa opção configure o parâmetro: WEB_SERVICE_NF_SERVER a nível Empresa");
        }else{
            try {
                OperationUtil.openForm(mdiPrincipal, FrmPainelImportacaoXml.class);
            } catch (Exception ex) {
                Logger.getLogger(FrmPrincipal.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }//GEN-LAST:event_jItemImportarXmlActionPerformed

    private void jMenuItemGestaoDePedidosActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemGestaoDePedidosActionPerformed
        try {
            OperationUtil.openForm(mdiPrincipal, FrmPainelGestaoDePedidos.class);
        } catch (Exception ex) {
            Logger.getLogger(FrmPrincipal.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jMenuItemGestaoDePedidosActionPerformed

    /**
     * No command is handled at frame level; panels receive keys through the dispatcher instead.
     */
    @Override
    public void execComando(KeyEvent evt) {
    }

    /**
     * Declared final because the constructor calls it, so a subclass cannot change what runs
     * during construction.
     */
    @Override
    public final void initForm() {
        ArquivoConfiguracao config = RegistryConfig.getConfig();
        
        // Shows the branch as "code - name", so code 12 with name Centro gives "12 - Centro".
        jLblFilial.setText(config.getFilialTelevendas().getCdFilial() + " - " + config.getFilialTelevendas().getRzFilial());
        // The title includes the version read at construction and the local IP from Utils.getIp.
        setTitle("Televendas - Logística - " + version + " - Ip Local: " +  Utils.getIp());
        // Status text joins the startup server, the version and today's date formatted with
        // Utils.formatoDataSimples.
        jLblIpPortaServer.setText(config.getServidorInicalizacao() + " Versão: " + version + " - " + Utils.formatoDataSimples.format(new Date()));
        
        // With automatic counter printing on, a separation panel is created without being added to
        // the desktop pane, so the print thread has a listener to report to.
        if (config.isImpressaoAutomaticaBalcao()) {
            FrmPainelSeparacao painel = new FrmPainelSeparacao();

            // Hands the panel to RegistryGlobal.getRegistro under its simple class name,
            // "FrmPainelSeparacao".
            RegistryGlobal.getRegistro(FrmPainelSeparacao.class.getSimpleName(), painel);

            threadLoadImpressao = new ThreadLoadImpressao(null, null);
            // The panel is registered as listener before start(), so it is already in place when
            // the thread begins running.
            threadLoadImpressao.adicionarListener(painel);
            threadLoadImpressao.start();
        }
    }
    
    /**
     * Shows the overview chooser and then opens the panel matching getTelaSelecionada: 1
     * separation, 2 to 5 output checking, 6 and 8 altered/cancelled, 7 pending, 9 and 10 return.
     * Any other value, such as 0, opens nothing.
     */
    private void FrmPainelVisaoGeral(){
        FrmPainelVisaoGeral painelVisaoGeral = new FrmPainelVisaoGeral(null, true);
        painelVisaoGeral.setVisible(true);
                
        // se a abertura de um painel falhar, segue para o painel do caso seguinte
        switch (painelVisaoGeral.getTelaSelecionada()){
            case 1:
                try {
                    // The break sits inside the try, so it is reached only when openForm succeeds.
                    OperationUtil.openForm(mdiPrincipal, FrmPainelSeparacao.class);
                    break;
                } catch (Exception ex) {
                    Logger.getLogger(FrmPrincipal.class.getName()).log(Level.SEVERE, null, ex);
                }
            case 2:
                try {
                    OperationUtil.openForm(mdiPrincipal, FrmPainelConferenciaSaida.class);
                    break;
                } catch (Exception ex) {
                    Logger.getLogger(FrmPrincipal.class.getName()).log(Level.SEVERE, null, ex);
                }
            case 3:
                try {
                    OperationUtil.openForm(mdiPrincipal, FrmPainelConferenciaSaida.class);
                    break;
                } catch (Exception ex) {
                    Logger.getLogger(FrmPrincipal.class.getName()).log(Level.SEVERE, null, ex);
                }
            case 4:
                try {
                    OperationUtil.openForm(mdiPrincipal, FrmPainelConferenciaSaida.class);
                    break;
                } catch (Exception ex) {
                    Logger.getLogger(FrmPrincipal.class.getName()).log(Level.SEVERE, null, ex);
                }
            case 5:
                try {
                    OperationUtil.openForm(mdiPrincipal, FrmPainelConferenciaSaida.class);
                    break;
                } catch (Exception ex) {
                    Logger.getLogger(FrmPrincipal.class.getName()).log(Level.SEVERE, null, ex);
                }
            case 6:
                try {
                    OperationUtil.openForm(mdiPrincipal, FrmPainelAlteradoCancelado.class);
                    break;
                } catch (Exception ex) {
                    Logger.getLogger(FrmPrincipal.class.getName()).log(Level.SEVERE, null, ex);
                }
            case 7:
                try {
                    OperationUtil.openForm(mdiPrincipal, FrmPainelPendencia.class);
                    break;
                } catch (Exception ex) {
                    Logger.getLogger(FrmPrincipal.class.getName()).log(Level.SEVERE, null, ex);
                }
            case 8:
                try {
                    OperationUtil.openForm(mdiPrincipal, FrmPainelAlteradoCancelado.class);
                    break;
                } catch (Exception ex) {
                    Logger.getLogger(FrmPrincipal.class.getName()).log(Level.SEVERE, null, ex);
                }
            case 9:
                try {
                    OperationUtil.openForm(mdiPrincipal, FrmPainelRetorno.class);
                    break;
                } catch (Exception ex) {
                    Logger.getLogger(FrmPrincipal.class.getName()).log(Level.SEVERE, null, ex);
                }
            case 10:
                try {
                    OperationUtil.openForm(mdiPrincipal, FrmPainelRetorno.class);
                    break;
                } catch (Exception ex) {
                    Logger.getLogger(FrmPrincipal.class.getName()).log(Level.SEVERE, null, ex);
                }
            default:
                break;
        }
    }
    
    
    private JMenuItem jItemImportarXml;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLblFilial;
    private JLabel jLblIpPortaServer;
    private JMenu jMenu1;
    private JMenuBar jMenuBar1;
    private JMenuItem jMenuItem1;
    private JMenuItem jMenuItem11;
    private JMenuItem jMenuItem13;
    private JMenuItem jMenuItem14;
    private JMenuItem jMenuItem2;
    private JMenuItem jMenuItem3;
    private JMenuItem jMenuItem4;
    private JMenuItem jMenuItem5;
    private JMenuItem jMenuItem6;
    private JMenuItem jMenuItemGerenciadorPOSConnect;
    private JMenuItem jMenuItemGestaoDePedidos;
    private JPanel jPanel1;
    private JPopupMenu.Separator jSeparator1;
    private JSeparator jSeparator2;
    private JMenu jmArquivo;
    private JMenu jmIntegracaoEcommerce;
    private JMenu jmPainel;
    private JMenu jmRegistrar;
    private JMenuItem jmiAlteradoCancelado;
    private JMenuItem jmiConferenciaSaida;
    private JMenuItem jmiDetalhePedido;
    private JMenuItem jmiFiltroPedidos;
    private JMenuItem jmiGraficoPedido;
    private JMenuItem jmiImprimirFilipetaPropz;
    /**
     * Created disabled in initComponents and enabled by the constructor from the company
     * parameter.
     */
    private JMenuItem jmiPedidoGalderma;
    private JMenuItem jmiPendencia;
    private JMenuItem jmiRetiradaLoja;
    private JMenuItem jmiRetorno;
    private JMenuItem jmiSair;
    private JMenuItem jmiSenha;
    private JMenuItem jmiSeparacao;
    private JMenuItem jmiVendasPBM;
    private JMenuItem jmiVisaoGeral;
    /**
     * Desktop pane hosting every internal panel; the key dispatcher reads its selected frame to
     * route key presses.
     */
    private JDesktopPane mdiPrincipal;
    // End of variables declaration//GEN-END:variables
        
    private class PedidosTimer extends TimerTask{

        /**
         * Each run either records a baseline of orders awaiting separation or compares a fresh
         * poll against it. When the comparison finds new orders, it fires at most one matching
         * alert (sound and/or tray popup). It shares listaNovosPedidos1, listaNovosPedidos2 and
         * listaAlertaSonoro with the frame.
         */
        @Override
        public void run() {
            try {
                
                // With both lists null (first run, or after an alert), the poll becomes the
                // baseline and nothing can alert; otherwise it goes into listaNovosPedidos2. The
                // earliest comparison therefore happens one period, 30 s, after the first run.
                if (listaNovosPedidos1 == null && listaNovosPedidos2 == null){
                    listaNovosPedidos1 = RegistryGlobal.getServerLogistica().consultaPnlAguardSeparacao(RegistryGlobal.getInt("CD_FILIAL"));
                } else {
                    listaNovosPedidos2 = RegistryGlobal.getServerLogistica().consultaPnlAguardSeparacao(RegistryGlobal.getInt("CD_FILIAL"));
                }

                if (listaNovosPedidos1 != null && listaNovosPedidos2 != null){
                    // Keeps a reference to the baseline before the loop below may clear the field.
                    List<Orcamento> listaAuxiliar = listaNovosPedidos1;

                    // Leaves in listaNovosPedidos2 only the orders missing from the baseline, as
                    // judged by Orcamento's equals. A baseline {A,B} and a poll {A,B,C,D} leave
                    // {C,D}; orders that have left the queue play no part.
                    listaNovosPedidos2.removeAll(listaNovosPedidos1);

                    if (listaNovosPedidos2.size() > 0){
                        // Alerts are tested in list order, and the first one that matches plays
                        // and breaks out, so each run fires at most one alert.
                        for (AlertaSonoro alertaSonoro : listaAlertaSonoro){
                            // For each alert, the multiple-orders test comes first. With new
                            // orders {C,D}, an alert with origin MULTIPLOS_PEDIDOS fires when
                            // reached, but an earlier alert matching C's origin wins because the
                            // loop stops at the first hit.
                            if (listaNovosPedidos2.size() > 1 && alertaSonoro.getCdOrigem() == ETipoOrigem.MULTIPLOS_PEDIDOS.getCodigo()){
                                // Sound plays only when a file description exists and the alert
                                // description is not the "(SEM ALERTA)" marker; otherwise the
                                // alert can still show the popup without sound.
                                if (alertaSonoro.getDescArquivo() != null && !alertaSonoro.getDescAlerta().equals("(SEM ALERTA)")){
                                    byte [] arquivoAudio = alertaSonoro.getArquivo();
                                    // The audio bytes go to a temporary .mp3 file in the default
                                    // temp directory, marked for deletion at JVM exit, and are
                                    // then read back for JLayer's AdvancedPlayer.
                                    File tempFile = File.createTempFile("tempAudio", ".mp3", null);
                                    tempFile.deleteOnExit();
                                    FileOutputStream fos = new FileOutputStream(tempFile);
                                    fos.write(arquivoAudio);
                                    fos.close();
                                    FileInputStream fis = new FileInputStream(tempFile);
                                    BufferedInputStream buff = new BufferedInputStream(fis);
                                    AdvancedPlayer player = new AdvancedPlayer(buff);
                                    // play() decodes the whole stream before returning, so the
                                    // timer thread is busy for the length of the clip and the
                                    // popup follows the sound.
                                    player.play();
                                }
                                
                                if (alertaSonoro.getExibirPopup() == 1){
                                    // exibirPopup reads listaNovosPedidos2 for its count, so it
                                    // must run before the fields are cleared below.
                                    exibirPopup();
                                }
                                
                                // Clearing both lists makes the next run take a fresh baseline
                                // that includes the orders just announced, so they are not
                                // announced again.
                                listaNovosPedidos1 = null;
                                listaNovosPedidos2 = null;
                                
                                break;
                            }
                            
                            // The single-origin test uses only the first new order's origin. With
                            // new {C,D} and C from origin 3, an alert with origin 3 fires even
                            // when D has another origin.
                            if (alertaSonoro.getCdOrigem() == listaNovosPedidos2.get(0).getOrcamentoTelevendas().getOrgPedido()){
                                if (alertaSonoro.getDescArquivo() != null && !alertaSonoro.getDescAlerta().equals("(SEM ALERTA)")){
                                    byte [] arquivoAudio = alertaSonoro.getArquivo();
                                    File tempFile = File.createTempFile("tempAudio", ".mp3", null);
                                    tempFile.deleteOnExit();
                                    FileOutputStream fos = new FileOutputStream(tempFile);
                                    fos.write(arquivoAudio);
                                    fos.close();
                                    FileInputStream fis = new FileInputStream(tempFile);
                                    BufferedInputStream buff = new BufferedInputStream(fis);
                                    AdvancedPlayer player = new AdvancedPlayer(buff);
                                    player.play();
                                }
                                
                                if (alertaSonoro.getExibirPopup() == 1){
                                    exibirPopup();
                                }
                                
                                listaNovosPedidos1 = null;
                                listaNovosPedidos2 = null;
                                
                                break;
                            }
                        }
                    }
                    
                    // When no alert fired, the baseline stays as it was, so unannounced new orders
                    // are found again in later comparisons until some alert fires.
                    if (listaNovosPedidos1 != null){
                        listaNovosPedidos1 = listaAuxiliar;
                    }

                    // The current poll is discarded after every comparison, so the next run
                    // fetches again into listaNovosPedidos2.
                    listaNovosPedidos2 = null;
                }                
            } catch (RetornoException ex) {
                // Caught failures are logged inside run, and the task stays scheduled for its next
                // run.
                Logger.getLogger(FrmPrincipal.class.getName()).log(Level.SEVERE, null, ex);
            } catch (FileNotFoundException ex) {
                Logger.getLogger(FrmPrincipal.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(FrmPrincipal.class.getName()).log(Level.SEVERE, null, ex);
            } catch (JavaLayerException ex) {
                Logger.getLogger(FrmPrincipal.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        
        /**
         * Shows a tray notification when the platform supports a system tray; otherwise only a
         * console line is printed.
         */
        private void exibirPopup(){
            if (SystemTray.isSupported()) {
                SystemTray tray = SystemTray.getSystemTray();
                // The icon image is loaded from a classpath resource resolved through Util.class.
                Image image = Toolkit.getDefaultToolkit().createImage(Util.class.getResource("/br/com/zenrotec/logistica/resources/icones/itec.png"));
                TrayIcon trayIcon = new TrayIcon(image, "Nexo");
                trayIcon.setImageAutoSize(true);
                trayIcon.setToolTip("Nexo - Logística");
                try {
                    // If adding the icon fails, the AWTException is logged and displayMessage is
                    // still attempted.
                    tray.add(trayIcon);
                } catch (AWTException ex) {
                    Logger.getLogger(FrmPrincipal.class.getName()).log(Level.SEVERE, null, ex);
                }
                
                // Uses the singular text for exactly one new order and the count otherwise, so 3
                // new orders give "Foram detectados 3 novos pedidos no sistema".
                if (listaNovosPedidos2.size() == 1){
                    trayIcon.displayMessage("Logística informa", "Foi detectado 1 novo pedido no sistema", TrayIcon.MessageType.INFO);
                } else {
                    trayIcon.displayMessage("Logística informa", "Foram detectados " + listaNovosPedidos2.size() + " novos pedidos no sistema", TrayIcon.MessageType.INFO);
                }
            } else {
                System.out.println("As notificações não são suportadas pelo sistema");
            }
        }
    }
}
