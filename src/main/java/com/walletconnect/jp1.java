package com.walletconnect;

/**
 * R8 name of an app interface: an item that makes a copy of itself, a() returning the copy.
 */
public interface jp1 {
    Object a();
}
