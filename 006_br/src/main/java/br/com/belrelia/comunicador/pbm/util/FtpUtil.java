/*
 * Uploads a prescription file to the FTP server described by a `UsuarioFTP` and, after a
 * successful upload, archives a local copy. The steps run in order: connect, log in, check the
 * login reply, change directory, store the file in binary mode, copy it locally, then log out. A
 * rejected login raises an Exception carrying the server reply. A failed store returns false
 * rather than throwing.
 */
package br.com.belrelia.comunicador.pbm.util;

import br.com.belrelia.comunicador.pbm.model.UsuarioFTP;
import br.com.belrelia.pbm.utils.Logs;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Cliente FTP para o envio de receitas
 *
 */
public class FtpUtil {

    /**
     * Passed with the file name to `Logs.pathDaReceita` to build the archive destination path.
     */
    private static final String NOME_DA_PBM = "Calmevo";

    //Método para enviar uma receita utilizando o FTP
    public static boolean enviaReceitaFtp(UsuarioFTP usuario) throws Exception {

        FTPClient ftp = new FTPClient();

        ftp.connect(usuario.getUrl(), usuario.getPorta());
        ftp.login(usuario.getLogin(),usuario.getSenha());
        boolean success  = false;

        // The reply code checked here is the one from `login`, the last command sent. Any 2xx code
        // counts as success.
        if (FTPReply.isPositiveCompletion(ftp.getReplyCode())) {

            ftp.changeWorkingDirectory(usuario.getDiretorio());
            File file = new File(usuario.getPathReceita());

            try (InputStream input = new BufferedInputStream(new FileInputStream(file))) {
                // Binary mode sends the file's bytes unchanged; the FTP default ASCII mode may
                // rewrite line endings.
                ftp.setFileType(FTP.BINARY_FILE_TYPE);
                // The remote file takes the name from `getNmReceita` and is stored relative to the
                // current working directory.
                success = ftp.storeFile(usuario.getNmReceita(), input);

                if(success){
                    //Copia o arquivo para a pastas de receitas para arquivamento.
                    String pathDestino = Logs.pathDaReceita(usuario.getNmReceita(), NOME_DA_PBM);
                    copy(Paths.get(usuario.getPathReceita()), Paths.get(pathDestino));
                }

            }

            // Reached whether or not `storeFile` succeeded, so the session is closed on both
            // outcomes.
            ftp.logout();
            ftp.disconnect();

            return success;

        }else {
             String msg = ftp.getReplyString();
             ftp.disconnect();
             throw new Exception("Erro ao conectar ao servidor FTP " + msg);
            }
    }

    /**
     * REPLACE_EXISTING overwrites an archived file with the same name. Any failure is rethrown
     * unchecked with its message and cause kept.
     */
    private static void copy(Path origem, Path destino) {

        try {
            Files.copy(origem, destino, StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            throw new RuntimeException (e.getMessage(), e);

        }
    }
}
