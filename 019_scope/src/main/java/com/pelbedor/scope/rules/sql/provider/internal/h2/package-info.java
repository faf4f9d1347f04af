/**
 * Marks the H2 provider package as a whole with NotInstrument.
 */
@NotInstrument
package com.pelbedor.scope.rules.sql.provider.internal.h2;

import com.pelbedor.scope.annotations.NotInstrument;
