/*
 * Lists the order statuses, each with a numeric code and an uppercase label. fromCode maps an int
 * back to a constant by its declaration position.
 */
package br.zenrotec.entidades.integracaosinsolution;

public enum EStatusPedido {

    PENDENTE_DE_ANALISE(0, "PENDENTE DE ANALISE"),
    AGUARDANDO_ACEITE_DO_GALDERMA(1, "ACEITE LOJA"),
    REJEITADO_LOJA(2, "REJEITADO LOJA"),
    AGUARDANDO_PROCESSAMENTO_GALDERMA(3, "AGUARDANDO PROCESSAMENTO GALDERMA"),
    ACEITO_GALDERMA(4, "ACEITO GALDERMA"),
    REJEITADO_GALDERMA(5, "REJEITADO GALDERMA"),
    AGUARDANDO_FATURAMENTO(6, "AGUARDANDO FATURAMENTO"),
    AGUARDANDO_VALIDACAO_NOTA(7, "AGUARDANDO VALIDAÇÃO DA NOTA"),
    NOTA_REJEITADA(8, "NOTA REJEITADA"),
    AGUARDANDO_ENTREGA(9, "AGUARDANDO ENTREGA"),
    PROCESSANDO_ENTREGA_GALDERMA(10, "PROCESSANDO ENTREGA GALDERMA"),
    AGUARDANDO_ACEITE_ENTREGA_GALDERMA(11, "AGUARDANDO ACEITE ENTREGA GALDERMA"),
    ENTREGA_ACEITA(12, "ENTREGA ACEITA"),
    ENTREGA_REJEITADA(13, "ENTREGA REJEITADA");

    private final String descricao;

    private final int cdStatus;

    private EStatusPedido(int cdStatus, String descricao) {
        this.cdStatus = cdStatus;
        this.descricao = descricao;
    }

    /**
     * Compares the argument with ordinal(), not cdStatus. The two agree here because the constants
     * are declared with codes 0 to 13 in order, so inserting or reordering constants changes which
     * number maps where. An out-of-range value such as 14 or -1 returns null, so callers must
     * check the result.
     */
    public static EStatusPedido fromCode(int codigo) {
        for (EStatusPedido pedido : EStatusPedido.values()) {
            if (pedido.ordinal() == codigo) {
                return pedido;
            }
        }
        return null;
    }

    public String getDescricao() {
        return descricao;
    }

    public int getCdStatus() {
        return cdStatus;
    }



}
