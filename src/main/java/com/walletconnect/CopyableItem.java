package com.walletconnect;

/**
 * An app interface: an item that makes a copy of itself, copy() returning the copy.
 */
public interface CopyableItem {
    Object copy();
}
