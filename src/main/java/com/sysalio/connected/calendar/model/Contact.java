/*
 * Immutable pair of id and name that can travel through an Android Parcel and be sorted. Identity
 * rests on the name alone: equals, hashCode and ordering all compare names, so two contacts with
 * different ids but the same name count as equal.
 */
package com.sysalio.connected.calendar.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Contact implements Parcelable, Comparable {
    /**
     * Sentinel id; Event stores it as the calendar id when none is given.
     */
    public static final String NO_ID = "-1";
    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
        public Contact createFromParcel(final Parcel parcel) {
            return new Contact(parcel);
        }

        public Contact[] newArray(final int size) {
            return new Contact[size];
        }
    };

    private final String name;
    private final String id;

    @Override
    public int compareTo(final Object another) {
        return compareByName((Contact) another);
    }

    /**
     * Constructs Contact from parcel
     * 
     * @param parcel
     */
    public Contact(final Parcel parcel) {
        // Reads id before name, matching the order writeToParcel writes them; changing one side
        // without the other would swap the two fields.
        this.id = parcel.readString();
        this.name = parcel.readString();
    }

    public Contact(final String id, final String name) {
        this.name = name;
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int compareByName(final Contact other) {
        return getName().compareTo(other.getName());
    }

    public boolean equals(final Object other) {
        if (other instanceof Contact) {
            return this.getName().equals(((Contact) other).getName());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Equal contacts have equal names.
        return name == null ? 0 : name.hashCode();
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Contact [");
        sb.append("mId=").append(id);
        sb.append(", mName=").append(name);
        sb.append("]");
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }
}
