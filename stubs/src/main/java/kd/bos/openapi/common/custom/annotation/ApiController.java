package kd.bos.openapi.common.custom.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// Stand-in for the platform's annotation that names an API controller.
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiController {
    String value();

    String desc() default "";
}
