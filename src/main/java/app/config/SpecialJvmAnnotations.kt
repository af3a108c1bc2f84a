package app.config

import kotlin.reflect.jvm.internal.impl.load.java.JvmAnnotationNames
import kotlin.reflect.jvm.internal.impl.name.ClassId

/**
 * Ids built from names in [JvmAnnotationNames]: a set of special ones and, apart from it, the one of Repeatable.
 */
object SpecialJvmAnnotations {
    @JvmField
    val SPECIAL_ANNOTATIONS: Set<ClassId> = listOf(
        JvmAnnotationNames.METADATA_FQ_NAME,
        JvmAnnotationNames.JETBRAINS_NOT_NULL_ANNOTATION,
        JvmAnnotationNames.JETBRAINS_NULLABLE_ANNOTATION,
        JvmAnnotationNames.TARGET_ANNOTATION,
        JvmAnnotationNames.RETENTION_ANNOTATION,
        JvmAnnotationNames.DOCUMENTED_ANNOTATION
    ).map { ClassId.topLevel(it) }.toSet()

    /**
     * REPEATABLE_ANNOTATION is not among the names in the set above.
     */
    @JvmField
    val JAVA_LANG_ANNOTATION_REPEATABLE: ClassId = ClassId.topLevel(JvmAnnotationNames.REPEATABLE_ANNOTATION)
}
