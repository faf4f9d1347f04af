/*
 * Shows a modal dialog that lists the PBM operators fetched from a SOAP service and, once one is
 * confirmed with Ok or Enter, starts a PBM session and hands control to a follow-up dialog. The
 * constructor reads the application parameters for the current order's branch, builds a
 * concentrator REST client and the SOAP client, loads the operator list and fills the combo box,
 * and disposes early with a message when the SOAP side fails or returns no operators. chamaTelaPbm
 * picks the route: the concentrator when the fourth entry is chosen and both its IP and a
 * transaction-center credential exist, otherwise SOAP. Either route stores the operator and
 * session id in fields, hides this dialog, flags the order's items that belong to the operator on
 * a background task and opens FrmPBMOutrosNew or FrmPBMOutros.
 */
package br.zenrotec.core.forms;

import br.com.belrelia.comunicador.pbm.ConcentradorRequest;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.forms.util.UserSessionSingleton;
import br.zenrotec.core.forms.util.Util;
import br.zenrotec.core.forms.util.WaitTask;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.registries.RegistryPedido;
import br.zenrotec.core.tablemodels.TableItensPedido;
import br.zenrotec.core.tablemodels.TableItensPedidoPBM;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.ParAplicacao;
import br.zenrotec.pbm.PbmCredencial;
import br.zenrotec.pbm.TipoPbm;

import com.zenrotec.pbm.api.WebServiceFactory;
import com.zenrotec.pbm.model.IniciarPedido;
import com.zenrotec.pbm.model.IniciarResposta;
import com.zenrotec.pbm.model.Operadora;
import com.zenrotec.pbm.model.Parametro;
import com.zenrotec.pbm.model.StatusOperacao;
import com.zenrotec.pbm.service.PBMServiceSoap;

import java.awt.Dialog;
import java.awt.HeadlessException;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.border.SoftBevelBorder;
import javax.swing.table.TableCellRenderer;
import javax.xml.ws.WebServiceException;

public class FrmPBMEscolha extends JDialog {

    /**
     * Prefix for error texts: the constructor appends a detail to it once, while the later failure
     * paths show it as it stands.
     */
    String msg = "Não foi possivel obter ";
    PBMServiceSoap pbmServiceSoap;
    /**
     * SOAP request object kept across calls; iniciaTransacao overwrites its operator on each
     * confirmation before sending it.
     */
    IniciarPedido iniciarPedidoPBM = new IniciarPedido();
    List<Operadora> listaOperadoras;
    Operadora operadoraPbm = new Operadora();
    ConcentradorRequest pbmServiceRest;
    /**
     * Concentrator counterparts of the SOAP request and operator fields, filled only by
     * iniciaTransacaoNewConcentrador.
     */
    br.com.belrelia.comunicador.pbm.model.IniciarPedido iniciarPedidoPBMNew
            = new br.com.belrelia.comunicador.pbm.model.IniciarPedido();
    br.com.belrelia.comunicador.pbm.model.Operadora operadoraPbmNew = new br.com.belrelia.comunicador.pbm.model.Operadora();
    /**
     * Session id from whichever start call ran last, passed on to the follow-up dialog; it is
     * stored even when the returned status is NOK.
     */
    Long idSessaoPbm = 0L;
    /**
     * Set to true only at the end of a constructor run that reached the combo fill; every early
     * return leaves it false.
     */
    private boolean serverLoad = false;

    /**
     * Read from the registry when the instance is created, before the constructor body runs, so
     * the order must already be registered when show is called.
     */
    private Orcamento pedido = RegistryPedido.getPedido();
    private TableItensPedido tableItensPedido = new TableItensPedidoPBM(pedido.getOrcamentoItems());
    private ParAplicacao parAplicacao;
    private TableCellRenderer cellRenderer;

    private UserSessionSingleton userSession;

    /**
     * Static flag that each show call resets to false.
     */
    public static boolean abrirFuncional = false;

    public static void show(Window parent) {
        show(parent, null);
    }

    /**
     * The renderer is only stored here and passed on to whichever follow-up dialog chamaTelaPbm
     * opens.
     */
    public static void show(Window parent, TableCellRenderer cellRenderer) {
        abrirFuncional = false;
        new FrmPBMEscolha(parent, cellRenderer).setVisible(true);
    }

