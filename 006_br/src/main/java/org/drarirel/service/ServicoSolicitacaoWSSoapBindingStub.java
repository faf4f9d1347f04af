/*
 * A client-side SOAP 1.1 proxy for a remote service with five RPC/encoded operations. Each
 * operation takes a request bean plus a UsuarioFarmaciaDTO and returns a result bean. When the
 * class loads, a static block fills a shared table of operation descriptors, and each constructor
 * records which Java class maps to which XML type in four parallel lists. Every operation method
 * builds a fresh Call through createCall, which copies the stub's cached settings onto it and, on
 * the first call, registers those type mappings. The method then attaches its descriptor from the
 * static table, invokes, and casts or converts the reply to the declared return type.
 */
package org.drarirel.service;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.Service;
import javax.xml.rpc.encoding.SerializerFactory;

import org.apache.axis.AxisFault;
import org.apache.axis.NoEndPointException;
import org.apache.axis.client.Call;
import org.apache.axis.client.Stub;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
import org.apache.axis.encoding.DeserializerFactory;
import org.apache.axis.encoding.ser.ArrayDeserializerFactory;
import org.apache.axis.encoding.ser.ArraySerializerFactory;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.encoding.ser.EnumDeserializerFactory;
import org.apache.axis.encoding.ser.EnumSerializerFactory;
import org.apache.axis.encoding.ser.SimpleDeserializerFactory;
import org.apache.axis.encoding.ser.SimpleListDeserializerFactory;
import org.apache.axis.encoding.ser.SimpleListSerializerFactory;
import org.apache.axis.encoding.ser.SimpleSerializerFactory;
import org.apache.axis.soap.SOAPConstants;
import org.apache.axis.utils.JavaUtils;

/**
 * Turns each ServicoSolicitacaoWS method into a SOAP request. Connection settings such as
 * endpoint, credentials, timeout and properties live in fields inherited from the Axis Stub and
 * are reapplied to every new Call.
 */
public class ServicoSolicitacaoWSSoapBindingStub extends Stub implements ServicoSolicitacaoWS {
   /**
    * Holds the Java class for each registered XML type. Entry i here lines up with entry i in
    * cachedSerQNames, cachedSerFactories and cachedDeserFactories, so all four lists must be
    * appended together and in the same order, or createCall pairs a class with the wrong type name
    * or factory.
    */
   private Vector cachedSerClasses = new Vector();
   private Vector cachedSerQNames = new Vector();
   /**
    * Contents are mixed: bean entries are the factory Class itself, while array entries are
    * ready-made ArraySerializerFactory instances, and createCall branches on which kind it finds.
    */
   private Vector cachedSerFactories = new Vector();
   /**
    * Each entry is of the same kind as the cachedSerFactories entry at its index: a Class where
    * that entry is a Class, and an ArrayDeserializerFactory instance where it is an instance.
    */
   private Vector cachedDeserFactories = new Vector();
   /**
    * Shared by all instances and indexed by position: 0 confirmarRecebimento, 1
    * pesquisarAutorizacoes, 2 executarSolicitacao, 3 confirmarAutorizacao, 4 executarEstorno. Each
    * operation method reads its fixed slot, so reordering here without updating those methods
    * sends a request with the wrong parameter and return description.
    */
   static OperationDesc[] _operations = new OperationDesc[5];

