package br.zenrotec.core.interfaces;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.entidades.Orcamento;

/**
 * Regra de negócio aplicada a uma venda: {@code validar} confere a venda toda e {@code exist}
 * responde se a regra se aplica à venda com o objeto dado.
 */
public interface IValidar<T> {

    public boolean exist(Orcamento venda, T objeto);

    public void validar(Orcamento venda) throws RetornoException;

}
