package kd.bos.openapi.common.custom.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// Stand-in for the platform's annotation that marks an API model.
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiModel {
}
