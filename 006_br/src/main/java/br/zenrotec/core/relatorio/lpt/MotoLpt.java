/*
 * Appends one courier-deliveries header block to the file or device at path lpt. The block holds a
 * title, a non-fiscal notice, the version, the courier code and name, the date period, and the
 * type with its outing count. A single static method writes it with no shared state. Each call
 * opens the target in append mode and closes it at the end, so repeated calls stack blocks one
 * after another.
 */
package br.zenrotec.core.relatorio.lpt;

import br.zenrotec.core.relatorio.televendas.ImpressaoMotoqueiro;
import br.zenrotec.core.util.Utils;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class MotoLpt {

    public static void parseToString(ImpressaoMotoqueiro motoqueiro, String lpt) throws IOException {
        FileWriter arq = new FileWriter(lpt, true);
        PrintWriter gravarArq = new PrintWriter(arq);
        gravarArq.println("   E N T R E G A S M O T O Q U E I R O  ");
        gravarArq.println("**********SEM EFEITO FISCAL*************");
        gravarArq.println("========================================");
        gravarArq.print("Versao : ");
        gravarArq.print(motoqueiro.getVersao());
        gravarArq.print("Codigo     : ");
        // Code and name are joined with "-" and passed through wordWrap at width 27.
        gravarArq.println(Utils.wordWrap(motoqueiro.getCdEntregador() + "-" + motoqueiro.getNmEntregador(), 27));
        gravarArq.print("Periodo    : ");
        // Start and end dates use the same simple date format and are joined by "-".
        gravarArq.println(Utils.formatoDataSimples.format(motoqueiro.getDataIni()) + "-" + Utils.formatoDataSimples.format(motoqueiro.getDataFim()));
        gravarArq.print("Tipo       : ");
        gravarArq.println(Utils.wordWrap(motoqueiro.getTipo(), 15) + "-" + motoqueiro.getQtSaida());
        gravarArq.println();
        gravarArq.close();
    }

}
