/*
 * Appends a service-order slip to the file or device at path lpt. The slip holds a non-fiscal
 * header, branch data with a masked CNPJ, the print time, the order number and date, the user, the
 * delivery destination and address lines, and the order type and description. Each call opens the
 * target in append mode, writes every line in a fixed order, and closes the writer. The private
 * sub helper caps the CNPJ text length.
 */
package br.zenrotec.core.relatorio.lpt;

import br.zenrotec.core.relatorio.televendas.ImpressaoOs;
import br.zenrotec.core.util.Utils;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

public class OsLpt {

    public static void parseToString(ImpressaoOs os, String lpt) throws IOException {
        // The true flag opens the file in append mode, so earlier content at lpt is kept.
        FileWriter arq = new FileWriter(lpt, true);
        PrintWriter gravarArq = new PrintWriter(arq);
        gravarArq.println("     O R D E M  D E  S E R V I C O     ");
        gravarArq.println("**********SEM EFEITO FISCAL************");
        gravarArq.print("Versao : ");
        gravarArq.print(os.getVersao());
        gravarArq.print("Filial: ");
        gravarArq.print(Utils.padLeft(5, os.getCodigoFilial()));
        gravarArq.print(" CNPJ: ");
        // Slashes and hyphens are stripped, then the mask is applied and the result is cut to 35
        // characters. A null CNPJ throws NullPointerException at replaceAll.
        gravarArq.println(sub(Utils.formatarString(os.getCnpjFilial().replaceAll("[/-]", ""), "##.###.###/####-##"), 35));
        gravarArq.println(Utils.wordWrap(os.getRazaoFilial(), 40));
        gravarArq.println("========================================");
        gravarArq.print("Impressao : ");
        gravarArq.println(Utils.formatoDataHora.format(new Date()));
        gravarArq.print("Os No     : ");
        // The order number arrives as a String and is parsed to int before padding. A non-numeric
        // value throws NumberFormatException, which propagates out of this method.
        gravarArq.println(Utils.padLeft(8, Integer.parseInt(os.getNumeroOs())));
        gravarArq.print("Data Os   : ");
        gravarArq.println(Utils.formatoDataHora.format(os.getDataOs()));
        gravarArq.println("Usuario   : ");
        gravarArq.println(Utils.wordWrap(Utils.padLeft(8, os.getCodigoUsuario()) + "-" + os.getNomeUsuario(), 40));
        gravarArq.println("Dados da Entrega ");
        gravarArq.print("Filial destino : ");
        gravarArq.println(os.getCodigoFilialDestino());
        gravarArq.print("Data           : ");
        gravarArq.println(Utils.formatoDataHora.format(os.getDataRetorno()));
        gravarArq.println(Utils.wordWrap(os.getEndereco(), 40));
        gravarArq.println(Utils.wordWrap(os.getComplemento(), 40));
        gravarArq.println(Utils.wordWrap(os.getReferencia(), 40));
        gravarArq.println("========================================");
        gravarArq.println("Ordem de Servico ");
        gravarArq.print("Tipo      : ");
        gravarArq.println(os.getTipoOs());
        gravarArq.println("Descricao : ");
        gravarArq.println(Utils.wordWrap(os.getDescricaoOs(), 40));
        gravarArq.println();
        gravarArq.close();
    }

    /**
     * Returns at most the first ini characters of str, and "" for null. For example, sub("ABCDEF",
     * 4) gives "ABCD" and sub("AB", 4) gives "AB".
     */
    private static String sub(String str, int ini) {
        if (str != null) {
            if (str.length() <= ini) {
                return str;
            } else {
                return str.substring(0, ini);
            }
        }
        return "";
    }
}
