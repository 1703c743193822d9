package com.sysalio.connected.calendar.model;

/**
 * A phone number of a contact, as {@link ContactDetails} lists them.
 */
public class PhoneNumber {
}
