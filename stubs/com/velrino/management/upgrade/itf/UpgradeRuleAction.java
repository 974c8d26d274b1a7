// Stand-in for the host upgrade framework's answer of a rule.
package com.velrino.management.upgrade.itf;

public enum UpgradeRuleAction {
    UPGRADE
}
