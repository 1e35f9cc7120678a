package com.quaranix.messenger.android.io.persistence.data;

/** A chat between two people, or a group chat. */
public enum ChannelType {
    SINGLE, GROUP
}
