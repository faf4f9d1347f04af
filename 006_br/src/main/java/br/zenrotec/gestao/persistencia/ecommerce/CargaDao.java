/*
 * Marks product rows for an ecommerce load by setting cd_emp to 1 in one of three product tables,
 * either for a whole table or branch or for a single product. executaCarga picks the SQL text from
 * the load type and tab code, binds only the placeholders that text contains, runs it on the
 * principal connection and reports whether any row changed.
 */
package br.zenrotec.gestao.persistencia.ecommerce;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CargaDao extends ObjetoDAO{
    
    /**
     * Template whose {acao} token is replaced by a description of the failed step when a
     * RetornoException is built.
     */
    String msg = "Não foi possível {acao}";

    public CargaDao(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    public boolean executaCarga(String filial, int tipoCarga, int tipoAba, int codigoProduto) throws RetornoException {
        PreparedStatement statement = null;
        ResultSet resultado = null;
        boolean executou = false;
        try {
            Connection conexaoPrincipal = conexao.getConexaoPrincipal();

            StringBuffer buffer = new StringBuffer();

            // tipoCarga 0 updates every row of the chosen table, limited to the branch for tabs 5
            // and 6, while 1 updates a single product; only tipoAba 5, 6 or 7 append SQL text.
            if(tipoCarga == 0){
                //TIPO CARGA: INTEGRALIZADA - EXECUTAR PARA TODOS OS REGISTROS DAQUELA TABELA
                if(tipoAba == 7){
                    buffer.append("update est_prod set cd_emp = 1 ");
                }else if(tipoAba == 5){
                    buffer.append("update est_prod_cpl set cd_emp = 1 where cd_filial = ?");
                }else if(tipoAba == 6){
                    buffer.append("update est_prod_preco set cd_emp = 1 where cd_filial = ?");
                }
            }else if(tipoCarga == 1){
                //TIPO CARGA: POR ITEM - EXECUTAR APENAS PARA O REGISTRO SELECIONADO
                if(tipoAba == 7){
                    buffer.append("update est_prod set cd_emp = 1 where cd_prod = ?");
                }else if(tipoAba == 5){
                    buffer.append("update est_prod_cpl set cd_emp = 1 where cd_filial = ? and cd_prod = ?");
                }else if(tipoAba == 6){
                    buffer.append("update est_prod_preco set cd_emp = 1 where cd_filial = ? and cd_prod = ?");
                }
            }
            statement = conexaoPrincipal.prepareStatement(buffer.toString());
            // Binding must mirror the placeholders chosen above: tipoCarga 1 with tipoAba 5 gives
            // "cd_filial = ? and cd_prod = ?", so filial goes to index 1 and codigoProduto to
            // index 2, while tipoCarga 0 with tipoAba 7 has no placeholder and binds nothing.
            if(tipoCarga == 0 && tipoAba != 7){
                statement.setString(1, filial);
            }else if(tipoCarga == 1 && tipoAba == 7){
                statement.setInt(1, codigoProduto);
            }else if(tipoCarga == 1 && tipoAba != 7){
                statement.setString(1, filial);
                statement.setInt(2, codigoProduto);
            }
            // True when at least one row was updated; zero matched rows gives false rather than an
            // error.
            if(statement.executeUpdate() >= 1) executou = true;
            else executou = false;
        } catch (SQLException ex) {
            // The message carries branch, load type and tab so the failing combination can be
            // identified; the product code is not included.
            throw new RetornoException(msg.replace("{acao}", "Erro ao executar carga "
                    + "(Filial: " + filial + ", Tipo de Carga: " + tipoCarga + ","
                            + "Tipo Aba: " + tipoAba + ") "), ex);
        } finally {
            // Runs on success and on failure, so the statement is closed even when the update
            // throws.
            super.fecharCursores(resultado, statement);
        }
        return executou;
    }
    
    
}
