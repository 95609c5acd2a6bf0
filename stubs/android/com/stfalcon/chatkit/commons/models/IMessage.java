// A stand-in for ChatKit's IMessage (com.stfalcon.chatkit is not served): one message a
// MessagesListAdapter lists, with its id, text, author and time.
package com.stfalcon.chatkit.commons.models;

import java.util.Date;

public interface IMessage {
    String getId();

    String getText();

    IUser getUser();

    Date getCreatedAt();
}
