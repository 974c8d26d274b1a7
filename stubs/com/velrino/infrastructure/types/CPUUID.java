// Stand-in for the host's id type: the id of a domain, made from the text the host holds.
package com.velrino.infrastructure.types;

public class CPUUID {
    private final String id;

    public CPUUID(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
