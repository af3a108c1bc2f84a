package app.config

import gc.p_2
import kotlin.jvm.internal.Ref
import nc.b_2
import ob.n0_2
import xb.d0_2

/**
 * Sets state to true when id equals d0_2.c. It never resets it.
 */
class FlagSettingListener(@JvmField val state: Ref.BooleanRef) : p_2.c_2 {
    override fun b(id: b_2, element: n0_2): p_2.a_2? {
        if (id == d0_2.c) {
            state.element = true
        }
        return null
    }

    override fun a() {
    }
}
