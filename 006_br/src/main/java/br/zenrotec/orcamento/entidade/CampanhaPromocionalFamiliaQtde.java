/*
 * Models a campaign whose purchase condition is split into product families, each with its own
 * required quantity, alongside stored lists of brinde products offered and taken. The campaign and
 * acquired product lists required by the interface are built fresh by flattening the families, so
 * adding to them changes nothing stored. The quantity available is the units freed by the families
 * (getQtdeAdquirida) minus the brinde units already taken (getQtdeUtilizado). isValida checks it,
 * with the rule chosen by the first family's tipoCampanhaAdic.
 */
package br.zenrotec.orcamento.entidade;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class CampanhaPromocionalFamiliaQtde extends CampanhaPromocional {

    private Collection<CampanhaFamiliaBrinde> familiaCampanha;
    private Collection<CampanhaProdutoBrinde> produtosBrindes;
    private Collection<CampanhaProdutoBrinde> produtosBrindeAdquirido;

    public Collection<CampanhaFamiliaBrinde> getFamiliaCampanha() {
        if (this.familiaCampanha == null) {
            familiaCampanha = new ArrayList<CampanhaFamiliaBrinde>();
        }
        return familiaCampanha;
    }

    public void setFamiliaCampanha(Collection<CampanhaFamiliaBrinde> familiaCampanha) {
        this.familiaCampanha = familiaCampanha;
    }
    @Override
    public Collection<CampanhaProdutoBrinde> getProdutosBrindeAdquirido() {
        if (produtosBrindeAdquirido == null) {
            produtosBrindeAdquirido = new ArrayList<CampanhaProdutoBrinde>();
        }
        return produtosBrindeAdquirido;
    }

    public void setProdutosBrindeAdquirido(Collection<CampanhaProdutoBrinde> produtosBrindeAdquirido) {
        this.produtosBrindeAdquirido = produtosBrindeAdquirido;
    }
    
    
    @Override
    public Collection<CampanhaProdutoBrinde> getProdutosBrindes() {
        if (produtosBrindes == null) {
            produtosBrindes = new ArrayList<CampanhaProdutoBrinde>();
        }
        return produtosBrindes;
    }

    public void setProdutosBrindes(Collection<CampanhaProdutoBrinde> produtosBrindes) {
        this.produtosBrindes = produtosBrindes;
    }

    /**
     * Each call returns a new list holding every family's campaign products in family order.
     * Duplicates across families are kept, and changes to the returned list are not written back.
     */
    @Override
    public Collection<CampanhaProdutoBrinde> getProdutosCampanha() {
        Collection<CampanhaProdutoBrinde> produtos = new ArrayList<CampanhaProdutoBrinde>();
        for (CampanhaFamiliaBrinde campanhaFamilia : getFamiliaCampanha()) {
            for (CampanhaProdutoBrinde campanhaProduto : campanhaFamilia.getProdutosCampanha()) {
                produtos.add(campanhaProduto);
            }
        }
        return produtos;
    }

    @Override
    public Collection<CampanhaProdutoBrinde> getProdutosAdquirido() {
        Collection<CampanhaProdutoBrinde> produtos = new ArrayList<CampanhaProdutoBrinde>();
        for (CampanhaFamiliaBrinde campanhaFamilia : getFamiliaCampanha()) {
            for (CampanhaProdutoBrinde campanhaProduto : campanhaFamilia.getProdutosAdquirido()) {
                produtos.add(campanhaProduto);
            }
        }
        return produtos;
    }

    /**
     * Needs at least one family, held in a List, because it reads the first element. Type 0 is
     * valid while some freed units remain unused. Any other type is valid only when every family
     * has acquired at least its qtde: families needing 2 and 3 with 2 and 1 acquired fail.
     */
    @Override
    public boolean isValida() {
        List<CampanhaFamiliaBrinde> listaFamilias = ((List<CampanhaFamiliaBrinde>) getFamiliaCampanha());
        if (listaFamilias.get(0).getTipoCampanhaAdic() == 0) {
            return getQtdeDisponivel() > 0;
        }else {
            for (CampanhaFamiliaBrinde campanhaFamiliaBrinde : getFamiliaCampanha()) {
               if(campanhaFamiliaBrinde.getQtdeProdutosAdquirido()<campanhaFamiliaBrinde.getQtde()){
                   return false;
               }
            }
        }
        return true;
    }

    @Override
    public int getQtdeDisponivel() {
        return getQtdeAdquirida() - getQtdeUtilizado();
    }

    /**
     * Counts used units as the plain sum of qtdeAdquirdo over produtosBrindeAdquirido, with no
     * division by a per-brinde quantity.
     */
    @Override
    public int getQtdeUtilizado() {
        int soma = 0;
        for (CampanhaProdutoBrinde campanhaProduto : getProdutosBrindeAdquirido()) {
            soma += campanhaProduto.getQtdeAdquirdo();
        }
        return soma;

    }

    /**
     * For type 0, the units freed by all families are added together: families freeing 2, 1 and 3
     * give 6. For any other type, the smallest family count is taken, so the same families give 1.
     * Either way, the first family's type decides for all, and an empty family collection fails at
     * get(0).
     */
    @Override
    public int getQtdeAdquirida() {
        int qtdeDiponivel = 0;
        int qtdeAdquirido = 0;
          int adiquirido = 0;
        List<CampanhaFamiliaBrinde> listaFamilias = (List<CampanhaFamiliaBrinde>) getFamiliaCampanha();
        Iterator<CampanhaFamiliaBrinde> iterator = getFamiliaCampanha().iterator();
        if (listaFamilias.get(0).getTipoCampanhaAdic() == 0) {
            int total = 0;
            int produtoLiberado = 0;
            if (iterator.hasNext()) {
                CampanhaFamiliaBrinde campanha = iterator.next();
                 produtoLiberado = campanha.getProdutoLiberado();
           
            while (iterator.hasNext()) {
                    campanha = iterator.next();
                    total+=campanha.getProdutoLiberado();
                    adiquirido = total+produtoLiberado;
                }
                qtdeDiponivel = total+produtoLiberado;
            }
        } else {
            if (iterator.hasNext()) {
                CampanhaFamiliaBrinde campanhaFamilia = iterator.next();
                qtdeDiponivel = campanhaFamilia.getProdutoLiberado();
                while (iterator.hasNext()) {
                    campanhaFamilia = iterator.next();
                    adiquirido = campanhaFamilia.getProdutoLiberado();
                    if (adiquirido < qtdeDiponivel) {
                        qtdeDiponivel = adiquirido;
                    }
                }

            }
        }

        return qtdeDiponivel;
    }

}
