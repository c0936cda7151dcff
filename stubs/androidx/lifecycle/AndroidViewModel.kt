// Stand-in for androidx.lifecycle.AndroidViewModel, which is Android-only and not served: the
// served ViewModel (with viewModelScope) that also holds the Application.
package androidx.lifecycle

import android.app.Application

open class AndroidViewModel(private val application: Application) : ViewModel() {
    @Suppress("UNCHECKED_CAST")
    fun <T : Application> getApplication(): T = application as T
}
