package br.zenrotec.core.util;

import br.zenrotec.core.util.file.ArquivoInicializacao;

/**
 * Grava um objeto em arquivo XML, no mesmo formato dos arquivos de configuração.
 */
public class ArquivoXml {

    public static void gravarArquivoConfiguracao(String file, Object obj) throws Exception {
        ArquivoInicializacao.gravarArquivoConfiguracao(obj, file);
    }
}
