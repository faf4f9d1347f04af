/*
 * Lists the workflow stages of two processes, orders and service orders. Each constant is
 * identified by an etapa and tipo pair plus a description and an EOperacoesTelevendas value. The
 * groups reuse the same numbers, so etapa 1 is both AGUARD_RECEBIMENTO and OS_AGUARD_IMPRESSAO and
 * a stored code cannot be looked up across all constants. getEtapaPedido therefore resolves an
 * order's pair and getEtapaOrdemServico a service order's etapa. Both return null rather than
 * throwing when nothing matches, so callers must check the result.
 */
package br.zenrotec.orcamento.entidade.logistica;

import br.zenrotec.core.enums.EOperacoesTelevendas;

public enum EtapaValidacao {
    //PEDIDO
    AGUARD_RECEBIMENTO(1,0,"AGUARDANDO SEPARACAO", EOperacoesTelevendas.ENV_AGUARD_SEPARACAO),
    AGUARD_SEPARACAO(2,0,"AGUARDANDO SEPARACAO", EOperacoesTelevendas.ENV_AGUARD_SEPARACAO),
    EM_CHECKOUT(2,1,"EM CHECKOUT", EOperacoesTelevendas.ENV_AGUARD_SEPARACAO),
    AGUARD_CONF(2,2,"AGUARDANDO CONFECCAO", EOperacoesTelevendas.ENV_AGUARD_SEPARACAO),
    EM_SEPARACAO(2,3,"EM SEPARACAO", EOperacoesTelevendas.ENV_AGUARD_SEPARACAO),
    /**
     * Declared before AGUARD_CONF_BALCAO although its tipo is higher, so values() order does not
     * follow tipo order.
     */
    AGUARDANDO_PRODUTO(2,5,"AGUARDANDO PRODUTO", EOperacoesTelevendas.ENV_AGUARD_SEPARACAO),
    AGUARD_CONF_BALCAO(2,4,"AGUARDANDO CONFECCAO BALCAO", EOperacoesTelevendas.ENV_AGUARD_SEPARACAO),
    AGUARD_FATURAMENTO_EXTERNO(2,6,"FATURAMENTO EXTERNO", EOperacoesTelevendas.ENV_AGUARD_SEPARACAO),    
    CONFERIDO(3,2,"CONFERIDO", EOperacoesTelevendas.ENV_AGUARD_SEPARACAO),
    SAIDA(4,0,"SAIDA", EOperacoesTelevendas.ENV_AGUARD_SEPARACAO),
    ENTREGUE(5,0,"ENTREGUE", EOperacoesTelevendas.ENV_AGUARD_SEPARACAO),
    AGUARD_ENTREGUE(5,1,"AGUARDANDO ENTREGUA BALCAO", EOperacoesTelevendas.ENV_AGUARD_SEPARACAO),
    CANCELADO(6,1,"CANCELADO", EOperacoesTelevendas.ENV_AGUARD_SEPARACAO),
    ALTERACAO(7,1,"ALTERACAO", EOperacoesTelevendas.ENV_AGUARD_SEPARACAO),
    ALTERADO_ATENDIMENTO_PARCIAL(7,2,"ALTERADO ATENDIMENTO PARCIAL", EOperacoesTelevendas.ENV_AGUARD_SEPARACAO),
    RESOL_PENDENCIA(8,1,"RESOLUCAO PENDENCIA", EOperacoesTelevendas.ENV_AGUARD_SEPARACAO),
    PENDENCIA_RESOL(8,2,"PENDENCIA RESOLVIDA", EOperacoesTelevendas.ENV_AGUARD_SEPARACAO),
    PENDENCIA(8,0,"PENDENCIA", EOperacoesTelevendas.ENV_AGUARD_SEPARACAO),
    RETORNO(9,0,"RETORNO", EOperacoesTelevendas.ENV_AGUARD_SEPARACAO),
    DEVOLUCAO(10,0,"DEVOLUCAO",EOperacoesTelevendas.ENV_AGUARD_SEPARACAO),
    EMITINDO_CUPOM_FISCAL(11,2,"EMITINDO CUPOM FISCAL", EOperacoesTelevendas.ENV_AGUARD_SEPARACAO),
    PEDIDO_PESQUISA(12,0,"PEDIDO PESQUISA", EOperacoesTelevendas.ENV_AGUARD_SEPARACAO),
    PEDIDO_ABANDONADO(15,0,"PEDIDO ABANDONADO", EOperacoesTelevendas.ENV_AGUARD_SEPARACAO),
    
    //Ordem de serviço
    OS_AGUARD_IMPRESSAO(1,0, "AGUARDANDO IMPRESSAO", EOperacoesTelevendas.ENV_AGUARD_SEPARACAO),
    OS_AGUARD_SAIDA(2,0, "AGUARDANDO SAIDA", EOperacoesTelevendas.ENV_AGUARD_SEPARACAO),
    OS_SAIDA(3,0, "SAIDA", EOperacoesTelevendas.ENV_AGUARD_SEPARACAO),
    OS_RETORNO(4,0, "RETORNO", EOperacoesTelevendas.ENV_AGUARD_SEPARACAO),
    OS_CANCELADO(5,0, "CANCELADO", EOperacoesTelevendas.ENV_AGUARD_SEPARACAO),
    OS_FINALIZADO(6,0, "FINALIZADO", EOperacoesTelevendas.ENV_AGUARD_SEPARACAO);
    
    
    
    
    
