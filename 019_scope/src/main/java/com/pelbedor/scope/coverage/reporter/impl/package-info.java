/**
 * NotInstrument on this package makes CoverageTypePredicate reject its types.
 */
@NotInstrument
package com.pelbedor.scope.coverage.reporter.impl;

import com.pelbedor.scope.annotations.NotInstrument;
