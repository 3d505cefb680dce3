/*
 * Evaluates a token list left to right with a FIFO queue rather than a stack. Operands are queued,
 * taking their value from the token or, when it has none, from a device-info lookup by name. Each
 * operator takes its input value from the queue head, polls any further arguments the same way,
 * and appends its result to the tail.
 */
package com.taobao.dp.transform;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public final class ExpressionEvaluator {
    private static String OPERAND  = "operand";
    private static String OPERATOR = "operator";

    public static String evaluate(List expressList) {
        Queue queue = new LinkedList();

        for (Iterator iter = expressList.iterator(); iter.hasNext();) {
            Token t = (Token)iter.next();

            String t_name = t.getName();
            String t_type = t.getType();

            if (t_type.equals(OPERAND)) {
                String t_v = t.getValue();

                // A failed lookup queues an empty string, so later operators still find their
                // arguments in order.
                if (t_v == null) {
                    String deviceInfo = OperatorRegistry.queryDeviceInfo(t_name);

                    if (deviceInfo != null) {
                        queue.offer(deviceInfo);
                    } else {
                        queue.offer("");
                    }
                } else {
                    queue.offer(t_v);
                }
            } else if (t_type.equals(OPERATOR)) {
                OperatorHolder holder = new OperatorHolder(t_name);
                OperationContext ctx  = new OperationContext();

                // On an empty queue the context value stays unset, and later polls yield null.
                if (queue.size() > 0) {
                    String param = (String)queue.poll();

                    ctx.setValue(param);
                }

                String ret = null;

                if (t_name.equals(OperatorRegistry.catOp)) {
                    ret = holder.apply(ctx, queue.poll(), queue.poll());
                } else if (t_name.equals(OperatorRegistry.mixOp)) {
                    ret = holder.apply(ctx, queue.poll());
                } else if (t_name.equals(OperatorRegistry.shiftOp)) {
                    // parseInt throws NumberFormatException on null or non-numeric text.
                    ctx.setPosition(Integer.parseInt((String)queue.poll()));
                    ret = holder.apply(ctx);
                } else if (t_name.equals(OperatorRegistry.reverseOp)) {
                    ctx.setPosition(Integer.parseInt((String)queue.poll()));
                    ret = holder.apply(ctx);
                } else if (t_name.equals(OperatorRegistry.aesOp)) {
                    ret = holder.apply(ctx, queue.poll(), queue.poll());
                } else if (t_name.equals(OperatorRegistry.desOp)) {
                    ret = holder.apply(ctx, queue.poll(), queue.poll());
                } else if (t_name.equals(OperatorRegistry.subOp)) {
                    ctx.setPosition(Integer.parseInt((String)queue.poll()));
                    ret = holder.apply(ctx);
                } else if (t_name.equals(OperatorRegistry.getHardInfoOp)) {
                    ret = holder.apply(ctx);
                } else if("MD5、SHA1、SHA256、SHA384、SHA512".contains(t_name)){
                	ctx.setName(t_name);
                	ret = holder.apply(ctx);
                }
               
                // An unmatched operator name leaves ret null, and that null is still queued.
                // Example: operands "a" and "3", then shift, make "a" the value and 3 the
                // position.
                queue.offer(ret);
            }
        }
        // Returns the earliest remaining entry, which may not be the last result, or null if the
        // queue is empty.
        return (String)queue.poll();
    }
}
