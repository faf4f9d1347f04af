/*
 * Describes a unary gRPC credentials service and serves both the client side and the server side
 * of it. Thirteen MethodDescriptor objects are built on first use and then cached; each one fixes
 * a call's full name and the protobuf marshallers for its request and response. Four client stub
 * flavours send calls through a Channel using those descriptors: callback, blocking with a checked
 * exception, blocking with an unchecked exception, and ListenableFuture. On the server,
 * bindService pairs each descriptor with a MethodHandlers instance whose integer id routes an
 * incoming request to the matching AsyncService method. All lazy state sits in volatile static
 * fields guarded by the class monitor, so any getter may be called first, from any thread.
 */
package com.vallalor.credentials.v1;

import static io.grpc.MethodDescriptor.generateFullMethodName;

@io.grpc.stub.annotations.GrpcGenerated
public final class CredentialsServiceGrpc {

  /**
   * No instances are created; every member is static or a nested type reached through the class
   * name.
   */
  private CredentialsServiceGrpc() {}

  /**
   * Fully qualified service name that prefixes every method as service/method on the wire.
   * Changing it changes the path of all thirteen calls, so clients and servers built from this
   * class must agree on it.
   */
  public static final java.lang.String SERVICE_NAME = "tableau.credentials.v1.CredentialsService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage,
      com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId> getCreateCredentialMethod;

