/*
 * Comparison operators for search filters. Each has a display label and a numerico flag for the
 * value kinds it fits: -1 for text only, 0 for both, 1 for numbers only. valuesNumericos and
 * valuesString filter the constants by that flag, and toString returns the label so lists show it
 * directly.
 */
package br.zenrotec.orcamento.entidade.logistica;

import java.util.ArrayList;
import java.util.Collection;

public enum ELike {
    INICIA("Inicia com",-1),
    CONTEM("Contem",-1),
    TERMINA("Temina com",-1),
    IGUAL("Igual",0),
    MENOR("Menor que",1),    
    MENOR_IGUAL("Menor ou igual",1),
    MAIOR("Maior que",1),
    MAIOR_IGUAL("Maior ou igual",1);
    
    private String descricao;
    private int numerico;
    
    private ELike(String descricao,int numerico){
        this.descricao = descricao;
        this.numerico = numerico;
    }

    public String getDescricao() {
        return descricao;
    }

    public int getNumerico() {
        return numerico;
    }
    
    /**
     * Keeps flags of 0 or more, giving IGUAL plus the four comparisons; as instance methods, both
     * filters must be called on some constant.
     */
    public ELike[] valuesNumericos(){
        Collection <ELike> lista = new ArrayList();
        for(ELike elike:values()){
            if(elike.getNumerico()<0) continue;
            lista.add(elike);
        }
        return lista.toArray(new ELike[0]);
    }

    /**
     * Keeps flags of 0 or less: INICIA, CONTEM, TERMINA and IGUAL.
     */
    public ELike[] valuesString(){
        Collection <ELike> lista = new ArrayList();
        for(ELike elike:values()){
            if(elike.getNumerico()>0) continue;
            lista.add(elike);
        }
        return lista.toArray(new ELike[0]);
    }
    
    @Override
    public String toString(){
        return descricao;
    }
    
    
}
