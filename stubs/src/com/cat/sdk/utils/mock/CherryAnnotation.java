// Stand-in for the cat ad SDK's mock marker (com.cat.sdk.utils.mock.CherryAnnotation): a plain
// stand-in; ApiManager reads it by reflection.
package com.cat.sdk.utils.mock;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CherryAnnotation {
    boolean mock();

    String mockurl();
}
