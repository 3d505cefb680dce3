/*
 * Inserts the first argument into the context value at the index given as a decimal string in the
 * second argument, appending when the index is past the end.
 */
package com.taobao.dp.transform;

public final class InsertOperator implements Operator {
    @Override
    public final String apply(OperationContext ctx, Object... args) {
        String ret = null;

        try {
            String s     = ctx.getValue();
            String v     = (String)args[0];
            long   index = Long.parseLong((String)args[1]);

            if (index > s.length()) {
                ret = s + v;
            } else {
                StringBuffer sb = new StringBuffer(s);

                sb.insert((int)index, v);
                ret = sb.toString();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
            // A non-numeric or negative index, or missing arguments, returns the value unchanged.
            ret = ctx.getValue();
        }
        return ret;
    }
}
