/**
 * Marks the whole sample.excluded package with NotInstrument, which makes Helper the excluded
 * sample class.
 */
@NotInstrument
package sample.excluded;

import com.pelbedor.scope.annotations.NotInstrument;
