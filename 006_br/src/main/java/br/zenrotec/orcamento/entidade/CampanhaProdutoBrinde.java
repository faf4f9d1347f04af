/*
 * Describes one product taking part in a campaign, holding its price, points, several quantity
 * fields and barcodes. The same type fills both the purchase lists and the brinde lists of the
 * campaign classes. Identity rests on cdProd alone, because equals and hashCode use only that
 * field; this lets those classes pair entries across lists with contains and indexOf. getClone
 * copies the scalar fields into a new instance.
 */
package br.zenrotec.orcamento.entidade;

import br.zenrotec.entidades.Entidade;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;

public class CampanhaProdutoBrinde extends Entidade
{

    private int cdProd;
    /**
     * Price and points (below) start at zero rather than null. The points campaign multiplies
     * qtdePontos directly, so an entry whose points were never set adds nothing instead of
     * throwing.
     */
    private BigDecimal vlrProd = BigDecimal.ZERO;
    private String descProd;
    private int qtdeInformada;
    private int qtde;
    private BigDecimal qtdePontos = BigDecimal.ZERO;
    private int qtdeAdquirdo;
    private Collection<String> cdBarra;
    private int tipoCampanhaAdic;
    private int cdFamilia;

    public int getCdFamilia()
    {
        return cdFamilia;
    }

    public void setCdFamilia(int cdFamilia)
    {
        this.cdFamilia = cdFamilia;
    }

    public int getTipoCampanhaAdic()
    {
        return tipoCampanhaAdic;
    }

    public void setTipoCampanhaAdic(int tipoCampanhaAdic)
    {
        this.tipoCampanhaAdic = tipoCampanhaAdic;
    }

    public int getQtdeInformada()
    {
        return qtdeInformada;
    }

    public void setQtdeInformada(int qtdeInformada)
    {
        this.qtdeInformada = qtdeInformada;
    }

    /**
     * Returns null until the first add call creates the list; unlike the lazily created
     * collections elsewhere in these entities, reading does not create one.
     */
    public Collection<String> getCdBarra()
    {
        return cdBarra;
    }

    public void add(String cdBarra)
    {
        if (null == this.cdBarra)
        {
            this.cdBarra = new ArrayList<String>();
        }
        this.cdBarra.add(cdBarra);
    }

    public CampanhaProdutoBrinde(int cdProduto)
    {
        this.cdProd = cdProduto;

    }

    public CampanhaProdutoBrinde()
    {
    }

    public BigDecimal getQtdePontos()
    {
        return qtdePontos;
    }

    public void setQtdePontos(BigDecimal qtdePontos)
    {
        this.qtdePontos = qtdePontos;
    }

    public int getCdProd()
    {
        return cdProd;
    }

    public void setCdProd(int cdProd)
    {
        this.cdProd = cdProd;
    }

    public BigDecimal getVlrProd()
    {
        return vlrProd;
    }

    public void setVlrProd(BigDecimal vlrProd)
    {
        this.vlrProd = vlrProd;
    }

    public String getDescProd()
    {
        return descProd;
    }

    public void setDescProd(String descProd)
    {
        this.descProd = descProd;
    }

    public int getQtde()
    {
        return qtde;
    }

    public void setQtde(int qtde)
    {
        this.qtde = qtde;
    }

    public int getQtdeAdquirdo()
    {
        return qtdeAdquirdo;
    }

    public void setQtdeAdquirdo(int qtdeAdquirdo)
    {
        this.qtdeAdquirdo = qtdeAdquirdo;
    }

    @Override
    public int hashCode()
    {
        int hash = 3;
        hash = 97 * hash + this.cdProd;
        return hash;
    }

    /**
     * Two products of the same class are equal exactly when cdProd matches, because hashCode adds
     * cdProd to a fixed constant. CampanhaPromocionalProdutoQtde relies on this in contains and
     * indexOf to pair a campaign product with its acquired or offered entry.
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

    @Override
    public String toString()
    {
        return this.cdProd + "-" + this.descProd;
    }

    /**
     * The copy leaves cdFamilia at zero and cdBarra at null. Its BigDecimal fields refer to the
     * same immutable objects as the source.
     */
    public CampanhaProdutoBrinde getClone()
    {

        CampanhaProdutoBrinde campanhaProdutoBrinde = new CampanhaProdutoBrinde();
        campanhaProdutoBrinde.setCdProd(this.cdProd);
        campanhaProdutoBrinde.setDescProd(this.descProd);
        campanhaProdutoBrinde.setQtde(this.qtde);
        campanhaProdutoBrinde.setQtdeAdquirdo(this.qtdeAdquirdo);
        campanhaProdutoBrinde.setQtdeInformada(this.qtdeInformada);
        campanhaProdutoBrinde.setQtdePontos(this.qtdePontos);
        campanhaProdutoBrinde.setVlrProd(this.vlrProd);
        campanhaProdutoBrinde.setTipoCampanhaAdic(this.tipoCampanhaAdic);
        return campanhaProdutoBrinde;
    }
}
