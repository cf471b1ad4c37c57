/*
 * Holds four int trust levels, GOSSIP 0, SNAPSHOT 1, DIRECTORY 2 and CHAIN 3, as constants on a
 * class that cannot be built outside its single INSTANCE.
 */
package com.bratenor.messenger.data.entities;

// Node trust levels.
@SuppressWarnings("unused")
public final class NodeTrust {

    public static final int CHAIN = 3;

    public static final int DIRECTORY = 2;

    public static final int GOSSIP = 0;

    public static final NodeTrust INSTANCE = new NodeTrust();

    public static final int SNAPSHOT = 1;

    public static final int $stable = 0;

    private NodeTrust() {}
}
