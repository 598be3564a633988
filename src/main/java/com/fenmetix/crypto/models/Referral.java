/*
 * Holds a referral's state, email and date strings exactly as passed in; isSubscribed is true only
 * when state equals the literal "subscribed", compared case-sensitively, and false when state is
 * null.
 */
package com.fenmetix.crypto.models;

public class Referral {

    private static final String SUBSCRIBED_STATE = "subscribed";

    private String state;
    private String email;
    private String date;

    public Referral(String state, String email, String date) {
        this.state = state;
        this.email = email;
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public String getEmail() {
        return email;
    }

    public String getState() {
        return state;
    }

    public boolean isSubscribed() {
        return SUBSCRIBED_STATE.equals(state);
    }
}
