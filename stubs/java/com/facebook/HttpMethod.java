// Stand-in for the Facebook SDK 3.x (outside code that cannot be had here): the HTTP method of a
// Graph request.
package com.facebook;

public enum HttpMethod {
	GET
}
