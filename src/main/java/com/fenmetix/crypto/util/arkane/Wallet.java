/*
 * Holds one wallet's data as a plain serializable bean: an address, id, type and description, plus
 * a balance with its symbol and a separate gas balance with its own symbol. Each field starts null
 * and is read and written through its matching getter and setter, which do no checks or
 * conversion.
 */
package com.fenmetix.crypto.util.arkane;

import java.io.Serializable;

public class Wallet implements Serializable {
    private String address;
    /**
     * Typed as Number, so any numeric subclass fits; callers pick the conversion they need, such
     * as doubleValue, and must handle null when it was never set.
     */
    private Number balance;
    private String description;
    /**
     * Kept apart from balance and paired with gasSymbol rather than symbol.
     */
    private Number gasBalance;
    private String gasSymbol;
    private String id;
    private String symbol;
    private String walletType;

    public String getAddress() {
        return this.address;
    }

    public Number getBalance() {
        return this.balance;
    }

    public String getDescription() {
        return this.description;
    }

    public Number getGasBalance() {
        return this.gasBalance;
    }

    public String getGasSymbol() {
        return this.gasSymbol;
    }

    public String getId() {
        return this.id;
    }

    public String getSymbol() {
        return this.symbol;
    }

    public String getWalletType() {
        return this.walletType;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBalance(Number balance) {
        this.balance = balance;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGasBalance(Number gasBalance) {
        this.gasBalance = gasBalance;
    }

    public void setGasSymbol(String gasSymbol) {
        this.gasSymbol = gasSymbol;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setWalletType(String walletType) {
        this.walletType = walletType;
    }
}
