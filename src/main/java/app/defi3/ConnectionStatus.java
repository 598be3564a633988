/*
 * Six connection states, from connected through wrong network to wallet set.
 */
package app.defi3;

public enum ConnectionStatus {
    CONNECTED, NOT_CONNECTED, WRONG_NETWORK, NOT_SUPPORTED, BROWSER_CONNECTED, WALLET_SET
}
