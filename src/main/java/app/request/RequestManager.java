package app.request;

import app.common.ConnectivityChecker;

/**
 * The connectivity check as AppHolder.secondary holds it.
 */
public class RequestManager extends ConnectivityChecker {
}