   /**
    * Fills all five slots of _operations, reusing one local variable for each descriptor in turn,
    * and runs once from the static initializer at the bottom of the class.
    */
   private static void _initOperationDesc1() {
      OperationDesc desc = new OperationDesc();
      desc.setName("confirmarRecebimento");
      // Parameters use the unqualified names in0 and in1 and mode 1, the Axis IN mode, and the two
      // false flags keep them out of the SOAP header. The order of addParameter calls must match
      // the order of arguments each method passes to invoke.
      desc.addParameter(new ParameterDesc(new QName("", "in0"), (byte) 1, new QName("http://service.drarirel.org/", "RecebimentoDTO"), RecebimentoDTO.class, false, false));
      desc.addParameter(new ParameterDesc(new QName("", "in1"), (byte) 1, new QName("http://service.drarirel.org/", "UsuarioFarmaciaDTO"), UsuarioFarmaciaDTO.class, false, false));
      desc.setReturnType(new QName("http://service.drarirel.org/", "ConfirmacaoRecebimentoDTO"));
      desc.setReturnClass(ConfirmacaoRecebimentoDTO.class);
      // The reply element is expected under the unqualified name confirmarRecebimentoReturn; the
      // other four operations follow the same pattern of operation name plus Return.
      desc.setReturnQName(new QName("", "confirmarRecebimentoReturn"));
      // RPC style with encoded use wraps the arguments in an element named after the operation and
      // writes them with SOAP section 5 encoding, which is why createCall sets the SOAP encoding
      // style URI.
      desc.setStyle(Style.RPC);
      desc.setUse(Use.ENCODED);
      _operations[0] = desc;
      desc = new OperationDesc();
      desc.setName("pesquisarAutorizacoes");
      desc.addParameter(new ParameterDesc(new QName("", "in0"), (byte) 1, new QName("http://service.drarirel.org/", "PesquisaDTO"), PesquisaDTO.class, false, false));
      desc.addParameter(new ParameterDesc(new QName("", "in1"), (byte) 1, new QName("http://service.drarirel.org/", "UsuarioFarmaciaDTO"), UsuarioFarmaciaDTO.class, false, false));
      desc.setReturnType(new QName("http://service.drarirel.org/", "RetornoPesquisaDTO"));
      desc.setReturnClass(RetornoPesquisaDTO.class);
      desc.setReturnQName(new QName("", "pesquisarAutorizacoesReturn"));
      desc.setStyle(Style.RPC);
      desc.setUse(Use.ENCODED);
      _operations[1] = desc;
      desc = new OperationDesc();
      desc.setName("executarSolicitacao");
      desc.addParameter(new ParameterDesc(new QName("", "in0"), (byte) 1, new QName("http://service.drarirel.org/", "SolicitacaoDTO"), SolicitacaoDTO.class, false, false));
      desc.addParameter(new ParameterDesc(new QName("", "in1"), (byte) 1, new QName("http://service.drarirel.org/", "UsuarioFarmaciaDTO"), UsuarioFarmaciaDTO.class, false, false));
      desc.setReturnType(new QName("http://service.drarirel.org/", "AutorizacaoDTO"));
      desc.setReturnClass(AutorizacaoDTO.class);
      desc.setReturnQName(new QName("", "executarSolicitacaoReturn"));
      desc.setStyle(Style.RPC);
      desc.setUse(Use.ENCODED);
      _operations[2] = desc;
      desc = new OperationDesc();
      desc.setName("confirmarAutorizacao");
      desc.addParameter(new ParameterDesc(new QName("", "in0"), (byte) 1, new QName("http://service.drarirel.org/", "ConfirmacaoDTO"), ConfirmacaoDTO.class, false, false));
      desc.addParameter(new ParameterDesc(new QName("", "in1"), (byte) 1, new QName("http://service.drarirel.org/", "UsuarioFarmaciaDTO"), UsuarioFarmaciaDTO.class, false, false));
      desc.setReturnType(new QName("http://service.drarirel.org/", "ConfirmacaoAutorizacaoDTO"));
      desc.setReturnClass(ConfirmacaoAutorizacaoDTO.class);
      desc.setReturnQName(new QName("", "confirmarAutorizacaoReturn"));
      desc.setStyle(Style.RPC);
      desc.setUse(Use.ENCODED);
      _operations[3] = desc;
      desc = new OperationDesc();
      desc.setName("executarEstorno");
      desc.addParameter(new ParameterDesc(new QName("", "in0"), (byte) 1, new QName("http://service.drarirel.org/", "EstornoDTO"), EstornoDTO.class, false, false));
      desc.addParameter(new ParameterDesc(new QName("", "in1"), (byte) 1, new QName("http://service.drarirel.org/", "UsuarioFarmaciaDTO"), UsuarioFarmaciaDTO.class, false, false));
      desc.setReturnType(new QName("http://service.drarirel.org/", "ConfirmacaoEstornoDTO"));
      desc.setReturnClass(ConfirmacaoEstornoDTO.class);
      desc.setReturnQName(new QName("", "executarEstornoReturn"));
      desc.setStyle(Style.RPC);
      desc.setUse(Use.ENCODED);
      _operations[4] = desc;
   }

   /**
    * Starts with a default Axis service and no endpoint, so each operation throws
    * NoEndPointException until an endpoint is supplied.
    */
   public ServicoSolicitacaoWSSoapBindingStub() throws AxisFault {
      this((Service)null);
   }

   /**
    * Runs the Service constructor first so the type lists are filled, then stores the endpoint
    * that every later createCall copies onto its Call.
    */
   public ServicoSolicitacaoWSSoapBindingStub(URL endpointURL, Service service) throws AxisFault {
      this(service);
      this.cachedEndpoint = endpointURL;
   }

