package com.quaranix.messenger.android.io.persistence.data;

import androidx.room.Embedded;

import model.Channel;

/**
 * A row of the channel list's query: the channel, its last message with the sender
 * (messageContact), the contact shown for it, the unread count and the pin. A part whose columns
 * are all null is null.
 */
public class ChannelListRow {
    @Embedded(prefix = "channel_")
    public Channel channel;
    @Embedded(prefix = "message_")
    public Message message;
    @Embedded(prefix = "contact_")
    public Contact contact;
    @Embedded(prefix = "unread_message_count_")
    public UnreadMessageCount unreadMessageCount;
    @Embedded(prefix = "message_contact_")
    public Contact messageContact;
    @Embedded(prefix = "channel_pin_")
    public ChannelPin pin;
}
