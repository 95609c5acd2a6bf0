/*
 * Holds the one logger named "okio.Okio" that I/O classes such as DebugFlags write warnings to.
 */
package app.io;

import java.util.logging.Logger;

public abstract class Okio {
    public static final Logger logger = Logger.getLogger("okio.Okio");
}
