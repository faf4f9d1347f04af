/*
 * Looks up, through FilialTelevendasDAO, the televendas branches that deliver for a given company
 * and branch, using a connection the caller passes in. After the query the connection is
 * committed, and the finally block always closes it, so a caller can't reuse it after this call.
 */
package br.zenrotec.gestao.persistencia.servicos;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.gestao.persistencia.televendas.FilialTelevendasDAO;
import br.zenrotec.orcamento.entidade.televendas.FilialTelevendas;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ServicoPedido
{
    public static List<FilialTelevendas> consultaFiliaisEntrega(IConexao conexao, int cdEmpresa, int cdFilial) throws RetornoException
    {
        IConexao con = null;
        FilialTelevendasDAO       filialtelevendasDAO   = null;
        List<FilialTelevendas>    filiaisTelevendas     = null;
        try
        {
            con = conexao;

            filialtelevendasDAO = new FilialTelevendasDAO(con);
            filiaisTelevendas = filialtelevendasDAO.FilialtelevendasEntrega(cdEmpresa, cdFilial);


            con.commit();
        }
        catch (RetornoException r)
        {
            // Already the application's exception type, so it passes through without being logged
            // or wrapped again.
            throw r;
        }
        catch (Throwable f)
        {
            Logger.getLogger(ServicoPedido.class.getName()).log(Level.SEVERE,
                    null, f);
            throw new RetornoException(f);

        }
        finally
        {
            con.fecharConexao();
        }
        return filiaisTelevendas;
    }
}
