/*
 * Lists operations that need an authorization password, each pairing a numeric code with an
 * uppercase description. Codes run from 1 to 33 in declaration order, so each code is one more
 * than the constant's ordinal. fromCode resolves a constant by its ordinal, not by cdOperacao.
 * toString shows the code and the description together.
 */
package br.zenrotec.core.enums;

/**
 * Enum que representa as operações criticas que serão validadas pela
 * senha de autorização.
 */
public enum EOperacoesTelevendas {

    /**
     * Declaration order matters, because fromCode looks constants up by position. Inserting or
     * reordering constants changes which constant each number returns.
     */
    ENV_AGUARD_SEPARACAO( 1, "ENVIAR AGUARD SEPARACAO"),
    ENV_SEPARADO( 2, "ENVIAR SEPARADO"),
    ENV_CONFERIDO( 3, "ENVIAR CONFERIDO"),
    ENV_PENDENCIA( 4, "ENVIAR PENDENCIA"),
    ENV_SAIDA( 5, "ENVIAR SAIDA"),
    ENV_DEVOLVIDO( 6, "ENVIAR DEVOLVIDO"),
    ENV_CANCELADO( 7, "ENVIAR CANCELADO"),
    ENV_ALTERACAO( 8, "ENVIAR ALTERACAO"),
    ENV_ENTREGUE( 9, "ENVIAR ENTREGUE"),
    ENV_RESOLUCAO_PENDENCIA( 10, "ENVIAR RESOLUCAO PENDENCIA"),
    ENV_RETORNO( 11, "ENVIAR RETORNO"),
    ENV_PENDENCIA_FINALIZAR( 12, "ENVIAR PENDENCIA FINALIZAR"),
    ENV_NOVA_ENTREGA( 13, "ENVIAR NOVA ENTREGA"),
    ENV_ALTERADO_SEPARACAO( 14, "ENVIAR ALTERADO SEPARACAO"),
    FINALIZAR_PENDENCIA( 15, "FINALIZAR PENDENCIA"),
    ABRIR_TELA_REGISTRO_DE_EVENTOS( 16, "ABRIR TELA REGISTRO DE EVENTOS"),
    ALT_DATA_E_HORA_DO_PEDIDO( 17, "ALTERA DATA E HORA DO PEDIDO"),
    ALT_CPF_DO_CLIENTE( 18, "ALTERA CPF DO CLIENTE"),
    REMOVER_TAXA_ENTREGA( 19, "REMOVER TAXA ENTREGA"),
    DESMARCA_NOT_CALL( 20, "DESMARCA NOT CALL"),
    GERAR_OS( 21, "GERAR OS"),
    ALT_COBRANCA_DA_TAXA_DE_ENTREGA ( 22, "ALTERAR COBRANCA DA TAXA DE ENTREGA"),
    ALT_CPF_CNPJ( 23, "ALTERAR CPF/CNPJ"),
    ALT_ENDERECO( 24, "ALTERAR ENDERECO"),
    ALT_CARTAO( 25, "ALTERAR CARTAO"),
    CONCEDER_DESCONTO( 26, "CONCEDER DESCONTO"),
    LOGAR_EM_MAIS_DE_UMA_MAQUINA( 27, "LOGAR EM MAIS DE UMA MAQUINA"),
    ASSUMIR_PEDIDO_DE_OUTRO_OPERADOR( 28, "ASSUMIR PEDIDO DE OUTRO OPERADOR"),
    ALT_RAZAO_SOCIAL_E_NOME_FANTASIA_DE_PJ( 29, "ALTERAR RAZAO SOCIAL E NOME FANTASIA DE PJ"),
    ENV_AGUARD_SEPARACAO_FORA_DE_ORDEM( 30, "ENVIAR AGUARD SEPARACAO FORA DE ORDEM"),
    AUT_ENT_EMLOGR_COM_RISCO( 31, "AUTORIZAR ENTREGA EM LOGRADORO COM RISCO"), 
    MOVIMENTA_ETAPA_SAIDA_COM_FALHA_INTEGRACAO( 32, "MOVIMENTA ETAPA SAIDA MESMO COM FALHA NA INTEGRACAO"),
    PERMISSAO_ACESSO_ECOMMERCE( 33 , "PERMISSAO ACESSO ECOMMERCE");
   
    /**
     * Both fields are set only in the constructor and no setter is declared, so each constant
     * keeps its declared values.
     */
    private int cdOperacao;
    private String dsOperacao;

    EOperacoesTelevendas(int cdOperacao, String dsOperacao) {
	this.cdOperacao = cdOperacao;
	this.dsOperacao = dsOperacao;
    }

    /**
     *
     * @return cdOperacao {@link int}
     */
    public int getCdOperacao() {
	return cdOperacao;
    }

    /**
     * @return dsOperacao {@link String}
     */
    public String getDsOperacao() {
	return dsOperacao;
    }

    /**
     * Converte a posição (ordinal) de uma operação em seu respectivo enum
     *
     * @param code
     * @return
     */
    public static EOperacoesTelevendas fromCode(final int code) {
	// Compares the position, so fromCode(0) returns ENV_AGUARD_SEPARACAO, whose code is 1. To find
	// a constant by its cdOperacao, pass that code minus 1; for example, code 33 is found with
	// fromCode(32).
	for (EOperacoesTelevendas rg : values()) {
	    if (rg.ordinal() == code) {
		return rg;
	    }
	}
	// Negative positions and positions past 32 reach this line and return null, so callers have to
	// handle null.
	return null;
    }

    @Override
    public String toString() {
        // Prints the code and the description joined by a hyphen, for example 1-ENVIAR AGUARD
        // SEPARACAO.
        return this.getCdOperacao() + "-" + this.getDsOperacao();
    }
}//fim enum EOperacoesTelevendas
