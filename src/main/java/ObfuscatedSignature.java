/*
 * Annotation with one required descriptor string, allowed on fields, methods and constructors but
 * not on types. It is kept at runtime, so reflection can read it.
 */
import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Records the type descriptor a field or method had in the shipped build. Kept for reference
 * only.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface ObfuscatedSignature {
    String descriptor();
}
