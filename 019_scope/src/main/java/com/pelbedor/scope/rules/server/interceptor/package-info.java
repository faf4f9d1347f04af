/**
 * Applies the NotInstrument annotation to every class in this interceptor package.
 */
@NotInstrument
package com.pelbedor.scope.rules.server.interceptor;

import com.pelbedor.scope.annotations.NotInstrument;
