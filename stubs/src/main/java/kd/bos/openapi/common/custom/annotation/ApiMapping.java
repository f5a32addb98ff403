package kd.bos.openapi.common.custom.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// Stand-in for the platform's annotation that gives the base path of a controller.
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiMapping {
    String value();
}
