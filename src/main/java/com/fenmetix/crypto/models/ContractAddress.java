/*
 * Stores an address with a name and an icon in Realm, and passes it between Android components as
 * a Parcel. Every constructor first calls realm$injectObjectContext when the instance is a
 * RealmObjectProxy, and only then fills values through the setters, which delegate to the
 * realmSet$ methods. The getters read through realmGet$ in the same way. Parceling writes and
 * reads the three strings in the fixed order address, name, icon, and equality and hashing use
 * those same three values.
 */
package com.fenmetix.crypto.models;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.com_fenmetix_crypto_models_ContractAddressRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Objects;

public class ContractAddress extends RealmObject implements Parcelable,
        com_fenmetix_crypto_models_ContractAddressRealmProxyInterface {

    /**
     * Rebuilds instances through the Parcel constructor, so that constructor has to read in the
     * same order that writeToParcel writes.
     */
    public static final Creator<ContractAddress> CREATOR = new Creator<ContractAddress>() {
        @Override
        public ContractAddress createFromParcel(Parcel in) {
            return new ContractAddress(in);
        }

        @Override
        public ContractAddress[] newArray(int size) {
            return new ContractAddress[size];
        }
    };
    private String address;
    private String name;
    private String icon;

    public ContractAddress() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public ContractAddress(String address, String name, String icon) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setAddress(address);
        setName(name);
        setIcon(icon);
    }

    /**
     * Reads address, name, icon in that order. Changing this order or the one in writeToParcel
     * alone would put the strings into the wrong fields.
     */
    public ContractAddress(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setAddress(in.readString());
        setName(in.readString());
        setIcon(in.readString());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The check compares getClass instead of using instanceof, so an instance of any subclass,
        // such as a RealmObjectProxy, never equals a plain ContractAddress that holds the same
        // values.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ContractAddress that = (ContractAddress) obj;
        // Objects.equals counts two nulls as equal, so two instances with all fields null are
        // equal. hashCode hashes the same three values, which keeps the hashes of equal objects
        // equal.
        return Objects.equals(getAddress(), that.getAddress())
                && Objects.equals(getName(), that.getName())
                && Objects.equals(getIcon(), that.getIcon());
    }

    public String getAddress() {
        return realmGet$address();
    }

    public String getIcon() {
        return realmGet$icon();
    }

    public String getName() {
        return realmGet$name();
    }

    @Override
    public int hashCode() {
        return Objects.hash(getAddress(), getName(), getIcon());
    }

    public void setAddress(String address) {
        realmSet$address(address);
    }

    public void setIcon(String icon) {
        realmSet$icon(icon);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(realmGet$address());
        dest.writeString(realmGet$name());
        dest.writeString(realmGet$icon());
    }

    /**
     * Only the realmGet$ and realmSet$ methods read or write the fields; every other method goes
     * through them.
     */
    @Override
    public String realmGet$address() {
        return address;
    }

    @Override
    public void realmSet$address(String address) {
        this.address = address;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public String realmGet$icon() {
        return icon;
    }

    @Override
    public void realmSet$icon(String icon) {
        this.icon = icon;
    }
}
