/**
 * Marks the socket address rules package as a whole with NotInstrument.
 */
@NotInstrument
package com.pelbedor.scope.rules.socketaddress;

import com.pelbedor.scope.annotations.NotInstrument;
