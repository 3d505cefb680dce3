/*
 * Its two branches pass the context value to AesCipher.encrypt or AesCipher.decrypt; when the
 * first argument is not a ParamBean it returns null.
 */
package com.taobao.dp.transform;

import com.taobao.dp.bean.ParamBean;
import com.taobao.dp.crypto.AesCipher;

public final class AesOperator implements Operator {
    @Override
    public final String apply(OperationContext ctx, Object... args) {
        String ret = null;

        // Further arguments are ignored; the input text comes only from the context value.
        if (args[0] instanceof ParamBean) {
            if (((String) null).equals(AesCipher.ENCRYPT_MODE)) {
                AesCipher.getInstance();
                ret = AesCipher.encrypt(ctx.getValue());
                
            } else if (((String) null).equals(AesCipher.DECRYPT_MODE)) {
                AesCipher.getInstance();
                ret = AesCipher.decrypt(ctx.getValue());
                
            }
        }
        return ret;
    }
}
