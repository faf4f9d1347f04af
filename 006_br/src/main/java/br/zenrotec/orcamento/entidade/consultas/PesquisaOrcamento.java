/*
 * Describes the budget search. getConsulta builds SQL fragments that list budgets with the
 * client's name, the value and the latest stage. getPesquisa describes the search form: its filter
 * fields, its titles and a 50-row limit. Each call builds new objects, so nothing is shared
 * between calls.
 */
package br.zenrotec.orcamento.entidade.consultas;

import br.zenrotec.orcamento.entidade.Consulta;
import br.zenrotec.orcamento.entidade.FiltroPesquisa;

import java.util.ArrayList;
import java.util.List;

public class PesquisaOrcamento implements IPesquisa{

    @Override
    public Consulta getConsulta() {
        Consulta consulta = new Consulta();
        StringBuilder select = new StringBuilder();
        StringBuilder orderBy = new StringBuilder();

        // The select text starts at TOP and has no SELECT keyword. The literal {nrReg} token stays
        // in the string, because nothing in this class replaces it.
        select.append(" TOP {nrReg} ");
        select.append(" TELE_ORC.CD_ORC 'Codigo', ");
        select.append(" NM_FANT 'Cliente' , ");
        select.append(" VLR_ORCAMENTO 'Valor', ");
        // DS_ETAPAS is null, and the row shows 'NAO FINALIZADO', for a budget with no stage row
        // and for one whose stage code has no TELE_TIPO_ETAPA match.
        select.append(" ISNULL(DS_ETAPAS,'NAO FINALIZADO') 'Etapa', ");
        select.append(" DTHR_ETAPA 'Dt Hr Etapa', ");
        select.append(" TELE_ORC.CD_FILIAL 'Filial', ");
        select.append(" TELE_ORC.VERSAO_TELE 'Versao' ");

        select.append(" FROM  ");
        select.append(" TELE_ORC ");
        // The INNER JOIN drops any budget whose CD_CLI has no RC_CLI row, so such budgets never
        // appear in the list.
        select.append("\tINNER JOIN RC_CLI ON  ");
        select.append("\t\tTELE_ORC.CD_CLI = RC_CLI.CD_CLI ");
        // OUTER APPLY keeps every budget, even one with no stages, and attaches only the stage row
        // with the highest CD_ORC_ETAPA. For stage rows numbered 3, 7 and 5, row 7 supplies
        // DTHR_ETAPA and CD_ETAPAS.
        select.append("\tOUTER APPLY (SELECT TOP 1 CD_ORC,DTHR_ETAPA,CD_ETAPAS ");
        select.append("\t\t\t\tFROM TELE_ORC_ETAPA ");
        select.append("\t\t\t\tWHERE TELE_ORC_ETAPA.CD_ORC = TELE_ORC.CD_ORC ");
        select.append("\t\t\t\tORDER BY CD_ORC_ETAPA DESC ) TELE_ORC_ETAPA ");
        select.append(" LEFT JOIN TELE_TIPO_ETAPA ON TELE_TIPO_ETAPA.CD_ETAPAS = TELE_ORC_ETAPA.CD_ETAPAS ");

        orderBy.append(" TELE_ORC.CD_ORC");

        consulta.setSelect(select);
        consulta.setOrderBy(orderBy);
        return consulta;
    }

    @Override
    public br.zenrotec.orcamento.entidade.televendas.Pesquisa getPesquisa() {

        br.zenrotec.orcamento.entidade.televendas.Pesquisa pesquisa = new br.zenrotec.orcamento.entidade.televendas.Pesquisa();
        // Each FiltroPesquisa pairs a column expression with a label and a type name. DTHR_PEDIDO
        // is offered as a filter although it is not among the selected columns.
        List filtros = new ArrayList();
        filtros.add(new FiltroPesquisa("NM_FANT", "Cliente", "string"));
        filtros.add(new FiltroPesquisa("TELE_ORC.CD_ORC", "Orçamento", "int"));
        filtros.add(new FiltroPesquisa("DTHR_PEDIDO", "Data (Operador logado)", "date"));
        filtros.add(new FiltroPesquisa("TELE_ORC.CD_USU", "Código usuário", "int"));

        pesquisa.setFiltroPesquisas(filtros);
        pesquisa.setNomeConsulta("Consulta de orçamento");
        pesquisa.setNomeForm("Formulário consulta de orçamento");
        pesquisa.setNrTopRegistro(50);

        return pesquisa;
    }
}
