package kd.bos.entity.plugin.support.util;

import java.lang.reflect.Method;

// Stand-in for the platform's reflection utilities.
public class ReflectionUtils {

    public static void makeAccessible(Method method) {
        method.setAccessible(true);
    }
}