   /**
    * A null service is replaced by a new Axis client Service. A non-null one must be an
    * org.apache.axis.client.Service, because the statement after this branch casts it to that type
    * to set type mapping version 1.1.
    */
   public ServicoSolicitacaoWSSoapBindingStub(Service service) throws AxisFault {
      if(service == null) {
         this.service = new org.apache.axis.client.Service();
      } else {
         this.service = service;
      }

      ((org.apache.axis.client.Service)this.service).setTypeMappingVersion("1.1");
      // Bean types below are registered by passing these factory classes, not factory instances.
      Class beanSerFactory = BeanSerializerFactory.class;
      Class beanDeserFactory = BeanDeserializerFactory.class;
      Class enumSerFactory = EnumSerializerFactory.class;
      Class enumDeserFactory = EnumDeserializerFactory.class;
      Class arraySerFactory = ArraySerializerFactory.class;
      Class arrayDeserFactory = ArrayDeserializerFactory.class;
      Class simpleSerFactory = SimpleSerializerFactory.class;
      Class simpleDeserFactory = SimpleDeserializerFactory.class;
      Class simpleListSerFactory = SimpleListSerializerFactory.class;
      Class simpleListDeserFactory = SimpleListDeserializerFactory.class;
      // Sixteen entries follow, two array types and then fourteen bean types. For example, index 0
      // pairs ArrayOfItemPesquisaDTO with ItemPesquisaDTO[].class and array factory instances, and
      // index 2 pairs AutorizacaoDTO with the bean factory classes.
      QName qName = new QName("http://service.drarirel.org/", "ArrayOfItemPesquisaDTO");
      this.cachedSerQNames.add(qName);
      Class cls = ItemPesquisaDTO[].class;
      this.cachedSerClasses.add(cls);
      QName componentQName = new QName("http://service.drarirel.org/", "ItemPesquisaDTO");
      // The array serializer is given the XML type of its elements, ItemPesquisaDTO, so each
      // element is written with that type; the second QName argument is left null.
      this.cachedSerFactories.add(new ArraySerializerFactory(componentQName, (QName)null));
      this.cachedDeserFactories.add(new ArrayDeserializerFactory());
      qName = new QName("http://service.drarirel.org/", "ArrayOfMedicamentoDTO");
      this.cachedSerQNames.add(qName);
      cls = MedicamentoDTO[].class;
      this.cachedSerClasses.add(cls);
      componentQName = new QName("http://service.drarirel.org/", "MedicamentoDTO");
      this.cachedSerFactories.add(new ArraySerializerFactory(componentQName, (QName)null));
      this.cachedDeserFactories.add(new ArrayDeserializerFactory());
      // From here on every entry uses the same two bean factory classes, so entries differ only in
      // XML name and Java class.
      qName = new QName("http://service.drarirel.org/", "AutorizacaoDTO");
      this.cachedSerQNames.add(qName);
      cls = AutorizacaoDTO.class;
      this.cachedSerClasses.add(cls);
      this.cachedSerFactories.add(beanSerFactory);
      this.cachedDeserFactories.add(beanDeserFactory);
      qName = new QName("http://service.drarirel.org/", "ConfirmacaoAutorizacaoDTO");
      this.cachedSerQNames.add(qName);
      cls = ConfirmacaoAutorizacaoDTO.class;
      this.cachedSerClasses.add(cls);
      this.cachedSerFactories.add(beanSerFactory);
      this.cachedDeserFactories.add(beanDeserFactory);
      qName = new QName("http://service.drarirel.org/", "ConfirmacaoDTO");
      this.cachedSerQNames.add(qName);
      cls = ConfirmacaoDTO.class;
      this.cachedSerClasses.add(cls);
      this.cachedSerFactories.add(beanSerFactory);
      this.cachedDeserFactories.add(beanDeserFactory);
      qName = new QName("http://service.drarirel.org/", "ConfirmacaoEstornoDTO");
      this.cachedSerQNames.add(qName);
      cls = ConfirmacaoEstornoDTO.class;
      this.cachedSerClasses.add(cls);
      this.cachedSerFactories.add(beanSerFactory);
      this.cachedDeserFactories.add(beanDeserFactory);
      qName = new QName("http://service.drarirel.org/", "ConfirmacaoRecebimentoDTO");
      this.cachedSerQNames.add(qName);
      cls = ConfirmacaoRecebimentoDTO.class;
      this.cachedSerClasses.add(cls);
      this.cachedSerFactories.add(beanSerFactory);
      this.cachedDeserFactories.add(beanDeserFactory);
      qName = new QName("http://service.drarirel.org/", "EstornoDTO");
      this.cachedSerQNames.add(qName);
      cls = EstornoDTO.class;
      this.cachedSerClasses.add(cls);
      this.cachedSerFactories.add(beanSerFactory);
      this.cachedDeserFactories.add(beanDeserFactory);
      qName = new QName("http://service.drarirel.org/", "ItemPesquisaDTO");
      this.cachedSerQNames.add(qName);
      cls = ItemPesquisaDTO.class;
      this.cachedSerClasses.add(cls);
      this.cachedSerFactories.add(beanSerFactory);
      this.cachedDeserFactories.add(beanDeserFactory);
      qName = new QName("http://service.drarirel.org/", "MedicamentoDTO");
      this.cachedSerQNames.add(qName);
      cls = MedicamentoDTO.class;
      this.cachedSerClasses.add(cls);
      this.cachedSerFactories.add(beanSerFactory);
      this.cachedDeserFactories.add(beanDeserFactory);
      qName = new QName("http://service.drarirel.org/", "PesquisaDTO");
      this.cachedSerQNames.add(qName);
      cls = PesquisaDTO.class;
      this.cachedSerClasses.add(cls);
      this.cachedSerFactories.add(beanSerFactory);
      this.cachedDeserFactories.add(beanDeserFactory);
      qName = new QName("http://service.drarirel.org/", "RecebimentoDTO");
      this.cachedSerQNames.add(qName);
      cls = RecebimentoDTO.class;
      this.cachedSerClasses.add(cls);
      this.cachedSerFactories.add(beanSerFactory);
      this.cachedDeserFactories.add(beanDeserFactory);
      qName = new QName("http://service.drarirel.org/", "RetornoPesquisaDTO");
      this.cachedSerQNames.add(qName);
      cls = RetornoPesquisaDTO.class;
      this.cachedSerClasses.add(cls);
      this.cachedSerFactories.add(beanSerFactory);
      this.cachedDeserFactories.add(beanDeserFactory);
      qName = new QName("http://service.drarirel.org/", "SolicitacaoDTO");
      this.cachedSerQNames.add(qName);
      cls = SolicitacaoDTO.class;
      this.cachedSerClasses.add(cls);
      this.cachedSerFactories.add(beanSerFactory);
      this.cachedDeserFactories.add(beanDeserFactory);
      qName = new QName("http://service.drarirel.org/", "UsuarioDTO");
      this.cachedSerQNames.add(qName);
      cls = UsuarioDTO.class;
      this.cachedSerClasses.add(cls);
      this.cachedSerFactories.add(beanSerFactory);
      this.cachedDeserFactories.add(beanDeserFactory);
      qName = new QName("http://service.drarirel.org/", "UsuarioFarmaciaDTO");
      this.cachedSerQNames.add(qName);
      cls = UsuarioFarmaciaDTO.class;
      this.cachedSerClasses.add(cls);
      this.cachedSerFactories.add(beanSerFactory);
      this.cachedDeserFactories.add(beanDeserFactory);
   }

