// Stand-in for an obfuscated Umeng push SDK class (not available from a registry): empty; the app uses it only as a type argument; see README.
package com.umeng.message.proguard;

public class T {
}