  /**
   * RpcMethod repeats the full name, the types and the UNARY kind as annotation metadata. Nothing
   * here compares it with the builder below, so both must be edited together.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "CreateCredential",
      requestType = com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage.class,
      responseType = com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage,
      com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId> getCreateCredentialMethod() {
    // The local copy lets the fast path read the volatile field only once. After the first build,
    // callers return without ever taking the lock.
    io.grpc.MethodDescriptor<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage, com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId> getCreateCredentialMethod;
    // First check, without the lock. On the common path the descriptor already exists and is
    // returned directly.
    if ((getCreateCredentialMethod = CredentialsServiceGrpc.getCreateCredentialMethod) == null) {
      // Locks on the class object. Every other lazy getter and getServiceDescriptor use the same
      // monitor, so at most one thread builds any of these descriptors at a time.
      synchronized (CredentialsServiceGrpc.class) {
        // Second check, under the lock. A thread that lost the race finds the winner's instance
        // instead of building a duplicate, which keeps one MethodDescriptor identity;
        // ServerServiceDefinition compares bound methods with the service descriptor by that
        // identity.
        if ((getCreateCredentialMethod = CredentialsServiceGrpc.getCreateCredentialMethod) == null) {
          // The chained assignment stores the finished descriptor in the volatile field and in the
          // local variable together, and volatile ensures a thread that reads a non-null value
          // also sees it fully built. The request marshaller parses CredentialMessage bytes with
          // that type's default instance, and the response marshaller does the same for
          // CredentialId. The schema supplier looks up CreateCredential by name, so the string
          // must match the method name in the protobuf file descriptor.
          CredentialsServiceGrpc.getCreateCredentialMethod = getCreateCredentialMethod =
              io.grpc.MethodDescriptor.<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage, com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "CreateCredential"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId.getDefaultInstance()))
              .setSchemaDescriptor(new CredentialsServiceMethodDescriptorSupplier("CreateCredential"))
              .build();
        }
      }
    }
    // Once built, the same instance is returned on every call.
    return getCreateCredentialMethod;
  }

  /**
   * Cache for the GetCredential descriptor, which maps a CredentialId request to a
   * CredentialMessage response, the reverse of CreateCredential's pair. It stays null until the
   * getter first runs.
   */
  private static volatile io.grpc.MethodDescriptor<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId,
      com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage> getGetCredentialMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetCredential",
      requestType = com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId.class,
      responseType = com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId,
      com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage> getGetCredentialMethod() {
    io.grpc.MethodDescriptor<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId, com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage> getGetCredentialMethod;
    // Same double-checked pattern as the CreateCredential getter: an unlocked read, a locked
    // re-read, then a single build.
    if ((getGetCredentialMethod = CredentialsServiceGrpc.getGetCredentialMethod) == null) {
      synchronized (CredentialsServiceGrpc.class) {
        if ((getGetCredentialMethod = CredentialsServiceGrpc.getGetCredentialMethod) == null) {
          // generateFullMethodName joins the service name and GetCredential with a slash. The
          // marshallers are swapped relative to CreateCredential: requests parse as CredentialId
          // and responses as CredentialMessage.
          CredentialsServiceGrpc.getGetCredentialMethod = getGetCredentialMethod =
              io.grpc.MethodDescriptor.<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId, com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "GetCredential"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage.getDefaultInstance()))
              .setSchemaDescriptor(new CredentialsServiceMethodDescriptorSupplier("GetCredential"))
              .build();
        }
      }
    }
    // Callers such as the stubs, bindService and getServiceDescriptor all receive this one cached
    // object.
    return getGetCredentialMethod;
  }

  /**
   * Cache for GetLinkedCredential. Its request has its own GetLinkedCredentialRequest type, but
   * its response is CredentialMessage, as for GetCredential, GetServiceActorCredential and
   * GetWebCredential.
   */
  private static volatile io.grpc.MethodDescriptor<com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetLinkedCredentialRequest,
      com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage> getGetLinkedCredentialMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetLinkedCredential",
      requestType = com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetLinkedCredentialRequest.class,
      responseType = com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetLinkedCredentialRequest,
      com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage> getGetLinkedCredentialMethod() {
    io.grpc.MethodDescriptor<com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetLinkedCredentialRequest, com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage> getGetLinkedCredentialMethod;
    // No build happens on this path once the field is set, so later calls cost one volatile read.
    if ((getGetLinkedCredentialMethod = CredentialsServiceGrpc.getGetLinkedCredentialMethod) == null) {
      synchronized (CredentialsServiceGrpc.class) {
        if ((getGetLinkedCredentialMethod = CredentialsServiceGrpc.getGetLinkedCredentialMethod) == null) {
          // The request marshaller is bound to GetLinkedCredentialRequest. Stub signatures are
          // typed the same way, so a wrong request type is rejected by the compiler before it
          // reaches this marshaller.
          CredentialsServiceGrpc.getGetLinkedCredentialMethod = getGetLinkedCredentialMethod =
              io.grpc.MethodDescriptor.<com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetLinkedCredentialRequest, com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "GetLinkedCredential"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetLinkedCredentialRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage.getDefaultInstance()))
              .setSchemaDescriptor(new CredentialsServiceMethodDescriptorSupplier("GetLinkedCredential"))
              .build();
        }
      }
    }
    // Returns the cached GetLinkedCredential descriptor, shared by all stubs and the server
    // binding.
    return getGetLinkedCredentialMethod;
  }

  /**
   * Cache for UpdateCredential. Its response is the protobuf Empty type, so a success carries no
   * payload and a failure shows only in the call status.
   */
  private static volatile io.grpc.MethodDescriptor<com.vallalor.credentials.v1.CredentialsServiceProtobuf.UpdateCredentialRequest,
      com.google.protobuf.Empty> getUpdateCredentialMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "UpdateCredential",
      requestType = com.vallalor.credentials.v1.CredentialsServiceProtobuf.UpdateCredentialRequest.class,
      responseType = com.google.protobuf.Empty.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.vallalor.credentials.v1.CredentialsServiceProtobuf.UpdateCredentialRequest,
      com.google.protobuf.Empty> getUpdateCredentialMethod() {
    io.grpc.MethodDescriptor<com.vallalor.credentials.v1.CredentialsServiceProtobuf.UpdateCredentialRequest, com.google.protobuf.Empty> getUpdateCredentialMethod;
    // If two threads arrive while the field is null, both pass this test, but only the first one
    // into the lock builds.
    if ((getUpdateCredentialMethod = CredentialsServiceGrpc.getUpdateCredentialMethod) == null) {
      synchronized (CredentialsServiceGrpc.class) {
        if ((getUpdateCredentialMethod = CredentialsServiceGrpc.getUpdateCredentialMethod) == null) {
          // Empty.getDefaultInstance drives the response marshaller. Empty has no fields, so a
          // successful reply is encoded as a zero-length message.
          CredentialsServiceGrpc.getUpdateCredentialMethod = getUpdateCredentialMethod =
              io.grpc.MethodDescriptor.<com.vallalor.credentials.v1.CredentialsServiceProtobuf.UpdateCredentialRequest, com.google.protobuf.Empty>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "UpdateCredential"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.vallalor.credentials.v1.CredentialsServiceProtobuf.UpdateCredentialRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.google.protobuf.Empty.getDefaultInstance()))
              .setSchemaDescriptor(new CredentialsServiceMethodDescriptorSupplier("UpdateCredential"))
              .build();
        }
      }
    }
    // Returns the single UpdateCredential descriptor.
    return getUpdateCredentialMethod;
  }

  /**
   * Cache for DeleteCredential, which shares the CredentialId request with GetCredential and the
   * Empty response with UpdateCredential.
   */
  private static volatile io.grpc.MethodDescriptor<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId,
      com.google.protobuf.Empty> getDeleteCredentialMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "DeleteCredential",
      requestType = com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId.class,
      responseType = com.google.protobuf.Empty.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId,
      com.google.protobuf.Empty> getDeleteCredentialMethod() {
    io.grpc.MethodDescriptor<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId, com.google.protobuf.Empty> getDeleteCredentialMethod;
    // Unlocked first check. It is skipped only while the cache is still null.
    if ((getDeleteCredentialMethod = CredentialsServiceGrpc.getDeleteCredentialMethod) == null) {
      synchronized (CredentialsServiceGrpc.class) {
        if ((getDeleteCredentialMethod = CredentialsServiceGrpc.getDeleteCredentialMethod) == null) {
          // The request and response types both match other methods, so only the name string sets
          // this descriptor apart. Either name literal decides which server method a delete
          // reaches.
          CredentialsServiceGrpc.getDeleteCredentialMethod = getDeleteCredentialMethod =
              io.grpc.MethodDescriptor.<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId, com.google.protobuf.Empty>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "DeleteCredential"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.google.protobuf.Empty.getDefaultInstance()))
              .setSchemaDescriptor(new CredentialsServiceMethodDescriptorSupplier("DeleteCredential"))
              .build();
        }
      }
    }
    // Returns the cached DeleteCredential descriptor.
    return getDeleteCredentialMethod;
  }

  /**
   * Cache for GetServiceActorCredential. Its CredentialId to CredentialMessage signature is
   * identical to GetCredential and GetWebCredential, so code that confuses these three descriptors
   * still compiles.
   */
  private static volatile io.grpc.MethodDescriptor<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId,
      com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage> getGetServiceActorCredentialMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetServiceActorCredential",
      requestType = com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId.class,
      responseType = com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId,
      com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage> getGetServiceActorCredentialMethod() {
    io.grpc.MethodDescriptor<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId, com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage> getGetServiceActorCredentialMethod;
    // Same lazy pattern. The field can be read without locking because it is volatile.
    if ((getGetServiceActorCredentialMethod = CredentialsServiceGrpc.getGetServiceActorCredentialMethod) == null) {
      synchronized (CredentialsServiceGrpc.class) {
        if ((getGetServiceActorCredentialMethod = CredentialsServiceGrpc.getGetServiceActorCredentialMethod) == null) {
          // The name passed to generateFullMethodName and to the schema supplier must be the same
          // literal; one forms the wire path and the other looks up the protobuf method.
          CredentialsServiceGrpc.getGetServiceActorCredentialMethod = getGetServiceActorCredentialMethod =
              io.grpc.MethodDescriptor.<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId, com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "GetServiceActorCredential"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage.getDefaultInstance()))
              .setSchemaDescriptor(new CredentialsServiceMethodDescriptorSupplier("GetServiceActorCredential"))
              .build();
        }
      }
    }
    // Returns the single GetServiceActorCredential descriptor.
    return getGetServiceActorCredentialMethod;
  }

  /**
   * Cache for GetWebCredential, the third CredentialId to CredentialMessage method after
   * GetCredential and GetServiceActorCredential.
   */
  private static volatile io.grpc.MethodDescriptor<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId,
      com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage> getGetWebCredentialMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetWebCredential",
      requestType = com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId.class,
      responseType = com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId,
      com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage> getGetWebCredentialMethod() {
    io.grpc.MethodDescriptor<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId, com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage> getGetWebCredentialMethod;
    // The fast path returns immediately once any thread has built this descriptor.
    if ((getGetWebCredentialMethod = CredentialsServiceGrpc.getGetWebCredentialMethod) == null) {
      synchronized (CredentialsServiceGrpc.class) {
        if ((getGetWebCredentialMethod = CredentialsServiceGrpc.getGetWebCredentialMethod) == null) {
          // Only the GetWebCredential literal separates this descriptor from the two other methods
          // with the same types.
          CredentialsServiceGrpc.getGetWebCredentialMethod = getGetWebCredentialMethod =
              io.grpc.MethodDescriptor.<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId, com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "GetWebCredential"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage.getDefaultInstance()))
              .setSchemaDescriptor(new CredentialsServiceMethodDescriptorSupplier("GetWebCredential"))
              .build();
        }
      }
    }
    // Returns the cached GetWebCredential descriptor.
    return getGetWebCredentialMethod;
  }

  /**
   * Cache for ListCredentials, which uses a dedicated request and response wrapper pair.
   */
  private static volatile io.grpc.MethodDescriptor<com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListCredentialsRequest,
      com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListCredentialsResponse> getListCredentialsMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "ListCredentials",
      requestType = com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListCredentialsRequest.class,
      responseType = com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListCredentialsResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListCredentialsRequest,
      com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListCredentialsResponse> getListCredentialsMethod() {
    io.grpc.MethodDescriptor<com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListCredentialsRequest, com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListCredentialsResponse> getListCredentialsMethod;
    // Unlocked check of the cached field.
    if ((getListCredentialsMethod = CredentialsServiceGrpc.getListCredentialsMethod) == null) {
      synchronized (CredentialsServiceGrpc.class) {
        if ((getListCredentialsMethod = CredentialsServiceGrpc.getListCredentialsMethod) == null) {
          // The call is UNARY even though it lists many credentials. The whole result arrives as
          // one ListCredentialsResponse message, not as a stream.
          CredentialsServiceGrpc.getListCredentialsMethod = getListCredentialsMethod =
              io.grpc.MethodDescriptor.<com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListCredentialsRequest, com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListCredentialsResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "ListCredentials"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListCredentialsRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListCredentialsResponse.getDefaultInstance()))
              .setSchemaDescriptor(new CredentialsServiceMethodDescriptorSupplier("ListCredentials"))
              .build();
        }
      }
    }
    // Returns the single ListCredentials descriptor.
    return getListCredentialsMethod;
  }

  /**
   * Cache for GetCredentialModel. It takes the same CredentialId request as GetCredential but
   * answers with the separate CredentialModel type.
   */
  private static volatile io.grpc.MethodDescriptor<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId,
      com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialModel> getGetCredentialModelMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetCredentialModel",
      requestType = com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId.class,
      responseType = com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialModel.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId,
      com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialModel> getGetCredentialModelMethod() {
    io.grpc.MethodDescriptor<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId, com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialModel> getGetCredentialModelMethod;
    // Same double-checked lazy initialisation as the other getters.
    if ((getGetCredentialModelMethod = CredentialsServiceGrpc.getGetCredentialModelMethod) == null) {
      synchronized (CredentialsServiceGrpc.class) {
        if ((getGetCredentialModelMethod = CredentialsServiceGrpc.getGetCredentialModelMethod) == null) {
          // The response marshaller is built from CredentialModel, so a reply is parsed as that
          // type and not as CredentialMessage.
          CredentialsServiceGrpc.getGetCredentialModelMethod = getGetCredentialModelMethod =
              io.grpc.MethodDescriptor.<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId, com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialModel>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "GetCredentialModel"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialModel.getDefaultInstance()))
              .setSchemaDescriptor(new CredentialsServiceMethodDescriptorSupplier("GetCredentialModel"))
              .build();
        }
      }
    }
    // Returns the cached GetCredentialModel descriptor.
    return getGetCredentialModelMethod;
  }

  /**
   * Cache for GetSiteOAuthConfigIds, which takes a GetSiteOAuthConfigIdsRequest and returns an
   * OAuthConfigIds message.
   */
  private static volatile io.grpc.MethodDescriptor<com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetSiteOAuthConfigIdsRequest,
      com.vallalor.credentials.v1.CredentialsServiceProtobuf.OAuthConfigIds> getGetSiteOAuthConfigIdsMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetSiteOAuthConfigIds",
      requestType = com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetSiteOAuthConfigIdsRequest.class,
      responseType = com.vallalor.credentials.v1.CredentialsServiceProtobuf.OAuthConfigIds.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetSiteOAuthConfigIdsRequest,
      com.vallalor.credentials.v1.CredentialsServiceProtobuf.OAuthConfigIds> getGetSiteOAuthConfigIdsMethod() {
    io.grpc.MethodDescriptor<com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetSiteOAuthConfigIdsRequest, com.vallalor.credentials.v1.CredentialsServiceProtobuf.OAuthConfigIds> getGetSiteOAuthConfigIdsMethod;
    // Unlocked first check.
    if ((getGetSiteOAuthConfigIdsMethod = CredentialsServiceGrpc.getGetSiteOAuthConfigIdsMethod) == null) {
      synchronized (CredentialsServiceGrpc.class) {
        if ((getGetSiteOAuthConfigIdsMethod = CredentialsServiceGrpc.getGetSiteOAuthConfigIdsMethod) == null) {
          // Both marshallers come from default instances of types used by no other method in this
          // service.
          CredentialsServiceGrpc.getGetSiteOAuthConfigIdsMethod = getGetSiteOAuthConfigIdsMethod =
              io.grpc.MethodDescriptor.<com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetSiteOAuthConfigIdsRequest, com.vallalor.credentials.v1.CredentialsServiceProtobuf.OAuthConfigIds>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "GetSiteOAuthConfigIds"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetSiteOAuthConfigIdsRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.vallalor.credentials.v1.CredentialsServiceProtobuf.OAuthConfigIds.getDefaultInstance()))
              .setSchemaDescriptor(new CredentialsServiceMethodDescriptorSupplier("GetSiteOAuthConfigIds"))
              .build();
        }
      }
    }
    // Returns the single GetSiteOAuthConfigIds descriptor.
    return getGetSiteOAuthConfigIdsMethod;
  }

  /**
   * Cache for ListKeychainEntries, with its own request and response wrapper pair.
   */
  private static volatile io.grpc.MethodDescriptor<com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListKeychainEntriesRequest,
      com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListKeychainEntriesResponse> getListKeychainEntriesMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "ListKeychainEntries",
      requestType = com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListKeychainEntriesRequest.class,
      responseType = com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListKeychainEntriesResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListKeychainEntriesRequest,
      com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListKeychainEntriesResponse> getListKeychainEntriesMethod() {
    io.grpc.MethodDescriptor<com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListKeychainEntriesRequest, com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListKeychainEntriesResponse> getListKeychainEntriesMethod;
    // The lock is taken at most while the field is still null.
    if ((getListKeychainEntriesMethod = CredentialsServiceGrpc.getListKeychainEntriesMethod) == null) {
      synchronized (CredentialsServiceGrpc.class) {
        if ((getListKeychainEntriesMethod = CredentialsServiceGrpc.getListKeychainEntriesMethod) == null) {
          // This is a unary call like ListCredentials, so the whole listing comes back in one
          // ListKeychainEntriesResponse.
          CredentialsServiceGrpc.getListKeychainEntriesMethod = getListKeychainEntriesMethod =
              io.grpc.MethodDescriptor.<com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListKeychainEntriesRequest, com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListKeychainEntriesResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "ListKeychainEntries"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListKeychainEntriesRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListKeychainEntriesResponse.getDefaultInstance()))
              .setSchemaDescriptor(new CredentialsServiceMethodDescriptorSupplier("ListKeychainEntries"))
              .build();
        }
      }
    }
    // Returns the cached ListKeychainEntries descriptor.
    return getListKeychainEntriesMethod;
  }

  /**
   * Cache for ValidateOAuthConfigSecrets, whose request and response types are both specific to
   * it.
   */
  private static volatile io.grpc.MethodDescriptor<com.vallalor.credentials.v1.CredentialsServiceProtobuf.ValidateOAuthConfigSecretsRequest,
      com.vallalor.credentials.v1.CredentialsServiceProtobuf.ValidateOAuthConfigSecretsResponse> getValidateOAuthConfigSecretsMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "ValidateOAuthConfigSecrets",
      requestType = com.vallalor.credentials.v1.CredentialsServiceProtobuf.ValidateOAuthConfigSecretsRequest.class,
      responseType = com.vallalor.credentials.v1.CredentialsServiceProtobuf.ValidateOAuthConfigSecretsResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.vallalor.credentials.v1.CredentialsServiceProtobuf.ValidateOAuthConfigSecretsRequest,
      com.vallalor.credentials.v1.CredentialsServiceProtobuf.ValidateOAuthConfigSecretsResponse> getValidateOAuthConfigSecretsMethod() {
    io.grpc.MethodDescriptor<com.vallalor.credentials.v1.CredentialsServiceProtobuf.ValidateOAuthConfigSecretsRequest, com.vallalor.credentials.v1.CredentialsServiceProtobuf.ValidateOAuthConfigSecretsResponse> getValidateOAuthConfigSecretsMethod;
    // Fast path; no locking once the descriptor exists.
    if ((getValidateOAuthConfigSecretsMethod = CredentialsServiceGrpc.getValidateOAuthConfigSecretsMethod) == null) {
      synchronized (CredentialsServiceGrpc.class) {
        if ((getValidateOAuthConfigSecretsMethod = CredentialsServiceGrpc.getValidateOAuthConfigSecretsMethod) == null) {
          // Sampled-to-local-tracing is switched on here as it is for every descriptor in this
          // class.
          CredentialsServiceGrpc.getValidateOAuthConfigSecretsMethod = getValidateOAuthConfigSecretsMethod =
              io.grpc.MethodDescriptor.<com.vallalor.credentials.v1.CredentialsServiceProtobuf.ValidateOAuthConfigSecretsRequest, com.vallalor.credentials.v1.CredentialsServiceProtobuf.ValidateOAuthConfigSecretsResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "ValidateOAuthConfigSecrets"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.vallalor.credentials.v1.CredentialsServiceProtobuf.ValidateOAuthConfigSecretsRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.vallalor.credentials.v1.CredentialsServiceProtobuf.ValidateOAuthConfigSecretsResponse.getDefaultInstance()))
              .setSchemaDescriptor(new CredentialsServiceMethodDescriptorSupplier("ValidateOAuthConfigSecrets"))
              .build();
        }
      }
    }
    // Returns the single ValidateOAuthConfigSecrets descriptor.
    return getValidateOAuthConfigSecretsMethod;
  }

  /**
   * Cache for GetFederationToken, the last of the thirteen methods, with its own request and
   * response types.
   */
  private static volatile io.grpc.MethodDescriptor<com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetFederationTokenRequest,
      com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetFederationTokenResponse> getGetFederationTokenMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetFederationToken",
      requestType = com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetFederationTokenRequest.class,
      responseType = com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetFederationTokenResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetFederationTokenRequest,
      com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetFederationTokenResponse> getGetFederationTokenMethod() {
    io.grpc.MethodDescriptor<com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetFederationTokenRequest, com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetFederationTokenResponse> getGetFederationTokenMethod;
    // Unlocked first check of the last descriptor cache.
    if ((getGetFederationTokenMethod = CredentialsServiceGrpc.getGetFederationTokenMethod) == null) {
      synchronized (CredentialsServiceGrpc.class) {
        if ((getGetFederationTokenMethod = CredentialsServiceGrpc.getGetFederationTokenMethod) == null) {
          // Built from GetFederationTokenRequest and GetFederationTokenResponse default instances
          // under the GetFederationToken name.
          CredentialsServiceGrpc.getGetFederationTokenMethod = getGetFederationTokenMethod =
              io.grpc.MethodDescriptor.<com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetFederationTokenRequest, com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetFederationTokenResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "GetFederationToken"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetFederationTokenRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetFederationTokenResponse.getDefaultInstance()))
              .setSchemaDescriptor(new CredentialsServiceMethodDescriptorSupplier("GetFederationToken"))
              .build();
        }
      }
    }
    // Returns the cached GetFederationToken descriptor.
    return getGetFederationTokenMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static CredentialsServiceStub newStub(io.grpc.Channel channel) {
    // The anonymous StubFactory tells AbstractStub how to construct this concrete stub type. It
    // can call the private constructor because it sits inside the outer class.
    io.grpc.stub.AbstractStub.StubFactory<CredentialsServiceStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<CredentialsServiceStub>() {
        @java.lang.Override
        public CredentialsServiceStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          // Each call builds a new stub over the given channel and options; the stub holds no call
          // state of its own.
          return new CredentialsServiceStub(channel, callOptions);
        }
      };
    // AbstractStub.newStub calls the factory with the channel and default CallOptions. Deadlines
    // and other options are added later through the stub's with methods, each of which returns a
    // new stub.
    return CredentialsServiceStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports all types of calls on the service
   */
  public static CredentialsServiceBlockingV2Stub newBlockingV2Stub(
      io.grpc.Channel channel) {
    // Factory for the blocking stub whose methods declare the checked StatusException.
    io.grpc.stub.AbstractStub.StubFactory<CredentialsServiceBlockingV2Stub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<CredentialsServiceBlockingV2Stub>() {
        @java.lang.Override
        public CredentialsServiceBlockingV2Stub newStub(io.grpc.Channel channel,
            io.grpc.CallOptions callOptions) {
          // Wraps the channel and options given by AbstractStub in a new blocking stub.
          return new CredentialsServiceBlockingV2Stub(channel, callOptions);
        }
      };
    // Starts from default CallOptions, exactly like newStub.
    return CredentialsServiceBlockingV2Stub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static CredentialsServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Factory for the blocking stub whose failures surface as unchecked StatusRuntimeException.
    io.grpc.stub.AbstractStub.StubFactory<CredentialsServiceBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<CredentialsServiceBlockingStub>() {
        @java.lang.Override
        public CredentialsServiceBlockingStub newStub(io.grpc.Channel channel,
            io.grpc.CallOptions callOptions) {
          // Constructs the blocking stub for the given channel and options.
          return new CredentialsServiceBlockingStub(channel, callOptions);
        }
      };
    // The resulting stub is immutable; changing options yields a copy through build.
    return CredentialsServiceBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static CredentialsServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Factory for the stub that returns Guava ListenableFuture results.
    io.grpc.stub.AbstractStub.StubFactory<CredentialsServiceFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<CredentialsServiceFutureStub>() {
        @java.lang.Override
        public CredentialsServiceFutureStub newStub(io.grpc.Channel channel,
            io.grpc.CallOptions callOptions) {
          // Constructs the future stub for the given channel and options.
          return new CredentialsServiceFutureStub(channel, callOptions);
        }
      };
    // Returns a future stub with default CallOptions over the channel.
    return CredentialsServiceFutureStub.newStub(factory, channel);
  }

  /**
   * <pre>
   * Handles credential operations
   * </pre>
   */
  public interface AsyncService {

    /**
     * <pre>
     * Creates a new credential
     * </pre>
     */
    default void createCredential(com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage request,
        io.grpc.stub.StreamObserver<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId> responseObserver) {
      // Fallback for a server that does not override createCredential. asyncUnimplementedUnaryCall
      // ends the call with status UNIMPLEMENTED for this full method name and ignores the request.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getCreateCredentialMethod(), responseObserver);
    }

    /**
     * <pre>
     * Retrieves credential information
     * </pre>
     */
    default void getCredential(com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId request,
        io.grpc.stub.StreamObserver<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage> responseObserver) {
      // Without an override, every GetCredential request is answered with UNIMPLEMENTED and the
      // observer is closed with that error.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getGetCredentialMethod(), responseObserver);
    }

    /**
     * <pre>
     * Retrieves credential information for a linked credential id
     * </pre>
     */
    default void getLinkedCredential(com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetLinkedCredentialRequest request,
        io.grpc.stub.StreamObserver<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage> responseObserver) {
      // Default for GetLinkedCredential: UNIMPLEMENTED status, and no CredentialMessage is sent.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getGetLinkedCredentialMethod(), responseObserver);
    }

    /**
     * <pre>
     * Updates an existing credential
     * </pre>
     */
    default void updateCredential(com.vallalor.credentials.v1.CredentialsServiceProtobuf.UpdateCredentialRequest request,
        io.grpc.stub.StreamObserver<com.google.protobuf.Empty> responseObserver) {
      // Default for UpdateCredential: the call fails with UNIMPLEMENTED rather than returning
      // Empty.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getUpdateCredentialMethod(), responseObserver);
    }

    /**
     * <pre>
     * Removes an existing credential
     * </pre>
     */
    default void deleteCredential(com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId request,
        io.grpc.stub.StreamObserver<com.google.protobuf.Empty> responseObserver) {
      // Default for DeleteCredential: the call fails with UNIMPLEMENTED, so a client cannot tell
      // it apart from an unknown method.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getDeleteCredentialMethod(), responseObserver);
    }

    /**
     * <pre>
     * Retrieves credential information for service actor
     * </pre>
     */
    default void getServiceActorCredential(com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId request,
        io.grpc.stub.StreamObserver<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage> responseObserver) {
      // Default for GetServiceActorCredential: UNIMPLEMENTED status.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getGetServiceActorCredentialMethod(), responseObserver);
    }

    /**
     * <pre>
     * Retrieves web credential information
     * </pre>
     */
    default void getWebCredential(com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId request,
        io.grpc.stub.StreamObserver<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage> responseObserver) {
      // Default for GetWebCredential: UNIMPLEMENTED status.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getGetWebCredentialMethod(), responseObserver);
    }

    /**
     * <pre>
     * Lists credentials
     * </pre>
     */
    default void listCredentials(com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListCredentialsRequest request,
        io.grpc.stub.StreamObserver<com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListCredentialsResponse> responseObserver) {
      // Default for ListCredentials: UNIMPLEMENTED status, with no partial list.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getListCredentialsMethod(), responseObserver);
    }

    /**
     * <pre>
     * Retrieves credential model
     * </pre>
     */
    default void getCredentialModel(com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId request,
        io.grpc.stub.StreamObserver<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialModel> responseObserver) {
      // Default for GetCredentialModel: UNIMPLEMENTED status.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getGetCredentialModelMethod(), responseObserver);
    }

    /**
     * <pre>
     * Gets the OAuth config IDs of a site
     * </pre>
     */
    default void getSiteOAuthConfigIds(com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetSiteOAuthConfigIdsRequest request,
        io.grpc.stub.StreamObserver<com.vallalor.credentials.v1.CredentialsServiceProtobuf.OAuthConfigIds> responseObserver) {
      // Default for GetSiteOAuthConfigIds: UNIMPLEMENTED status.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getGetSiteOAuthConfigIdsMethod(), responseObserver);
    }

    /**
     * <pre>
     * Lists keychain entries
     * </pre>
     */
    default void listKeychainEntries(com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListKeychainEntriesRequest request,
        io.grpc.stub.StreamObserver<com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListKeychainEntriesResponse> responseObserver) {
      // Default for ListKeychainEntries: UNIMPLEMENTED status.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getListKeychainEntriesMethod(), responseObserver);
    }

    /**
     * <pre>
     * Validates OAuth config secrets
     * </pre>
     */
    default void validateOAuthConfigSecrets(com.vallalor.credentials.v1.CredentialsServiceProtobuf.ValidateOAuthConfigSecretsRequest request,
        io.grpc.stub.StreamObserver<com.vallalor.credentials.v1.CredentialsServiceProtobuf.ValidateOAuthConfigSecretsResponse> responseObserver) {
      // Default for ValidateOAuthConfigSecrets: UNIMPLEMENTED status.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getValidateOAuthConfigSecretsMethod(), responseObserver);
    }

    /**
     * <pre>
     * Retrieves a federation token
     * </pre>
     */
    default void getFederationToken(com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetFederationTokenRequest request,
        io.grpc.stub.StreamObserver<com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetFederationTokenResponse> responseObserver) {
      // Default for GetFederationToken: UNIMPLEMENTED status.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getGetFederationTokenMethod(), responseObserver);
    }
  }

  /**
   * Base class for the server implementation of the service CredentialsService.
   * <pre>
   * Handles credential operations
   * </pre>
   */
  public static abstract class CredentialsServiceImplBase
      implements io.grpc.BindableService, AsyncService {

    /**
     * Final, so subclasses cannot change the registration. It passes this object as the
     * AsyncService to the static bindService, which binds all thirteen methods whether or not they
     * are overridden.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return CredentialsServiceGrpc.bindService(this);
    }
  }

  /**
   * A stub to allow clients to do asynchronous rpc calls to service CredentialsService.
   * <pre>
   * Handles credential operations
   * </pre>
   */
  public static final class CredentialsServiceStub
      extends io.grpc.stub.AbstractAsyncStub<CredentialsServiceStub> {
    /**
     * Private, so instances come only from the newStub factory or from build.
     */
    private CredentialsServiceStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub's with methods call build to make a copy with changed options. Returning the
     * concrete type keeps this stub's RPC methods available on the copy.
     */
    @java.lang.Override
    protected CredentialsServiceStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new CredentialsServiceStub(channel, callOptions);
    }

    /**
     * <pre>
     * Creates a new credential
     * </pre>
     */
    public void createCredential(com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage request,
        io.grpc.stub.StreamObserver<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId> responseObserver) {
      // getChannel().newCall creates a fresh ClientCall for each invocation with this stub's
      // options. asyncUnaryCall sends the one request and half-closes, then delivers either onNext
      // followed by onCompleted, or onError, to the observer.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getCreateCredentialMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Retrieves credential information
     * </pre>
     */
    public void getCredential(com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId request,
        io.grpc.stub.StreamObserver<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage> responseObserver) {
      // Returns at once; the CredentialMessage or a failure status reaches responseObserver later.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetCredentialMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Retrieves credential information for a linked credential id
     * </pre>
     */
    public void getLinkedCredential(com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetLinkedCredentialRequest request,
        io.grpc.stub.StreamObserver<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage> responseObserver) {
      // Sends the GetLinkedCredentialRequest as one message and reports the single
      // CredentialMessage through the observer.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetLinkedCredentialMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Updates an existing credential
     * </pre>
     */
    public void updateCredential(com.vallalor.credentials.v1.CredentialsServiceProtobuf.UpdateCredentialRequest request,
        io.grpc.stub.StreamObserver<com.google.protobuf.Empty> responseObserver) {
      // On success the observer receives an Empty through onNext before onCompleted.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getUpdateCredentialMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Removes an existing credential
     * </pre>
     */
    public void deleteCredential(com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId request,
        io.grpc.stub.StreamObserver<com.google.protobuf.Empty> responseObserver) {
      // Asynchronous delete: completion or failure is seen only through the observer's callbacks.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getDeleteCredentialMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Retrieves credential information for service actor
     * </pre>
     */
    public void getServiceActorCredential(com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId request,
        io.grpc.stub.StreamObserver<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage> responseObserver) {
      // Same asynchronous unary pattern, routed through the GetServiceActorCredential descriptor.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetServiceActorCredentialMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Retrieves web credential information
     * </pre>
     */
    public void getWebCredential(com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId request,
        io.grpc.stub.StreamObserver<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage> responseObserver) {
      // Routed through the GetWebCredential descriptor; the request type alone would not tell it
      // apart from getCredential.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetWebCredentialMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Lists credentials
     * </pre>
     */
    public void listCredentials(com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListCredentialsRequest request,
        io.grpc.stub.StreamObserver<com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListCredentialsResponse> responseObserver) {
      // One ListCredentialsResponse arrives through onNext; no stream of items follows.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getListCredentialsMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Retrieves credential model
     * </pre>
     */
    public void getCredentialModel(com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId request,
        io.grpc.stub.StreamObserver<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialModel> responseObserver) {
      // Delivers a CredentialModel, not a CredentialMessage, to the observer.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetCredentialModelMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Gets the OAuth config IDs of a site
     * </pre>
     */
    public void getSiteOAuthConfigIds(com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetSiteOAuthConfigIdsRequest request,
        io.grpc.stub.StreamObserver<com.vallalor.credentials.v1.CredentialsServiceProtobuf.OAuthConfigIds> responseObserver) {
      // Starts the GetSiteOAuthConfigIds call without blocking the caller.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetSiteOAuthConfigIdsMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Lists keychain entries
     * </pre>
     */
    public void listKeychainEntries(com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListKeychainEntriesRequest request,
        io.grpc.stub.StreamObserver<com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListKeychainEntriesResponse> responseObserver) {
      // Starts the ListKeychainEntries call; the full response arrives in one callback.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getListKeychainEntriesMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Validates OAuth config secrets
     * </pre>
     */
    public void validateOAuthConfigSecrets(com.vallalor.credentials.v1.CredentialsServiceProtobuf.ValidateOAuthConfigSecretsRequest request,
        io.grpc.stub.StreamObserver<com.vallalor.credentials.v1.CredentialsServiceProtobuf.ValidateOAuthConfigSecretsResponse> responseObserver) {
      // Starts the ValidateOAuthConfigSecrets call and returns immediately.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getValidateOAuthConfigSecretsMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Retrieves a federation token
     * </pre>
     */
    public void getFederationToken(com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetFederationTokenRequest request,
        io.grpc.stub.StreamObserver<com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetFederationTokenResponse> responseObserver) {
      // Starts the GetFederationToken call; the result or error goes to responseObserver.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetFederationTokenMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * A stub to allow clients to do synchronous rpc calls to service CredentialsService.
   * <pre>
   * Handles credential operations
   * </pre>
   */
  public static final class CredentialsServiceBlockingV2Stub
      extends io.grpc.stub.AbstractBlockingStub<CredentialsServiceBlockingV2Stub> {
    /**
     * Private; reached only through newBlockingV2Stub and build.
     */
    private CredentialsServiceBlockingV2Stub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Lets with methods produce a copy of this same stub type with new options.
     */
    @java.lang.Override
    protected CredentialsServiceBlockingV2Stub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new CredentialsServiceBlockingV2Stub(channel, callOptions);
    }

    /**
     * <pre>
     * Creates a new credential
     * </pre>
     */
    public com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId createCredential(com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage request) throws io.grpc.StatusException {
      // blockingV2UnaryCall blocks the calling thread until a reply or a failure. A non-OK status
      // is thrown as the checked StatusException declared in the signature, so callers must catch
      // or declare it.
      return io.grpc.stub.ClientCalls.blockingV2UnaryCall(
          getChannel(), getCreateCredentialMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Retrieves credential information
     * </pre>
     */
    public com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage getCredential(com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId request) throws io.grpc.StatusException {
      // Blocks until the CredentialMessage arrives or a StatusException is thrown.
      return io.grpc.stub.ClientCalls.blockingV2UnaryCall(
          getChannel(), getGetCredentialMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Retrieves credential information for a linked credential id
     * </pre>
     */
    public com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage getLinkedCredential(com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetLinkedCredentialRequest request) throws io.grpc.StatusException {
      // Blocking lookup by GetLinkedCredentialRequest; a failure surfaces as StatusException.
      return io.grpc.stub.ClientCalls.blockingV2UnaryCall(
          getChannel(), getGetLinkedCredentialMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Updates an existing credential
     * </pre>
     */
    public com.google.protobuf.Empty updateCredential(com.vallalor.credentials.v1.CredentialsServiceProtobuf.UpdateCredentialRequest request) throws io.grpc.StatusException {
      // Returns the Empty reply on success, so the only useful signal is whether an exception was
      // thrown.
      return io.grpc.stub.ClientCalls.blockingV2UnaryCall(
          getChannel(), getUpdateCredentialMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Removes an existing credential
     * </pre>
     */
    public com.google.protobuf.Empty deleteCredential(com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId request) throws io.grpc.StatusException {
      // Blocking delete; a non-OK status from the server becomes a StatusException.
      return io.grpc.stub.ClientCalls.blockingV2UnaryCall(
          getChannel(), getDeleteCredentialMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Retrieves credential information for service actor
     * </pre>
     */
    public com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage getServiceActorCredential(com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId request) throws io.grpc.StatusException {
      // Blocks on the GetServiceActorCredential call.
      return io.grpc.stub.ClientCalls.blockingV2UnaryCall(
          getChannel(), getGetServiceActorCredentialMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Retrieves web credential information
     * </pre>
     */
    public com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage getWebCredential(com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId request) throws io.grpc.StatusException {
      // Blocks on the GetWebCredential call.
      return io.grpc.stub.ClientCalls.blockingV2UnaryCall(
          getChannel(), getGetWebCredentialMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Lists credentials
     * </pre>
     */
    public com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListCredentialsResponse listCredentials(com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListCredentialsRequest request) throws io.grpc.StatusException {
      // Blocks until the whole ListCredentialsResponse has arrived.
      return io.grpc.stub.ClientCalls.blockingV2UnaryCall(
          getChannel(), getListCredentialsMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Retrieves credential model
     * </pre>
     */
    public com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialModel getCredentialModel(com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId request) throws io.grpc.StatusException {
      // Blocks until a CredentialModel arrives or a StatusException is thrown.
      return io.grpc.stub.ClientCalls.blockingV2UnaryCall(
          getChannel(), getGetCredentialModelMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Gets the OAuth config IDs of a site
     * </pre>
     */
    public com.vallalor.credentials.v1.CredentialsServiceProtobuf.OAuthConfigIds getSiteOAuthConfigIds(com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetSiteOAuthConfigIdsRequest request) throws io.grpc.StatusException {
      // Blocks on GetSiteOAuthConfigIds and returns the OAuthConfigIds message.
      return io.grpc.stub.ClientCalls.blockingV2UnaryCall(
          getChannel(), getGetSiteOAuthConfigIdsMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Lists keychain entries
     * </pre>
     */
    public com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListKeychainEntriesResponse listKeychainEntries(com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListKeychainEntriesRequest request) throws io.grpc.StatusException {
      // Blocks until the complete ListKeychainEntriesResponse arrives.
      return io.grpc.stub.ClientCalls.blockingV2UnaryCall(
          getChannel(), getListKeychainEntriesMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Validates OAuth config secrets
     * </pre>
     */
    public com.vallalor.credentials.v1.CredentialsServiceProtobuf.ValidateOAuthConfigSecretsResponse validateOAuthConfigSecrets(com.vallalor.credentials.v1.CredentialsServiceProtobuf.ValidateOAuthConfigSecretsRequest request) throws io.grpc.StatusException {
      // Blocks on the validation call and returns its response message.
      return io.grpc.stub.ClientCalls.blockingV2UnaryCall(
          getChannel(), getValidateOAuthConfigSecretsMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Retrieves a federation token
     * </pre>
     */
    public com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetFederationTokenResponse getFederationToken(com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetFederationTokenRequest request) throws io.grpc.StatusException {
      // Blocks on GetFederationToken; a failure surfaces as StatusException.
      return io.grpc.stub.ClientCalls.blockingV2UnaryCall(
          getChannel(), getGetFederationTokenMethod(), getCallOptions(), request);
    }
  }

  /**
   * A stub to allow clients to do limited synchronous rpc calls to service CredentialsService.
   * <pre>
   * Handles credential operations
   * </pre>
   */
  public static final class CredentialsServiceBlockingStub
      extends io.grpc.stub.AbstractBlockingStub<CredentialsServiceBlockingStub> {
    /**
     * Private; reached only through newBlockingStub and build.
     */
    private CredentialsServiceBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Lets with methods produce a copy of this same stub type with new options.
     */
    @java.lang.Override
    protected CredentialsServiceBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new CredentialsServiceBlockingStub(channel, callOptions);
    }

    /**
     * <pre>
     * Creates a new credential
     * </pre>
     */
    public com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId createCredential(com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage request) {
      // blockingUnaryCall waits for the reply. A non-OK status is thrown as the unchecked
      // StatusRuntimeException, so nothing in the signature warns the caller.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getCreateCredentialMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Retrieves credential information
     * </pre>
     */
    public com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage getCredential(com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId request) {
      // Blocking get; unlike the V2 stub, failures are thrown as StatusRuntimeException.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetCredentialMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Retrieves credential information for a linked credential id
     * </pre>
     */
    public com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage getLinkedCredential(com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetLinkedCredentialRequest request) {
      // Blocking linked lookup that throws StatusRuntimeException on failure.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetLinkedCredentialMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Updates an existing credential
     * </pre>
     */
    public com.google.protobuf.Empty updateCredential(com.vallalor.credentials.v1.CredentialsServiceProtobuf.UpdateCredentialRequest request) {
      // Returns Empty; a failed update shows up only as StatusRuntimeException.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getUpdateCredentialMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Removes an existing credential
     * </pre>
     */
    public com.google.protobuf.Empty deleteCredential(com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId request) {
      // Blocking delete that throws StatusRuntimeException when the status is not OK.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getDeleteCredentialMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Retrieves credential information for service actor
     * </pre>
     */
    public com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage getServiceActorCredential(com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId request) {
      // Blocks on GetServiceActorCredential with unchecked error reporting.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetServiceActorCredentialMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Retrieves web credential information
     * </pre>
     */
    public com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage getWebCredential(com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId request) {
      // Blocks on GetWebCredential with unchecked error reporting.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetWebCredentialMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Lists credentials
     * </pre>
     */
    public com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListCredentialsResponse listCredentials(com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListCredentialsRequest request) {
      // Blocks until the single ListCredentialsResponse arrives.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getListCredentialsMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Retrieves credential model
     * </pre>
     */
    public com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialModel getCredentialModel(com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId request) {
      // Blocks until a CredentialModel arrives.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetCredentialModelMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Gets the OAuth config IDs of a site
     * </pre>
     */
    public com.vallalor.credentials.v1.CredentialsServiceProtobuf.OAuthConfigIds getSiteOAuthConfigIds(com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetSiteOAuthConfigIdsRequest request) {
      // Blocks on GetSiteOAuthConfigIds.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetSiteOAuthConfigIdsMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Lists keychain entries
     * </pre>
     */
    public com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListKeychainEntriesResponse listKeychainEntries(com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListKeychainEntriesRequest request) {
      // Blocks on ListKeychainEntries.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getListKeychainEntriesMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Validates OAuth config secrets
     * </pre>
     */
    public com.vallalor.credentials.v1.CredentialsServiceProtobuf.ValidateOAuthConfigSecretsResponse validateOAuthConfigSecrets(com.vallalor.credentials.v1.CredentialsServiceProtobuf.ValidateOAuthConfigSecretsRequest request) {
      // Blocks on ValidateOAuthConfigSecrets.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getValidateOAuthConfigSecretsMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Retrieves a federation token
     * </pre>
     */
    public com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetFederationTokenResponse getFederationToken(com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetFederationTokenRequest request) {
      // Blocks on GetFederationToken.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetFederationTokenMethod(), getCallOptions(), request);
    }
  }

  /**
   * A stub to allow clients to do ListenableFuture-style rpc calls to service CredentialsService.
   * <pre>
   * Handles credential operations
   * </pre>
   */
  public static final class CredentialsServiceFutureStub
      extends io.grpc.stub.AbstractFutureStub<CredentialsServiceFutureStub> {
    /**
     * Private; reached only through newFutureStub and build.
     */
    private CredentialsServiceFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Lets with methods produce a copy of this same stub type with new options.
     */
    @java.lang.Override
    protected CredentialsServiceFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new CredentialsServiceFutureStub(channel, callOptions);
    }

    /**
     * <pre>
     * Creates a new credential
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId> createCredential(
        com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage request) {
      // futureUnaryCall starts the call and returns a ListenableFuture that completes with the
      // CredentialId. On failure, get throws an ExecutionException that wraps the status
      // exception, and cancelling the future cancels the RPC.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getCreateCredentialMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * Retrieves credential information
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage> getCredential(
        com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId request) {
      // The future completes with the CredentialMessage or fails with the call's status.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetCredentialMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * Retrieves credential information for a linked credential id
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage> getLinkedCredential(
        com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetLinkedCredentialRequest request) {
      // Future-based linked lookup; the caller can attach listeners instead of blocking.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetLinkedCredentialMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * Updates an existing credential
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<com.google.protobuf.Empty> updateCredential(
        com.vallalor.credentials.v1.CredentialsServiceProtobuf.UpdateCredentialRequest request) {
      // The future yields Empty on success, so its value carries no data.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getUpdateCredentialMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * Removes an existing credential
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<com.google.protobuf.Empty> deleteCredential(
        com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId request) {
      // The future for the delete fails if the server returns a non-OK status.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getDeleteCredentialMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * Retrieves credential information for service actor
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage> getServiceActorCredential(
        com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId request) {
      // Returns a future for the GetServiceActorCredential reply.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetServiceActorCredentialMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * Retrieves web credential information
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage> getWebCredential(
        com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId request) {
      // Returns a future for the GetWebCredential reply.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetWebCredentialMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * Lists credentials
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListCredentialsResponse> listCredentials(
        com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListCredentialsRequest request) {
      // Returns a future for the whole ListCredentialsResponse.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getListCredentialsMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * Retrieves credential model
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialModel> getCredentialModel(
        com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId request) {
      // Returns a future for the CredentialModel.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetCredentialModelMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * Gets the OAuth config IDs of a site
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<com.vallalor.credentials.v1.CredentialsServiceProtobuf.OAuthConfigIds> getSiteOAuthConfigIds(
        com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetSiteOAuthConfigIdsRequest request) {
      // Returns a future for the OAuthConfigIds reply.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetSiteOAuthConfigIdsMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * Lists keychain entries
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListKeychainEntriesResponse> listKeychainEntries(
        com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListKeychainEntriesRequest request) {
      // Returns a future for the ListKeychainEntriesResponse.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getListKeychainEntriesMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * Validates OAuth config secrets
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<com.vallalor.credentials.v1.CredentialsServiceProtobuf.ValidateOAuthConfigSecretsResponse> validateOAuthConfigSecrets(
        com.vallalor.credentials.v1.CredentialsServiceProtobuf.ValidateOAuthConfigSecretsRequest request) {
      // Returns a future for the validation response.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getValidateOAuthConfigSecretsMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * Retrieves a federation token
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetFederationTokenResponse> getFederationToken(
        com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetFederationTokenRequest request) {
      // Returns a future for the GetFederationTokenResponse.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetFederationTokenMethod(), getCallOptions()), request);
    }
  }

  /**
   * These ids select a branch of the switch in MethodHandlers.invoke and are paired with
   * descriptors in bindService. They run from 0 to 12 in the order the getters are declared and
   * never go on the wire, but the switch and bindService must change together.
   */
  private static final int METHODID_CREATE_CREDENTIAL = 0;
  /**
   * Ids 1, 4, 5, 6 and 8 all take a CredentialId request. Swapping two of them in bindService
   * would compile, and the request cast would still succeed, so the wrong service method would
   * run.
   */
  private static final int METHODID_GET_CREDENTIAL = 1;
  private static final int METHODID_GET_LINKED_CREDENTIAL = 2;
  /**
   * Ids 3 and 4 both reply with Empty.
   */
  private static final int METHODID_UPDATE_CREDENTIAL = 3;
  private static final int METHODID_DELETE_CREDENTIAL = 4;
  private static final int METHODID_GET_SERVICE_ACTOR_CREDENTIAL = 5;
  private static final int METHODID_GET_WEB_CREDENTIAL = 6;
  /**
   * Ids 7 and 10 are the two list calls. Each returns its whole result in one response message.
   */
  private static final int METHODID_LIST_CREDENTIALS = 7;
  private static final int METHODID_GET_CREDENTIAL_MODEL = 8;
  private static final int METHODID_GET_SITE_OAUTH_CONFIG_IDS = 9;
  private static final int METHODID_LIST_KEYCHAIN_ENTRIES = 10;
  private static final int METHODID_VALIDATE_OAUTH_CONFIG_SECRETS = 11;
  /**
   * The highest id. A new method would take 13 and need a matching case in both switches' callers.
   */
  private static final int METHODID_GET_FEDERATION_TOKEN = 12;

  /**
   * A single adapter class serves every RPC. Each instance holds an AsyncService and a method id,
   * and it implements all four ServerCalls handler interfaces so it can be passed to any
   * ServerCalls wrapper; bindService here uses asyncUnaryCall only.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * The target implementation. bindService hands the same object to all thirteen handlers it
     * creates.
     */
    private final AsyncService serviceImpl;
    /**
     * Fixed at construction; it selects the switch branch on each call.
     */
    private final int methodId;

    MethodHandlers(AsyncService serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * Called by the unary server wrapper once the single request has arrived and been parsed. The
     * casts restore the concrete types hidden by Req and Resp. The request cast is checked at run
     * time and throws ClassCastException on a mismatch, while the observer cast is unchecked,
     * hence the suppressed warning.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Branches on the id given to this handler, so one class can dispatch all thirteen methods.
      switch (methodId) {
        case METHODID_CREATE_CREDENTIAL:
          // The implementation, not this handler, must finish the call with onNext and
          // onCompleted, or with onError, on responseObserver.
          serviceImpl.createCredential((com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage) request,
              (io.grpc.stub.StreamObserver<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId>) responseObserver);
          // Ends the branch. Without it, control would fall into the next case and cast the same
          // request to that case's type.
          break;
        case METHODID_GET_CREDENTIAL:
          // A GetCredential request is cast to CredentialId. Ids 4, 5, 6 and 8 perform the same
          // cast.
          serviceImpl.getCredential((com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId) request,
              (io.grpc.stub.StreamObserver<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage>) responseObserver);
          break;
        case METHODID_GET_LINKED_CREDENTIAL:
          serviceImpl.getLinkedCredential((com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetLinkedCredentialRequest) request,
              (io.grpc.stub.StreamObserver<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage>) responseObserver);
          break;
        case METHODID_UPDATE_CREDENTIAL:
          // The observer is narrowed to Empty, matching the Empty response marshaller of the
          // UpdateCredential descriptor.
          serviceImpl.updateCredential((com.vallalor.credentials.v1.CredentialsServiceProtobuf.UpdateCredentialRequest) request,
              (io.grpc.stub.StreamObserver<com.google.protobuf.Empty>) responseObserver);
          break;
        case METHODID_DELETE_CREDENTIAL:
          serviceImpl.deleteCredential((com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId) request,
              (io.grpc.stub.StreamObserver<com.google.protobuf.Empty>) responseObserver);
          break;
        case METHODID_GET_SERVICE_ACTOR_CREDENTIAL:
          serviceImpl.getServiceActorCredential((com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId) request,
              (io.grpc.stub.StreamObserver<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage>) responseObserver);
          break;
        case METHODID_GET_WEB_CREDENTIAL:
          serviceImpl.getWebCredential((com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId) request,
              (io.grpc.stub.StreamObserver<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage>) responseObserver);
          break;
        case METHODID_LIST_CREDENTIALS:
          // The list request is handed over whole; any paging rules belong to the service
          // implementation.
          serviceImpl.listCredentials((com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListCredentialsRequest) request,
              (io.grpc.stub.StreamObserver<com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListCredentialsResponse>) responseObserver);
          break;
        case METHODID_GET_CREDENTIAL_MODEL:
          serviceImpl.getCredentialModel((com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId) request,
              (io.grpc.stub.StreamObserver<com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialModel>) responseObserver);
          break;
        case METHODID_GET_SITE_OAUTH_CONFIG_IDS:
          serviceImpl.getSiteOAuthConfigIds((com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetSiteOAuthConfigIdsRequest) request,
              (io.grpc.stub.StreamObserver<com.vallalor.credentials.v1.CredentialsServiceProtobuf.OAuthConfigIds>) responseObserver);
          break;
        case METHODID_LIST_KEYCHAIN_ENTRIES:
          serviceImpl.listKeychainEntries((com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListKeychainEntriesRequest) request,
              (io.grpc.stub.StreamObserver<com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListKeychainEntriesResponse>) responseObserver);
          break;
        case METHODID_VALIDATE_OAUTH_CONFIG_SECRETS:
          serviceImpl.validateOAuthConfigSecrets((com.vallalor.credentials.v1.CredentialsServiceProtobuf.ValidateOAuthConfigSecretsRequest) request,
              (io.grpc.stub.StreamObserver<com.vallalor.credentials.v1.CredentialsServiceProtobuf.ValidateOAuthConfigSecretsResponse>) responseObserver);
          break;
        case METHODID_GET_FEDERATION_TOKEN:
          // The last case, id 12, matches the last addMethod in bindService.
          serviceImpl.getFederationToken((com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetFederationTokenRequest) request,
              (io.grpc.stub.StreamObserver<com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetFederationTokenResponse>) responseObserver);
          break;
        default:
          // Reached only for an id outside 0 to 12, which bindService never passes. AssertionError
          // is an Error, so ordinary Exception handlers do not catch it.
          throw new AssertionError();
      }
    }

    /**
     * Entry point required by the client-streaming and bidirectional interfaces. It receives only
     * the response observer and returns a request observer.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // The switch has no cases, so any call throws AssertionError. bindService wraps every
      // handler in asyncUnaryCall, which calls the two-argument invoke above.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Builds the server definition by pairing each cached MethodDescriptor with a unary handler
   * around a MethodHandlers of the matching id. Because it starts from getServiceDescriptor, build
   * checks that every descriptor in the service has a handler that uses the same descriptor
   * instance, and it rejects a name registered twice. A new RPC therefore needs a getter, an id, a
   * switch case and an addMethod both here and in getServiceDescriptor.
   */
  public static final io.grpc.ServerServiceDefinition bindService(AsyncService service) {
    // Every handler receives the same service object, so one AsyncService instance serves all
    // calls that gRPC runs concurrently.
    return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
        .addMethod(
          getCreateCredentialMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage,
              com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId>(
                service, METHODID_CREATE_CREDENTIAL)))
        .addMethod(
          getGetCredentialMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId,
              com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage>(
                service, METHODID_GET_CREDENTIAL)))
        .addMethod(
          getGetLinkedCredentialMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetLinkedCredentialRequest,
              com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage>(
                service, METHODID_GET_LINKED_CREDENTIAL)))
        .addMethod(
          getUpdateCredentialMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              com.vallalor.credentials.v1.CredentialsServiceProtobuf.UpdateCredentialRequest,
              com.google.protobuf.Empty>(
                service, METHODID_UPDATE_CREDENTIAL)))
        .addMethod(
          getDeleteCredentialMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId,
              com.google.protobuf.Empty>(
                service, METHODID_DELETE_CREDENTIAL)))
        .addMethod(
          getGetServiceActorCredentialMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId,
              com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage>(
                service, METHODID_GET_SERVICE_ACTOR_CREDENTIAL)))
        .addMethod(
          getGetWebCredentialMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId,
              com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage>(
                service, METHODID_GET_WEB_CREDENTIAL)))
        .addMethod(
          getListCredentialsMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListCredentialsRequest,
              com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListCredentialsResponse>(
                service, METHODID_LIST_CREDENTIALS)))
        .addMethod(
          getGetCredentialModelMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId,
              com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialModel>(
                service, METHODID_GET_CREDENTIAL_MODEL)))
        .addMethod(
          getGetSiteOAuthConfigIdsMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetSiteOAuthConfigIdsRequest,
              com.vallalor.credentials.v1.CredentialsServiceProtobuf.OAuthConfigIds>(
                service, METHODID_GET_SITE_OAUTH_CONFIG_IDS)))
        .addMethod(
          getListKeychainEntriesMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListKeychainEntriesRequest,
              com.vallalor.credentials.v1.CredentialsServiceProtobuf.ListKeychainEntriesResponse>(
                service, METHODID_LIST_KEYCHAIN_ENTRIES)))
        .addMethod(
          getValidateOAuthConfigSecretsMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              com.vallalor.credentials.v1.CredentialsServiceProtobuf.ValidateOAuthConfigSecretsRequest,
              com.vallalor.credentials.v1.CredentialsServiceProtobuf.ValidateOAuthConfigSecretsResponse>(
                service, METHODID_VALIDATE_OAUTH_CONFIG_SECRETS)))
        .addMethod(
          getGetFederationTokenMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetFederationTokenRequest,
              com.vallalor.credentials.v1.CredentialsServiceProtobuf.GetFederationTokenResponse>(
                service, METHODID_GET_FEDERATION_TOKEN)))
        .build();
  }

  /**
   * Supplies protobuf descriptors for server reflection and other descriptor-based tools. The file
   * descriptor comes from CredentialsServiceProtobuf, and the service is looked up in it by its
   * simple name.
   */
  private static abstract class CredentialsServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoFileDescriptorSupplier, io.grpc.protobuf.ProtoServiceDescriptorSupplier {
    /**
     * Package-private constructor; only the two nested subclasses extend this base.
     */
    CredentialsServiceBaseDescriptorSupplier() {}

    @java.lang.Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      // Every supplier in this class resolves through this file descriptor.
      return com.vallalor.credentials.v1.CredentialsServiceProtobuf.getDescriptor();
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
      // findServiceByName returns null when no service of that name exists in the file. This
      // literal must therefore be the simple name CredentialsService, not SERVICE_NAME, which
      // includes the package prefix.
      return getFileDescriptor().findServiceByName("CredentialsService");
    }
  }

  /**
   * Service-level supplier with no method name; getServiceDescriptor attaches it to the whole
   * ServiceDescriptor.
   */
  private static final class CredentialsServiceFileDescriptorSupplier
      extends CredentialsServiceBaseDescriptorSupplier {
    CredentialsServiceFileDescriptorSupplier() {}
  }

  /**
   * Per-method supplier attached to each MethodDescriptor through setSchemaDescriptor. It adds
   * lookup of one protobuf method by name.
   */
  private static final class CredentialsServiceMethodDescriptorSupplier
      extends CredentialsServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoMethodDescriptorSupplier {
    /**
     * A simple method name such as GetCredential, not the full service/method path.
     */
    private final java.lang.String methodName;

    CredentialsServiceMethodDescriptorSupplier(java.lang.String methodName) {
      // Stored as given; nothing checks it until getMethodDescriptor runs.
      this.methodName = methodName;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      // Looks the method up again on each call and returns null if methodName is absent from the
      // service.
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * The lazily built, shared ServiceDescriptor. It is volatile so that a thread reading a non-null
   * value sees it fully constructed.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    // Reads the volatile field once into result, mirroring the local copies in the method getters.
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      // Holding the class monitor while calling the thirteen getters does not deadlock. The
      // monitor is reentrant, and each getter locks the same class object.
      synchronized (CredentialsServiceGrpc.class) {
        // Re-reads under the lock so that a descriptor built by a competing thread is reused.
        result = serviceDescriptor;
        if (result == null) {
          // ServiceDescriptor build checks that every added method belongs to SERVICE_NAME and
          // that no full name appears twice, and it throws IllegalArgumentException otherwise. The
          // methods are added in the same order as their ids.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new CredentialsServiceFileDescriptorSupplier())
              .addMethod(getCreateCredentialMethod())
              .addMethod(getGetCredentialMethod())
              .addMethod(getGetLinkedCredentialMethod())
              .addMethod(getUpdateCredentialMethod())
              .addMethod(getDeleteCredentialMethod())
              .addMethod(getGetServiceActorCredentialMethod())
              .addMethod(getGetWebCredentialMethod())
              .addMethod(getListCredentialsMethod())
              .addMethod(getGetCredentialModelMethod())
              .addMethod(getGetSiteOAuthConfigIdsMethod())
              .addMethod(getListKeychainEntriesMethod())
              .addMethod(getValidateOAuthConfigSecretsMethod())
              .addMethod(getGetFederationTokenMethod())
              .build();
        }
      }
    }
    // Every caller gets this same instance, including bindService, which relies on it to check
    // that its handlers cover exactly these thirteen methods.
    return result;
  }
}
