// Stand-in for the postal service's Axis-generated SIGEP SOAP binding stub: each operation is a
// plain Axis call (RPC style) to the endpoint given in the constructor.
package br.com.correios.bsb.sigep.master.bean.cliente;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.encoding.XMLType;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;

public class AtendeClienteServiceSoapBindingStub extends org.apache.axis.client.Stub implements AtendeCliente {

    static final String NS = "http://cliente.bean.master.sigep.bsb.correios.com.br/";

    public AtendeClienteServiceSoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        this.service = service != null ? service : new org.apache.axis.client.Service();
        this.cachedEndpoint = endpointURL;
    }

    /**
     * Only the endpoint and the operation name are set on the call. A generated Axis stub also
     * copies the username, password, timeout, session setting and properties set on the stub onto
     * each call, so setUsername, setTimeout and the like have no effect here.
     */
    private Call criarCall(String operacao) throws RemoteException {
        try {
            Call call = (Call) service.createCall();
            call.setTargetEndpointAddress(cachedEndpoint);
            call.setOperationName(new QName(NS, operacao));
            return call;
        } catch (ServiceException e) {
            throw AxisFault.makeFault(e);
        }
    }

    private static String texto(Object o) {
        return o == null ? null : String.valueOf(o);
    }

    @Override
    public String solicitaEtiquetas(String tipoDestinatario, String identificador, Long idServico, Integer qtdEtiquetas,
            String usuario, String senha) throws RemoteException {
        Call call = criarCall("solicitaEtiquetas");
        call.addParameter("tipoDestinatario", XMLType.XSD_STRING, ParameterMode.IN);
        call.addParameter("identificador", XMLType.XSD_STRING, ParameterMode.IN);
        call.addParameter("idServico", XMLType.XSD_LONG, ParameterMode.IN);
        call.addParameter("qtdEtiquetas", XMLType.XSD_INT, ParameterMode.IN);
        call.addParameter("usuario", XMLType.XSD_STRING, ParameterMode.IN);
        call.addParameter("senha", XMLType.XSD_STRING, ParameterMode.IN);
        call.setReturnType(XMLType.XSD_STRING);
        return texto(call.invoke(new Object[]{tipoDestinatario, identificador, idServico, qtdEtiquetas, usuario, senha}));
    }

    @Override
    public ServicoERP[] buscaServicos(String idContrato, String idCartaoPostagem, String usuario, String senha) throws RemoteException {
        Call call = criarCall("buscaServicos");
        QName tipo = new QName(NS, "servicoERP");
        call.registerTypeMapping(ServicoERP.class, tipo, BeanSerializerFactory.class, BeanDeserializerFactory.class);
        call.registerTypeMapping(ServicoSigep.class, new QName(NS, "servicoSigep"), BeanSerializerFactory.class, BeanDeserializerFactory.class);
        call.registerTypeMapping(ChancelaMaster.class, new QName(NS, "chancelaMaster"), BeanSerializerFactory.class, BeanDeserializerFactory.class);
        call.addParameter("idContrato", XMLType.XSD_STRING, ParameterMode.IN);
        call.addParameter("idCartaoPostagem", XMLType.XSD_STRING, ParameterMode.IN);
        call.addParameter("usuario", XMLType.XSD_STRING, ParameterMode.IN);
        call.addParameter("senha", XMLType.XSD_STRING, ParameterMode.IN);
        call.setReturnType(XMLType.SOAP_ARRAY, ServicoERP[].class);
        Object r = call.invoke(new Object[]{idContrato, idCartaoPostagem, usuario, senha});
        return r == null ? new ServicoERP[0] : (ServicoERP[]) r;
    }

    @Override
    public String bloquearObjeto(String numeroEtiqueta, Long idPlp, TipoBloqueio tipoBloqueio, Acao acao, String usuario,
            String senha) throws RemoteException {
        Call call = criarCall("bloquearObjeto");
        call.addParameter("numeroEtiqueta", XMLType.XSD_STRING, ParameterMode.IN);
        call.addParameter("idPlp", XMLType.XSD_LONG, ParameterMode.IN);
        call.addParameter("tipoBloqueio", XMLType.XSD_STRING, ParameterMode.IN);
        call.addParameter("acao", XMLType.XSD_STRING, ParameterMode.IN);
        call.addParameter("usuario", XMLType.XSD_STRING, ParameterMode.IN);
        call.addParameter("senha", XMLType.XSD_STRING, ParameterMode.IN);
        call.setReturnType(XMLType.XSD_STRING);
        return texto(call.invoke(new Object[]{numeroEtiqueta, idPlp, tipoBloqueio.name(), acao.name(), usuario, senha}));
    }

    @Override
    public String solicitaXmlPlp(Long idPlpMaster, String usuario, String senha) throws RemoteException {
        Call call = criarCall("solicitaXmlPlp");
        call.addParameter("idPlpMaster", XMLType.XSD_LONG, ParameterMode.IN);
        call.addParameter("usuario", XMLType.XSD_STRING, ParameterMode.IN);
        call.addParameter("senha", XMLType.XSD_STRING, ParameterMode.IN);
        call.setReturnType(XMLType.XSD_STRING);
        return texto(call.invoke(new Object[]{idPlpMaster, usuario, senha}));
    }
}
