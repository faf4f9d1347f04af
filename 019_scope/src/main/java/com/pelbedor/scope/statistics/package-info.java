/**
 * Applies the NotInstrument annotation to every type in this statistics package.
 */
@NotInstrument
package com.pelbedor.scope.statistics;

import com.pelbedor.scope.annotations.NotInstrument;
