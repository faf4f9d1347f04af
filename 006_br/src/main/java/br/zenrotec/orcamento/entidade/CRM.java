/*
 * Carries four int fields (cdCrm, stsCrm, cdEmp, cdFilial) through plain getters and setters that
 * do no checks. Each field starts at zero because the no-argument constructor sets nothing, and
 * the class adds no behaviour of its own beyond what it inherits from Entidade.
 */
package br.zenrotec.orcamento.entidade;

import br.zenrotec.entidades.Entidade;

public class CRM extends Entidade
{

    private int cdCrm;
    private int stsCrm;
    private int cdEmp;
    private int cdFilial;
    

    public CRM()
    {

    }

    public int getCdCrm()
    {
        return cdCrm;
    }

    public void setCdCrm(int cdCrm)
    {
        this.cdCrm = cdCrm;
    }

    public int getStsCrm()
    {
        return stsCrm;
    }

    public void setStsCrm(int stsCrm)
    {
        this.stsCrm = stsCrm;
    }

    public int getCdEmp()
    {
        return cdEmp;
    }

    public void setCdEmp(int cdEmp)
    {
        this.cdEmp = cdEmp;
    }

    public int getCdFilial()
    {
        return cdFilial;
    }

    public void setCdFilial(int cdFilial)
    {
        this.cdFilial = cdFilial;
    }
    
}
