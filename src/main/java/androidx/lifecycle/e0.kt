package androidx.lifecycle

// One function object per value of f: 0 creates a SavedStateHandlesVM,
// 1 and 2 narrow a coroutine context element to a type, or return null
internal class e0(@JvmField val f: Int) :
    (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (f) {
            // Each call creates a new instance; nothing is cached here.
            0 -> SavedStateHandlesVM()
            1 -> p1 as? kotlinx.coroutines.CoroutineDispatcher
            else -> p1 as? kotlinx.coroutines.ExecutorCoroutineDispatcher
        }
    }

    /**
     * Shared instances, one per f value; any f other than 0 or 1 acts like 2.
     */
    companion object {
        @JvmField
        val g = e0(0)

        @JvmField
        val h_2 = e0(1)

        @JvmField
        val i = e0(2)
    }
}