   /**
    * Each operation method calls this to get a new Call preloaded with the stub's settings. Any
    * failure, checked or unchecked, reaches the caller as an AxisFault wrapping the cause.
    */
   protected Call createCall() throws RemoteException {
      try {
         Call call = super._createCall();
         // Session maintenance is copied only when it was explicitly set on the stub, so an unset
         // stub leaves the Call's own default in place.
         if(this.maintainSessionSet) {
            call.setMaintainSession(this.maintainSession);
         }

         if(this.cachedUsername != null) {
            call.setUsername(this.cachedUsername);
         }

         if(this.cachedPassword != null) {
            call.setPassword(this.cachedPassword);
         }

         if(this.cachedEndpoint != null) {
            call.setTargetEndpointAddress(this.cachedEndpoint);
         }

         if(this.cachedTimeout != null) {
            call.setTimeout(this.cachedTimeout);
         }

         if(this.cachedPortName != null) {
            call.setPortName(this.cachedPortName);
         }

         // Copies every property stored on the stub, so a property set before an operation applies
         // to each Call made afterwards.
         Enumeration keys = this.cachedProperties.keys();

         while(keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            call.setProperty(key, this.cachedProperties.get(key));
         }

         // Locking on the stub makes the first-call check and the registration that follows a
         // single step when several threads call at once.
         synchronized(this) {
            // type mappings are registered only on the first call
            if(this.firstCall()) {
               // SOAP 1.1 and the section 5 encoding URI match the RPC/encoded descriptors; on
               // later calls the operation methods still set SOAP 1.1 themselves.
               call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
               call.setEncodingStyle("http://schemas.xmlsoap.org/soap/encoding/");

               // Walks the four parallel lists by index, so the 16 entries built in the
               // constructor give 16 registrations; the loop bound is the serializer list's size,
               // which holds only while all lists stay the same length.
               for(int i = 0; i < this.cachedSerFactories.size(); ++i) {
                  Class cls = (Class)this.cachedSerClasses.get(i);
                  QName qName = (QName)this.cachedSerQNames.get(i);
                  Object serFactory = this.cachedSerFactories.get(i);
                  // Bean entries hold factory classes and take the Class overload of
                  // registerTypeMapping, while array entries hold factory instances and take the
                  // factory overload.
                  if(serFactory instanceof Class) {
                     call.registerTypeMapping(cls, qName, (Class)this.cachedSerFactories.get(i), (Class)this.cachedDeserFactories.get(i), false);
                  } else if(serFactory instanceof SerializerFactory) {
                     call.registerTypeMapping(cls, qName, (org.apache.axis.encoding.SerializerFactory)this.cachedSerFactories.get(i), (DeserializerFactory)this.cachedDeserFactories.get(i), false);
                  }
               }
            }

            return call;
         }
      } catch (Throwable t) {
         // The original Throwable is kept as the fault's cause so the underlying error stays
         // visible to the caller.
         throw new AxisFault("Failure trying to get the Call object", t);
      }
   }

