// Stand-in for the postal service's Axis-generated tracking locator: the port is a plain Axis
// call (RPC style) to the address in the system property "correios.rastro.url" (default: this
// machine).
package br.com.correios.webservice.resource;

import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.encoding.XMLType;
import org.apache.axis.encoding.ser.ArrayDeserializerFactory;
import org.apache.axis.encoding.ser.ArraySerializerFactory;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;

public class RastroLocator extends org.apache.axis.client.Service {

    static final String NS = "http://resource.webservice.correios.com.br/";

    /**
     * The address comes from a system property, by default this machine, when the locator is
     * built. A generated Axis locator instead starts from the address written in the service
     * description.
     */
    private String servicePortAddress = System.getProperty("correios.rastro.url", "http://127.0.0.1:8080/service/rastro");

    public void setServicePortEndpointAddress(String address) {
        this.servicePortAddress = address;
    }

    public Service getServicePort() throws ServiceException {
        final org.apache.axis.client.Service axis = this;
        final String endereco = servicePortAddress;
        return new Service() {
            @Override
            public Sroxml buscaEventosLista(String usuario, String senha, String tipo, String resultado, String lingua,
                    String[] objetos) throws RemoteException {
                try {
                    Call call = (Call) axis.createCall();
                    call.setTargetEndpointAddress(endereco);
                    call.setOperationName(new QName(NS, "buscaEventosLista"));
                    call.registerTypeMapping(Sroxml.class, new QName(NS, "sroxml"), BeanSerializerFactory.class, BeanDeserializerFactory.class);
                    call.registerTypeMapping(Objeto.class, new QName(NS, "objeto"), BeanSerializerFactory.class, BeanDeserializerFactory.class);
                    call.registerTypeMapping(Eventos.class, new QName(NS, "eventos"), BeanSerializerFactory.class, BeanDeserializerFactory.class);
                    call.registerTypeMapping(String[].class, new QName(NS, "ArrayOfString"), ArraySerializerFactory.class, ArrayDeserializerFactory.class);
                    call.addParameter("usuario", XMLType.XSD_STRING, ParameterMode.IN);
                    call.addParameter("senha", XMLType.XSD_STRING, ParameterMode.IN);
                    call.addParameter("tipo", XMLType.XSD_STRING, ParameterMode.IN);
                    call.addParameter("resultado", XMLType.XSD_STRING, ParameterMode.IN);
                    call.addParameter("lingua", XMLType.XSD_STRING, ParameterMode.IN);
                    call.addParameter("objetos", new QName(NS, "ArrayOfString"), ParameterMode.IN);
                    call.setReturnType(new QName(NS, "sroxml"), Sroxml.class);
                    return (Sroxml) call.invoke(new Object[]{usuario, senha, tipo, resultado, lingua, objetos});
                } catch (ServiceException e) {
                    throw AxisFault.makeFault(e);
                }
            }
        };
    }
}
