/*
 * Supplies specialty options for a combo list: getComboEspecialidades places a GLB_ESPECIALIDADES
 * query, ordered by description, in a Consulta and returns whatever formArray produces for it.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.ArrayCombo;
import br.zenrotec.orcamento.entidade.Consulta;

import java.util.List;

public class CadastraEspecialidade extends ObjetoDAO {

    public CadastraEspecialidade(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    public List<ArrayCombo> formArray(Consulta con) throws RetornoException {
        return null;
    }

    public List<ArrayCombo> getComboEspecialidades() throws RetornoException {
        Consulta cn = new Consulta();
        StringBuilder sql = new StringBuilder();

        // The third column is a constant empty string, so each row carries description, code and
        // an empty third value.
        sql.append("SELECT GLB_ESPECIALIDADES.DESCRICAO, GLB_ESPECIALIDADES.CD_ESPECIALIDADE, '' FROM GLB_ESPECIALIDADES ORDER BY DESCRICAO");
        cn.setSelect(sql);

        return formArray(cn);
    }
}
