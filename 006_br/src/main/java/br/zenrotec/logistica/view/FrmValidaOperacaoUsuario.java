/*
 * Asks for a user and password and, on confirmation, asks the logistics server whether that user
 * may perform the given operation. The dialog stays open until the server agrees or the user
 * leaves another way. The title joins the operation's code and description with a dash, so code 12
 * with description "X" gives "12-X".
 */
package br.zenrotec.logistica.view;

import br.zenrotec.core.enums.EOperacoesTelevendas;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.forms.util.FrmValidaUsuario;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.entidades.ResultadoEM;

import java.awt.Window;

/**
 * Pede usuário e senha e só fecha com sucesso se o usuário tiver permissão para a operação.
 */
public class FrmValidaOperacaoUsuario extends FrmValidaUsuario {

    private final EOperacoesTelevendas operacao;

    public FrmValidaOperacaoUsuario(Window parent, EOperacoesTelevendas operacao) {
        super(parent, true);
        this.operacao = operacao;
        setTitle(operacao.getCdOperacao() + "-" + operacao.getDsOperacao());
    }

    @Override
    protected void doClose(int returnStatus) {
        // Only status 1 goes through validation. Any other status goes straight to super.doClose
        // without asking the server.
        if (returnStatus == 1) {
            // When setValueUsuario returns false, the method returns without closing. Otherwise
            // the inherited usuario field supplies the code and password sent below.
            if (!super.setValueUsuario()) {
                return;
            }
            try {
                ResultadoEM resultado = RegistryGlobal.getServerLogistica().validaOperacao(usuario.getCdUsu(), usuario.getSenha(), operacao.getCdOperacao());
                if (!resultado.getSucesso()) {
                    // The error colour is set only for this message. It is switched back to the
                    // success colour right after, so later messages keep the normal colour.
                    UtilMessage.setCorCodeErro();
                    UtilMessage.owner(this).ShowMessage("Erro", resultado.getMensagem());
                    UtilMessage.setCorCodeSucesso();
                    return;
                }
            } catch (RetornoException ex) {
                UtilMessage.setCorCodeErro();
                UtilMessage.owner(this).ShowMessage("Erro", ex.getMessage());
                UtilMessage.setCorCodeSucesso();
                return;
            }
        }
        super.doClose(returnStatus);
    }
}
