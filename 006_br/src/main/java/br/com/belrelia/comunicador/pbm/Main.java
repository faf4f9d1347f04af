/*
 * Entry point that builds a ConcentradorRequest and passes the result of iniciarSessao directly
 * into capturarPreAutorizacao.
 */
package br.com.belrelia.comunicador.pbm;

public class Main {

    public static void testeComunicacao(){
        ConcentradorRequest req = new ConcentradorRequest();
        req.capturarPreAutorizacao(req.iniciarSessao());
    }
    
    public static void main(String[] args) {
        testeComunicacao();
    }
}
