/*
 * Builds an InAppUpdateViewModel around a single ProgramSource, which is fetched from the stored
 * provider on each get() and passed through newInstance.
 */
package app.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.update.ProgramSource;

public final class InAppUpdateViewModelFactory implements Factory<InAppUpdateViewModel> {
    private final Provider<ProgramSource> programSourceProvider;

    public InAppUpdateViewModelFactory(Provider<ProgramSource> programSourceProvider) {
        this.programSourceProvider = programSourceProvider;
    }

    @Override
    public InAppUpdateViewModel get() {
        // Each call returns a new view model. Whether the ProgramSource inside it is shared
        // depends on its binding.
        return newInstance(programSourceProvider.get());
    }

    public static InAppUpdateViewModelFactory create(Provider<ProgramSource> programSourceProvider) {
        return new InAppUpdateViewModelFactory(programSourceProvider);
    }

    public static InAppUpdateViewModel newInstance(ProgramSource programSource) {
        return new InAppUpdateViewModel(programSource);
    }
}
