/*
 * Distinguishes orders from service orders. getByTipo maps null or the code PD, in any letter
 * case, to PEDIDO and every other string to ORDEM_SERVICO, so even the text PEDIDO returned by
 * getTipo maps to ORDEM_SERVICO.
 */
package br.zenrotec.orcamento.entidade.logistica;

public enum TipoProcesso {
    PEDIDO("PEDIDO"),
    ORDEM_SERVICO("ORDEM SERVICO");

    private String tipo; 
    
    private TipoProcesso(String tipo){
        this.tipo = tipo;
    }
    
    public String getTipo(){
        return tipo;
    }

    public static TipoProcesso getByTipo(String tipo) {
        if(tipo != null && !tipo.toUpperCase().equals("PD")){
            return ORDEM_SERVICO;
        }
        return PEDIDO;
    }

    @Override
    public String toString() {
        return "TipoProcesso{" + "tipo=" + tipo + '}';
    }
    
    
    
}
