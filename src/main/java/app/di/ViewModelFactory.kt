/*
 * Looks up the requested ViewModel class by exact match and returns whatever its provider's get()
 * gives; an unregistered class throws IllegalArgumentException.
 */
package app.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

/**
 * Builds each ViewModel class from the provider registered for it.
 */
class ViewModelFactory(
    private val creators: Map<Class<out ViewModel>, Provider<out ViewModel>>
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val creator = creators[modelClass] ?: throw IllegalArgumentException("Unknown ViewModel class $modelClass")
        @Suppress("UNCHECKED_CAST")
        return creator.get() as T
    }
}
