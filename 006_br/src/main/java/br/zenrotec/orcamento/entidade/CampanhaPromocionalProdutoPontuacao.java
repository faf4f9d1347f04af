/*
 * Models a campaign where buying campaign products earns points and brinde products are redeemed
 * by spending them. Points earned are qtdePontos times qtde summed over acquired products. Points
 * spent are qtdePontos times qtdeAdquirdo summed over the brindes taken. isValida compares the
 * difference between the two against each offered brinde's price in points. The four product lists
 * are plain stored collections, created empty on first read.
 */
package br.zenrotec.orcamento.entidade;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;

public class CampanhaPromocionalProdutoPontuacao extends CampanhaPromocional {

    private Collection<CampanhaProdutoBrinde> produtosBrindes;
    private Collection<CampanhaProdutoBrinde> produtosCampanha;
    private Collection<CampanhaProdutoBrinde> produtosAdquirido;
    private Collection<CampanhaProdutoBrinde> produtosBrindeAdquirido;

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

    @Override
    public Collection<CampanhaProdutoBrinde> getProdutosCampanha() {
        if (produtosCampanha == null) {
            produtosCampanha = new ArrayList<CampanhaProdutoBrinde>();
        }
        return produtosCampanha;
    }

    public void setProdutosCampanha(Collection<CampanhaProdutoBrinde> produtosCampanha) {
        this.produtosCampanha = produtosCampanha;
    }

    @Override
    public Collection<CampanhaProdutoBrinde> getProdutosAdquirido() {
        if (produtosAdquirido == null) {
            produtosAdquirido = new ArrayList<CampanhaProdutoBrinde>();
        }
        return produtosAdquirido;
    }

    public void setProdutosAdquirido(Collection<CampanhaProdutoBrinde> produtosAdquirido) {
        this.produtosAdquirido = produtosAdquirido;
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
    /**
     * Valid as soon as one offered brinde costs no more than the balance: a balance of 40 passes
     * for a brinde of 40 points but not for one of 45. With no brindes offered, the campaign is
     * never valid.
     */
    @Override
    public boolean isValida() {
        int qtdeDiponivel = getQtdeDisponivel();
        for (CampanhaProdutoBrinde campanhaProdutoBrinde : getProdutosBrindes()) {
            if (campanhaProdutoBrinde.getQtdePontos().compareTo(new BigDecimal(qtdeDiponivel))<= 0) {
                return true;
            }
        }
       return false;
    }

    @Override
    public int getQtdeDisponivel() {
        return getQtdeAdquirida() - getQtdeUtilizado();
    }

    /**
     * Each product's points times its quantity is truncated to int by intValue before being added,
     * so 2.5 points times 3 adds 7, not 7.5.
     */
    @Override
    public int getQtdeAdquirida() {
        int soma = 0;
        for (CampanhaProdutoBrinde campanhaProdutoBrinde : getProdutosAdquirido()) {
            soma += campanhaProdutoBrinde.getQtdePontos().multiply(new BigDecimal( campanhaProdutoBrinde.getQtde())).intValue();
        }
        return soma;
    }

    /**
     * Mirrors getQtdeAdquirida but multiplies by qtdeAdquirdo, the number of each brinde taken.
     * Fractional products are truncated per entry in the same way.
     */
    @Override
    public int getQtdeUtilizado() {
        int soma = 0;
        for (CampanhaProdutoBrinde campanhaProdutoBrinde : getProdutosBrindeAdquirido()) {
            soma += campanhaProdutoBrinde.getQtdePontos().multiply(new BigDecimal( campanhaProdutoBrinde.getQtdeAdquirdo())).intValue();
        }
        return soma;
    }
}
