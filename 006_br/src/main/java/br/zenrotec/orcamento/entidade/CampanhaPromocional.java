/*
 * Base for promotional campaigns, holding the fields shared by every concrete campaign: code,
 * description, start and validity dates, an ignored flag and a discount type. The quantity,
 * validity and product-list methods required by ICampanhaPromocional are left to the subclasses.
 * The ignored flag only goes one way: ignorar sets it, and nothing here clears it.
 */
package br.zenrotec.orcamento.entidade;

import br.zenrotec.core.interfaces.ICampanhaPromocional;

import java.util.Date;

public abstract class CampanhaPromocional implements ICampanhaPromocional
{

    protected int cdCampanha;
    protected String dsCampanha;
    protected Date inicio;
    protected Date validade;
    protected boolean ignorada;
    protected int tpDescPropz;

    public int getTpDescPropz()
    {
        return tpDescPropz;
    }

    public void setTpDescPropz(int tpDescPropz)
    {
        this.tpDescPropz = tpDescPropz;
    }

    public int getCdCampanha()
    {
        return cdCampanha;
    }

    public void setCdCampanha(int cdCampanha)
    {
        this.cdCampanha = cdCampanha;
    }

    public String getDsCampanha()
    {
        return dsCampanha;
    }

    public void setDsCampanha(String dsCampanha)
    {
        this.dsCampanha = dsCampanha;
    }

    public Date getInicio()
    {
        return inicio;
    }

    public void setInicio(Date inicio)
    {
        this.inicio = inicio;
    }

    public Date getValidade()
    {
        return validade;
    }

    public void setValidade(Date vencimento)
    {
        this.validade = vencimento;
    }


    public boolean isIgnorada()
    {
        return ignorada;
    }

    public void ignorar()
    {
        ignorada = true;
    }

    @Override
    public int hashCode()
    {
        int hash = 3;
        hash = 29 * hash + this.cdCampanha;
        return hash;
    }

    /**
     * Equal exactly when both objects are the same concrete class and share cdCampanha, because
     * hashCode adds cdCampanha to a fixed constant. Two different subclasses with the same code
     * are therefore not equal.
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
        return this.cdCampanha + "-" + this.dsCampanha;

    }

}