   /**
    * Sends a RecebimentoDTO and the user as in0 and in1 and returns the decoded
    * ConfirmacaoRecebimentoDTO. The other four operation methods repeat these steps with their own
    * descriptor slot, operation name and types.
    */
   public ConfirmacaoRecebimentoDTO confirmarRecebimento(RecebimentoDTO recebimento, UsuarioFarmaciaDTO usuario) throws RemoteException {
      // Checked before any Call is built, so a stub without an endpoint fails at once without
      // touching the network.
      if(this.cachedEndpoint == null) {
         throw new NoEndPointException();
      } else {
         Call call = this.createCall();
         call.setOperation(_operations[0]);
         // A SOAPAction header is sent, but its URI is empty.
         call.setUseSOAPAction(true);
         call.setSOAPActionURI("");
         call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
         call.setOperationName(new QName("http://service.drarirel.org/", "confirmarRecebimento"));
         // Headers and attachments queued on the stub are copied onto this Call before it is
         // invoked.
         this.setRequestHeaders(call);
         this.setAttachments(call);

         try {
            // The array order must match the in0, in1 order declared in _operations[0].
            Object response = call.invoke(new Object[]{recebimento, usuario});
            // A RemoteException handed back as the result, not thrown, is rethrown here so callers
            // always see failures as exceptions.
            if(response instanceof RemoteException) {
               throw (RemoteException)response;
            } else {
               // Response attachments are copied back to the stub only after a result that is not
               // an exception.
               this.extractAttachments(call);

               try {
                  // A direct cast covers the normal case, where the registered bean deserializer
                  // has already produced the declared class.
                  return (ConfirmacaoRecebimentoDTO)response;
               } catch (Exception e) {
                  // If the cast fails, JavaUtils.convert tries to coerce the value to the declared
                  // return type.
                  return (ConfirmacaoRecebimentoDTO)JavaUtils.convert(response, ConfirmacaoRecebimentoDTO.class);
               }
            }
         } catch (AxisFault fault) {
            throw fault;
         }
      }
   }

   /**
    * Uses slot 1 and sends a PesquisaDTO with the user, following the same steps as
    * confirmarRecebimento and returning a RetornoPesquisaDTO.
    */
   public RetornoPesquisaDTO pesquisarAutorizacoes(PesquisaDTO pesquisa, UsuarioFarmaciaDTO usuario) throws RemoteException {
      if(this.cachedEndpoint == null) {
         throw new NoEndPointException();
      } else {
         Call call = this.createCall();
         call.setOperation(_operations[1]);
         call.setUseSOAPAction(true);
         call.setSOAPActionURI("");
         call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
         call.setOperationName(new QName("http://service.drarirel.org/", "pesquisarAutorizacoes"));
         this.setRequestHeaders(call);
         this.setAttachments(call);

         try {
            Object response = call.invoke(new Object[]{pesquisa, usuario});
            if(response instanceof RemoteException) {
               throw (RemoteException)response;
            } else {
               this.extractAttachments(call);

               try {
                  return (RetornoPesquisaDTO)response;
               } catch (Exception e) {
                  return (RetornoPesquisaDTO)JavaUtils.convert(response, RetornoPesquisaDTO.class);
               }
            }
         } catch (AxisFault fault) {
            throw fault;
         }
      }
   }

