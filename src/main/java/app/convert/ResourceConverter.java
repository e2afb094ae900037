package app.convert;

import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassData;

/**
 * Turns a ClassId into its ClassData form.
 */
public interface ResourceConverter {

    ClassData convert(ClassId sourceData);

}
