package kd.bos.openapi.common.custom.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// Stand-in for the platform's annotation that gives the path of a POST method under its controller's.
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiPostMapping {
    String value();

    String desc() default "";
}
