package app.config

import nc.b_2
import oa.p_2
import xb.e0_2

/**
 * Ids built from names in [e0_2]: a set of supported ones and a separate default one.
 */
object SupportedTypes {
    @JvmField
    val supportedTypes: Set<b_2> = p_2.e(
        e0_2.a,
        e0_2.h,
        e0_2.i,
        e0_2.c,
        e0_2.d,
        e0_2.f
    ).map { b_2.l(it) }.toSet()

    /**
     * e0_2.g is not among the names in the set above.
     */
    @JvmField
    val defaultType: b_2 = b_2.l(e0_2.g)
}
