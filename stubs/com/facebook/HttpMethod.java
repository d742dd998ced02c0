// Stand-in for the Facebook SDK (a sign-in service): Graph request methods.
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}