    private void setActions() {

        String cancel = "cancel";
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape dispose the dialog whichever child,
        // combo or button, holds the focus.
        getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
                0), cancel);
        getRootPane().getActionMap().put(cancel, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doClose();
            }
        });
    }

    private void doClose() {
        this.dispose();
    }

    /**
     * Creates new form Escolha
     *
     * @param parent
     * @param cellRenderer
     */
    private FrmPBMEscolha(Window parent, TableCellRenderer cellRenderer) {
        // Application modality blocks input to the other windows of the application until this
        // dialog is disposed.
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);
        initComponents();
        setActions();
        // Passing the dialog itself, which is not yet showing, makes Swing center it on the
        // screen; pack in initComponents has already fixed its size.
        this.setLocationRelativeTo(this);
        this.cellRenderer = cellRenderer;
        try {
            // The parameters come from the branch of the order's televendas record; later
            // decisions read the concentrator IP from this object.
            parAplicacao = RegistryGlobal.getServerBasic().getParAplicacao(pedido.getOrcamentoTelevendas()
                    .getFilialTelevenda());
            // The REST client is built here with no network call, so a bad concentrator address
            // surfaces only when that route is used.
            pbmServiceRest = new ConcentradorRequest(parAplicacao.getConcentradorPbmIp());
            // The SOAP client is created inside a WaitTask under the caption shown to the user,
            // and task.get hands back the created service.
            WaitTask task = new WaitTask<PBMServiceSoap>(this, "Conexão com o servidor PBM") {
                @Override
                protected PBMServiceSoap processarTarefa() throws Exception {
                    return WebServiceFactory.createService(PBMServiceSoap.class, parAplicacao.getIpServPbm());
                }
            };
            task.start();
            pbmServiceSoap = (PBMServiceSoap) task.get();
        } catch (WebServiceException ex) {
            RetornoException retorno = new RetornoException(msg + "comunicação com o serviço concentrador de PBM !", ex);
            UtilMessage.owner(FrmPBMEscolha.this).ShowMessage(retorno);
            dispose();
            return;
        } catch (RetornoException ex) {
            // A RetornoException is only logged and construction continues with the operator
            // lookup below.
            Logger.getLogger(FrmPBMEscolha.class.getName()).log(Level.SEVERE, null, ex);
        }
        try {
            listaOperadoras = pbmServiceSoap.getOperadoras();
            // With no operators there is nothing to choose, so the user is told and the dialog is
            // disposed before the combo is filled.
            if (listaOperadoras.size() < 1) {
                UtilMessage.owner(FrmPBMEscolha.this).ShowMessage("Nenhuma operadora PBM encontrada !");
                dispose();
                return;
            }
        } catch (WebServiceException ex) {
            RetornoException retorno = new RetornoException(this.msg, ex);
            UtilMessage.owner(FrmPBMEscolha.this).ShowMessage(retorno);
            dispose();
            return;
        }
        // Fills the combo only after the list is known to be non-empty, then marks the load as
        // complete.
        comboPbm();
        serverLoad = true;
    }

    /**
     * @return the serverLoad
     */
    public boolean isServerLoad() {
        // Lets a caller tell a dialog that loaded its operators from one that disposed itself
        // during construction.
        return serverLoad;
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The
     * content of this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        jComboBox1 = new JComboBox<>();
        jLabel1 = new JLabel();
        jButton1 = new JButton();

        // Not resizable, so the size chosen by pack below is the final size.
        setResizable(false);

        jPanel1.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));

        jComboBox1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jComboBox1ActionPerformed(evt);
            }
        });
        jComboBox1.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                jComboBox1KeyPressed(evt);
            }
        });

        jLabel1.setText("Escolha a PBM");

        jButton1.setText("Ok");
        jButton1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jButton1.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                jButton1KeyPressed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Label and combo are stacked on the left with the 64-pixel Ok button to their right, all
        // inside 5- or 6-pixel margins; the combo keeps a fixed width of 262.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addGap(5, 5, 5)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 266, Short.MAX_VALUE)
                        .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, 262, GroupLayout.PREFERRED_SIZE))
                    .addGap(6, 6, 6)
                    .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)
                    .addGap(5, 5, 5))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addGap(6, 6, 6)
                    .addComponent(jLabel1)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jButton1))
                    .addGap(23, 23, 23))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Sizes the dialog to the preferred sizes of the layout above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        chamaTelaPbm();
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * No action; pressing Enter or Space on the button reaches chamaTelaPbm through the button's
     * action listener.
     */
    private void jButton1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_jButton1KeyPressed
    }//GEN-LAST:event_jButton1KeyPressed

    private void jComboBox1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_jComboBox1KeyPressed
        /*
         * keyCode = 10 = VK_ENTER
         */
        if (evt.getKeyCode() == 10) {
            chamaTelaPbm();
        }
    }//GEN-LAST:event_jComboBox1KeyPressed

    /**
     * Selecting an entry does nothing by itself; a session starts only on Ok or Enter in the
     * combo.
     */
    private void jComboBox1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jComboBox1ActionPerformed
    }//GEN-LAST:event_jComboBox1ActionPerformed

    /**
     * Names are added in list order, so a combo index is also an index into listaOperadoras, which
     * both session starters rely on.
     */
    private void comboPbm() {
        jComboBox1.removeAllItems();
        for (Operadora temp : listaOperadoras) {
            jComboBox1.addItem(temp.getNome());
        }
        jComboBox1.revalidate();
    }

    private void chamaTelaPbm() {
        // An index of -1 means nothing is selected, and then no lookup or session start happens.
        if (jComboBox1.getSelectedIndex() >= 0) {
            PbmCredencial transactionCenter = null;
            try {
                // The transaction-center credential of the order's branch decides, with the
                // concentrator IP, whether the concentrator route is allowed.
                transactionCenter = RegistryGlobal.getServer().getPbmCredencial(pedido.getOrcamentoTelevendas()
                        .getFilialTelevenda().getCdFilial(), TipoPbm.TRANSACTION_CENTER.getCodigo());
            } catch (RetornoException ex) {
                // A failed lookup is only printed and leaves the credential null, which forces the
                // SOAP route below.
                System.out.println("Erro ao buscar TRN na tabela PBM_CREDENCIAL - " + ex.getMessage());
            }
            // The concentrator route needs all three: the fourth combo entry (index 3), a non-null
            // and non-empty concentrator IP and a credential found above; failing any one falls
            // through to the SOAP branch.
            if (jComboBox1.getSelectedIndex() == 3 && parAplicacao.getConcentradorPbmIp() != null && !parAplicacao
                    .getConcentradorPbmIp().isEmpty() && transactionCenter != null) {
                if (iniciaTransacaoNewConcentrador()) {
                    // Hidden rather than disposed, because the follow-up dialog is opened with
                    // this dialog as its owner.
                    setVisible(false);
                    final List orcamentoItems = pedido.getOrcamentoItems();
                    // Walks the order's items and asks the server whether each product belongs to
                    // the chosen operator, flagging matches; the task is started and its result is
                    // never fetched with get.
                    new WaitTask<Void>(this, "Validação se produto é de PBM") {
                        @Override
                        protected Void processarTarefa() throws Exception {
                            for (Object o : orcamentoItems) {
                                OrcamentoItem item = (OrcamentoItem) o;
                                try {
                                    // The operator id is parsed from text to an int for the server
                                    // call, and a RetornoException on one item is swallowed so the
                                    // remaining items are still checked.
                                    if (RegistryPedido.getServer().isProdutoPbm(Integer.parseInt(operadoraPbmNew.getId()),
                                            item.getOrcamentoProduto().getCdProd())) {
                                        item.setProdutoPbm(true);
                                    }
                                } catch (RetornoException ex) {
                                }
                            }
                            return null;
                        }
                    }.start();
                    // Receives the concentrator operator, the REST client and the session id set
                    // by iniciaTransacaoNewConcentrador.
                    new FrmPBMOutrosNew(this, operadoraPbmNew, pbmServiceRest, idSessaoPbm, cellRenderer)
                            .setVisible(true);
                }
            } else if (iniciaTransacao()) {
                setVisible(false);
                final List orcamentoItems = pedido.getOrcamentoItems();
                new WaitTask<Void>(this, "Validação se produto é de PBM") {
                    @Override
                    protected Void processarTarefa() throws Exception {
                        for (Object o : orcamentoItems) {
                            OrcamentoItem item = (OrcamentoItem) o;
                            try {
                                if (RegistryPedido.getServer().isProdutoPbm(Integer.parseInt(operadoraPbm.getId()),
                                        item.getOrcamentoProduto().getCdProd())) {
                                    item.setProdutoPbm(true);
                                }
                            } catch (RetornoException ex) {
                            }
                        }
                        return null;
                    }
                }.start();
                // Receives the SOAP operator, the SOAP client and the session id set by
                // iniciaTransacao.
                new FrmPBMOutros(this, operadoraPbm, pbmServiceSoap, idSessaoPbm, cellRenderer).setVisible(true);
            }
        }
    }

    /**
     * Decides from the E_PHARMA credential of the current branch whether the newer flow applies.
     */
    private boolean validaFluxoPbmCalmevoNovo() {

        boolean considerarFluxoNovo = false;
        try {

            int codigoFilialAtual = this.pedido.getOrcamentoTelevendas().getFilialTelevenda().getCdFilial();
            PbmCredencial credencialNovaPbm = RegistryGlobal.getServer().getPbmCredencial(
                    codigoFilialAtual, TipoPbm.E_PHARMA.getCodigo());
            // Both must hold: a non-blank user and the authentication flag equal to 1; any other
            // flag value gives false.
            considerarFluxoNovo = isUsuarioPreenchido(credencialNovaPbm)
                    && isAtivarAutenticacao(credencialNovaPbm);

        } catch (RetornoException ex) {
            Logger.getLogger(FrmPBMEscolha.class.getName()).log(Level.SEVERE, null, ex);
            RetornoException retorno = new RetornoException(msg, ex);
            UtilMessage.owner(FrmPBMEscolha.this).ShowMessage(retorno);
            // On a lookup failure the error is logged and shown and the dialog is disposed, and
            // the method still returns false.
            dispose();
        }

        return considerarFluxoNovo;

    }

    private boolean isUsuarioPreenchido(PbmCredencial pbmCredencial) {
        return Util.isNotBlank(pbmCredencial.getUsuario());
    }

    private boolean isAtivarAutenticacao(PbmCredencial pbmCredencial) {
        return pbmCredencial.getAtivarAutenticacao() == 1;
    }

    /**
     * Returns true for every status, NOK included, so the caller goes on to the follow-up dialog;
     * only a HeadlessException gives false.
     */
    private boolean iniciaTransacao() {
        try {
            // Uses the combo index directly as the list index, which holds because comboPbm filled
            // the combo in list order.
            iniciarPedidoPBM.setOperadora(listaOperadoras.get(jComboBox1.getSelectedIndex()));
            // Keeps the operator in a field, since the item check and FrmPBMOutros read it after
            // this method returns.
            operadoraPbm = iniciarPedidoPBM.getOperadora();
            WaitTask task = new WaitTask<IniciarResposta>(this, "Iniciando Sessão com a PBM") {
                @Override
                protected IniciarResposta processarTarefa() throws Exception {
                    return pbmServiceSoap.iniciarSessao(iniciarPedidoPBM);
                }
            };
            task.start();
            // Blocks on the task result; the session id is copied before the status is examined.
            IniciarResposta iniciarPbm = (IniciarResposta) task.get();
            idSessaoPbm = iniciarPbm.getIdSessao();
            StatusOperacao.Status status = iniciarPbm.getStatusOperacao().getStatus();
            // NOK shows the server's message in an information box.
            if (status.equals(StatusOperacao.Status.NOK)) {
                JOptionPane.showMessageDialog(this, "Retorno Webservice Pbm:  ".concat(iniciarPbm.getStatusOperacao()
                        .getMensagem()), "Retorno PBM", JOptionPane.INFORMATION_MESSAGE);
            } else if (status.equals(StatusOperacao.Status.CALLBACK)) {
                // CALLBACK pops one box per returned parameter naming its type; a parameter of any
                // other type shows nothing.
                for (Parametro param : iniciarPbm.getParametros()) {
                    if (Parametro.ParametroTipo.STRING.equals(param.getTipo())) {
                        JOptionPane.showMessageDialog(this, "String");
                    } else if (Parametro.ParametroTipo.BOOLEAN.equals(param.getTipo())) {
                        JOptionPane.showMessageDialog(this, "Boolean");
                    } else if (Parametro.ParametroTipo.DATE.equals(param.getTipo())) {
                        JOptionPane.showMessageDialog(this, "Date");
                    } else if (Parametro.ParametroTipo.INT.equals(param.getTipo())) {
                        JOptionPane.showMessageDialog(this, "Int");
                    } else if (Parametro.ParametroTipo.NUMERIC.equals(param.getTipo())) {
                        JOptionPane.showMessageDialog(this, "Numeric");
                    } else if (Parametro.ParametroTipo.SELECT.equals(param.getTipo())) {
                        JOptionPane.showMessageDialog(this, "Select");
                    }
                }
            } else if (status.equals(StatusOperacao.Status.OK)) {
                // OK only writes a line to standard output.
                System.out.println("Inicio da pbm" + operadoraPbm.getNome() + " executando com sucesso !");
            }
        } catch (HeadlessException e) {
            // The exception message is shown to the user and false stops chamaTelaPbm from opening
            // a follow-up dialog.
            JOptionPane.showMessageDialog(this, "Retorno Webservice Pbm: ".concat(e.getMessage()));
            return false;
        }
        return true;
    }

    /**
     * Mirrors iniciaTransacao over the concentrator client and model classes, with the same return
     * rule: true unless a HeadlessException occurs.
     */
    private boolean iniciaTransacaoNewConcentrador() {
        try {
            br.com.belrelia.comunicador.pbm.model.Operadora operadoraNew
                    = new br.com.belrelia.comunicador.pbm.model.Operadora();
            // Id and name are copied from the SOAP operator at the selected index, because the
            // concentrator has its own Operadora type.
            operadoraNew.setId(listaOperadoras.get(jComboBox1.getSelectedIndex()).getId());
            operadoraNew.setNome(listaOperadoras.get(jComboBox1.getSelectedIndex()).getNome());
            iniciarPedidoPBMNew.setOperadora(operadoraNew);
            operadoraPbmNew = iniciarPedidoPBMNew.getOperadora();
            WaitTask task = new WaitTask<br.com.belrelia.comunicador.pbm.model.IniciarResposta>(this,
                    "Iniciando Sessão com a PBM") {
                @Override
                protected br.com.belrelia.comunicador.pbm.model.IniciarResposta processarTarefa() throws Exception {
                    // The session is started with the REST client's iniciarSessaoOld call inside
                    // the wait task.
                    return pbmServiceRest.iniciarSessaoOld(iniciarPedidoPBMNew);
                }
            };
            task.start();
            br.com.belrelia.comunicador.pbm.model.IniciarResposta iniciarPbm
                    = (br.com.belrelia.comunicador.pbm.model.IniciarResposta) task.get();
            // Overwrites the shared session id, which FrmPBMOutrosNew then receives.
            idSessaoPbm = iniciarPbm.getIdSessao();
            br.com.belrelia.comunicador.pbm.model.StatusOperacao.Status status = iniciarPbm.getStatusOperacao().getStatus();
            if (status.equals(StatusOperacao.Status.NOK)) {
                JOptionPane.showMessageDialog(this, "Retorno Webservice Pbm:  ".concat(iniciarPbm.getStatusOperacao()
                        .getMensagem()), "Retorno PBM", JOptionPane.INFORMATION_MESSAGE);
            } else if (status.equals(StatusOperacao.Status.CALLBACK)) {
                for (br.com.belrelia.comunicador.pbm.model.Parametro param : iniciarPbm.getParametros()) {
                    if (Parametro.ParametroTipo.STRING.equals(param.getTipo())) {
                        JOptionPane.showMessageDialog(this, "String");
                    } else if (Parametro.ParametroTipo.BOOLEAN.equals(param.getTipo())) {
                        JOptionPane.showMessageDialog(this, "Boolean");
                    } else if (Parametro.ParametroTipo.DATE.equals(param.getTipo())) {
                        JOptionPane.showMessageDialog(this, "Date");
                    } else if (Parametro.ParametroTipo.INT.equals(param.getTipo())) {
                        JOptionPane.showMessageDialog(this, "Int");
                    } else if (Parametro.ParametroTipo.NUMERIC.equals(param.getTipo())) {
                        JOptionPane.showMessageDialog(this, "Numeric");
                    } else if (Parametro.ParametroTipo.SELECT.equals(param.getTipo())) {
                        JOptionPane.showMessageDialog(this, "Select");
                    }
                }
            } else if (status.equals(StatusOperacao.Status.OK)) {
                System.out.println("Inicio da pbm" + operadoraPbmNew.getNome() + " executando com sucesso !");
            }
        } catch (HeadlessException e) {
            JOptionPane.showMessageDialog(this, "Retorno Webservice Pbm: ".concat(e.getMessage()));
            return false;
        }
        return true;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables

    private JButton jButton1;

    /**
     * Raw combo whose items are the operator names added by comboPbm.
     */
    private JComboBox jComboBox1;

    private JLabel jLabel1;

    private JPanel jPanel1;
    // End of variables declaration//GEN-END:variables
}
