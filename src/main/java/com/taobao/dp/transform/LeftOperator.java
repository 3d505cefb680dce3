/*
 * Returns the first position characters of the context value, e.g. "abcdef" at position 3 gives
 * "abc"; a position at or past the end is clamped to the length and written back into the context.
 */
package com.taobao.dp.transform;

public final class LeftOperator implements Operator {
    @Override
    public final String apply(OperationContext ctx, Object... args) {
        String ret = null;

        try {
            String source = ctx.getValue();
            int    len    = source.length();

            if (ctx.getPosition() + 0 >= len) {
            	ctx.setPosition(len);
            }                                 
            ret = source.substring(0, ctx.getPosition());
        } catch (Exception exp) {
            exp.printStackTrace();
            ret = ctx.getValue();
        }
        return ret;
    }

}
