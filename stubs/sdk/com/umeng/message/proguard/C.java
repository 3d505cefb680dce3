// Stand-in for an obfuscated Umeng push SDK class (not available from a registry): only its nested exception type is named by the app; see README.
package com.umeng.message.proguard;

public class C {
    public static class e extends Exception {
        public e(String message) {
            super(message);
        }
    }
}