    /**
     * Stage number; together with tipo it identifies an order stage, while the service-order
     * constants all use tipo 0.
     */
    private int etapa;
    private int tipo;
    private String descricao;
    /**
     * Every constant in this enum is built with ENV_AGUARD_SEPARACAO, so this value does not tell
     * stages apart.
     */
    private EOperacoesTelevendas operacoesLogistica;
    
    private EtapaValidacao(int etapa, int tipo, String descricao, EOperacoesTelevendas operacoesLogistica){
        this.etapa = etapa;
        this.tipo = tipo;
        this.descricao = descricao;
        this.operacoesLogistica = operacoesLogistica;
    }
    
    /**
     * Maps an order's stored etapa and tipo to its constant through nested branches, outer on
     * etapa and inner on tipo. A pair with no branch, such as (2,7) or (13,0), returns null. Only
     * order constants are reachable here, never the OS_ ones.
     */
    public static EtapaValidacao getEtapaPedido(int etapa, int tipo){
        EtapaValidacao etapaValidacao = null;
        // Etapa 1 accepts only tipo 0, so a pair such as (1,1) falls through and leaves null.
        if(etapa == 1){
            if(tipo == 0){
                etapaValidacao = AGUARD_RECEBIMENTO;
            }
        }else 
        if(etapa == 2){
            // Etapa 2 has the most sub-stages, each keyed by tipo; for example, (2,3) gives
            // EM_SEPARACAO.
            if(tipo == 0){
                etapaValidacao = AGUARD_SEPARACAO;
            }else
            if(tipo == 1){
                etapaValidacao = EM_CHECKOUT;
            }else
            if(tipo == 2){
                etapaValidacao = AGUARD_CONF;
            }else
            if(tipo == 3){
                etapaValidacao = EM_SEPARACAO;
            }else 
            if(tipo == 4){
                etapaValidacao = AGUARD_CONF_BALCAO;
            }else
            if(tipo == 6){
                etapaValidacao = AGUARD_FATURAMENTO_EXTERNO;
            }
        }else
        if(etapa == 8){
            if(tipo == 1){
                etapaValidacao = RESOL_PENDENCIA;
            }else
            if(tipo == 2){
                etapaValidacao = PENDENCIA_RESOL;
            }else
            if(tipo == 0){
                etapaValidacao = PENDENCIA;
            }
        }else
        if(etapa == 5){
            if(tipo == 0){
                etapaValidacao = ENTREGUE;
            }else    
            if(tipo == 1){
                etapaValidacao = AGUARD_ENTREGUE;
            }
        }else
        if(etapa == 3){
            if(tipo == 2){
                etapaValidacao = CONFERIDO;
            }
        }else
        if(etapa == 4){
            if(tipo == 0){
                etapaValidacao = SAIDA;
            }
        }else
        if(etapa == 6){
            if(tipo == 1){
                etapaValidacao = CANCELADO;
            }
        }else
        if(etapa == 7){
            if(tipo == 1){
                etapaValidacao = ALTERACAO;
            }
        }else
        if(etapa == 9){
            if(tipo == 0){
                etapaValidacao = RETORNO;
            }
        }else
        if(etapa == 10){
            if(tipo == 0){
                etapaValidacao = DEVOLUCAO;
            }
        }else
        if(etapa == 11){
            if(tipo == 2){
                etapaValidacao = EMITINDO_CUPOM_FISCAL;
            }
        }else
        if(etapa == 12){
            if(tipo == 0){
                etapaValidacao = PEDIDO_PESQUISA;
            }
        }else
        if(etapa == 15){
            if(tipo == 0){
                etapaValidacao = PEDIDO_ABANDONADO;
            }
        }
        // Still null when no etapa branch, or no tipo branch inside it, matched.
        return etapaValidacao;
    }
    
    /**
     * Maps a service-order etapa from 1 to 6 directly to OS_AGUARD_IMPRESSAO through
     * OS_FINALIZADO, with no tipo check. Any other number, such as 0 or 7, returns null.
     */
    public static EtapaValidacao getEtapaOrdemServico(int etapa){
        EtapaValidacao etapaValidacao = null;
        if(etapa == 1){
                etapaValidacao = OS_AGUARD_IMPRESSAO;
        }else
        if(etapa == 2){
                etapaValidacao = OS_AGUARD_SAIDA;
        }else
        if(etapa == 3){
                etapaValidacao = OS_SAIDA;
        }else
        if(etapa == 4){
                etapaValidacao = OS_RETORNO;
        }else
        if(etapa == 5){
                etapaValidacao = OS_CANCELADO;
        }else
        if(etapa == 6){
                etapaValidacao = OS_FINALIZADO;
        }
        return etapaValidacao;    
    }
    /**
     * The description is not unique: AGUARD_RECEBIMENTO and AGUARD_SEPARACAO both read AGUARDANDO
     * SEPARACAO, so it cannot identify a stage on its own.
     */
    public String getDescricao() {
        return descricao;
    }

    public int getEtapa() {
        return etapa;
    }

    public int getTipo() {
        return tipo;
    }

    
    
    public EOperacoesTelevendas getOperacoesLogistica() {
        return operacoesLogistica;
    }

    /**
     * Formats as etapa,tipo-descricao, so EM_SEPARACAO prints 2,3-EM SEPARACAO. The output shows
     * codes and text but not the constant name or which process group it belongs to.
     */
    @Override
    public String toString() {
        return etapa +","+tipo+"-"+descricao;
    }
        
    
}
