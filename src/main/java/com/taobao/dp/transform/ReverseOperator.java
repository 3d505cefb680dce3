/*
 * Reverses the first position characters of the context value in place and keeps the rest, e.g.
 * "abcdef" at position 3 gives "cbadef"; at position 0 the value comes back unchanged.
 */
package com.taobao.dp.transform;

public final class ReverseOperator implements Operator {
    @Override
    public final String apply(OperationContext ctx, Object... args) {
        String ret = null;
        try {
        	String source = ctx.getValue();
        	char[] b_chars = source.toCharArray();
            int    index   = 0;
            int len = b_chars.length;
            // A position at or past the end is clamped to the length and written back, so the
            // whole string is reversed.
            if (ctx.getPosition() + index >= len) {
                ctx.setPosition(len);
            }
            String need_reverse = source.substring(index, index + ctx.getPosition());
            char[] rr_char = need_reverse.toCharArray();
            int srr_char = rr_char.length;
            int i2 = 0;

            // write the reversed prefix over the start of the source characters
            for (int i = srr_char - 1; i >= 0; i--, i2++) {
                b_chars[i2] = rr_char[i];
            }
            ret = new String(b_chars);
        } catch(Exception exp) {
        	exp.printStackTrace();
            ret = ctx.getValue();
        }
        return ret;
    }
}
