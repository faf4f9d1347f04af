/**
 * Marks the whole coverage package with NotInstrument.
 */
@NotInstrument
package com.pelbedor.scope.coverage;

import com.pelbedor.scope.annotations.NotInstrument;
