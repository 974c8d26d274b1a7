// Stand-in for the host's logging front: logs each message with its arguments kept on the record.
package com.velrino.infrastructure.logging;

import java.util.logging.Level;
import java.util.logging.LogRecord;

public final class TdLog {
    private static final CPLogger own = new CPLogger(TdLog.class);

    public static void info(String message, Object... args) {
        log(own, Level.INFO, message, args);
    }

    public static void info(CPLogger logger, String message, Object... args) {
        log(logger, Level.INFO, message, args);
    }

    public static void error(CPLogger logger, String message, Object... args) {
        log(logger, Level.SEVERE, message, args);
    }

    private static void log(CPLogger logger, Level level, String message, Object[] args) {
        LogRecord record = new LogRecord(level, message);
        record.setLoggerName(logger.logger.getName());
        record.setSourceClassName(logger.logger.getName());
        record.setParameters(args);
        logger.logger.log(record);
    }
}
