// Stand-in for the postal service's SIGEP Acao enumeration (what happens to a blocked object).
package br.com.correios.bsb.sigep.master.bean.cliente;

public enum Acao {
    DEVOLVIDO_AO_REMETENTE, ENCAMINHADO_PARA_REFUGO, REINTEGRADO_E_DEVOLVIDO_AO_REMETENTE
}
