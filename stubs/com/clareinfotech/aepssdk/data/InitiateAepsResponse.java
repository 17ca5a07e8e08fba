// Stand-in for the AEPS SDK (com.clareinfotech.aepssdk), which is not served by Maven Central: its InitiateAepsResponse (the app uses it only as a type).
package com.clareinfotech.aepssdk.data;

/** The reply to an initiate-AEPS call. */
public class InitiateAepsResponse {
}
