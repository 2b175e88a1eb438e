package com.unicom.xiaowo.account.shield.util;

// Stand-in for the carrier auth SDK's CallerInfo: where the logging method was called from.
public class CallerInfo {

    public static String current() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        StackTraceElement e = stack[Math.min(2, stack.length - 1)];
        return e.getClassName() + "." + e.getMethodName() + "(" + e.getFileName() + ":" + e.getLineNumber() + ")";
    }
}
