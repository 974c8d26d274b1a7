/*
 * Runs a script from the installed version's upgrade tools directory after an upgrade, but only
 * when the source version name differs from the server version that the upgrade manager reports.
 * The script path, the command word and the log texts come from the messages table, which is built
 * once when the class loads through toScrambledChars and xorDecode. CommandExec runs the command;
 * a CommandExecException is logged and swallowed, and every path that returns gives UPGRADE.
 */
package com.velrino.management.rfl_upgrade_rules;

import com.velrino.infrastructure.logging.CPLogger;
import com.velrino.infrastructure.logging.TdLog;
import com.velrino.management.coresvc.NewUpgradeManager;
import com.velrino.management.upgrade.anno.RunPost;
import com.velrino.management.upgrade.common.CommandExec;
import com.velrino.management.upgrade.itf.UpgradeRuleAction;
import com.velrino.management.upgrade.itf.UpgradeRulePrePost;
import com.velrino.management.upgrade.objects.UpgradeEnvironment;

import java.nio.file.Paths;

/**
 * This class is a post upgrade rule that runs a script from the upgrade tools
 * when the source version differs from the server version.
 */
@RunPost(phase = RunPost.RunPostPhase.POST_UPGRADE)
public class LogExporterUpgradeRule implements UpgradeRulePrePost {

    private static final CPLogger logger = new CPLogger(LogExporterUpgradeRule.class);
    /**
     * Must be set through setNewUpgradeManager before apply runs, because apply reads it on every
     * call.
     */
    private NewUpgradeManager newUpgradeManager;
    /**
     * apply reads entries by position: 0 and 1 build the script path, 2 is the start log, 3 is the
     * first command word, and 4 and 5 are the error logs, so reordering them changes what apply
     * runs.
     */
    private final static String[] messages = new String[] {
            xorDecode(toScrambledChars("")),
            xorDecode(toScrambledChars("")),
            xorDecode(toScrambledChars("")),
            xorDecode(toScrambledChars("")),
            xorDecode(toScrambledChars("")),
            xorDecode(toScrambledChars("")),
    };

    /**
     * Only a one-character input is altered; empty or longer strings pass through unchanged.
     */
    private static char[] toScrambledChars(String m) {
        char[] chars = m.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 48;
        }

        return chars;
    }

    /**
     * Each char is XORed in place with the key chosen by offset mod 5, so offsets 0 and 5 share a
     * key.
     */
    private static String xorDecode(char[] scrambled) {
        for (int offset = 0; scrambled.length > offset; ++offset) {
            int key;
            switch (offset % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 48;
            }

            scrambled[offset] = (char)(scrambled[offset] ^ key);
        }

        return (new String(scrambled)).intern();
    }


    @Override
    public UpgradeRuleAction apply(UpgradeEnvironment env) {
        // When the version names match, no script is run.
        if (env.getSourceVersion().getVersionName().equals(newUpgradeManager.getServerVersion())) {
            return UpgradeRuleAction.UPGRADE;
        } else {
            // Stays -1 if run throws before an exit code is read, so the first error log then
            // reports -1.
            int exitCode = -1;
            // The path is the tools directory joined with messages[1] and then messages[0].
            String exporterScriptPath = Paths.get(env.getInstalledVersionUpgradeToolsPath(), messages[1], messages[0]).toString();
            try {
                TdLog.info(logger, messages[2], exporterScriptPath);
                // The command is a two-element array: messages[3] followed by the script path.
                CommandExec commandExec = new CommandExec(new String[]{messages[3], exporterScriptPath});
                exitCode = commandExec.run().getExitCode();
            } catch (CommandExec.CommandExecException e) {
                // Both error logs are written and the exception is not rethrown, so apply still
                // goes on to return UPGRADE.
                TdLog.error(logger, messages[5], exporterScriptPath, exitCode);
                TdLog.error(logger, messages[4], exporterScriptPath, e.getStackTrace());
            }

            return UpgradeRuleAction.UPGRADE;
        }
    }

    public void setNewUpgradeManager(NewUpgradeManager newUpgradeManager) {
        this.newUpgradeManager = newUpgradeManager;
    }
}
