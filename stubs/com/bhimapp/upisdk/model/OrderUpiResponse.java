// Stand-in for the UPI SDK (com.bhimapp.upisdk), which is not served by Maven Central: its OrderUpiResponse (the app uses it only as a type).
package com.bhimapp.upisdk.model;

/** The reply to a created UPI order. */
public class OrderUpiResponse {
}