   /**
    * Uses slot 2 and sends a SolicitacaoDTO with the user, returning the AutorizacaoDTO decoded by
    * the same cast-then-convert steps.
    */
   public AutorizacaoDTO executarSolicitacao(SolicitacaoDTO solicitacao, UsuarioFarmaciaDTO usuario) throws RemoteException {
      if(this.cachedEndpoint == null) {
         throw new NoEndPointException();
      } else {
         Call call = this.createCall();
         call.setOperation(_operations[2]);
         call.setUseSOAPAction(true);
         call.setSOAPActionURI("");
         call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
         call.setOperationName(new QName("http://service.drarirel.org/", "executarSolicitacao"));
         this.setRequestHeaders(call);
         this.setAttachments(call);

         try {
            Object response = call.invoke(new Object[]{solicitacao, usuario});
            if(response instanceof RemoteException) {
               throw (RemoteException)response;
            } else {
               this.extractAttachments(call);

               try {
                  return (AutorizacaoDTO)response;
               } catch (Exception e) {
                  return (AutorizacaoDTO)JavaUtils.convert(response, AutorizacaoDTO.class);
               }
            }
         } catch (AxisFault fault) {
            throw fault;
         }
      }
   }

   /**
    * Uses slot 3 and sends a ConfirmacaoDTO with the user, returning a ConfirmacaoAutorizacaoDTO.
    */
   public ConfirmacaoAutorizacaoDTO confirmarAutorizacao(ConfirmacaoDTO confirmacao, UsuarioFarmaciaDTO usuario) throws RemoteException {
      if(this.cachedEndpoint == null) {
         throw new NoEndPointException();
      } else {
         Call call = this.createCall();
         call.setOperation(_operations[3]);
         call.setUseSOAPAction(true);
         call.setSOAPActionURI("");
         call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
         call.setOperationName(new QName("http://service.drarirel.org/", "confirmarAutorizacao"));
         this.setRequestHeaders(call);
         this.setAttachments(call);

         try {
            Object response = call.invoke(new Object[]{confirmacao, usuario});
            if(response instanceof RemoteException) {
               throw (RemoteException)response;
            } else {
               this.extractAttachments(call);

               try {
                  return (ConfirmacaoAutorizacaoDTO)response;
               } catch (Exception e) {
                  return (ConfirmacaoAutorizacaoDTO)JavaUtils.convert(response, ConfirmacaoAutorizacaoDTO.class);
               }
            }
         } catch (AxisFault fault) {
            throw fault;
         }
      }
   }

   /**
    * Uses slot 4 and sends an EstornoDTO with the user, returning a ConfirmacaoEstornoDTO.
    */
   public ConfirmacaoEstornoDTO executarEstorno(EstornoDTO estorno, UsuarioFarmaciaDTO usuario) throws RemoteException {
      if(this.cachedEndpoint == null) {
         throw new NoEndPointException();
      } else {
         Call call = this.createCall();
         call.setOperation(_operations[4]);
         call.setUseSOAPAction(true);
         call.setSOAPActionURI("");
         call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
         call.setOperationName(new QName("http://service.drarirel.org/", "executarEstorno"));
         this.setRequestHeaders(call);
         this.setAttachments(call);

         try {
            Object response = call.invoke(new Object[]{estorno, usuario});
            if(response instanceof RemoteException) {
               throw (RemoteException)response;
            } else {
               this.extractAttachments(call);

               try {
                  return (ConfirmacaoEstornoDTO)response;
               } catch (Exception e) {
                  return (ConfirmacaoEstornoDTO)JavaUtils.convert(response, ConfirmacaoEstornoDTO.class);
               }
            }
         } catch (AxisFault fault) {
            throw fault;
         }
      }
   }

   static {
      // Runs once when the class loads, so _operations is filled before any instance can call an
      // operation method.
      _initOperationDesc1();
   }
}
