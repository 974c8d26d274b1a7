// Stand-in for the host upgrade framework's annotation that names the phase a post-upgrade rule runs in.
package com.velrino.management.upgrade.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RunPost {
    RunPostPhase phase();

    enum RunPostPhase {
        POST_DOMAIN,
        POST_UPGRADE
    }
}
