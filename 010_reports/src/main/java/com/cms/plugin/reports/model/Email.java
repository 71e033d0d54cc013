package com.cms.plugin.reports.model;

/**
 * The e-mail that sends a spool file: sender, recipient, subject and message text. The server
 * sends it; the client only collects these values.
 */
public class Email {

    private String fromAddress;
    private String toAddress;
    private String subject;
    private String message;

    /**
     * Whether a sender has been set, so a dialog can show it again.
     */
    public boolean isFromAddressSet() {
        // A sender of only blanks counts as not set.
        return fromAddress != null && fromAddress.trim().length() > 0;
    }

    /**
     * Every field starts null and stays null until set. Nothing here checks the addresses.
     */
    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public String getToAddress() {
        return toAddress;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
