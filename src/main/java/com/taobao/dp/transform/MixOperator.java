/*
 * Interleaves the context value with the first argument character by character, then appends the
 * rest of the longer one; e.g. "abc" and "12345" give "a1b2c3" followed by "45", so "a1b2c345".
 */
package com.taobao.dp.transform;

public final class MixOperator implements Operator {
    @Override
    public final String apply(OperationContext ctx, Object... args) {
    	char[] b_chars = ctx.getValue().toCharArray();
        char[] c_chars = ((String)args[0]).toCharArray();

        StringBuilder ret = new StringBuilder();

        int ss = b_chars.length;
        int sc = c_chars.length;
        
        int len = ss > sc ? sc : ss;

        // insert one by one
        for (int i = 0; i < len; i++) {
            ret.append(b_chars[i]);
            ret.append(c_chars[i]);
        }
        // concat reminder
        if (ss > sc) {
            ret.append(ctx.getValue().substring(len));
        } else {
            // With equal lengths this appends an empty remainder.
            ret.append(((String)args[0]).substring(len));
        } 	
        return ret.toString();
    }
}
