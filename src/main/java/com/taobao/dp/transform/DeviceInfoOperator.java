/*
 * Ignores its input and returns the current device information, built from
 * DeviceConstants.CONTEXT, serialized by TDMessageUtil and encoded by StringCodec.
 */
package com.taobao.dp.transform;

import com.taobao.dp.device.DeviceConstants;
import com.taobao.dp.device.DeviceInfoFactory;
import com.taobao.dp.util.StringCodec;
import com.taobao.dp.util.TDMessageUtil;

public final class DeviceInfoOperator implements Operator {
    @Override
    public final String apply(OperationContext ctx, Object... args) {
    	String ret = "";
    	try {
    		ret = StringCodec.encode(TDMessageUtil.serialize(DeviceInfoFactory.create(DeviceConstants.CONTEXT)));
        } catch (Exception ex) {
            // failures leave the empty result
        }
    	return ret;
    }

}
