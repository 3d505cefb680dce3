/*
 * A Token plus a character position, 0 unless set, used by substring-style operators.
 */
package com.taobao.dp.transform;

public final class OperationContext extends Token {
	private int position;
	public final int getPosition() {
		return position;
	}

	public final void setPosition(int position) {
		this.position = position;
	}
}
