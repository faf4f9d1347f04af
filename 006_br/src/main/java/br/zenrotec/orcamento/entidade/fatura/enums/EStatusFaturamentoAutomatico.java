/*
 * Fixed set of automatic-billing statuses, each carrying a numeric code, a short name and a
 * description; from turns a stored code back into its constant.
 */
package br.zenrotec.orcamento.entidade.fatura.enums;

public enum EStatusFaturamentoAutomatico {
    PENDENTE(0, "Pendente", "Faturamento ainda está pendente"),
    EMITIDO(1, "Emitido", "Faturamento já foi emitido"),
    ERRO(2, "Erro", "Erro durante a emissão do faturamento");
    
    private final int codigo;
    private final String nome;
    private final String descricao;
    
    private EStatusFaturamentoAutomatico(int codigo, String nome, String descricao) {
        this.codigo = codigo;
        this.nome = nome;
        this.descricao = descricao;
    }
    
    public int getCodigo() {
        return codigo;
    }
    
    public String getNome() {
        return nome;
    }

    public String getDescricao() {
        return descricao;
    }
    
    /**
     * Scans values() linearly, so codes 0, 1 and 2 map to PENDENTE, EMITIDO and ERRO. Any other
     * code, such as 3, raises IllegalArgumentException instead of returning null.
     */
    public static EStatusFaturamentoAutomatico from(int codigo) {
        for (EStatusFaturamentoAutomatico s : values()) {
            if (s.getCodigo() == codigo) {
                return s;
            }
        }
        
        throw new IllegalArgumentException("Código de status inválido: " + codigo);
    }
    
}
