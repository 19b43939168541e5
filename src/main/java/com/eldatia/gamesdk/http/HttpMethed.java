/*
 * Two request kinds: GET and POST.
 */
package com.eldatia.gamesdk.http;

public enum HttpMethed {
	GET,POST
}
