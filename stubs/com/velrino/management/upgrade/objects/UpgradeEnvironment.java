// Stand-in for what the host upgrade framework knows of the running upgrade.
package com.velrino.management.upgrade.objects;

import com.velrino.infrastructure.types.CPUUID;

public class UpgradeEnvironment {
    private final CPUUID currDomain;
    private final Version sourceVersion;
    private final String installedVersionUpgradeToolsPath;

    public UpgradeEnvironment(CPUUID currDomain, String sourceVersionName, String installedVersionUpgradeToolsPath) {
        this.currDomain = currDomain;
        this.sourceVersion = new Version(sourceVersionName);
        this.installedVersionUpgradeToolsPath = installedVersionUpgradeToolsPath;
    }

    public CPUUID getCurrDomain() {
        return currDomain;
    }

    public Version getSourceVersion() {
        return sourceVersion;
    }

    public String getInstalledVersionUpgradeToolsPath() {
        return installedVersionUpgradeToolsPath;
    }

    public static class Version {
        private final String versionName;

        Version(String versionName) {
            this.versionName = versionName;
        }

        public String getVersionName() {
            return versionName;
        }
    }
}
