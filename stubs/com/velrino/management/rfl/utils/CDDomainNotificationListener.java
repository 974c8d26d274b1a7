// Stand-in for the host's domain notification service: there is no CPSetupInfo script here,
// so it logs that the script is run.
package com.velrino.management.rfl.utils;

import com.velrino.infrastructure.logging.CPLogger;
import com.velrino.infrastructure.logging.TdLog;

public class CDDomainNotificationListener {
    private static final CPLogger logger = new CPLogger(CDDomainNotificationListener.class);

    public void runExecuteCPSetupInfoScript() {
        TdLog.info(logger, "CPSetupInfo script is run");
    }
}
