/*
 * Decides which server response codes count as success during unwrapping.
 */
package com.norvarel.http;

public
interface CodeChecker {

	boolean isSuccessCode(int code);
}
