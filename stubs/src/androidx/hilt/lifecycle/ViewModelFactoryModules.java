// Stand-in for androidx.hilt:hilt-lifecycle-viewmodel (not served). Hilt 2.38.1 makes the view
// model factories itself (HiltViewModelFactory), so these modules bind nothing more.
package androidx.hilt.lifecycle;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.FragmentComponent;

public final class ViewModelFactoryModules {
    private ViewModelFactoryModules() {
    }

    @Module
    @InstallIn(ActivityComponent.class)
    public abstract static class ActivityModule {
    }

    @Module
    @InstallIn(FragmentComponent.class)
    public abstract static class FragmentModule {
    }
}
