/*
 * Marker annotation carrying one required string in value, allowed on types, fields, methods and
 * constructors. It is kept at runtime, so reflection can read it, and it changes no behaviour.
 */
import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class, field or method with the short name it had in the shipped build. Kept for reference only.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface ObfuscatedName {
    String value();
}
