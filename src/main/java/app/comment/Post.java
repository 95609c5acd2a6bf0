/*
 * Read-only accessors for a post's creation time, id, text and author.
 */
package app.comment;

import java.util.Date;

public interface Post {
    Date getCreatedAt();

    String getId();

    String getText();

    Author getUser();
}
