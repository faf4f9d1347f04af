/*
 * Read-only view of a promotional campaign: its purchased, gift and campaign product collections,
 * its acquired, available and used quantities, and whether it is valid.
 */
package br.zenrotec.core.interfaces;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import br.zenrotec.orcamento.entidade.*;

public interface ICampanhaPromocional {

    public Collection<CampanhaProdutoBrinde> getProdutosAdquirido();

    public Collection<CampanhaProdutoBrinde> getProdutosBrindeAdquirido();

    public Collection<CampanhaProdutoBrinde> getProdutosBrindes();

    public Collection<CampanhaProdutoBrinde> getProdutosCampanha();

    public int getQtdeAdquirida();

    public int getQtdeDisponivel();

    public int getQtdeUtilizado();

    public boolean isValida();

}
