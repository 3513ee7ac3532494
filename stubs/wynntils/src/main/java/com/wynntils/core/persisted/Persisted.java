// Stand-in for Wynntils' Persisted: marks a feature field whose value is saved in the config file.
package com.wynntils.core.persisted;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Persisted {
    /** The translation key of the option's name; the stand-in has no UI and only keeps it. */
    String i18nKey() default "";
}
