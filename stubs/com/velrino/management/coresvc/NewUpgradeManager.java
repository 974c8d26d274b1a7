// Stand-in for the host's upgrade manager: gives the server's version the host hands it.
package com.velrino.management.coresvc;

public class NewUpgradeManager {
    private final String serverVersion;

    public NewUpgradeManager(String serverVersion) {
        this.serverVersion = serverVersion;
    }

    public String getServerVersion() {
        return serverVersion;
    }
}
