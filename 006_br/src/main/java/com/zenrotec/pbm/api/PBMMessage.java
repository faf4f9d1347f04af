/*
 * Marker type for every message carried over a channel.
 */
package com.zenrotec.pbm.api;

public interface PBMMessage {
  
}
