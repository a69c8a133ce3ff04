// Small in-process replacement of the IM SDK: a discussion (there are none in-process).
package io.rong.imlib.model;

public class Discussion {
    private final String name;

    public Discussion(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
