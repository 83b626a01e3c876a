// Stand-in for RongIM's Conversation: only its ConversationType.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        CHATROOM
    }
}
