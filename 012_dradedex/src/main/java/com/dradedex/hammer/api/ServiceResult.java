/*
 * Common outcome shape for services: a numeric code plus readable messages.
 */
package com.dradedex.hammer.api;

import java.util.List;

public interface ServiceResult {

    int getResultCode();

    List<String> getMessages();

}
