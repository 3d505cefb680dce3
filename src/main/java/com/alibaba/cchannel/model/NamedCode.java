/*
 * Pairs a name with an integer code in a mutable holder.
 */
package com.alibaba.cchannel.model;

public final class NamedCode {

	public String name;
	public int code;

	public NamedCode(String name, int code) {
		this.name = name;
		this.code = code;
	}
}
