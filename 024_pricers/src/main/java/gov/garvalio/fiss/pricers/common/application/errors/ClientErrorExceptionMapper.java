/*
 * Turns a JAX-RS client error into a response whose status comes from the exception's own
 * response. The shared base mapper picks plain JSON or the problem form, so a 404 exception yields
 * a 404 body either way.
 */
package gov.garvalio.fiss.pricers.common.application.errors;

import jakarta.ws.rs.ClientErrorException;
import jakarta.ws.rs.core.Response;

import lombok.NoArgsConstructor;

import org.zalando.problem.Problem;

/**
 * <p>
 * Class used to generate errors related to Client Errors
 * </p>
 */
@NoArgsConstructor
public class ClientErrorExceptionMapper extends AbstractStatusExceptionMapper<ClientErrorException> {

    @Override
    protected BaseError generateError(final ClientErrorException exception) {
        // The message and code are taken straight from the exception, so the body matches the
        // status the exception already carries.
        return new BaseError(exception.getMessage(), (exception.getResponse()).getStatus());
    }

    @Override
    protected Problem generateProblem(final ClientErrorException exception) {
        final Response.Status status = exception.getResponse().getStatusInfo().toEnum();
        return super.generateProblem(exception, status.getReasonPhrase(), status);
    }
}
