/*
 * Prints a service order in the format set in the branch parameters. imprimirOs reads that setting
 * and copies the order's fields into an ImpressaoOs through parseToImpressao. It then creates a
 * fresh text file with getFileImpressao, has OsLpt write the layout into it, and sends the file to
 * the serial printer, the parallel printer or the desktop's default application. Any IOException
 * along the way is rethrown as a RetornoException.
 */
package br.zenrotec.core.relatorio.televendas;

import br.zenrotec.core.enums.ETipoImpressao;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryConfig;
import br.zenrotec.core.relatorio.lpt.OsLpt;
import br.zenrotec.core.relatorio.util.Util;
import br.zenrotec.orcamento.entidade.televendas.Os;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class OrdemDeServico {

    /**
     * Creates an empty file with a unique name, for example Ordem-Servico-42-<random UUID>.txt
     * under ~/Zenrotec/Logistica/Ordem-Servico. Reprinting the same order therefore never reuses
     * a file.
     */
    private static synchronized String getFileImpressao(Os os) throws IOException {
        StringBuilder sb = new StringBuilder(System.getProperty("user.home"));
        sb.append(File.separator);
        sb.append("Zenrotec");
        sb.append(File.separator);
        sb.append("Logistica");
        sb.append(File.separator);
        sb.append("Ordem-Servico");
        File folder = new File(sb.toString());
        if (!folder.exists()) {
            folder.mkdirs();
        }
        sb.append(File.separator);
        sb.append("Ordem-Servico-");
        sb.append(os.getCdOs());
        sb.append("-");
        sb.append(UUID.randomUUID().toString());
        sb.append(".txt");

        File file = new File(sb.toString());
        if (!file.exists()) {
            file.createNewFile();
        }
        return file.getAbsolutePath();
    }

    public static void imprimirOs(Os os) throws RetornoException {
        try {
            ETipoImpressao tipoImpressaoOs = RegistryConfig.getParamFilial().getTeleImpressaoOrdemServico();

            // Three settings stop here with nothing printed: NAO_IMPRIMIR, A4_IMPRESSORA_PADRAO
            // and GERENCIAL_CUPOM. Service orders are produced only as text files.
            if (!tipoImpressaoOs.equals(ETipoImpressao.NAO_IMPRIMIR)
                    && !tipoImpressaoOs.equals(ETipoImpressao.A4_IMPRESSORA_PADRAO)
                    && !tipoImpressaoOs.equals(ETipoImpressao.GERENCIAL_CUPOM)) {
                ImpressaoOs impressaoOs = parseToImpressao(os);
                // The file must exist before OsLpt.parseToString writes the layout into it, and
                // every call makes a new path.
                String filePath = getFileImpressao(os);

                OsLpt.parseToString(impressaoOs, filePath);

                // COM3 and LPT1 go to their printer helpers; every other remaining type opens the
                // text file with the operating system's associated application.
                if (tipoImpressaoOs.equals(ETipoImpressao.COM3)) {
                    Util.feedPrinter(filePath);
                } else if (tipoImpressaoOs.equals(ETipoImpressao.LPT1)) {
                    Util.emiteComanda(filePath, tipoImpressaoOs);
                } else {
                    Desktop.getDesktop().open(new File(filePath));
                }
            }
        } catch (IOException ex) {
            throw new RetornoException("Não foi possível imprimir", ex);
        }
    }

    /**
     * Copies the header fields one to one; the order number becomes text, and the order type is
     * reduced to its description.
     */
    private static ImpressaoOs parseToImpressao(Os orc) {
        ImpressaoOs impressao = new ImpressaoOs();
        impressao.setCodigoFilial(orc.getCdFilial());
        impressao.setCnpjFilial(orc.getCnpjFilial());
        impressao.setRazaoFilial(orc.getRazaoFilial());
        // Dereferences the destination branch, so an order without one throws NullPointerException
        // here.
        impressao.setCodigoFilialDestino(orc.getFilialDest().getCdFilial());

        impressao.setCodigoUsuario(orc.getCodigoUsuario());
        impressao.setNomeUsuario(orc.getNomeUsuario());

        impressao.setNumeroOs(String.valueOf(orc.getCdOs()));
        impressao.setDataOs(orc.getDthr());
        impressao.setDataRetorno(orc.getDthrOs());
        impressao.setDescricaoOs(orc.getDsOs());

        impressao.setEndereco(orc.getEndereco());
        impressao.setReferencia(orc.getReferencia());
        impressao.setComplemento(orc.getComplemento());
        impressao.setTipoOs(orc.getTipoOs().getDsTipoOs());

        return impressao;
    }
}
