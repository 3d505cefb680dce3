/*
 * Maps operator names to Operator implementations and answers device property lookups for
 * ExpressionEvaluator. The public name fields are what both createOperator and the evaluator
 * compare against, so matching is exact and case-sensitive, while digest names are matched by a
 * substring test against a shared list. Device properties come from one DeviceInfo built on the
 * first lookup and reused for every later one.
 */
package com.taobao.dp.transform;

import com.taobao.dp.bean.DeviceInfo;
import com.taobao.dp.device.DeviceConstants;
import com.taobao.dp.device.DeviceInfoFactory;

public final class OperatorRegistry {
    /**
     * Cat maps to InsertOperator, Shift to RotateOperator and Sub to LeftOperator, so behaviour
     * follows the mapping in createOperator, not these names.
     */
    public static String catOp       = "Cat";
    public static String mixOp       = "Mix";
    public static String shiftOp     = "Shift";
    public static String reverseOp   = "reverse";
    public static String aesOp       = "aes";
    public static String desOp       = "des";
    public static String subOp       = "Sub";
    public static String getHardInfoOp = "GetHardInfo";

    /**
     * Stays null until the first queryDeviceInfo call, then keeps the device snapshot taken at
     * that moment.
     */
    private static DeviceInfo deviceInfo = null;

    public static Operator createOperator(String operation) {
        Operator instance = null;

        if (operation.equals(catOp)) {
        	  instance = new InsertOperator();
        } else if (operation.equals(mixOp)) {
            instance = new MixOperator();
        } else if (operation.equals(shiftOp)) {
            instance = new RotateOperator();
        } else if (operation.equals(reverseOp)) {
            instance = new ReverseOperator();
        } else if (operation.equals(aesOp)) {
            instance = new AesOperator();
        } else if (operation.equals(desOp)) {
            instance = new DesOperator();
        } else if (operation.equals(subOp)) {
            instance = new LeftOperator();
        } else if (operation.equals(getHardInfoOp)) {
        	instance = new DeviceInfoOperator();
        }else if("MD5、SHA1、SHA256、SHA384、SHA512".contains(operation)){
        	instance = new DigestOperator();
        }
        return instance;
    }

    public static String queryDeviceInfo(String memberName) {
    	
    	if(deviceInfo == null){
    		deviceInfo = DeviceInfoFactory.create(DeviceConstants.CONTEXT);
    	}
    	  
        try {
            if (memberName.equals("wifi")) {
                return deviceInfo.getWifi();
            } else if (memberName.equals("uuid")) {
                // uuid comes from DeviceConstants rather than the cached DeviceInfo.
                return DeviceConstants.UUID;
            } else if (memberName.equals("aid")) {
                return deviceInfo.getAid();
            } else if (memberName.equals("imei")) {
                return deviceInfo.getImei();
            } else if (memberName.equals("imsi")) {
                return deviceInfo.getImsi();
            } else if (memberName.equals("os")) {
                return deviceInfo.getOs();
            } else if (memberName.equals("resolution")) {
                return deviceInfo.getResolution();
            } else if (memberName.equals("bluetooth")) {
                return deviceInfo.getBluetooth();
            } else if (memberName.equals("sim")) {
                return deviceInfo.getSim();
            } else if (memberName.equals("serial")) {
                return deviceInfo.getSerial();
            }  else if (memberName.equals("sd")) {
                return deviceInfo.getSd();
            } else if (memberName.equals("cpu")) {
            	return deviceInfo.getCpu();
            }else if (memberName.equals("freq")) {
            	return deviceInfo.getFreq();
            }else if (memberName.equals("ram")) {
            	return deviceInfo.getRam();
            }else if (memberName.equals("storage")) {
            	return deviceInfo.getStorage();
            }else if (memberName.equals("model")) {
            	return deviceInfo.getModel();
            }else if (memberName.equals("utdid")) {
            	// Any other name, or an exception from a getter, returns null, which the evaluator
            	// replaces with an empty string.
            	return deviceInfo.getUtdid();
            }
            
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return null;
    }
}
