package com.sysalio.connected.calendar.model;

import java.util.List;

/**
 * The contact details
 * 
 */
public class ContactDetails extends Contact {

    /**
     * Stored without copying. getPhoneNumbers returns this same list, so changes to it show here.
     */
    private final List<PhoneNumber> phoneNumbers;

    public ContactDetails(final String id, final String name, final List<PhoneNumber> phoneNumbers) {
        super(id, name);
        this.phoneNumbers = phoneNumbers;
    }

    /**
     * The list of phone numbers
     * 
     * @return the list of phone numbers
     */
    public List<PhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }
}
