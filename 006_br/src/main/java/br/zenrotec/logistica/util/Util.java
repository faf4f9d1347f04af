/*
 * Static Swing helpers. One checks the combined row count of the two outgoing tables against a
 * company limit. One sets a window icon. Two select an order's row and replay Enter on it. The
 * last runs a login dialog and registers the resulting access record. They take shared state from
 * RegistryGlobal and the two table registries rather than from parameters.
 */
package br.zenrotec.logistica.util;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryConfig;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.tablemodels.orcamentos.TableBasicOrcamento;
import br.zenrotec.core.tablemodels.orcamentos.TableBasicOrcamentoWithCheck;
import br.zenrotec.core.util.MensagemUtil;
import br.zenrotec.core.util.UtilCrypt;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.ParEmpresa;
import br.zenrotec.core.forms.util.FrmValidaUsuario;
import br.zenrotec.negocio.InicializacaoSistema;
import br.zenrotec.orcamento.entidade.AcessoSistema;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JTable;

public class Util {
    
    /**
     * A tvNrPedidosSaida of zero or less disables the check. For example, with a limit of 10, 6
     * rows in TableSaidaOs and 4 in TableSaidaOrc give 10 >= 10, so it shows the message and
     * returns false; a total of 9 returns true.
     */
    public static boolean isQtdeSaidaPermitida() {
        // Requires a ParEmpresa to have been registered under its simple name before this runs.
        ParEmpresa parEmpresa = (ParEmpresa) RegistryGlobal.getRegistro(ParEmpresa.class.getSimpleName());
        if(parEmpresa.getTvNrPedidosSaida() > 0 && 
           (RegistryTableOrdemServico.getTableSaidaOs().getRowCount() + RegistryTableOrcamento.getTableSaidaOrc().getRowCount()) >= parEmpresa.getTvNrPedidosSaida()) {
            UtilMessage.owner().ShowMessage("Excesso", "Quantidade supera limite permitido");
            return false;
        }
        return true;
    }
    
    /**
     * Null and objects that are not one of the three window types are ignored. Internal frames get
     * a 16x16 copy scaled with SCALE_SMOOTH, while JFrame and JDialog get the unscaled image.
     */
    public static void setIcone(Object o){
        if(o!= null){
            try {
                ImageIcon icone = new ImageIcon(Util.class.getResource("/br/com/zenrotec/logistica/resources/icones/itec.png"));
                if(o instanceof JInternalFrame){
                     Image tempImage = icone.getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH);
                     ImageIcon tempImageIcone = new ImageIcon(tempImage);
                      ((JInternalFrame)o).setFrameIcon(tempImageIcone);  
                } else if (o instanceof JFrame){
                    ((JFrame)o).setIconImage(icone.getImage()); 
                }else if (o instanceof JDialog){
                    ((JDialog)o).setIconImage(icone.getImage()); 
                }
                
            } catch (Exception e) {
                // Any exception while loading or applying the icon is printed and swallowed,
                // leaving the window's icon as it was.
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Builds a probe Orcamento from the current branch code and cdOrca and asks the model for an
     * equal entry. When found, it selects just that row and dispatches a synthetic Enter key
     * press, so the table's own Enter handling acts on the selection.
     */
    public static  boolean getOrcInTableWithCheck(JTable tbl, int cdOrca) {
        // Throws ClassCastException if the table's model is not a TableBasicOrcamentoWithCheck.
        TableBasicOrcamentoWithCheck model = (TableBasicOrcamentoWithCheck) tbl.getModel();
        Orcamento orcamento = new Orcamento(RegistryGlobal.getCdFilial(), cdOrca);
        if(model.isExists(orcamento)) {
            int row = model.indexOf(orcamento);
            tbl.getSelectionModel().setSelectionInterval(row, row);
            tbl.dispatchEvent(new java.awt.event.KeyEvent(tbl,
                                                          java.awt.event.KeyEvent.KEY_PRESSED,
                                                          0L, // when
                                                          0,  // modifiers
                                                          java.awt.event.KeyEvent.VK_ENTER,
                                                          '\n'));
        }
        // Returns false whether or not the row was found, so callers cannot tell the two cases
        // apart from the result.
        return false;
      }
    
      /**
       * Same steps as getOrcInTableWithCheck, but for tables whose model is a TableBasicOrcamento.
       */
      public static  boolean getOrcInTable(JTable tbl, int cdOrca) {
        TableBasicOrcamento model = (TableBasicOrcamento) tbl.getModel();
        Orcamento orcamento = new Orcamento(RegistryGlobal.getCdFilial(), cdOrca);
        if(model.isExists(orcamento)) {
            int row = model.indexOf(orcamento);
            tbl.getSelectionModel().setSelectionInterval(row, row);
            tbl.dispatchEvent(new java.awt.event.KeyEvent(tbl,
                                                          java.awt.event.KeyEvent.KEY_PRESSED,
                                                          0L, // when
                                                          0,  // modifiers
                                                          java.awt.event.KeyEvent.VK_ENTER,
                                                          '\n'));
        }
        return false;
      }
    
    
    /**
     * Shows the login form. Only a return status of 1 goes on to contact the server; any other
     * status returns false.
     */
    public static boolean executaLogon() throws RetornoException {
        FrmValidaUsuario frmValidaUsuario = new FrmValidaUsuario(null, true);
        frmValidaUsuario.setVisible(true);
        if(frmValidaUsuario.getReturnStatus() == 1){
            try {
                AcessoSistema acessoSistema = RegistryConfig.getAcessoSistema();
                // Stamps the shared configuration access record with the local IP before it is
                // sent to login.
                acessoSistema.setIp(Utils.getIp());

                AcessoSistema as = InicializacaoSistema.login(RegistryGlobal.getServerBasic(), frmValidaUsuario.getUsuario(), acessoSistema);
                if(as.getUsuario() != null) {
                    // For user code 1 the password is set to itself unchanged; every other user's
                    // stored password is decrypted with UtilCrypt first.
                    if(as.getUsuario().getCdUsu() == 1){
                        as.getUsuario().setSenha(as.getUsuario().getSenha());
                    }else{
                        as.getUsuario().setSenha(UtilCrypt.DeCrypt(as.getUsuario().getSenha()));
                    }
                }
                // Replaces the registered AcessoSistema, so later lookups under that key see this
                // login.
                RegistryGlobal.setRegistro(AcessoSistema.class.getSimpleName(), as);
            } catch (RetornoException e) {
                UtilMessage.owner().ShowMessage(e);
                // After showing the error, it asks whether to retry. A yes recurses into
                // executaLogon and reopens the form, so each retry adds a stack frame until a
                // login succeeds or the user declines.
                return MensagemUtil.questiona(frmValidaUsuario, "Tentar novamente") ? executaLogon() : false;
            }
            return true;
        }else{
            return false;
        }
    }
}
