// Stand-in for the host upgrade framework's rule interface.
package com.velrino.management.upgrade.itf;

import com.velrino.management.upgrade.objects.UpgradeEnvironment;

public interface UpgradeRulePrePost {
    UpgradeRuleAction apply(UpgradeEnvironment env);
}
