/*
 * Extends the login dialog so that OK also asks the server whether the entered user may perform
 * one given televendas operation. Without that permission the dialog stays open and usuario is
 * cleared.
 */
package br.zenrotec.core.forms.util;

import br.zenrotec.core.enums.EOperacoesTelevendas;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.entidades.ResultadoEM;

import java.awt.Window;

public class FrmValidaUsuarioOperacao extends FrmValidaUsuario {

    private EOperacoesTelevendas procedimento;

    /**
     * Creates new form FrmValidaUsuarioOperacao
     */
    public FrmValidaUsuarioOperacao(EOperacoesTelevendas cdProcedimento) {
        this(null, cdProcedimento);
    }

    /**
     * Creates new form FrmValidaUsuarioOperacao modal.
     *
     * @param parent parent window of this dialog
     */
    public FrmValidaUsuarioOperacao(Window parent, EOperacoesTelevendas cdProcedimento) {
        super(parent);

        this.procedimento = cdProcedimento;

    }

    @Override
    protected void doClose(int retStatus) {

        if (retStatus == 1) {            

            // Empty fields stop here with the base class's alert; the base doClose later repeats
            // this check and rebuilds usuario from the same fields.
            if (!super.setValueUsuario()) {
                return;
            }

            WaitTask wt = new WaitTask<ResultadoEM>(this) {
                @Override
                protected ResultadoEM processarTarefa() throws Exception {
                    return RegistryGlobal.getServer().validaOperacao(usuario.getCdUsu(), usuario.getSenha(),procedimento.getCdOperacao());
                }
            };

            wt.start();

            // On refusal, the operation's toString is shown, usuario is cleared and returnStatus
            // stays unchanged.
            if (!((ResultadoEM) wt.get()).getSucesso()) {
                UtilMessage.owner(this).ShowMessage("Usuário sem acesso a essa Operação:\n" + procedimento.toString());
                usuario = null;
                return;
            }            
        }

        super.doClose(retStatus);
    }

}
