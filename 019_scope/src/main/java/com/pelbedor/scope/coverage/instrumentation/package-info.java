/**
 * This package carries NotInstrument, so CoverageTypePredicate rejects its types.
 */
@NotInstrument
package com.pelbedor.scope.coverage.instrumentation;

import com.pelbedor.scope.annotations.NotInstrument;
