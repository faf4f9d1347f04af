/*
 * Maps payment status between an int code, a display text and the status text used on the POS
 * side. Each lookup scans values() and throws IllegalArgumentException when nothing matches.
 */
package br.zenrotec.entidades.posconnect.enums;

public enum EStatusPagamentoPOSConnect {
    PAGO(1, "Pago", "paid"),
    CANCELADO(5, "Cancelado", "canceled");

    private final int codigo;
    private final String descricao;
    private final String statusPagamento;

    EStatusPagamentoPOSConnect(int codigo, String descricao, String statusPagamento){
        this.codigo = codigo;
        this.descricao = descricao;
        this.statusPagamento = statusPagamento;
    }

    public int getCodigo(){
        return codigo;
    }

    public String getDescricao(){
        return descricao;
    }

    public String getStatusPagamento() {
        return statusPagamento;
    }

    /**
     * Valid codes are 1 and 5 only, so fromCodigo with 2, 3 or 4 throws.
     */
    public static EStatusPagamentoPOSConnect fromCodigo(int codigo){
        for(EStatusPagamentoPOSConnect s : EStatusPagamentoPOSConnect.values()){
            if(s.getCodigo() == codigo){
                return s;
            }
        }
        throw new IllegalArgumentException("Código de EStatusPagamentoPOSConnect inválido: " + codigo);
    }

    /**
     * Matches "paid" or "canceled" exactly and case-sensitively; "Paid", "cancelled" or null
     * throw.
     */
    public static EStatusPagamentoPOSConnect fromStatusPagamento(String statusPagamento){
        for(EStatusPagamentoPOSConnect s : EStatusPagamentoPOSConnect.values()){
            if(s.getStatusPagamento().equals(statusPagamento)){
                return s;
            }
        }
        throw new IllegalArgumentException("StatusPagamento de EStatusPagamentoPOSConnect inválido: " + statusPagamento);
    }
}
