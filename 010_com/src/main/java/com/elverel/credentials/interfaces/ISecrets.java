package com.elverel.credentials.interfaces;

import java.util.Map;

/** Named secrets of a credential. */
public interface ISecrets {

    ISecret get(String name);

    boolean contains(String name);

    int size();

    Map<String, String> asStringMap();
}
