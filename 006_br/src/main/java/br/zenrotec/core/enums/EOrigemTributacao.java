/*
 * Pairs each tax origin with the name of the database table that holds it, and resolves a constant
 * from its position. For example, fromCode(2) gives INTERESTADUAL_DAR with table
 * EST_PROD_CPL_TRIB_INTER_DAR. Positions outside 0 to 3 return null.
 */
package br.zenrotec.core.enums;

public enum EOrigemTributacao {

    ESTADUAL( "EST_PROD_CPL_TRIB_EST"),
    INTERESTADUAL( "EST_PROD_CPL_TRIB_INTER"),
    INTERESTADUAL_DAR( "EST_PROD_CPL_TRIB_INTER_DAR"),
    FORNECEDOR_TRIB( "EST_PROD_PRC_REGIAO_FISCAL_TRIB_FORN");

    private String tabela;

    EOrigemTributacao(String tabela) {
        this.tabela = tabela;

    }

    public String getTabela() {
        return tabela;
    }
    
    public static EOrigemTributacao fromCode(final int code) {
        for (EOrigemTributacao or : values()) {
            if (or.ordinal() == code) {
                return or;
            }
        }
        return null;
    }

}
