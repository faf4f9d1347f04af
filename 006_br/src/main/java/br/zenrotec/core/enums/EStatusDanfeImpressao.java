/*
 * Two DANFE print states, each with a code and a description. fromCodigo matches the code and
 * throws IllegalArgumentException for any other value; for example, 5 gives "Código de
 * EStatusDanfeImpressao inválido: 5". toString returns only the description, so a printed IMPRESSO
 * reads Impressa.
 */
package br.zenrotec.core.enums;

/**
 * Status do DANFE
 */
public enum EStatusDanfeImpressao {
    
    NAO_IMPRESSO(0,"Não impressa"),
    IMPRESSO(1,"Impressa");
    
    
    
    /*Atributos de classe*/
    private final int codigo;
    private final String descricao;
    
    private EStatusDanfeImpressao(int codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public int getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

   
    /**
     * Here an unknown code raises an exception instead of returning null. Callers therefore need
     * no null check, but they must expect IllegalArgumentException.
     */
    public static EStatusDanfeImpressao fromCodigo(int codigo) {
        for (EStatusDanfeImpressao status : EStatusDanfeImpressao.values()) {
            if (status.getCodigo() == codigo) {
                return status;
            }
        }
        throw new IllegalArgumentException("Código de " 
                + EStatusDanfeImpressao.class.getSimpleName() 
                + " inválido: " + codigo);
    }

    @Override
    public String toString() {
        return descricao;
    }
}
