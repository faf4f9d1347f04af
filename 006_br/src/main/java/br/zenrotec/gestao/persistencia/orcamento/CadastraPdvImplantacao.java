/*
 * Records one product line of a PDV implantation by inserting a single row into
 * `PDV_VD_DEV_EST_PROD_IMP` from the fields of a `PdvImplantacao`.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.PdvImplantacao;
import br.zenrotec.orcamento.entidade.Resultado;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CadastraPdvImplantacao extends ObjetoDAO
{

    String msg = "Não foi possível {acao}";

    public CadastraPdvImplantacao(IConexao conexao) throws RetornoException
    {
        super(conexao);
    }

    /**
     * A `Resultado` with success set is returned only after `execute` completes. Any
     * `SQLException`, such as a constraint violation, surfaces as a `RetornoException`. A failed
     * insert therefore never produces a `Resultado` marked unsuccessful.
     */
    public Resultado addPdvImplantacao(PdvImplantacao pdvImp) throws RetornoException
    {
        PreparedStatement pst = null;
        ResultSet rs = null;
        try
        {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" INSERT INTO PDV_VD_DEV_EST_PROD_IMP(CD_EMP,CD_FILIAL,CD_VD,CD_IMP,CD_PROD) ");
            sql.append(" VALUES (?,?,?,?,?)  ");

            pst = con.prepareStatement(sql.toString());
            // The five parameters bind in the same order as the column list above: company,
            // branch, sale, implantation, product.
            pst.setInt(1, pdvImp.getCdEmp());
            pst.setInt(2, pdvImp.getCdFilial());
            pst.setInt(3, pdvImp.getCdVd());
            pst.setInt(4, pdvImp.getCdImp());
            pst.setInt(5, pdvImp.getCdProd());
            pst.execute();
            Resultado result = new Resultado();
            result.setSucesso(true);
            return result;
        } catch (SQLException e)
        {
            throw new RetornoException(msg.replace("{acao}", "adcionar implantação pdv"), e);
        } finally
        {
            super.fecharCursores(rs, pst);
        }

    }
}
