// Stand-in for the UPI SDK (com.bhimapp.upisdk), which is not served by Maven Central: its TransactionRes.
package com.bhimapp.upisdk.model;

/** The outcome of a UPI payment: a status code ("SUCCESS" when paid) and a status text. */
public class TransactionRes {
    private String statuscode;
    private String status;

    public TransactionRes(String statuscode, String status) {
        this.statuscode = statuscode;
        this.status = status;
    }

    public String getStatuscode() {
        return statuscode;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "TransactionRes{statuscode=" + statuscode + ", status=" + status + "}";
    }
}
