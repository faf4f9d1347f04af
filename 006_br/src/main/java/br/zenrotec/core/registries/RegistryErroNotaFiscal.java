/*
 * Collects invoice errors in one static list shared by the whole process. Callers add errors
 * through either overload, test isErroNotaFiscal, read the list, and call clean before starting a
 * new run.
 */
package br.zenrotec.core.registries;

import br.zenrotec.entidades.notasfiscais.NotaFiscalErro;

import java.util.ArrayList;
import java.util.Collection;

public class RegistryErroNotaFiscal {

    /**
     * The list keeps insertion order and duplicates, and getErrosNotaFiscal hands out this same
     * list, so changes made by callers show up here.
     */
    private static final Collection<NotaFiscalErro> NOTA_FISCAL_ERROS = new ArrayList<>();

    private RegistryErroNotaFiscal() {}

    public static void clean(){
        NOTA_FISCAL_ERROS.clear();
    }

    public static void setErroNotaFiscal( String notaFiscalErro ){
        NOTA_FISCAL_ERROS.add(new NotaFiscalErro(notaFiscalErro));
    }

    public static void setErroNotaFiscal( NotaFiscalErro notaFiscalErro ){
        NOTA_FISCAL_ERROS.add(notaFiscalErro);
    }

    public static boolean isErroNotaFiscal(){
        return !NOTA_FISCAL_ERROS.isEmpty();
    }

    public static Collection<NotaFiscalErro> getErrosNotaFiscal(){
        return NOTA_FISCAL_ERROS;
    }
}
