/*
 * Checks SpecialJvmAnnotations' set of annotation class ids, and FlagSettingListener, which sets a
 * shared Kotlin BooleanRef when it visits Repeatable.
 */
package app.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import kotlin.jvm.internal.Ref;
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement;
import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.FqName;

import org.junit.Test;

public class SpecialJvmAnnotationsTest {
    /**
     * Builds the ClassId of a top-level class from its dotted name.
     */
    private static ClassId id(String name) {
        return ClassId.topLevel(new FqName(name));
    }

    /**
     * Repeatable is left out of the set but kept as its own constant, equal to
     * java.lang.annotation.Repeatable's ClassId.
     */
    @Test
    public void supportedSetHoldsTheMetaAnnotationsButNotRepeatable() {
        assertTrue(SpecialJvmAnnotations.SPECIAL_ANNOTATIONS.contains(id("kotlin.Metadata")));
        assertTrue(SpecialJvmAnnotations.SPECIAL_ANNOTATIONS.contains(id("java.lang.annotation.Target")));
        assertFalse(SpecialJvmAnnotations.SPECIAL_ANNOTATIONS.contains(SpecialJvmAnnotations.JAVA_LANG_ANNOTATION_REPEATABLE));
        assertTrue(SpecialJvmAnnotations.JAVA_LANG_ANNOTATION_REPEATABLE.equals(id("java.lang.annotation.Repeatable")));
    }

    /**
     * The flag only ever goes up. A non-matching annotation before Repeatable leaves it false, and
     * neither a later one nor visitEnd clears it.
     */
    @Test
    public void listenerRaisesTheFlagOnlyForRepeatableAndNeverLowersIt() {
        Ref.BooleanRef state = new Ref.BooleanRef();
        FlagSettingListener listener = new FlagSettingListener(state);
        listener.visitAnnotation(id("kotlin.Metadata"), SourceElement.NO_SOURCE);
        assertFalse(state.element);
        listener.visitAnnotation(id("java.lang.annotation.Repeatable"), SourceElement.NO_SOURCE);
        listener.visitAnnotation(id("kotlin.Metadata"), SourceElement.NO_SOURCE);
        listener.visitEnd();
        assertTrue(state.element);
    }
}
