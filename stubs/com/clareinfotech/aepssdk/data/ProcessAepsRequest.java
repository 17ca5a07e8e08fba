// Stand-in for the AEPS SDK (com.clareinfotech.aepssdk), which is not served by Maven Central: its ProcessAepsRequest (the app uses it only as a type).
package com.clareinfotech.aepssdk.data;

/** The body of a process-AEPS call. */
public class ProcessAepsRequest {
}
