// Stand-in for the host's logger: a logger named after the class, handing on to java.util.logging.
package com.velrino.infrastructure.logging;

import java.util.logging.Logger;

public class CPLogger {
    final Logger logger;

    public CPLogger(Class<?> owner) {
        logger = Logger.getLogger(owner.getName());
    }
}
