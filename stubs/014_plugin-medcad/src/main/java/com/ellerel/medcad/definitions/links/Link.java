/* Stand-in for the MedCad host API: a link's address and how to open it. */
package com.ellerel.medcad.definitions.links;

import java.util.Arrays;

public record Link(String url, SearchParam[] searchParams, OpenType openType, int windowWidth, int windowHeight) {

    @Override
    public String toString() {
        return "Link[url=" + url + ", searchParams=" + Arrays.toString(searchParams) + ", openType=" + openType
                + ", windowWidth=" + windowWidth + ", windowHeight=" + windowHeight + "]";
    }
}
