// Stand-in for the Facebook SDK's Graph request method.
package com.facebook;

public enum HttpMethod {
    GET,
    POST,
    DELETE
}
