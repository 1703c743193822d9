package com.sysalio.connected.car.internal.dsl;

/**
 * The outcome of checking a screen flow description.
 */
public class ValidationResult {
}
