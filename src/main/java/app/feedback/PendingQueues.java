/*
 * Holds one process-wide LinkedList shared through a static field.
 */
package app.feedback;

import java.util.LinkedList;

public abstract class PendingQueues {
    public static final LinkedList queue = new LinkedList();
}
