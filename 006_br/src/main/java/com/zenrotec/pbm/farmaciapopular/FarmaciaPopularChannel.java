/*
 * Configures a file-exchange channel for the authorization flow: fixed local folders for sent and
 * received files, a default timeout, the parser to use for each message class and the file names.
 * Requests and replies share one name pattern, so a base name maps to the same file name in both
 * folders.
 */
package com.zenrotec.pbm.farmaciapopular;

import com.zenrotec.core.util.Formatador;
import com.zenrotec.pbm.api.PBMFileChannel;
import com.zenrotec.pbm.api.PBMMessage;
import com.zenrotec.pbm.api.PBMMessageParser;
import com.zenrotec.pbm.api.SessionContext;
import com.zenrotec.pbm.model.AutorizarPedido;
import com.zenrotec.pbm.model.AutorizarResposta;

import java.io.File;

public class FarmaciaPopularChannel extends PBMFileChannel{
	
	public FarmaciaPopularChannel()
	{
            // These fields come from PBMFileChannel; replies are read from the "rec" folder and
            // requests are written to "env".
            inputFolder = new File("c://pbmapps//vidalink//rec");
            outputFolder = new File("c://pbmapps//vidalink//env");
            defaultTimeout = 60;
        }
	
	@Override
	public PBMMessageParser getMessageParser(
                Class<? extends PBMMessage> classe, SessionContext context) {
		// Request and reply both map to a new FarmaciaPopularAutorizar, because one class formats
		// and parses; any other class throws, and a null class throws NullPointerException at
		// getName.
		if (AutorizarPedido.class.equals(classe) ||
                        AutorizarResposta.class.equals(classe))
                    return new FarmaciaPopularAutorizar();
		throw new UnsupportedOperationException("Mensagem nao suportada: " + classe.getName());
	}
        
        /**
	 * Nome do arquivo enviado para a operadora: <nome base>.txt
	 */
	@Override
	public String getOutputFileName(String baseName) {
		return Formatador.format("{m;###########.txt;;r}", baseName);
	}
	
	/**
	 * Nome do arquivo recebido da operadora: <nome base>.txt
	 */
	@Override
	public String getInputFileName(String baseName) {
		// Uses the same pattern as getOutputFileName, so sent and received files differ only by
		// folder.
		return Formatador.format("{m;###########.txt;;r}", baseName);
	}
}
