/*
 * Stand-in for androidx.hilt:hilt-lifecycle-viewmodel's annotation, which no reachable registry
 * serves. It marks a view model's injected constructor; the kept Dagger component builds the view
 * models itself, so nothing reads it.
 */
package androidx.hilt.lifecycle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.CONSTRUCTOR)
@Retention(RetentionPolicy.CLASS)
public @interface ViewModelInject {
}
