/**
 * With NotInstrument here, CoverageTypePredicate rejects types in this package.
 */
@NotInstrument
package com.pelbedor.scope.coverage.reporter;

import com.pelbedor.scope.annotations.NotInstrument;
