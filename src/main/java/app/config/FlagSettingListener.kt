/*
 * Records, in a caller-owned BooleanRef, whether a visited annotation's id is the Repeatable one.
 * Every other annotation leaves the flag as it was.
 */
package app.config

import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.name.ClassId

/**
 * Sets state to true when id equals [SpecialJvmAnnotations.JAVA_LANG_ANNOTATION_REPEATABLE]. It never resets it.
 */
class FlagSettingListener(@JvmField val state: Ref.BooleanRef) : KotlinJvmBinaryClass.AnnotationVisitor {
    override fun visitAnnotation(id: ClassId, element: SourceElement): KotlinJvmBinaryClass.AnnotationArgumentVisitor? {
        if (id == SpecialJvmAnnotations.JAVA_LANG_ANNOTATION_REPEATABLE) {
            state.element = true
        }
        // Null asks for no argument visitor, so the annotation's arguments go unread.
        return null
    }

    override fun visitEnd() {
    }
}
