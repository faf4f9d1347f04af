/*
 * Groups TransacaoPbm records under one cdFilial, with equality and hashing by cdFilial only, so a
 * set or map holds at most one group per cdFilial.
 */
package br.zenrotec.pbm;

import java.util.ArrayList;
import java.util.List;

public class TransacaoPbmFilial {
    private int cdFilial;
    private List<TransacaoPbm> transacaoPbms;

    /**
     * Leaves cdFilial at 0, so every group built this way equals every other until setCdFilial is
     * called.
     */
    public TransacaoPbmFilial() {

    }

    public TransacaoPbmFilial(final int cdFilial) {
        this.cdFilial = cdFilial;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public void setCdFilial(final int cdFilial) {
        this.cdFilial = cdFilial;
    }

    /**
     * Created empty on first access; contains and remove on this list compare TransacaoPbm by
     * cdCtr.
     */
    public List<TransacaoPbm> getTransacaoPbms() {
        if (null == this.transacaoPbms) {
            this.transacaoPbms = new ArrayList<TransacaoPbm>();
        }
        return transacaoPbms;
    }

    public void setTransacaoPbms(List<TransacaoPbm> transacaoPbms) {
        this.transacaoPbms = transacaoPbms;
    }

    @Override
    public int hashCode() {
        // Gives 13 * 3 + cdFilial; cdFilial 5 yields 44.
        final int prime = 13;
        int result = 3;
        result = prime * result + this.cdFilial;

        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        TransacaoPbmFilial other = (TransacaoPbmFilial) obj;

        if (this.cdFilial != other.cdFilial) {
            return false;
        }
        return true;
    }
}
