package com.sysalio.connected.wikilocal.business;

/**
 * The result statuses for the parsing task.
 */
enum ParsingTaskResult {
    RESULT,
    NO_RESULT,
    EXCEPTION;
}
