package kd.bos.openapi.common.custom.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// Stand-in for the platform's annotation that describes an API parameter or model field.
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiParam {
    String value();

    boolean required() default false;

    String example() default "";
}
