/*
 * Fetches the activity's SavedStateHandlesVM, creating it through e0.g only when the activity's
 * view-model store has none yet.
 */
package androidx.lifecycle

internal class f0(v: androidx.fragment.app.FragmentActivity) :
    () -> SavedStateHandlesVM {
    @JvmField
    val f_2: ViewModelStoreOwner = v

    override fun invoke(): SavedStateHandlesVM {
        val initializers = ArrayList<androidx.lifecycle.viewmodel.ViewModelInitializer<*>>()
        initializers.add(androidx.lifecycle.viewmodel.ViewModelInitializer(SavedStateHandlesVM::class.java) { e0.g(this) as SavedStateHandlesVM })
        val factory = androidx.lifecycle.viewmodel.InitializerViewModelFactory(*initializers.toTypedArray())
        // A fixed key lets every call reach the same stored instance.
        return ViewModelProvider(f_2, factory)
            .get("androidx.lifecycle.internal.SavedStateHandlesVM", SavedStateHandlesVM::class.java)
    }
}
