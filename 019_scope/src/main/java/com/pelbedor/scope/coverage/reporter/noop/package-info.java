/**
 * Places the no-op reporter package under the NotInstrument annotation.
 */
@NotInstrument
package com.pelbedor.scope.coverage.reporter.noop;

import com.pelbedor.scope.annotations.NotInstrument;
