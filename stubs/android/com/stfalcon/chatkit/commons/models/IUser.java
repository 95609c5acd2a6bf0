// A stand-in for ChatKit's IUser (com.stfalcon.chatkit is not served): a message's author; its id
// decides whether the adapter shows the message as outgoing (the sender's) or incoming.
package com.stfalcon.chatkit.commons.models;

public interface IUser {
    String getId();

    String getName();

    String getAvatar();
}
