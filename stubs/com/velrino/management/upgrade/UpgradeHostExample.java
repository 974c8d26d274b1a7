// Stand-in for the host's part: runs the rules of a phase.
// Arguments: phase sourceVersionName serverVersion upgradeToolsPath duringDomainImport currDomainId
package com.velrino.management.upgrade;

import com.velrino.infrastructure.types.CPUUID;
import com.velrino.management.coresvc.NewUpgradeManager;
import com.velrino.management.rfl.utils.CDDomainNotificationListener;
import com.velrino.management.rfl_upgrade_rules.DomainPostUpgradeRule;
import com.velrino.management.rfl_upgrade_rules.LogExporterUpgradeRule;
import com.velrino.management.rfl_upgrade_rules.MDSPostUpgradeRule;
import com.velrino.management.upgrade.anno.RunPost;
import com.velrino.management.upgrade.base.itf.DomainMigrateSvcEx;
import com.velrino.management.upgrade.itf.UpgradeRuleAction;
import com.velrino.management.upgrade.itf.UpgradeRulePrePost;
import com.velrino.management.upgrade.objects.UpgradeEnvironment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UpgradeHostExample {

    public static Map<String, UpgradeRuleAction> run(String... args) {
        RunPost.RunPostPhase phase = RunPost.RunPostPhase.valueOf(args[0]);
        boolean duringDomainImport = Boolean.parseBoolean(args[4]);
        DomainMigrateSvcEx domainMigrateSvcEx = () -> duringDomainImport;
        CDDomainNotificationListener listener = new CDDomainNotificationListener();

        DomainPostUpgradeRule domainPostUpgradeRule = new DomainPostUpgradeRule();
        domainPostUpgradeRule.setCdDomainNotificationListener(listener);
        domainPostUpgradeRule.setDomainMigrateSvcEx(domainMigrateSvcEx);
        MDSPostUpgradeRule mdsPostUpgradeRule = new MDSPostUpgradeRule();
        mdsPostUpgradeRule.setCdDomainNotificationListener(listener);
        mdsPostUpgradeRule.setDomainMigrateSvcEx(domainMigrateSvcEx);
        LogExporterUpgradeRule logExporterUpgradeRule = new LogExporterUpgradeRule();
        logExporterUpgradeRule.setNewUpgradeManager(new NewUpgradeManager(args[2]));

        UpgradeEnvironment env = new UpgradeEnvironment(new CPUUID(args[5]), args[1], args[3]);
        Map<String, UpgradeRuleAction> actions = new LinkedHashMap<>();
        for (UpgradeRulePrePost rule : List.of(domainPostUpgradeRule, mdsPostUpgradeRule, logExporterUpgradeRule)) {
            if (rule.getClass().getAnnotation(RunPost.class).phase() == phase) {
                actions.put(rule.getClass().getName(), rule.apply(env));
            }
        }
        return actions;
    }

    public static void main(String[] args) {
        run(args).forEach((rule, action) -> System.out.println(rule + ": " + action));
    }
}
