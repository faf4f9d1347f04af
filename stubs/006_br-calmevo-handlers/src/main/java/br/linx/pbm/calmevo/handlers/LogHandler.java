/*
 * Stand-in for the calmeVo SOAP log handler (not served by any public repository): writes every
 * outgoing and incoming SOAP message to standard output.
 */
package br.linx.pbm.calmevo.handlers;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;

public class LogHandler implements SOAPHandler<SOAPMessageContext> {

    @Override
    public Set<QName> getHeaders() {
        return Collections.emptySet();
    }

    @Override
    public boolean handleMessage(SOAPMessageContext context) {
        log(context);
        return true;
    }

    @Override
    public boolean handleFault(SOAPMessageContext context) {
        log(context);
        return true;
    }

    @Override
    public void close(MessageContext context) {
    }

    private void log(SOAPMessageContext context) {
        boolean saida = Boolean.TRUE.equals(context.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY));
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            context.getMessage().writeTo(out);
            System.out.println((saida ? "SOAP enviado: " : "SOAP recebido: ") + out.toString("UTF-8"));
        } catch (Exception e) {
            System.out.println("SOAP (falha ao registrar): " + e.getMessage());
        }
    }
}
