/*
 * Runs the CPSetupInfo script through the notification listener after a domain upgrade, but only
 * when the migrate service reports that a domain import is in progress. Both collaborators arrive
 * through setters and must be set before apply runs, since apply uses them without null checks.
 * The log text is built once when the class loads, by passing a string through toScrambledChars
 * and then xorDecode.
 */
package com.velrino.management.rfl_upgrade_rules;

import com.velrino.infrastructure.logging.TdLog;
import com.velrino.management.rfl.utils.CDDomainNotificationListener;
import com.velrino.management.upgrade.anno.RunPost;
import com.velrino.management.upgrade.base.itf.DomainMigrateSvcEx;
import com.velrino.management.upgrade.itf.UpgradeRuleAction;
import com.velrino.management.upgrade.itf.UpgradeRulePrePost;
import com.velrino.management.upgrade.objects.UpgradeEnvironment;

/**
 * This class is a trigger for executing the CPSetupInfo script after a domain upgrade
 * while a domain import is in progress.
 */
@RunPost(phase = RunPost.RunPostPhase.POST_DOMAIN)
public class DomainPostUpgradeRule implements UpgradeRulePrePost {
    private CDDomainNotificationListener cdDomainNotificationListener;
    private DomainMigrateSvcEx domainMigrateSvcEx;
    /**
     * Built and interned once at class initialisation, so every call to apply logs the same shared
     * String.
     */
    private final static String logMessage = xorDecode(toScrambledChars(""));

    public void setCdDomainNotificationListener(CDDomainNotificationListener cdDomainNotificationListener) {
        this.cdDomainNotificationListener = cdDomainNotificationListener;
    }

    public void setDomainMigrateSvcEx(DomainMigrateSvcEx domainMigrateSvcEx) {
        this.domainMigrateSvcEx = domainMigrateSvcEx;
    }

    @Override
    public UpgradeRuleAction apply(UpgradeEnvironment env)
    {
        // Only the import case runs the script here; MDSPostUpgradeRule covers the case where no
        // import is in progress.
        if (domainMigrateSvcEx.isDuringDomainImport())
        {
            // The current domain is passed as the log argument.
            TdLog.info(logMessage, env.getCurrDomain());
            cdDomainNotificationListener.runExecuteCPSetupInfoScript();
        }
        // Both branches return UPGRADE, so the result of this rule never holds back the upgrade.
        return UpgradeRuleAction.UPGRADE;
    }

    /**
     * Copies the string into a new char array; only a one-character input is changed, by a single
     * XOR, and empty or longer input is returned unchanged.
     */
    private static char[] toScrambledChars(String m) {
        char[] chars = m.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x35;
        }

        return chars;
    }

    /**
     * XORs each char in place with a key picked by offset mod 5, so the keys repeat every five
     * characters; an empty array gives an empty string.
     */
    private static String xorDecode(char[] scrambled) {
        for (int offset = 0; scrambled.length > offset; ++offset) {
            int key;
            switch (offset % 5) {
                case 0:
                    key = 78;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 20;
                    break;
                default:
                    key = 53;
            }

            scrambled[offset] = (char)(scrambled[offset] ^ key);
        }

        return (new String(scrambled)).intern();
    }
}
