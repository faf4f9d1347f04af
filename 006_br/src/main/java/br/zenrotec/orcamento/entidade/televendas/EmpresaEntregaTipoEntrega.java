/*
 * Describes one delivery type offered by a delivery company, with its description, the company's
 * own code for it and an active flag; cdCtr alone identifies it.
 */
package br.zenrotec.orcamento.entidade.televendas;

/**
 * No constructor is declared, so fields start at zero, null and false and must be set through the
 * setters before use.
 */
public class EmpresaEntregaTipoEntrega {
    
    private int cdCtr;
    private int cdEmpEntrega;
    private String dstipoEntregaEmpresa;
    private String codigoEntregaEmpresa;
    private boolean ativo;

    public int getCdCtr() {
        return cdCtr;
    }

    public void setCdCtr(int cdCtr) {
        this.cdCtr = cdCtr;
    }

    public int getCdEmpEntrega() {
        return cdEmpEntrega;
    }

    public void setCdEmpEntrega(int cdEmpEntrega) {
        this.cdEmpEntrega = cdEmpEntrega;
    }

    public String getDstipoEntregaEmpresa() {
        return dstipoEntregaEmpresa;
    }

    public void setDstipoEntregaEmpresa(String dstipoEntregaEmpresa) {
        this.dstipoEntregaEmpresa = dstipoEntregaEmpresa;
    }

    public String getCodigoEntregaEmpresa() {
        return codigoEntregaEmpresa;
    }

    public void setCodigoEntregaEmpresa(String codigoEntregaEmpresa) {
        this.codigoEntregaEmpresa = codigoEntregaEmpresa;
    }

    public boolean isAtivo() {
        return ativo;
    }

    public void setAtivo(boolean ativo) {
        this.ativo = ativo;
    }

    @Override
    public String toString() {
        // Returns the description alone, which is null when it was never set.
        return dstipoEntregaEmpresa;
    }

    @Override
    public int hashCode() {
        int hash = 3;
        // Gives 129 plus cdCtr, for example 2 yields 131; cdEmpEntrega and the flag are left out.
        hash = 43 * hash + this.cdCtr;
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Needs an exact class match before cdCtr is compared, so two records for different
        // companies with the same cdCtr are equal.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final br.zenrotec.orcamento.entidade.televendas.EmpresaEntregaTipoEntrega other = (br.zenrotec.orcamento.entidade.televendas.EmpresaEntregaTipoEntrega) obj;
        if (this.cdCtr != other.cdCtr) {
            return false;
        }
        return true;
    }
    
}
