package com.hf.a11.utils;

public final class Utils {

    /**
     * @return 在命令末尾加上回车符, 为 null 时返回 null
     */
    public static String gernerateCMD(String cmd) {
        if (cmd == null) {
            return null;
        }
        // For example, "AT" becomes "AT\r". No newline is added.
        return cmd + "\r";
    }
}
