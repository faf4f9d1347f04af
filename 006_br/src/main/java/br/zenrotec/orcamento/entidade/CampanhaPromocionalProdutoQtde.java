/*
 * Models a campaign whose condition is set per product: each campaign product states the quantity
 * needed, and acquired products are matched to it by cdProd through equals. getQtdeAdquirida turns
 * acquired quantities into earned units, getQtdeUtilizado turns brindes taken into spent units,
 * and isValida holds while their difference is positive. The four lists are stored collections
 * created empty on first read. The calculations cast them to List, so any collection set here must
 * be a List.
 */
package br.zenrotec.orcamento.entidade;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class CampanhaPromocionalProdutoQtde extends CampanhaPromocional {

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

    @Override
    public boolean isValida() {
        return getQtdeDisponivel() > 0;
    }

    @Override
    public int getQtdeDisponivel() {
        return getQtdeAdquirida() - getQtdeUtilizado();
    }

    /**
     * Each brinde taken is looked up in produtosBrindes by cdProd, and its qtdeAdquirdo is divided
     * by the offered entry's qtde with integer division; the quotients are then added. For
     * example, taking 5 of a brinde offered in packs of 2 counts 2. Every taken brinde must appear
     * in produtosBrindes with a non-zero qtde, otherwise get(-1) or the division throws.
     */
    @Override
    public int getQtdeUtilizado() {
        int soma = 0;
        int qtdeParcial = 0;
        Iterator<CampanhaProdutoBrinde> itAdquirido = getProdutosBrindeAdquirido().iterator();
        List<CampanhaProdutoBrinde> listaPromo = (List<CampanhaProdutoBrinde>) getProdutosBrindes();
        CampanhaProdutoBrinde campanhaAdquirido = null;
        CampanhaProdutoBrinde desc = null;
        if (itAdquirido.hasNext()) {
            campanhaAdquirido = itAdquirido.next();
            int indexRegMenor = listaPromo.indexOf(campanhaAdquirido);
            desc = listaPromo.get(indexRegMenor);
            soma = campanhaAdquirido.getQtdeAdquirdo() / desc.getQtde();
            while (itAdquirido.hasNext()) {
                campanhaAdquirido = itAdquirido.next();
                indexRegMenor = listaPromo.indexOf(campanhaAdquirido);
                desc = listaPromo.get(indexRegMenor);
                qtdeParcial += campanhaAdquirido.getQtdeAdquirdo() / desc.getQtde();
            }
        }
        return soma + qtdeParcial;
    }

    /**
     * The first campaign product's type decides the rule. For type 0, each product's acquired qtde
     * is divided by its required qtde and the quotients are added: needing 2 of A and 3 of B, with
     * 5 of A and 7 of B acquired, gives 2 + 2 = 4. For any other type, the smallest quotient is
     * taken, so the same data gives 2, and any product with nothing acquired brings the result to
     * 0. At least one campaign product is required, and every required qtde must be non-zero.
     */
    @Override
    public int getQtdeAdquirida() {
        int qtdeDiponivel = 0;
        int adiquirido = 0;
        List<CampanhaProdutoBrinde> listaEl = (List<CampanhaProdutoBrinde>) getProdutosCampanha();
        List<CampanhaProdutoBrinde> listaAdquirido = (List<CampanhaProdutoBrinde>) getProdutosAdquirido();
        if (listaEl.get(0).getTipoCampanhaAdic() == 0) {
            CampanhaProdutoBrinde campanhaProduto = new CampanhaProdutoBrinde();
            if (!listaEl.isEmpty()) {
                for (int i = 0; i < listaEl.size(); i++) {
                    campanhaProduto = listaEl.get(i);
                    if (listaAdquirido.contains(campanhaProduto)) {
                        adiquirido += listaAdquirido.get(listaAdquirido.indexOf(campanhaProduto)).getQtde() / campanhaProduto.getQtde();
                    }
                    qtdeDiponivel = adiquirido;
                }
            }
        } else {
            Iterator<CampanhaProdutoBrinde> it = getProdutosCampanha().iterator();
            CampanhaProdutoBrinde campanhaProduto = null;
            if (it.hasNext()) {
                campanhaProduto = it.next();
                if (listaAdquirido.contains(campanhaProduto)) {

                    qtdeDiponivel = listaAdquirido.get(listaAdquirido.indexOf(campanhaProduto)).getQtde() / campanhaProduto.getQtde();
                }
                while (it.hasNext()) {
                    campanhaProduto = it.next();
                    adiquirido = 0;
                    if (listaAdquirido.contains(campanhaProduto)) {
                        adiquirido = listaAdquirido.get(listaAdquirido.indexOf(campanhaProduto)).getQtde() / campanhaProduto.getQtde();
                    }
                    if (adiquirido < qtdeDiponivel) {
                        qtdeDiponivel = adiquirido;
                    }
                }

            }
        }
        return qtdeDiponivel;
    }
}
