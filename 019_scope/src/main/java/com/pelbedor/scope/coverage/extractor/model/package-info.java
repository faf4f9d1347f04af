/**
 * CoverageTypePredicate rejects types here because this package carries NotInstrument.
 */
@NotInstrument
package com.pelbedor.scope.coverage.extractor.model;

import com.pelbedor.scope.annotations.NotInstrument;
