package br.zenrotec.core.enums;

/**
 * Enum responsável por definir o status de Crm Bônus utilizados pelo sistema. 
 */
public enum EStatusCrmBonus {
    
    /**Status possíveis.*/
    NAO_ENVIAR(0, "Não enviar"),
    PENDENTE_ENVIO(1, "Pendente de Envio"),
    ENVIADO_AGUARDANDO_ATIVACAO(2, "Enviado e Aguardando Ativação"),
    /**
     * The codes match the ordinals, but fromCodigo compares against codigo, so reordering the
     * constants is harmless as long as each codigo stays the same.
     */
    ATIVADO(3, "Ativado");
    
    /**Atributos da classe EStatusCrmBonus*/
        private final int codigo;
        private final String descricao;

        private EStatusCrmBonus(int codigo, String descricao) {
            this.codigo = codigo;
            this.descricao = descricao;
        }

        /**
         * Retorna o código inteiro do status do Crm
         * @return inteiro
         */
        public int getCodigo() {
            return codigo;
        }

        /**
         * Retorna a descrição do status do CRM
         * @return String
         */
        public String getDescricao() {
            return descricao;
        }
        
        /**
         * Unlike most fromCode methods here, this one never returns null. An unknown code throws
         * IllegalArgumentException, so callers must handle or prevent it.
         */
        public static EStatusCrmBonus fromCodigo(int codigo) {
        // Percorre todos os valores de EStatusCrmBonus e retorna o correspondente ao código fornecido
        for (EStatusCrmBonus status : EStatusCrmBonus.values()) {
            if (status.getCodigo() == codigo) {
                return status;
            }
        }
        // Se o código não for encontrado, lança uma exceção
        throw new IllegalArgumentException("Código inválido: " + codigo);
    }
    
}
