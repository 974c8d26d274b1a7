// Stand-in for the host's domain migration service; the host implements it.
package com.velrino.management.upgrade.base.itf;

public interface DomainMigrateSvcEx {
    boolean isDuringDomainImport();
}
