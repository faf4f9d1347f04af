/**
 * Marks the SQL rules package as a whole with NotInstrument.
 */
@NotInstrument
package com.pelbedor.scope.rules.sql;

import com.pelbedor.scope.annotations.NotInstrument;
