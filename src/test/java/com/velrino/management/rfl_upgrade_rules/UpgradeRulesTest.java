/*
 * Checks which upgrade rules the stub host runs in each phase, and what they log. It does this by
 * collecting every log record that reaches the "com.velrino" logger. Each test calls run, which
 * clears the collected records and then hands the host its six arguments. The returned
 * rule-to-action map and the records from that one call are then asserted.
 */
package com.velrino.management.rfl_upgrade_rules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velrino.management.upgrade.UpgradeHostExample;
import com.velrino.management.upgrade.itf.UpgradeRuleAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class UpgradeRulesTest {
    private static final String LISTENER = "com.velrino.management.rfl.utils.CDDomainNotificationListener";
    private static final String TD_LOG = "com.velrino.infrastructure.logging.TdLog";

    /**
     * In java.util.logging, loggers named below "com.velrino" pass their records up to this
     * logger's handlers, so records logged under the TdLog, listener and rule class names all
     * arrive here.
     */
    private final Logger logger = Logger.getLogger("com.velrino");
    private final List<LogRecord> records = new ArrayList<>();
    /**
     * Overriding publish only stores each record, so this handler prints nothing.
     */
    private final Handler handler = new ConsoleHandler() {
        @Override
        public void publish(LogRecord record) {
            records.add(record);
        }
    };

    @Before
    public void listen() {
        // Logger.getLogger hands every test instance the same logger, so each new handler must be
        // added per test.
        logger.addHandler(handler);
    }

    @After
    public void stopListening() {
        // Without this removal, handlers from finished tests would stay on the shared logger and
        // keep collecting records.
        logger.removeHandler(handler);
    }

    private Map<String, UpgradeRuleAction> run(String phase, String sourceVersion, boolean duringImport) {
        // Clearing here means that, in a test that calls run twice, the second call's assertions
        // see only that call's records.
        records.clear();
        // The arguments are, in order: phase, source version, server version R82, tools path,
        // import flag as text, and domain id.
        return UpgradeHostExample.run(phase, sourceVersion, "R82", "/opt/upgrade_tools", String.valueOf(duringImport), "domain-1");
    }

    @Test
    public void postDomainRunsDomainRuleWhichRunsScriptOnlyDuringImport() {
        Map<String, UpgradeRuleAction> actions = run("POST_DOMAIN", "R81", true);
        assertEquals(Map.of(DomainPostUpgradeRule.class.getName(), UpgradeRuleAction.UPGRADE), actions);
        // One record logged under TdLog's name, whose first parameter is the domain id, then one
        // logged under the listener's name.
        assertEquals(2, records.size());
        assertEquals(TD_LOG, records.get(0).getLoggerName());
        assertEquals("domain-1", records.get(0).getParameters()[0].toString());
        assertEquals(LISTENER, records.get(1).getLoggerName());

        // Without import the rule still answers UPGRADE but logs nothing.
        assertEquals(Map.of(DomainPostUpgradeRule.class.getName(), UpgradeRuleAction.UPGRADE), run("POST_DOMAIN", "R81", false));
        assertTrue(records.isEmpty());
    }

    @Test
    public void postUpgradeRunsMdsRuleWhichRunsScriptOnlyWithoutImport() {
        Map<String, UpgradeRuleAction> actions = run("POST_UPGRADE", "R82", false);
        // Copying the keys into a list also checks their order, which follows the host's fixed
        // rule order kept by its LinkedHashMap.
        assertEquals(List.of(MDSPostUpgradeRule.class.getName(), LogExporterUpgradeRule.class.getName()),
                new ArrayList<>(actions.keySet()));
        assertTrue(actions.values().stream().allMatch(UpgradeRuleAction.UPGRADE::equals));
        assertEquals(2, records.size());
        assertEquals(TD_LOG, records.get(0).getLoggerName());
        assertEquals(LISTENER, records.get(1).getLoggerName());

        // Source R82 equals server R82, and import is true, so neither rule logs anything.
        run("POST_UPGRADE", "R82", true);
        assertTrue(records.isEmpty());
    }

    @Test
    public void logExporterRunsCommandOnlyWhenVersionsDifferAndLogsWhenItCannotRun() {
        // Source R81 differs from server R82 and import is true, so all three records come from
        // the log exporter.
        Map<String, UpgradeRuleAction> actions = run("POST_UPGRADE", "R81", true);
        assertEquals(UpgradeRuleAction.UPGRADE, actions.get(LogExporterUpgradeRule.class.getName()));
        assertEquals(3, records.size());
        for (LogRecord record : records) {
            assertEquals(LogExporterUpgradeRule.class.getName(), record.getLoggerName());
            assertEquals("/opt/upgrade_tools", record.getParameters()[0]);
        }
        assertEquals(Level.INFO, records.get(0).getLevel());
        assertEquals(Level.SEVERE, records.get(1).getLevel());
        // The SEVERE record carries exactly the tools path and -1 as its parameters.
        assertArrayEquals(new Object[] {"/opt/upgrade_tools", -1}, records.get(1).getParameters());
        assertTrue(records.get(2).getParameters()[1] instanceof StackTraceElement[]);
    }
}
