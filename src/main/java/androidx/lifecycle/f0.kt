package androidx.lifecycle

internal class f0(v: androidx.fragment.app.v) :
    () -> SavedStateHandlesVM {
    @JvmField
    val f_2: l0 = v

    /**
     * Builds a new factory on every call, registering only SavedStateHandlesVM.
     */
    override fun invoke(): SavedStateHandlesVM {
        val initializers = ArrayList<androidx.lifecycle.viewmodel.f>()
        initializers.add(androidx.lifecycle.viewmodel.f(SavedStateHandlesVM::class.java))
        val factory = androidx.lifecycle.viewmodel.c(*initializers.toTypedArray())
        // The key is a fixed string, so every call asks with the same key.
        return androidx.activity.result.d(f_2, factory)
            .l(SavedStateHandlesVM::class.java, "androidx.lifecycle.internal.SavedStateHandlesVM") as SavedStateHandlesVM
    }
}
