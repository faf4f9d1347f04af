/**
 * Marks the internal SQL provider package as a whole with NotInstrument.
 */
@NotInstrument
package com.pelbedor.scope.rules.sql.provider.internal;

import com.pelbedor.scope.annotations.NotInstrument;
