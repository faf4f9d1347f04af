/*
 * Runs a minimal single-user FTP server on a free loopback port. A daemon thread accepts one
 * control connection at a time and handles its commands until QUIT or end of input. Login state,
 * working directory and the chosen data-connection mode last only for one session. STOR needs a
 * successful PASS and a prior PORT or PASV, and writes the received bytes into the current
 * directory. close stops the server by closing the control socket.
 */
package br.com.belrelia.comunicador.pbm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the prescription FTP server of the PBM: one user, active or passive transfers, and
 * STOR writing the file under a folder per working directory.
 */
class ServidorFtp implements AutoCloseable {

    private final ServerSocket controle;
    private final Path raiz;
    private final Thread thread;

    ServidorFtp(Path raiz, String usuario, String senha) throws IOException {
        this.raiz = raiz;
        // Port 0 picks a free port, and a backlog of 1 on the loopback address limits it to local
        // clients. porta reports the chosen port.
        this.controle = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // Sessions are served one after another. When close shuts the socket, accept throws, the
        // catch swallows it and the isClosed check ends the loop.
        this.thread = new Thread(() -> {
            while (!controle.isClosed()) {
                try (Socket s = controle.accept()) {
                    atender(s, usuario, senha);
                } catch (IOException e) {
                    // closed
                }
            }
        });
        // The thread is a daemon so that a server left open does not keep the JVM alive after the
        // tests.
        thread.setDaemon(true);
        thread.start();
    }

    int porta() {
        return controle.getLocalPort();
    }

    private void atender(Socket s, String usuario, String senha) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
        // PrintWriter auto-flush only fires for println, printf and format, so the print calls
        // below are followed by explicit flushes.
        PrintWriter out = new PrintWriter(s.getOutputStream(), true);
        out.print("220 pronto\r\n");
        out.flush();
        String user = null;
        boolean logado = false;
        Path dir = raiz;
        String[] ativo = null;
        ServerSocket passivo = null;
        for (String linha; (linha = in.readLine()) != null;) {
            // The verb is the text before the first space, upper-cased, and the rest of the line
            // is the argument. So STOR a b.jpg gives the argument a b.jpg, and a bare PASV gives
            // an empty one.
            String cmd = linha.split(" ", 2)[0].toUpperCase();
            String arg = linha.contains(" ") ? linha.substring(linha.indexOf(' ') + 1) : "";
            switch (cmd) {
                case "USER":
                    user = arg;
                    out.print("331 senha\r\n");
                    break;
                case "PASS":
                    logado = usuario.equals(user) && senha.equals(arg);
                    out.print(logado ? "230 ok\r\n" : "530 login invalido\r\n");
                    break;
                case "CWD":
                    // A leading slash is dropped so that resolve stays under the root. Both
                    // /receitas and receitas map to root/receitas, which is created on demand.
                    dir = raiz.resolve(arg.replaceFirst("^/", ""));
                    Files.createDirectories(dir);
                    out.print("250 ok\r\n");
                    break;
                case "TYPE":
                    out.print("200 ok\r\n");
                    break;
                case "PORT":
                    // Keeps the six comma-separated numbers. The last two give the port as
                    // high*256+low, so 195,80 means 50000.
                    ativo = arg.split(",");
                    out.print("200 ok\r\n");
                    break;
                case "PASV":
                    passivo = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
                    int p = passivo.getLocalPort();
                    // The port is announced in the same high,low form, so 50000 is sent as 195,80.
                    out.print("227 Entering Passive Mode (127,0,0,1," + (p / 256) + "," + (p % 256) + ")\r\n");
                    break;
                case "STOR":
                    if (!logado) {
                        out.print("530 nao logado\r\n");
                        break;
                    }
                    // The 150 reply is flushed before the data connection is opened, so the client
                    // knows to start sending.
                    out.print("150 enviando\r\n");
                    out.flush();
                    // A pending PASV socket takes precedence over an earlier PORT. readAllBytes
                    // reads until the client closes the data connection.
                    try (Socket dados = passivo != null ? passivo.accept()
                            : new Socket(String.join(".", ativo[0], ativo[1], ativo[2], ativo[3]),
                                    Integer.parseInt(ativo[4]) * 256 + Integer.parseInt(ativo[5]))) {
                        Files.write(dir.resolve(arg), dados.getInputStream().readAllBytes());
                    }
                    // A passive socket serves a single transfer, so each further STOR in passive
                    // mode needs a new PASV.
                    if (passivo != null) {
                        passivo.close();
                        passivo = null;
                    }
                    out.print("226 recebido\r\n");
                    break;
                case "QUIT":
                    out.print("221 tchau\r\n");
                    out.flush();
                    // Returning lets the try-with-resources in the accept loop close the control
                    // socket.
                    return;
                default:
                    out.print("502 nao suportado\r\n");
            }
            out.flush();
        }
    }

    @Override
    public void close() throws IOException {
        // Closing the listening socket unblocks accept in the server thread and ends its loop. A
        // session already in progress keeps running until its client stops.
        controle.close();
    }
}
