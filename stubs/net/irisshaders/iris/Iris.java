// Stand-in for Iris (Iris and its shader pipeline cannot be had here): reload only logs that the
// active pack would be recompiled.
package net.irisshaders.iris;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Iris {
    private static final Logger LOG = LoggerFactory.getLogger("iris");

    private Iris() {}

    public static void reload() {
        LOG.info("reloading the shader pack");
    }
}
