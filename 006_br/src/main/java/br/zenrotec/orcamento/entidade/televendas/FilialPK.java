/*
 * Two-part key holding cdEmp and cdFilial. Equality requires both fields to match, and the hash
 * simply adds them together.
 */
package br.zenrotec.orcamento.entidade.televendas;

public class FilialPK {

    private int cdEmp;
    private int cdFilial;

    public FilialPK() {
    }

    /**
     * The arguments are taken with cdFilial first and cdEmp second, the reverse of the field
     * declaration order.
     */
    public FilialPK(int cdFilial, int cdEmp) {
        this.cdFilial = cdFilial;
        this.cdEmp = cdEmp;
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public void setCdEmp(int cdEmp) {
        this.cdEmp = cdEmp;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public void setCdFilial(int cdFilial) {
        this.cdFilial = cdFilial;
    }

    /**
     * Filial 3 with emp 5 hashes to 8, and so does filial 5 with emp 3. Those two keys share a
     * bucket, yet equals still tells them apart.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += cdFilial + cdEmp;
        return hash;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FilialPK)) {
            return false;
        }
        FilialPK other = (FilialPK) o;
        if (this.cdFilial != other.cdFilial) {
            return false;
        }
        if (this.cdEmp != other.cdEmp) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "negocio.FilialPK[cdFilial=" + cdFilial + ", cdEmp=" + cdEmp + "]";
    }

}
