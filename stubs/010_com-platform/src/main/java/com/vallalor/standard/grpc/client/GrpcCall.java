// Stand-in for the platform microservice library (not available); only the members 010_com uses.
package com.vallalor.standard.grpc.client;

import com.vallalor.standard.microservices.status.client.RemoteOperationArgumentInvalidException;
import com.vallalor.standard.microservices.status.client.RemoteOperationPermissionDeniedException;
import com.vallalor.standard.microservices.status.client.RemoteResourceAlreadyExistsException;
import com.vallalor.standard.microservices.status.client.RemoteResourceNotFoundException;
import com.vallalor.standard.microservices.status.service.OperationNotImplementedException;
import com.vallalor.standard.microservices.status.service.ServiceDeadlineExceededException;
import com.vallalor.standard.microservices.status.service.ServiceInternalErrorException;
import com.vallalor.standard.microservices.status.service.ServiceUnavailableException;

import io.grpc.StatusRuntimeException;

import java.util.function.Supplier;

/** Runs one unary RPC and turns a failed gRPC status into the matching status exception. */
public final class GrpcCall {

    private GrpcCall() {
    }

    public static <T> T unary(String serviceName, String rpcName, Supplier<T> call) {
        try {
            return call.get();
        } catch (StatusRuntimeException e) {
            String message = serviceName + "." + rpcName + ": " + e.getStatus();
            switch (e.getStatus().getCode()) {
                case NOT_FOUND:
                    throw new RemoteResourceNotFoundException(message, e);
                case ALREADY_EXISTS:
                    throw new RemoteResourceAlreadyExistsException(message, e);
                case PERMISSION_DENIED:
                case UNAUTHENTICATED:
                    throw new RemoteOperationPermissionDeniedException(message, e);
                case INVALID_ARGUMENT:
                    throw new RemoteOperationArgumentInvalidException(message, e);
                case UNAVAILABLE:
                    throw new ServiceUnavailableException(message, e);
                case DEADLINE_EXCEEDED:
                    throw new ServiceDeadlineExceededException(message, e);
                case UNIMPLEMENTED:
                    throw new OperationNotImplementedException(message, e);
                default:
                    throw new ServiceInternalErrorException(message, e);
            }
        }
    }
}
