/*
 * The encrypt branch hex-encodes the DesCipher output in uppercase, and the decrypt branch
 * hex-decodes the context value before decrypting it to text; when the first argument is not a
 * ParamBean it returns null.
 */
package com.taobao.dp.transform;

import com.taobao.dp.bean.ParamBean;
import com.taobao.dp.crypto.DesCipher;

public final class DesOperator implements Operator {
    @Override
    public final String apply(OperationContext ctx, Object... args) {
        if (args[0] instanceof ParamBean) {
            if (((String) null).equals(DesCipher.ENCRYPT_MODE)) {
                DesCipher.getInstance();

                byte[] byteMi = DesCipher.desEncrypt(ctx.getValue().getBytes(), DesCipher.hexToBytes(null),
                                                     ((String) null).getBytes());
                StringBuffer sb = new StringBuffer();

                // Each byte is masked to 0..255 and written as two hex digits, padding a single
                // digit with a zero; e.g. byte 0x0A gives "0a", which the final uppercase turns
                // into "0A".
                for (int offset = 0; offset < byteMi.length; offset++) {
                    String tmp = Integer.toHexString(byteMi[offset] & 0xFF);

                    if (tmp.length() == 1) {
                        sb.append("0").append(tmp);
                    } else {
                        sb.append(tmp);
                    }
                }
                return sb.toString().toUpperCase();
            } else if (((String) null).equals(DesCipher.DECRYPT_MODE)) {
                DesCipher.getInstance();

                String value = ctx.getValue();
                byte[] byteD = DesCipher.desDecrypt(DesCipher.hexToBytes(value), DesCipher.hexToBytes(null),
                                                    ((String) null).getBytes());

                return new String(byteD);
            }
        }
        return null;
    }
}
