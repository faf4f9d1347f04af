/*
 * Holds a list of Host values, with a public getter, a private setter and generated equality and
 * text methods.
 */
package com.obretix.streamingmodule.external.twitch4j.tmi.domain;

import java.util.List;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter(AccessLevel.PRIVATE)
@ToString
@EqualsAndHashCode
@Deprecated
public class HostList {

    private List<Host> hosts;

}
