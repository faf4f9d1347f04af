/*
 * Groups the products of one family inside a family-based quantity campaign: the quantity each
 * unit requires (qtde), the family's candidate products, and the products actually acquired.
 * getProdutoLiberado turns the acquired total into the number of whole units the family frees, and
 * getQtdeProdutosAdquirido gives the raw acquired total; CampanhaPromocionalFamiliaQtde reads
 * both. The two product collections are created empty on read whenever they are null, so their
 * getters never return null.
 */
package br.zenrotec.orcamento.entidade;

import java.util.ArrayList;
import java.util.Collection;

public class CampanhaFamiliaBrinde
{

    private int cdFamilia;
    private String descFamilia;
    private int qtde;
    private int tipoCampanhaAdic;
    protected Collection<CampanhaProdutoBrinde> produtosCampanha;
    protected Collection<CampanhaProdutoBrinde> produtosAdquirido;

    public int getTipoCampanhaAdic()
    {
        return tipoCampanhaAdic;
    }

    public void setTipoCampanhaAdic(int tipoCampanhaAdic)
    {
        this.tipoCampanhaAdic = tipoCampanhaAdic;
    }

    public int getCdFamilia()
    {
        return cdFamilia;
    }

    public void setCdFamilia(int cdFamilia)
    {
        this.cdFamilia = cdFamilia;
    }

    public String getDescFamilia()
    {
        return descFamilia;
    }

    public void setDescFamilia(String descFamilia)
    {
        this.descFamilia = descFamilia;
    }

    public int getQtde()
    {
        return qtde;
    }

    public void setQtde(int qtde)
    {
        this.qtde = qtde;
    }

    /**
     * Sums qtde over every acquired product, then divides by the family's qtde using integer
     * division: acquired 3 + 4 = 7 with qtde 3 gives 2. When qtde is zero or negative, no division
     * happens and the raw sum is returned.
     */
    public int getProdutoLiberado()
    {
        int soma = 0;
        for (CampanhaProdutoBrinde campanhaProdutoBrinde : getProdutosAdquirido())
        {
            soma += campanhaProdutoBrinde.getQtde();
        }
        if (qtde > 0)
        {
            soma = soma / qtde;

        }
        return soma;
    }

    public Collection<CampanhaProdutoBrinde> getProdutosCampanha()
    {
        if (produtosCampanha == null)
        {
            produtosCampanha = new ArrayList<CampanhaProdutoBrinde>();
        }
        return produtosCampanha;
    }

    public void setProdutosCampanha(Collection<CampanhaProdutoBrinde> produtosCampanha)
    {
        this.produtosCampanha = produtosCampanha;
    }

    public Collection<CampanhaProdutoBrinde> getProdutosAdquirido()
    {
        if (produtosAdquirido == null)
        {
            produtosAdquirido = new ArrayList<CampanhaProdutoBrinde>();
        }
        return produtosAdquirido;
    }

    public void setProdutosAdquirido(Collection<CampanhaProdutoBrinde> produtosAdquirido)
    {
        this.produtosAdquirido = produtosAdquirido;
    }

    public int getQtdeProdutosAdquirido()
    {
        int soma = 0;
        for (CampanhaProdutoBrinde campanhaProdutoBrinde : getProdutosAdquirido())
        {
            soma += campanhaProdutoBrinde.getQtde();
        }
        return soma;
    }

    @Override
    public int hashCode()
    {
        int hash = 7;
        hash = 59 * hash + this.cdFamilia;
        return hash;
    }

    /**
     * Equality compares hash codes. Since hashCode only adds cdFamilia to a fixed constant, two
     * families of the same class are equal exactly when their cdFamilia values match.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        return this.hashCode() == obj.hashCode();
    }
}
