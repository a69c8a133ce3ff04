// Small in-process replacement of the IM SDK: a public service's profile (there are none in-process).
package io.rong.imlib.model;

public class PublicServiceProfile {
    private final String name;

    public PublicServiceProfile(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
