// Stand-in for androidx.lifecycle:lifecycle-process (not served here): the lifecycle of the whole
// app, ON_START when its first activity starts and ON_STOP when its last one stops. Observers
// are called through lifecycle-common's own reflection (Lifecycling).
package androidx.lifecycle;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ProcessLifecycleOwner implements LifecycleOwner {
    private static ProcessLifecycleOwner instance;

    private final Application application;
    private final ProcessLifecycle lifecycle = new ProcessLifecycle(this);
    private int startedActivities;

    private ProcessLifecycleOwner(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Events are sent at once here; the real owner also sends ON_CREATE, ON_RESUME and
                // ON_PAUSE, and delays ON_PAUSE and ON_STOP by 700 ms.
                if (startedActivities++ == 0) {
                    lifecycle.moveTo(Lifecycle.Event.ON_START);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--startedActivities == 0) {
                    lifecycle.moveTo(Lifecycle.Event.ON_STOP);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

            @Override
            public void onActivityResumed(Activity activity) { }

            @Override
            public void onActivityPaused(Activity activity) { }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

            @Override
            public void onActivityDestroyed(Activity activity) { }
        });
    }

    /**
     * Activities started before the first call are not counted, unlike the real owner, which is
     * set up when the app starts.
     */
    public static ProcessLifecycleOwner get() {
        Application application = ActivityThread.currentApplication();
        // A new application (process) gets a new owner.
        if (instance == null || instance.application != application) {
            instance = new ProcessLifecycleOwner(application);
        }
        return instance;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    private static class ProcessLifecycle extends Lifecycle {
        private final LifecycleOwner owner;
        private final Map<LifecycleObserver, LifecycleEventObserver> observers = new LinkedHashMap<>();
        private State state = State.CREATED;

        ProcessLifecycle(LifecycleOwner owner) {
            this.owner = owner;
        }

        @Override
        public void addObserver(LifecycleObserver observer) {
            LifecycleEventObserver eventObserver = Lifecycling.lifecycleEventObserver(observer);
            observers.put(observer, eventObserver);
            // Brings the new observer up to the current state.
            for (State reached = State.INITIALIZED; reached.compareTo(state) < 0; ) {
                Event event = Event.upFrom(reached);
                eventObserver.onStateChanged(owner, event);
                reached = event.getTargetState();
            }
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        @Override
        public State getCurrentState() {
            return state;
        }

        void moveTo(Event event) {
            state = event.getTargetState();
            for (LifecycleEventObserver observer : new ArrayList<>(observers.values())) {
                observer.onStateChanged(owner, event);
            }
        }
    }
}
