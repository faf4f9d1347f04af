/*
 * Carries the parameters of one search: a query type, a list of filters, a row limit, a like flag,
 * and company and branch codes, all set through constructors or plain setters with no validation.
 */
package br.zenrotec.entidades;

import br.zenrotec.orcamento.entidade.FiltroPesquisa;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PesquisaValores implements Serializable {

    private int cdEmp = 0;
    private int cdFilial = 0;
    private TipoConsulta tipoConsulta;
    private List<FiltroPesquisa> filtroPesquisa;
    private int nrTop;
    private short like;

    /**
     * Leaves filtroPesquisa null and nrTop, like, cdEmp and cdFilial at 0, so callers must set the
     * filter list before reading from it.
     */
    public PesquisaValores() {}

    /**
     * Wraps the single filter in a new mutable list and defaults the limit to 300 and like to 0;
     * cdEmp and cdFilial keep their 0 initializers.
     */
    public PesquisaValores(TipoConsulta tipoConsulta, FiltroPesquisa filtroPesquisa) {
        this.tipoConsulta = tipoConsulta;
        this.filtroPesquisa = new ArrayList<>();
        this.filtroPesquisa.add(filtroPesquisa);
        this.like = 0;
        this.nrTop = 300;
    }

    /**
     * Same single-filter wrapping as above, but every numeric value comes from the caller, with no
     * range check on nrTop.
     */
    public PesquisaValores(TipoConsulta tipoConsulta, FiltroPesquisa filtroPesquisa, int nrTop, short like, int cdEmp, int cdFilial) {
        this.tipoConsulta = tipoConsulta;
        this.filtroPesquisa = new ArrayList<>();
        this.filtroPesquisa.add(filtroPesquisa);
        this.nrTop = nrTop;
        this.like = like;
        this.cdEmp = cdEmp;
        this.cdFilial = cdFilial;
    }

    public List<FiltroPesquisa> getFiltroPesquisa() {
        return filtroPesquisa;
    }

    public void setFiltroPesquisa(List<FiltroPesquisa> filtroPesquisa) {
        this.filtroPesquisa = filtroPesquisa;
    }

    public short getLike() {
        return like;
    }

    public void setLike(short like) {
        this.like = like;
    }

    public int getNrTop() {
        return nrTop;
    }

    public void setNrTop(int nrTop) {
        this.nrTop = nrTop;
    }

    public TipoConsulta getTipoConsulta() {
        return tipoConsulta;
    }

    public void setTipoConsulta(TipoConsulta tipoConsulta) {
        this.tipoConsulta = tipoConsulta;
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
}
