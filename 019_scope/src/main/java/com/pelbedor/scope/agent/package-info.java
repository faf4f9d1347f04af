/**
 * The agent's start; its classes are never instrumented.
 */
@NotInstrument
package com.pelbedor.scope.agent;

import com.pelbedor.scope.annotations.NotInstrument;
