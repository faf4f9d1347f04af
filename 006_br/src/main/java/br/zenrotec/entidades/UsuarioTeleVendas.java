package br.zenrotec.entidades;

import br.zenrotec.core.enums.EOutroProcedimento;
import br.zenrotec.orcamento.entidade.televendas.SistemaOperacao;
import br.zenrotec.orcamento.entidade.televendas.UsuarioClassificacao;
import br.zenrotec.orcamento.entidade.televendas.UsuarioFuncao;

import java.util.Collection;

public class UsuarioTeleVendas extends Usuario {

    private UsuarioFuncao usuarioFuncao;
    private UsuarioClassificacao usuarioClassificacao;

    private UsuarioTeleVendas usuarioTeleVendas;

    /**
     * Metodo que valida se o operador possui permissão para acessar determinada
     * rotina.
     *
     * @param procedimento A rotina que desejo verificar se o operador possui
     * permissão.
     * @return true: Caso o operador tenha permissão para acessar a rotina passada
     * false: Caso o operador não tenha permissão para acessar a rotina passada
     */
    @Override
    public boolean isPerimissao(EOutroProcedimento procedimento) {
        boolean result = false;

        /**
         * Valida se o operador possui permissão para acessar a rotina.
         */
        if (usuarioFuncao != null) {
            Collection<SistemaOperacao> funcaoSistemaOperacao = usuarioFuncao.getFuncaoSistemaOperacao();
            if (funcaoSistemaOperacao != null && !funcaoSistemaOperacao.isEmpty()) {
                for (SistemaOperacao funcaoOper : funcaoSistemaOperacao)
                    if (procedimento.getCode() == funcaoOper.getCdOperacao()) {
                        result = true;
                        break;
                    }
            }
        }

        return result;
    }

    @Override
    public UsuarioFuncao getUsuarioFuncao() {
        return usuarioFuncao;
    }

    @Override
    public void setUsuarioFuncao(UsuarioFuncao usuarioFuncao) {
        this.usuarioFuncao = usuarioFuncao;
    }

    @Override
    public UsuarioClassificacao getUsuarioClassificacao() {
        return usuarioClassificacao;
    }

    @Override
    public void setUsuarioClassificacao(UsuarioClassificacao usuarioClassificacao) {
        this.usuarioClassificacao = usuarioClassificacao;
    }

    public void setUsuarioTeleVendas(UsuarioTeleVendas usuarioTeleVendas) {
        this.usuarioTeleVendas = usuarioTeleVendas;
    }


}
