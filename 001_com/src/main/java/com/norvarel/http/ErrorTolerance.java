package com.norvarel.http;

/**
 * Lets a parser keep processing responses whose code is not a success code.
 */
public
interface ErrorTolerance {

	/**
	 * 错误直接忽略，后续流程照常
	 * @return 是否忽略错误
	 */
	boolean isErrorIgnored();
}
