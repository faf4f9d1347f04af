/*
 * Prints a romaneio as a text file in the filial's romaneio print mode. imprimirRomaneio reads the
 * mode and, for text modes, creates a unique file path and fills it through RomaneioLpt. It then
 * sends the file to the COM3 route, to the LPT1 route or to the desktop's default application. An
 * IOException becomes a RetornoException.
 */
package br.zenrotec.core.relatorio.televendas;

import br.zenrotec.core.enums.ETipoImpressao;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryConfig;
import br.zenrotec.core.relatorio.lpt.RomaneioLpt;
import br.zenrotec.core.relatorio.util.Util;
import br.zenrotec.orcamento.entidade.televendas.romaneio.Romaneio;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * Impressão do romaneio de saída em texto, no modo de impressão de romaneio da filial.
 */
public class RomaneioImpressao {

    /**
     * Creates user.home/Zenrotec/Logistica/Romaneio when it is absent, plus an empty file named
     * with the romaneio code and a random UUID, such as Romaneio-15-<uuid>.txt, so repeated prints
     * do not overwrite each other. It is synchronized so concurrent callers do not race on
     * creating the folder.
     */
    private static synchronized String getFileImpressao(Romaneio romaneio) throws IOException {
        File folder = new File(System.getProperty("user.home") + File.separator + "Zenrotec" + File.separator
                + "Logistica" + File.separator + "Romaneio");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, "Romaneio-" + romaneio.getCdRomaneio() + "-" + UUID.randomUUID() + ".txt");
        if (!file.exists()) {
            file.createNewFile();
        }
        return file.getAbsolutePath();
    }

    public static void imprimirRomaneio(Romaneio romaneio) throws RetornoException {
        try {
            ETipoImpressao tipoImpressao = RegistryConfig.getParamFilial().getTeleImpressaoRomaneio();

            // These three modes produce no text file here at all.
            if (!tipoImpressao.equals(ETipoImpressao.NAO_IMPRIMIR)
                    && !tipoImpressao.equals(ETipoImpressao.A4_IMPRESSORA_PADRAO)
                    && !tipoImpressao.equals(ETipoImpressao.GERENCIAL_CUPOM)) {
                String filePath = getFileImpressao(romaneio);
                RomaneioLpt.parseToString(romaneio, filePath);

                // COM3 and LPT1 go to the printer helpers; any other text mode opens the file for
                // the user.
                if (tipoImpressao.equals(ETipoImpressao.COM3)) {
                    Util.feedPrinter(filePath);
                } else if (tipoImpressao.equals(ETipoImpressao.LPT1)) {
                    Util.emiteComanda(filePath, tipoImpressao);
                } else {
                    Desktop.getDesktop().open(new File(filePath));
                }
            }
        } catch (IOException ex) {
            throw new RetornoException("Não foi possível imprimir", ex);
        }
    }
}
